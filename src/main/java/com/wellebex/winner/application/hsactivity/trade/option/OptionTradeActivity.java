/*
 * Option trading main activity that sets its title text and, in isCustomTitle, hides the more and
 * stock buttons, shows the pop button and returns true.
 */
package com.wellebex.winner.application.hsactivity.trade.option;

import android.view.View;

import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeMainActivity;

public class OptionTradeActivity extends TradeMainActivity {

    @Override
    public CharSequence getTitleText() {
        return "股票期权";
    }

    @Override
    protected boolean isCustomTitle() {
        // The superclass runs first, so the visibility set afterwards overrides whatever it set.
        super.isCustomTitle();
        moreButton.setVisibility(View.GONE);
        stockButton.setVisibility(View.GONE);
        popButton.setVisibility(View.VISIBLE);
        return true;
    }
}
