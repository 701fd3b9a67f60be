/*
 * Sell-side entrust page built on BaseEntrustActivity. After initialisation it styles the submit
 * button as a sell button and labels the available amount as sellable. maskAccount sends a priced
 * entrust request through the shared callback. shouldHandle takes replies with function number
 * 300, reads them as StockEntrustRequest and fills the sellable amount from them. A positive price
 * with a six-character code triggers that request, and quote fills put a price into an empty price
 * field.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.trade3.StockEntrustRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * 卖出委托页面
 */
public class SellEntrustActivity extends BaseEntrustActivity {
    /**
     * 股票代码为6位时按当前价格请求可卖数量
     */
    protected void queryPriceIfReady() {

        // Only a code of exactly six characters sends the request. Shorter or longer codes send
        // nothing.
        if (entrustView.getCode().length() == 6) {
            String newPrice = entrustView.getPrice();
            maskAccount(newPrice);

        }
    }

    /*
     * 初始化其他视图的内容
     */
    @Override
    public void initContent(Bundle savedInstanceState) {
        // super must run first because it creates entrustView and okButton, which are used just
        // below.
        super.initContent(savedInstanceState);
        setSubmitButton(1, "卖出");
        submitLabel = "委托卖出";
        entrustView.setEnableAmountLabel("可卖");
    }

    protected void setEnableAmountFrom(StockEntrustRequest packet) {
        // 填写可卖数量
        if (packet == null) {

            return;
        }

        String errorCode = packet.getErrorCode();

        // The first row's amount is used only when the reply has rows and an empty or "0" error
        // code. Any other reply shows "0".
        if (packet.getTotalCount() > 0 && (StringUtils2.isEmpty(errorCode) || "0".equals(errorCode))) {
            packet.seek(0);
            String enableStr = packet.getEnableAmount();

            entrustView.setEnableAmount(enableStr);
        } else {
            entrustView.setEnableAmount("0");

        }
    }

    /**
     * 按委托价格请求可卖数量
     * 
     * @param price
     */
    @Override
    protected void maskAccount(String price) {

        // The request carries the code, stock account, exchange type and entrust property from the
        // entry view, plus the given price. Its reply returns through requestCallback.
        TradeRequestSender.sendEntrustWithPrice(false, requestCallback, entrustView.getCode(),
                entrustView.getStockAccount(), false, entrustView.getExchangeType(), entrustView.getEntrustProp(), price);

    }

    @Override
    protected boolean shouldHandle(ResponseMessage msg) {
        boolean result = false;

        // Only function number 300 is claimed. Every other reply makes this method return false.
        if (300 == msg.getFunctionNo()) {
            setEnableAmountFrom(new StockEntrustRequest(msg.getContent()));
            result = true;
        }

        return result;
    }

    @Override
    protected void onPriceChanged(String newPrice) {
        super.onPriceChanged(newPrice);
        // The price is read from the entry view rather than from the argument. Text that does not
        // parse, or a value below 1e-05, stops the request.
        String currentPrice = entrustView.getPrice();
        try {
            float stockPrice = Float.parseFloat(currentPrice);
            if (1e-05 > stockPrice) {
                return;
            }

        } catch (Exception e1) {

            return;
        }
        queryPriceIfReady();
    }

    @Override
    protected void onPriceFilled(String newestPrice, String ratio, String changeAmount, String now, String yield) {
        super.onPriceFilled(newestPrice, ratio, changeAmount, now, yield);
        // Fills only an empty price, so user input is never overwritten. The fallback order is the
        // first, third, fourth and fifth arguments. Each is parsed only when reached, so an empty
        // value falls through and a non-numeric value stops the fill at that point.
        if (StringUtils2.isEmpty(entrustView.getPrice())) {

            try {
                // For example, with an empty first argument and "12.3" as the third, the third is
                // filled in. With "abc" as the first, parsing throws and nothing is filled.
                if (!StringUtils2.isEmpty(newestPrice) && Float.parseFloat(newestPrice) > 1e-05) {
                    entrustView.setPriceAndFocusAmount(newestPrice);
                } else if (!StringUtils2.isEmpty(changeAmount) && Float.parseFloat(changeAmount) > 1e-05) {
                    entrustView.setPriceAndFocusAmount(changeAmount);

                } else if (!StringUtils2.isEmpty(now) && Float.parseFloat(now) > 1e-05) {
                    entrustView.setPriceAndFocusAmount(now);

                } else if (!StringUtils2.isEmpty(yield) && Float.parseFloat(yield) > 1e-05) {
                    entrustView.setPriceAndFocusAmount(yield);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
