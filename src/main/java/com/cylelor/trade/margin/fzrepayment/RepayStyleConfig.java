/*
 * MarginState settings for repaying with held securities: sell-side labels and hints, the action
 * text, and sell-style drawables for the input and the button. Its flag methods mark it as a
 * repayment, and not a buy, buy-to-repay, financing or short-sell state.
 */
package com.cylelor.trade.margin.fzrepayment;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.assetdetail.MarginState;

public class RepayStyleConfig implements MarginState {
    /**
     * Placeholder text for empty values, set to -- in the static block below.
     */
    public static String EMPTY_VALUE;

    @Override
    public String getPriceLabel() {
        return "卖出价格";
    }

    @Override
    public String getAmountLabel() {
        return "委托数量";
    }

    @Override
    public String getPriceHint() {
        return "卖出价";
    }

    @Override
    public String getAmountHint() {
        return "数量";
    }

    @Override
    public String getAvailableLabel() {
        return "可用";
    }

    @Override
    public String getActionText() {
        return "现券还券";
    }

    @Override
    public String getPendingAmountLabel() {
        return "待还数量";
    }

    /**
     * Repayment is the only flag that returns true; every other mode check returns false.
     */
    @Override
    public boolean isRepayment() {
        return true;
    }

    @Override
    public boolean isBuyToRepay() {
        return false;
    }

    @Override
    public boolean isBuy() {
        return false;
    }

    @Override
    public boolean isFinancing() {
        return false;
    }

    @Override
    public boolean isShortSelling() {
        return false;
    }

    @Override
    public int getInputBackground() {
        return R.drawable.bg_business_ths_sell_edittext;
    }

    @Override
    public int getButtonBackground() {
        return R.drawable.bg_business_ths_trade_sell_button;
    }

    static {
        RepayStyleConfig.EMPTY_VALUE = "--";
    }
}
