/*
 * Entrust form for debt trading with its own layout and the price row hidden; checkPrice always
 * passes because no price can be entered.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cylelor.app.activitystack.R;

public class DebtTradeNormalEntrustView extends TradeNormalEntrustView {

    public DebtTradeNormalEntrustView(Context context) {
        super(context);
    }

    public DebtTradeNormalEntrustView(Context context,
                                      AttributeSet attrs) {
        super(context, attrs);
    }

    public DebtTradeNormalEntrustView(Context context,
                                      AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.priceRow).setVisibility(View.GONE);
    }

    @Override
    protected void initLayout(Context context) {
        // The layout has to be inflated first, because initViews finds priceRow by id in it.
        inflate(context, R.layout.trade_debt_entrust_view, this);
        initViews();
    }

    @Override
    public boolean checkPrice() {
        return true;
    }
}
