/*
 * Supplies the fixed texts and drawables for a sell-securities-to-repay page: 卖出 labels and hints,
 * 可卖 for the enable amount and 待还金额 for the pending figure. Its flags mark a sell-side repayment
 * that is neither a financing buy nor a short sell. The pending amount is shown and auto-fill is
 * turned on.
 */
package com.cylelor.trade.margin.fzrepayment;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.assetdetail.MarginState;

public class CashRepayState implements MarginState {
    @Override
    public String getPendingLabel() {
        return "待还金额";
    }

    @Override
    public String getPriceHint() {
        return "卖出价格";
    }

    @Override
    public String getAmountHint() {
        return "卖出数量";
    }

    @Override
    public String getPriceLabel() {
        return "卖出价";
    }

    @Override
    public String getAmountLabel() {
        return "卖出量";
    }

    @Override
    public String getEnableAmountLabel() {
        return "可卖";
    }

    @Override
    public String getTradeName() {
        return "卖券还款";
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
     * True here and false in BuyRepayState. Apart from isAutoFillEnabled, which BuyRepayState does
     * not override, this is the only flag on which the two states differ.
     */
    @Override
    public boolean isSellSide() {
        return true;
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

    // its figure is the debt (CashRepayPanel's 705), under the financing debts' tab: the page sends no credit asset query
    @Override
    public boolean isAutoFillEnabled() {
        return true;
    }
}
