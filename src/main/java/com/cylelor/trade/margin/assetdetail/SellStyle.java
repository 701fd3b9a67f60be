/*
 * Supplies the sell-side MarginState settings. The price cannot be edited, yet market-only pricing
 * stays off. It gives sell-coloured input and button backgrounds, plus sell hints, labels,
 * available-quantity text and guarantee title. Auto-fill is off, submit is on, and getExtraInfo
 * returns null. MarginBuyState extends it and overrides only isBuy.
 */
package com.cylelor.trade.margin.assetdetail;

import com.cylelor.app.activitystack.R;

public class SellStyle implements MarginState {
    @Override
    public boolean isBuy() {
        return false;
    }

    @Override
    public boolean isPriceEditable() {
        return false;
    }

    @Override
    public boolean isMarketPriceOnly() {
        return false;
    }

    @Override
    public int getEditBackground() {
        return R.drawable.bg_business_ths_sell_edittext;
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
    public String getAvailableLabel() {
        return "可卖";
    }

    @Override
    public int getButtonBackground() {
        return R.drawable.bg_business_ths_trade_sell_button;
    }

    @Override
    public String getGuaranteeTitle() {
        return "担保品卖出";
    }



    @Override
    public boolean isAutoFillEnabled() {
        return false;
    }

    @Override
    public boolean isSubmitEnabled() {
        return true;
    }

    @Override
    public String getExtraInfo() {
        return null;
    }

}
