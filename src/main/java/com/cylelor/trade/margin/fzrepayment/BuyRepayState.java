/*
 * Supplies the fixed texts and drawables for a buy-securities-to-repay page: 买入 labels and hints,
 * 可买 for the enable amount and 待还数量 for the pending figure, with the same input and button
 * drawables as CashRepayState. Its flags mark a repayment that is not sell side, financing buy or
 * short sell, and the pending amount is shown.
 */
package com.cylelor.trade.margin.fzrepayment;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.assetdetail.MarginState;

public class BuyRepayState implements MarginState {
    public BuyRepayState() {
    }

    @Override
    public String getPendingLabel() {
        return "待还数量";
    }

    @Override
    public String getPriceHint() {
        return "买入价格";
    }

    @Override
    public String getAmountHint() {
        return "买入数量";
    }

    @Override
    public String getPriceLabel() {
        return "买入价";
    }

    @Override
    public String getAmountLabel() {
        return "买入量";
    }

    @Override
    public String getEnableAmountLabel() {
        return "可买";
    }

    @Override
    public String getTradeName() {
        return "买券还券";
    }

    @Override
    public int getInputBackground() {
        return R.drawable.bg_business_ths_sell_edittext;
    }

    @Override
    public int getButtonBackground() {
        return R.drawable.bg_business_ths_trade_sell_button;
    }

    /**
     * SellRepayPanel uses this state, so its page counts as a repayment that is not on the sell
     * side.
     */
    @Override
    public boolean isSellSide() {
        return false;
    }

    @Override
    public boolean isFinancingBuy() {
        return false;
    }

    @Override
    public boolean isShortSell() {
        return false;
    }

    @Override
    public boolean isRepayment() {
        return true;
    }

    @Override
    public boolean showPendingAmount() {
        return true;
    }
}
