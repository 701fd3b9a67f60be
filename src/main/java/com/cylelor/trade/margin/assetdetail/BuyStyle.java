/*
 * Supplies the fixed buy-side settings that a margin trade page reads through MarginState. The
 * price is editable and market-only pricing is off. It gives buy-coloured input and button
 * backgrounds, plus buy hints, labels, available-quantity text and guarantee title. Auto-fill is
 * off, submit is on, and getExtraInfo returns null, so callers must accept a null extra text.
 */
package com.cylelor.trade.margin.assetdetail;

import com.cylelor.app.activitystack.R;

public class BuyStyle implements MarginState {
    @Override
    public boolean isBuy() {
        return true;
    }

    @Override
    public boolean isPriceEditable() {
        return true;
    }

    @Override
    public boolean isMarketPriceOnly() {
        return false;
    }

    @Override
    public int getEditBackground() {
        return R.drawable.bg_business_ths_buy_edittext;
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
    public String getAvailableLabel() {
        return "可买";
    }

    @Override
    public int getButtonBackground() {
        return R.drawable.bg_business_ths_trade_buy_button;
    }

    @Override
    public String getGuaranteeTitle() {
        return "担保品买入";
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
