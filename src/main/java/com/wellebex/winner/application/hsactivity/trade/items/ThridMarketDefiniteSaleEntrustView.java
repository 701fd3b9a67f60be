/*
 * Definite sell form that extends the third-market sell form with seat and protocol inputs and
 * their captions, keeping the inherited code, price and amount inputs and the price-triggered
 * buy-amount query. Its layout must provide the ids the sell form's init looks up as well as its
 * own four. Lookups match seat and protocol first and pass other labels to the sell form, and
 * reset clears both new inputs after the inherited ones.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.base.model.Label;

public class ThridMarketDefiniteSaleEntrustView extends ThridMarketSaleEntrustView {

    private TextView mSeatLabel;
    private TextView mProtocolLabel;
    private EditText mSeatView;
    private EditText mProtocolView;

    public ThridMarketDefiniteSaleEntrustView(Context context) {
        super(context);
    }

    @Override
    protected int inflateLayout() {
        return R.layout.trade_lite_definite_sale_entrust_sub_view;
    }

    @Override
    protected void init() {
        super.init();
        mSeatLabel = (TextView) findViewById(R.id.trade_seat_text_view);
        mProtocolLabel = (TextView) findViewById(R.id.trade_protocol_type_text_view);
        mSeatView = (EditText) findViewById(R.id.trade_seat_edit_box);
        mProtocolView = (EditText) findViewById(R.id.trade_protocol_edit_box);

        // Both new edit boxes use the single-argument bindSoftKeyBoard, unlike the code, price and
        // amount boxes of the sell form.
        bindSoftKeyBoard(mSeatView);
        bindSoftKeyBoard(mProtocolView);
    }

    @Override
    public TextView getLable(Label label) {
        if (label == Label.seat) {
            return mSeatLabel;
        } else if (label == Label.protocol) {
            return mProtocolLabel;
        } else {
            return super.getLable(label);
        }
    }

    @Override
    public TextView getView(Label label) {
        if (label == Label.seat) {
            return mSeatView;
        } else if (label == Label.protocol) {
            return mProtocolView;
        } else {
            return super.getView(label);
        }
    }

    @Override
    public void reset() {
        // Inherited inputs are blanked by the parent reset before seat and protocol are cleared
        // here.
        super.reset();
        mSeatView.setText("");
        mProtocolView.setText("");
    }
}
