/*
 * Sell-order form for the third market and the base of the buy and definite forms. It looks up
 * code, name, price, available-sale-amount and amount views in the layout given by inflateLayout,
 * maps each Label to its caption through getLable and to its value view through getView, and
 * returns null for any other label, so subclasses answer their own labels before delegating here.
 * A change to the price input sends a buy-amount query, and reset blanks every input this class
 * owns.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.base.model.Label;
import com.wellebex.winner.tools.Tool;

public class ThridMarketSaleEntrustView extends TradeEntrustMainView {

    private TextView mCodeLabel, mNameLabel, mPriceLabel, mAmountLabel;
    private EditText mCodeEdit, mPriceView, mAmountEdit;
    private TextView mNameView, mAvailableSaleAmountLabel;
    private TextView mAvailableSaleAmountView;

    public ThridMarketSaleEntrustView(Context context) {
        super(context);
    }

    @Override
    protected int inflateLayout() {
        return R.layout.trade_lite_sale_entrust_sub_view;
    }

    @Override
    protected void init() {
        // Does not call super.init; subclasses call this first and then look up their own views,
        // so a subclass layout must contain these ids or the fields stay null and reset would
        // throw on them.
        mCodeLabel = (TextView) findViewById(R.id.trade_code_text_view);
        mNameLabel = (TextView) findViewById(R.id.trade_name_text_tview);
        mPriceLabel = (TextView) findViewById(R.id.trade_price_text_view);
        mAvailableSaleAmountLabel = (TextView) findViewById(R.id.trade_available_sale_amount_text_view);
        mAmountLabel = (TextView) findViewById(R.id.trade_amount_tview);

        mCodeEdit = (EditText) findViewById(R.id.trade_code_edit_text);
        mNameView = (TextView) findViewById(R.id.trade_name_text_view);
        mPriceView = (EditText) findViewById(R.id.trade_price_edit);
        mAvailableSaleAmountView = (TextView) findViewById(R.id.trade_available_sale_amount_tview);
        mAmountEdit = (EditText) findViewById(R.id.trade_amount_edit);

        bindSoftKeyBoard(mCodeEdit, 3);
        bindSoftKeyBoard(mPriceView, 4);
        bindSoftKeyBoard(mAmountEdit, 4);
    }

    @Override
    public TextView getLable(Label label) {
        switch (label) {
            case code:
                return mCodeLabel;
            case name:
                return mNameLabel;
            case price:
                return mPriceLabel;
            case available_sale_amount:
                return mAvailableSaleAmountLabel;
            case amount:
                return mAmountLabel;
            // Null ends the lookup chain, so a caller asking for a label no class in the chain
            // handles gets null rather than an exception.
            default:
                return null;
        }
    }

    @Override
    public TextView getView(Label label) {
        switch (label) {
            case code:
                return mCodeEdit;
            case name:
                return mNameView;
            case price:
                return mPriceView;
            case available_sale_amount:
                return mAvailableSaleAmountView;
            case amount:
                return mAmountEdit;
            default:
                return null;
        }
    }

    @Override
    protected void onEditChanged(EditText editText, CharSequence s) {
        super.onEditChanged(editText, s);
        // Only the price box is handled: a non-blank price sends the buy-amount query, and a blank
        // price sends nothing.
        switch (editText.getId()) {
            case R.id.trade_price_edit:
                if (!Tool.isTrimEmpty(getViewText(Label.price))) {
                    sendAction(QueryEventType.QUERY_AVAILABLE_BUY_AMOUNT);
                }
                break;
        }
    }

    @Override
    public void reset() {
        super.reset();
        mCodeEdit.setText("");
        mNameView.setText("");
        mPriceView.setText("");
        // Only this view is null-checked, so a layout may leave out the available-sale display,
        // while the code, name, price and amount views must exist.
        if (mAvailableSaleAmountView != null)
            mAvailableSaleAmountView.setText("");
        mAmountEdit.setText("");
    }

}
