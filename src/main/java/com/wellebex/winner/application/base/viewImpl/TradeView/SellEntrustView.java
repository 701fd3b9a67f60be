/*
 * Specialises the order panel for selling by relabelling the OK button, the direction and the
 * amount label, and by prefilling a price from quote data when the price field is empty. A price
 * entry or account selection sends a priced request through taskCallback, and replies with
 * function id 300 are read into the panel as the sellable amount.
 */
package com.wellebex.winner.application.base.viewImpl.TradeView;

import android.content.Context;
import android.os.Bundle;

import com.wellebex.armo.sdk.common.trade3.StockEntrustRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class SellEntrustView extends EntrustView {

    public SellEntrustView(Context context, String innerTitle, Bundle arguments) {
        super(context, innerTitle, arguments);
    }

    /**
     * A response with rows and an error number that is empty or "0" shows row 0's enable amount;
     * any other response shows "0", and a null response changes nothing.
     */
    protected void updateEnableAmount(StockEntrustRequest sr) {
        if (sr != null) {
            String enableAmount = sr.getErrorNo();
            if (sr.getRowCount() > 0 && (StringUtils2.isEmpty(enableAmount) || "0".equals(enableAmount))) {
                sr.setIndex(0);
                entrustView.setEnableAmount(sr.getEnableAmount());
            } else {
                entrustView.setEnableAmount("0");
            }
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        setButtonStyle(1, "卖出");
        entrustDirection = "委托卖出";
        entrustView.setEnableAmountLabel("可卖");
    }

    @Override
    protected void onSuggestPricesReady(String zx, String zd, String zt,
            String dt, String zs) {
        super.onSuggestPricesReady(zx, zd, zt, dt, zs);
        // Fills a default price only when none has been entered. An empty or non-numeric value
        // counts as 0 and is skipped. The first value above 1e-05 wins, in the order zx, zt, dt,
        // zs; zd is not used.
        if (StringUtils2.isEmpty(entrustView.getPrice())) {
            float jinjia = 0f;
            float dibod = 0f;
            float dieTing = 0f;
            float zhangTing = 0f;
            try {
                jinjia = parsePriceOrZero(zx);
                dibod = parsePriceOrZero(zt);
                dieTing = parsePriceOrZero(dt);
                zhangTing = parsePriceOrZero(zs);
                // Example: zx "0.00" and zt "11.00" give the price "11.00".
                if (!StringUtils2.isEmpty(zx) && jinjia > 1e-05) {
                    entrustView.setPriceAndFocusAmount(zx);
                } else if (!StringUtils2.isEmpty(zt) && dibod > 1e-05) {
                    entrustView.setPriceAndFocusAmount(zt);
                } else if (!StringUtils2.isEmpty(dt) && dieTing > 1e-05) {
                    entrustView.setPriceAndFocusAmount(dt);
                } else if (!StringUtils2.isEmpty(zs) && zhangTing > 1e-05) {
                    entrustView.setPriceAndFocusAmount(zs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected boolean handleExtraReply(ResponseMessage rm) {
        if (300 == rm.getFunctionId()) {
            StockEntrustRequest sr = new StockEntrustRequest(rm.getMessageBody());
            updateEnableAmount(sr);
            return true;
        }
        return false;
    }


    @Override
    protected void submitByPrice(String price) {
        TradeRequestSender.sendEntrustWithPrice(false, taskCallback,
                entrustView.getCode(),
                entrustView.getStockAccount(),
                false, entrustView.getExchangeType(), entrustView.getEntrustProp(),
                price);
    }

    @Override
    protected void onPriceFilled(String price) {
        super.onPriceFilled(price);
        String text = entrustView.getPrice();
        float value = 0f;
        try {
            value = Float.parseFloat(text);
            if (1e-05 > value)
                return;
        } catch (Exception e) {
            return;
        }
        submitWithCurrentPrice();
    }

    /**
     * Sends only when the code is exactly six characters long.
     */
    protected void submitWithCurrentPrice() {
        if (entrustView.getCode().length() == 6)
            submitByPrice(entrustView.getPrice());
    }
}
