package com.wellebex.winner.application.hsactivity.trade.option;

import android.view.View;

import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeMainActivity;

public class OptionTradeActivity extends TradeMainActivity {

    @Override
    public CharSequence getCustomTitle() {
        return "股票期权";
    }

    @Override
    protected boolean onCreateTitleView() {
        // Runs after the base setup, so these visibility settings override whatever it chose.
        super.onCreateTitleView();
        titleRightButton.setVisibility(View.GONE);
        titleLeftButton.setVisibility(View.GONE);
        titleMiddleView.setVisibility(View.VISIBLE);
        return true;
    }
}
