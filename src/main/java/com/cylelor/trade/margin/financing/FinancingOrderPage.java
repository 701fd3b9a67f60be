/*
 * Financing buy order page built on MarginOrderPage; the constructor marks it as the financing
 * variant and sets query function 704. onOrderPrepared builds a DebitEntrustRequest2 from the
 * selected account, the current stock, the amount and price panels and the entrust selector.
 * submitRequest then sends it, records the start time and logs an analytics event. onPriceSet
 * sends a MarginBuyableQuery with the same entrust type "6", and its answer goes to the same
 * resultHandler.
 */
package com.cylelor.trade.margin.financing;

import android.content.Context;

import com.cylelor.trade.margin.assetdetail.MarginOrderPage;
import com.cylelor.trade.stock.model.BusinessStock;
import com.cylelor.trade.stock.model.StockAccount;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginBuyableQuery;
import com.wellebex.armo.sdk.common.trade.DebitEntrustRequest2;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.views.tab.TabPageController;
import com.cylelor.utilities.base.Analytics;

public class FinancingOrderPage extends MarginOrderPage {
    public FinancingOrderPage(Context context, TabPageController tabPageController){
        super(context, tabPageController);

        setIsFinancingPage(1);
        this.queryFunctionId = 704;
    }

    @Override
    protected void onOrderPrepared(BusinessStock stock) {
        StockAccount stockAccount = this.accountSelector.getSelectedStockAccount();
        DebitEntrustRequest2 packet = new DebitEntrustRequest2();
        packet.setStockAccount(stockAccount.getStockAccountNo());
        packet.setStockCode(this.currentStock.getCode());
        packet.setExchangeType(this.accountSelector.getSelectedStockAccount().getExchangeType());
        packet.setEntrustAmount(this.amountPanel.getTradeValue());
        packet.setEntrustType("6");
        packet.setEntrustBs("1");
        // A limit order sends the price panel's value; any other entrust property sends "1" as the
        // price.
        if(TradeConstants.limitEntrust.equals(this.entrustSelector.getEntrusPropName()))
            packet.setEntrustPrice(this.pricePanel.getTradeValue());
        else
            packet.setEntrustPrice("1");
        packet.setEntrustProp(this.entrustSelector.getEntrustProp());

        this.submitRequest(packet);
    }

    @Override
    protected void submitRequest(ArmoPacket packet) {
        // Kept as pendingRequest, and the start time is recorded before the send.
        this.pendingRequest = packet;
        this.setBuyStartTime(System.currentTimeMillis());

        // The handle returned by the send is passed to submitPresenter as pending.
        this.submitPresenter.setPending(TradeRequestSender.sendBizRequestD(packet, this.resultHandler));
        Analytics.onEvent("400223");
    }

    @Override
    protected void onPriceSet(String price) {
        if (this.currentStock == null) {
            return;
        }
        StockAccount stockAccount = this.accountSelector.getSelectedStockAccount();
        if (stockAccount != null && stockAccount.getStockAccountNo() != null && stockAccount.getStockAccountNo().length() > 0) {
            String entrustProp = entrustSelector.getEntrustProp();
            // A non-empty property other than code0 forces price "1". Otherwise a numeric price
            // sets the property to code0, for example price "10.5" goes out with code0. A blank or
            // non-numeric price sends nothing.
            if (!StringUtils2.isEmpty((CharSequence) entrustProp) && !TradeConstants.code0.equals(entrustProp))
                price = "1";
            else if (!StringUtils2.isEmpty((CharSequence) price) && StringUtils2.isNumber(price))
                entrustProp = TradeConstants.code0.toString();
            else
                return;

            MarginBuyableQuery creditEntrustRequest = new MarginBuyableQuery();
            creditEntrustRequest.setStockAccount(stockAccount.getStockAccountNo());
            creditEntrustRequest.setExchangeType(currentStock.getExchangeType());
            creditEntrustRequest.setStockCode(currentStock.getCode());
            creditEntrustRequest.setEntrustPrice(price);
            creditEntrustRequest.setEntrustProp(entrustProp);
            creditEntrustRequest.setEntrustType("6");

            // The buyable result comes back through the same resultHandler as the order.
            TradeRequestSender.sendTrade(creditEntrustRequest, this.resultHandler, false);

        } else {
            this.errorTip.showMessage("证券账户控制表字段不存在!");
        }
    }

    @Override
    protected void activate() {
        super.activate();

        Analytics.onEvent("500182");
    }
}
