/*
 * Reuses the sell page for an order sent with EntrustBs "2" and entrust type "7". It uses
 * MarginBuyState styling, a marriage-page flag of 1 and query function id 704. It keeps its own
 * SellAmountHandler, whose callbacks route results the same way as the parent's. Setting a numeric
 * price sends a MarginSloSellableQuery, and preparing an order builds a DebitEntrustRequest2 and
 * sends it through that handler.
 */
package com.cylelor.trade.margin.buy;

import android.content.Context;
import android.os.Message;

import com.cylelor.homepage.util.HomeToast;
import com.cylelor.trade.margin.assetdetail.MarginSellPage;
import com.cylelor.trade.stock.model.BusinessStock;
import com.cylelor.trade.stock.model.SellAmountHandler;
import com.cylelor.trade.stock.model.StockAccount;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.sdk.common.busi.margin.MarginSloSellableQuery;
import com.wellebex.armo.sdk.common.trade.DebitEntrustRequest2;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.views.tab.TabPageController;

public class MarginBuyPage extends MarginSellPage {
    /**
     * Routes results like the parent's listener: pending ids go to the presenter, and other
     * non-blank texts become toasts.
     */
    private final SellAmountHandler.ResultHandler callbackListener2 = new SellAmountHandler.ResultHandler() {
        @Override
        public void onResult(int functionId) {
            submitPresenter.setPending(functionId);
        }

        @Override
        public void onResponse(ResponseMessage response, int functionId, int status) {
            if (submitPresenter.isPending(status)) {
                submitPresenter.handleResult(response, functionId);
            } else if (!StringUtils2.isBlank(response.getErrorInfo())) {
                HomeToast.showToast(getContext(), -1, -1, response.getErrorInfo(), true);
            }
        }

        @Override
        public void onMessage(String message, int functionId) {
            if (submitPresenter.isPending(functionId)) {
                submitPresenter.onError(message);
            } else if (!StringUtils2.isBlank(message)) {
                HomeToast.showToast(getContext(), -1, -1, message, true);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            onQueryResult(msg);
        }
    };
    /**
     * Declared after callbackListener2 so the listener is already set when this initializer runs.
     */
    private final SellAmountHandler orderService2 = new SellAmountHandler(getContext(), callbackListener2);

    public MarginBuyPage(Context context, TabPageController tabPageController) {
        super(context, tabPageController);
        // Setting the state after super replaces the SellStyle chosen by the parent constructor.
        setMarginState(new MarginBuyState());
        setIsMarriagePage(1);
        queryFunctionId = 704;
    }

    @Override
    protected void onOrderPrepared(BusinessStock order) {
        StockAccount stockAccount = this.accountSelector.getSelectedStockAccount();
        DebitEntrustRequest2 entrustBuyRequest =new DebitEntrustRequest2();
        // Reads the selected account without a null check, so an account must be selected before
        // an order is prepared.
        entrustBuyRequest.setStockAccount(stockAccount.getStockAccountNo());
		entrustBuyRequest.setStockCode(currentStock.getCode());
        entrustBuyRequest.setExchangeType(accountSelector.getSelectedStockAccount().getExchangeType());
        entrustBuyRequest.setEntrustAmount(amountPanel.getTradeValue());
        entrustBuyRequest.setEntrustType("7");
        entrustBuyRequest.setEntrustBs("2");
        // The panel price is sent only when the property name equals the limit entrust name; any
        // other property sends "1" in its place.
        if (TradeConstants.limitEntrust.equals(entrustSelector.getEntrusPropName())){
            entrustBuyRequest.setEntrustPrice(pricePanel.getTradeValue());
        }else {
            entrustBuyRequest.setEntrustPrice("1");
        }
        entrustBuyRequest.setEntrustProp(entrustSelector.getEntrustProp());
        // The amount reaches the handler before the request is sent.
        orderService2.distributeSellAmount(amountPanel.getTradeValue());
        orderService2.sendRequest(entrustBuyRequest);
    }

    @Override
    protected void onPriceSet(String type) {

        if (this.currentStock == null) {
            return;
        }
        StockAccount stockAccount = accountSelector.getSelectedStockAccount();
        if(stockAccount==null|| stockAccount.getStockAccountNo()==null||stockAccount.getStockAccountNo().length()<=0){
            errorTip.showMessage("证券账户控制表字段不存在!");
            return;
        }
        MarginSloSellableQuery entrustBuyRequest = new MarginSloSellableQuery();
        entrustBuyRequest.setExchangeType(this.currentStock.getExchangeType());
        entrustBuyRequest.setStockCode(this.currentStock.getCode());
        entrustBuyRequest.setEntrustProp(entrustSelector.getEntrustProp());
        entrustBuyRequest.setStockAccount(stockAccount.getStockAccountNo());
        // A blank price stops here, and a non-numeric price also sends nothing, even though the
        // query is already built.
        if (StringUtils2.isBlank(type)) {
            return;
        }
        if(StringUtils2.isNumeric(type)){
            entrustBuyRequest.setEntrustPrice(type);
            TradeRequestSender.sendRequest(entrustBuyRequest, resultHandler);
        }
    }

    @Override
    protected void activate() {
        super.activate();
        // Logs an analytics event each time the page is activated, after the parent's activation.
        Analytics.onEvent("500186");
    }
}
