/*
 * Buy-order form for the third market, built on the sell form so it keeps the code, name, price
 * and amount fields and the price-change query, and adds displays for available buy amount and
 * available funds with their captions. The label and view lookups answer the two new labels and
 * otherwise defer to the sell form. Funds are queried when the initial action runs and again on
 * every reset.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.base.model.Label;

public class ThridMarketBuyEntrustView extends ThridMarketSaleEntrustView {

    private TextView mAvailableBuyAmountView, mAvailableBuyAmountLabel;
    private TextView mAvailableFundsView, mAvailableFundsLabel;

    public ThridMarketBuyEntrustView(Context context) {
        super(context);
    }

    @Override
    protected int inflateLayout() {
        return R.layout.trade_lite_buy_entrust_sub_view;
    }

    @Override
    protected void init() {
        super.init();
        mAvailableBuyAmountLabel = (TextView) findViewById(R.id.trade_available_buy_amount_text_view);
        mAvailableFundsLabel = (TextView) findViewById(R.id.trade_available_funds_text_view);
        mAvailableBuyAmountView = (TextView) findViewById(R.id.trade_available_buy_amount_tview);
        mAvailableFundsView = (TextView) findViewById(R.id.trade_available_funds_tview);
    }

    /**
     * Returns the caption views, while getView returns the value views for the same two labels.
     */
    @Override
    public TextView getLable(Label label) {
        if (label == Label.available_buy_amount) {
            return mAvailableBuyAmountLabel;
        } else if (label == Label.available_funds) {
            return mAvailableFundsLabel;
        } else {
            return super.getLable(label);
        }
    }

    @Override
    public TextView getView(Label label) {
        if (label == Label.available_buy_amount) {
            return mAvailableBuyAmountView;
        } else if (label == Label.available_funds) {
            return mAvailableFundsView;
        } else {
            return super.getView(label);
        }
    }

    @Override
    protected void onInitAction() {
        // Only funds are queried at start; the buy amount is queried from the sell form once a
        // non-blank price is entered.
        sendAction(QueryEventType.QUERY_AVAILABLE_FUNDS);
    }

    @Override
    public void reset() {
        // The inherited inputs are cleared first, then the buy amount is blanked, while the funds
        // display is left as is and refreshed by a new funds query.
        super.reset();
        mAvailableBuyAmountView.setText("");
        sendAction(QueryEventType.QUERY_AVAILABLE_FUNDS);
    }
}
