/*
 * Runs a margin page that buys securities to repay, using the BuyRepayState texts. Setting a price
 * checks the entrust property and the price, stores the selected stock account, then sends a
 * buyable-amount query and a debit query through responseCallback. onResponse turns a function-702
 * reply into the enable amount or an error tip. It turns a function-722 reply into the integer
 * part of the payback return amount, shown in assetsText. onOrderPrepared sends a
 * DebitEntrustRequest2 with entrust type "7" and direction "1", using the account stored by the
 * last onPriceSet.
 */
package com.cylelor.trade.margin.fzrepayment;

import android.content.Context;
import android.os.Message;

import com.cylelor.trade.margin.assetdetail.MarginTradePage;
import com.cylelor.trade.stock.model.BusinessStock;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginBuyableQuery;
import com.wellebex.armo.sdk.common.trade.DebitEntrustRequest2;
import com.wellebex.armo.sdk.common.busi.margin.MarginSloDebitQuery;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.views.tab.TabPageController;

import org.apache.commons.lang.StringUtils;

/**
 * 买券还券
 */
public class SellRepayPanel extends MarginTradePage {

    /**
     * Set to 1 by initLevel2 and never set back by this class; while it is 0, 722 replies are
     * ignored.
     */
    private int pendingQuery = 0;

    public SellRepayPanel(Context context, TabPageController tabPageController) { // 买券还券
        super(context, tabPageController);
        setMarginState(new BuyRepayState());
    }

    /**
     * Account number stored by onPriceSet; it is null until onPriceSet finds a selected account.
     */
    private String stockAccount;

    /**
     * 查询结果返回函数
     * 
     * @param message
     */
    @Override
    protected void onResponse(ResponseMessage message) { // 买券还券

        int functionId = message.getFunctionId();

        if (702 == functionId) {
            MarginBuyableQuery request = new MarginBuyableQuery(message.getBody());
            checkSellableAmount(request);
        } else if (722 == functionId) {
            if (pendingQuery == 1) {
                MarginSloDebitQuery request = new MarginSloDebitQuery(message.getBody());
                String value = request.getPaybackReturnAmount();
                if (StringUtils2.isEmpty((CharSequence) value)) {
                    assetsText.setText("0");
                } else {
                    // Shows the text before the first '.', so "300.00" becomes "300". No number is
                    // parsed, so this step cannot throw.
                    assetsText.setText(markSearchByHistory(value));
                }
            }
        }
    }

    /**
     * 检测买券还券可用数量
     * 
     * @param request
     */
    private void checkSellableAmount(MarginBuyableQuery request) {

        // An empty or "0" error number counts as success. Otherwise a non-empty error text is
        // shown as a tip, and the enable amount stays as it was.
        if (StringUtils2.isEmpty((CharSequence) request.getErrorNo()) || "0".equals(request.getErrorNo())) {
            setStockEnableAmount(request.getEnableAmount());
        } else {
            if (!StringUtils2.isEmpty((CharSequence) request.getErrorInfo())) {
                StringUtils2.showTip(request.getErrorInfo()); // 提示错误信息
            }
        }
    }

    /**
     * Shows errorMessage in a message dialog; a null message shows nothing.
     */
    private void onSortSelected(String errorMessage) {
        // 提示错误信息
        if (null != errorMessage) {
            StringUtils2.showMessage(getContext(), errorMessage);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Set after super.initView, so successful replies with function id 704 go to onQueryResult
        // instead of dispatchMessage.
        queryFunctionId = 704;

    };

    @Override
    protected void activate() {
        super.activate();
        Analytics.onEvent("500190");
    }

    /**
     * Blank input gives "--". Otherwise it returns the text before the first '.', or the whole
     * text when there is no '.'.
     */
    private String markSearchByHistory(String textToTrim) {
        String condition;
        if (!StringUtils2.isBlank(textToTrim)) {
            int index = textToTrim.indexOf(".");
            if (index != -1) {
                condition = textToTrim.substring(0, index);
            } else {
                condition = textToTrim;
            }
        } else {
            condition = "--";
        }
        return condition;
    }

    /**
     * Sends the debit query with query type "0" for currentStock and stockAccount; onPriceSet
     * checks currentStock before calling this. The reply returns through responseCallback.
     */
    private void initLevel2() {
        pendingQuery = 1;
        MarginSloDebitQuery request = new MarginSloDebitQuery();
        request.setQueryType("0");
        request.setExchangeType(currentStock.getExchangeType());
        request.setStockAccount(stockAccount);
        request.setStockCode(currentStock.getCode());
        TradeRequestSender.sendBizRequest(request, responseCallback); // 查询回调
    }

    /**
     * Routes replies to the queries sent from onPriceSet and initLevel2. A null reply calls the
     * empty onComplete. Return code 0 goes to onQueryResult when the function id equals
     * queryFunctionId and to dispatchMessage otherwise. Any other code goes to
     * handleErrorResponse.
     */
    private ResponseHandler responseCallback = new ResponseHandler() {
        @Override
        public void onComplete() {
        }

        @Override
        public void handleResult(Message msg) {

            ResponseMessage response = (ResponseMessage) msg.obj;

            if (response == null) {
                onComplete();
            } else {
                if (response.getReturnCode() == 0) {

                    if (response.getFunctionId() == SellRepayPanel.this.queryFunctionId) {
                        SellRepayPanel.this.onQueryResult(msg);
                    } else {
                        SellRepayPanel.this.dispatchMessage(response);
                    }
                    return;
                }

                handleErrorResponse(response, msg);
            }
        }

        protected void handleErrorResponse(ResponseMessage response, Message msg) {

            ArmoPacket armoPacket = new ArmoPacket(response.getBody());
            armoPacket.getErrorId();

            response.getErrorNo();

            // Function 7766 shows a tip and 819206 shows nothing. Other errors show a dialog and
            // are also passed to onQueryResult, so the query handler sees failed replies too.
            // onComplete runs in every case.
            if (response.getFunctionId() == 7766) {
                StringUtils2.showTip(response.getErrorInfo()); // 弹窗提示
            } else if (819206 != response.getFunctionId()) {
                onSortSelected(response.getErrorInfo());
                SellRepayPanel.this.onQueryResult(msg);
            }

            onComplete();
        }
    };

    @Override
    protected void onOrderPrepared(BusinessStock stock) { // 买券还券

        // Uses currentStock rather than the stock argument.
        DebitEntrustRequest2 request = new DebitEntrustRequest2();

        request.setStockAccount(stockAccount);
        request.setStockCode(currentStock.getCode());
        request.setExchangeType(currentStock.getExchangeType());
        request.setEntrustAmount(amountPanel.getTradeValue());
        request.setEntrustType("7");
        request.setEntrustBs("1");

        // A limit order carries the typed price; other entrust properties send "1".
        if (TradeConstants.limitEntrust.equals(entrustSelector.getEntrusPropName())) {
            request.setEntrustPrice(pricePanel.getStringPrice());
        } else {
            request.setEntrustPrice("1");
        }
        request.setEntrustProp(entrustSelector.getEntrustProp());

        // The returned handle becomes submitPresenter's pending request, and the reply goes to the
        // base page's resultHandler.
        submitPresenter.setPending(TradeRequestSender.sendBizRequest(request, resultHandler));

    }

    @Override
    protected void onPriceSet(String price) {
        if (null == currentStock || null == accountSelector.getSelectedStockAccount()) {
            return;
        }

        // An empty entrust property, or one equal to TradeConstants.code0, needs a non-empty
        // numeric price and is sent as code0. Any other property replaces the price with "1", so
        // even an empty price then sends a query priced "1".
        String tempAction = entrustSelector.getEntrustProp();
        if ((StringUtils2.isEmpty((CharSequence) tempAction) || TradeConstants.code0.equals(tempAction))) {
            // Returns before stockAccount is updated, so a missing or non-numeric price keeps the
            // earlier account and sends nothing.
            if (StringUtils2.isEmpty((CharSequence) price) || !StringUtils2.isNumeric(price)) {
                return;
            } else {
                tempAction = TradeConstants.code0.toString();
            }
        } else {
            price = "1";
        }

        stockAccount = accountSelector.getSelectedStockAccount().getStockAccountNo();

        // Both queries need a non-empty account. The buyable query goes first with entrust type
        // "7", then initLevel2 sends the debit query.
        if (null != stockAccount && stockAccount.length() > 0) {

            MarginBuyableQuery request = new MarginBuyableQuery();
            request.setStockAccount(stockAccount);
            request.setExchangeType(currentStock.getExchangeType());
            request.setStockCode(currentStock.getCode());
            request.setEntrustPrice(price);
            request.setEntrustProp(tempAction);
            request.setEntrustType("7");
            TradeRequestSender.sendRequest(request, responseCallback);

            initLevel2();

        }

    }

    @Override
    protected void onEntrustInfoReady(String weibiLevel2, String zuoScan, String soldOne, String soldTwo,
            String soldThree) {

        // Fills the price only when the field is empty. Levels are tried in order weibiLevel2,
        // soldOne, soldTwo, soldThree, and the stock price follows soldOne. Empty levels are
        // skipped; any unparsable level leaves everything unchanged.
        boolean isStringEmpty = StringUtils.isEmpty(pricePanel.getTradeValue());
        try {
            if (isStringEmpty) {
                // All four levels are parsed before anything changes, and empty ones count as 0.
                float weibiFloat = StringUtils2.isEmpty(weibiLevel2) ? 0 : Float.parseFloat(weibiLevel2);
                float soldOneFloat = StringUtils2.isEmpty(soldOne) ? 0 : Float.parseFloat(soldOne);
                float soldTwoFloat = StringUtils2.isEmpty(soldTwo) ? 0 : Float.parseFloat(soldTwo);
                float soldThreeFloat = StringUtils2.isEmpty(soldThree) ? 0 : Float.parseFloat(soldThree);

                if (!StringUtils2.isEmpty((CharSequence) weibiLevel2) && weibiFloat > priceEpsilon) {
                    pricePanel.setPriceValue(weibiLevel2);
                } else if (!StringUtils2.isEmpty((CharSequence) soldOne) && soldOneFloat > priceEpsilon) {
                    pricePanel.setPriceValue(soldOne);
                } else if (!StringUtils2.isEmpty((CharSequence) soldTwo) && soldTwoFloat > priceEpsilon) {
                    pricePanel.setPriceValue(soldTwo);
                } else if (!StringUtils2.isEmpty((CharSequence) soldThree) && soldThreeFloat > priceEpsilon) {
                    pricePanel.setPriceValue(soldThree);
                } else {
                    // No level is above priceEpsilon, so the panel only rebinds its views.
                    pricePanel.bindViews();
                }

                if (!StringUtils2.isEmpty((CharSequence) soldOne) && soldOneFloat > priceEpsilon) {
                    currentStock.setNewPrice(Float.parseFloat(soldOne));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
