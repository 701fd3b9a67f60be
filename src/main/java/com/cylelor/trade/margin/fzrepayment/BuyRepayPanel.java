/*
 * Runs a margin repayment page that repays securities with a MarginSloReturnPacket order. Setting
 * a price (onPriceSet) stores the selected stock account and sends two queries through
 * responseCallback. The function-701 reply fills the enable amount. The function-722 reply from
 * the debit query fills assetsText with a whole number. Successful replies whose function id
 * equals queryFunctionId (708, set in initView) go to onQueryResult, others to dispatchMessage,
 * and onResponse handles the 701 and 722 replies. onOrderPrepared reuses the stockAccount stored
 * by onPriceSet, so a price must be set before an order is built.
 */
package com.cylelor.trade.margin.fzrepayment;

import android.content.Context;
import android.os.Message;

import com.cylelor.trade.margin.assetdetail.MarginTradePage;
import com.cylelor.trade.stock.model.BusinessStock;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginSloEntrustCodePacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginSloReturnPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginSloDebitQuery;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.views.tab.TabPageController;

import org.apache.commons.lang.StringUtils;

public class BuyRepayPanel extends MarginTradePage {

    public BuyRepayPanel(Context context, TabPageController tabPageController) {
        super(context, tabPageController);
        // The page takes its labels from RepayStyleConfig.
        setMarginState(new RepayStyleConfig());
    }

    /**
     * Account number taken from the account selector in onPriceSet and read by initLevel2 and
     * onOrderPrepared; it stays null until onPriceSet runs with a selected account.
     */
    private String stockAccount;

    /**
     * 查询结果返回函数
     * 
     * @param message
     */
    @Override
    protected void onResponse(ResponseMessage message) {
        int functionId = message.getFunctionId();

        if (701 == functionId) {
            MarginSloEntrustCodePacket request = new MarginSloEntrustCodePacket(message.getBody());
            setSellableAmount(request);
        } else if (722 == functionId) {
            // pendingQuery becomes 1 only in initLevel2, so a 722 reply that arrives before any
            // debit query was sent is ignored.
            if (pendingQuery == 1) {
                MarginSloDebitQuery request = new MarginSloDebitQuery(message.getBody());
                String value = request.getTransferReturnAmount();
                if (StringUtils2.isEmpty((CharSequence) value)) {
                    assetsText.setText("0");
                } else {
                    // Only the integer part is shown, so "1500.75" is displayed as 1500.
                    assetsText.setText(String.valueOf(markSearchByHistory(value)));
                }
            }
        }
    }

    /**
     * Shows errorMessage in a message dialog; a null message shows nothing. responseCallback calls
     * it for error replies other than function ids 7766 and 819206.
     */
    private void onSortSelected(String errorMessage) {
        // 弹框提示信息
        if (null != errorMessage) {
            StringUtils2.showMessage(getContext(), errorMessage);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Set after super.initView, so responseCallback compares function ids against 708 when it
        // routes successful replies to onQueryResult.
        queryFunctionId = 708;
    };

    @Override
    protected void activate() {
        super.activate();
        // Logs the analytics event on every activation, after the base page has done its own
        // activation.
        Analytics.onEvent("500190");
    }

    /**
     * Turns a decimal string into a long by dropping everything from the first '.', with no
     * rounding: "2999.99" gives 2999 and "42" gives 42. Empty input gives 0. A value that starts
     * with '.' leaves an empty string, which Long.parseLong rejects with NumberFormatException,
     * and other non-numeric text throws the same.
     */
    private long markSearchByHistory(String textToTrim) {
        long money = 0;
        if (!StringUtils.isEmpty(textToTrim)) {
            if (textToTrim.contains(".")) {
                money = Long.parseLong(textToTrim.substring(0, textToTrim.indexOf('.')));
            } else {
                money = Long.parseLong(textToTrim);
            }
        }
        return money;
    }

    /**
     * Starts at 0 and is set to 1 by initLevel2; nothing in this class sets it back, so after the
     * first debit query every later 722 reply is displayed.
     */
    private int pendingQuery = 0;

    /**
     * Sends the debit query with query type "0" for the current stock and stockAccount.
     * currentStock must be non-null, which onPriceSet checks before it calls this. The reply comes
     * back through responseCallback.
     */
    private void initLevel2() {
        pendingQuery = 1;
        MarginSloDebitQuery request = new MarginSloDebitQuery();
        request.setQueryType("0");
        request.setExchangeType(currentStock.getExchangeType());
        request.setStockAccount(stockAccount);
        request.setStockCode(currentStock.getCode());
        TradeRequestSender.sendBizRequest(request, responseCallback);
    }

    /**
     * Builds the repayment order from currentStock, not from the stock argument, and takes the
     * amount from amountPanel; no price is sent. The seat number comes from the current trade
     * session for the stock's exchange type and stockAccount. The handle from sendBizRequest
     * becomes submitPresenter's pending request, and the reply goes to the base page's
     * resultHandler.
     */
    @Override
    protected void onOrderPrepared(BusinessStock stock) {

        MarginSloReturnPacket request = new MarginSloReturnPacket();

        request.setStockAccount(stockAccount);
        request.setStockCode(currentStock.getCode());
        request.setExchangeType(currentStock.getExchangeType());
        request.setOccurAmount(amountPanel.getTradeValue());

        String seat = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession()
                .getSeatNo(currentStock.getExchangeType(), stockAccount);

        request.setSeatNo(seat);
        submitPresenter.setPending(TradeRequestSender.sendBizRequest(request, resultHandler));

    }

    @Override
    protected void onPriceSet(String price) {
        // With no stock or no selected account, nothing is sent and stockAccount keeps its earlier
        // value.
        if (null == currentStock || null == accountSelector.getSelectedStockAccount()) {
            return;
        }
        stockAccount = accountSelector.getSelectedStockAccount().getStockAccountNo();
        // The price argument is not read, because the queries depend only on the stock and the
        // account. An empty account number sends nothing.
        if (null != stockAccount && stockAccount.length() > 0) {

            MarginSloEntrustCodePacket request = new MarginSloEntrustCodePacket();
            request.setStockCode(currentStock.getCode());
            request.setExchangeType(currentStock.getExchangeType());
            request.setEntrustProp("0");
            request.setStockAccount(stockAccount);

            // The enable-amount query goes out first with entrust property "0", then initLevel2
            // sends the debit query; both replies return through responseCallback.
            TradeRequestSender.sendRequest(request, responseCallback);

            initLevel2();
        }
    }

    /**
     * Shows the enable return amount from the first row. A reply with zero or fewer rows shows
     * "0", and a null packet changes nothing.
     */
    private void setSellableAmount(MarginSloEntrustCodePacket request) {

        if (null != request) {
            if (request.getRowCount() <= 0) {
                setStockEnableAmount("0");
            } else {
                // The packet reads fields at its row cursor, so the cursor is moved to row 0
                // first.
                request.setIndex(0);
                setStockEnableAmount(request.getEnableReturnAmount());
            }
        }
    }

    /**
     * Routes replies for the queries this page sends itself. A null reply only calls onComplete,
     * which is empty here. Return code 0 counts as success, and any other code goes to
     * onErrorMessage.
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
                    if (response.getFunctionId() == BuyRepayPanel.this.queryFunctionId) {
                        BuyRepayPanel.this.onQueryResult(msg);
                    } else {
                        BuyRepayPanel.this.dispatchMessage(response);
                    }
                    return;
                }
                onErrorMessage(response);

            }
        }

        @Override
        protected void onErrorMessage(ResponseMessage response) {

            ArmoPacket armoPacket = new ArmoPacket(response.getBody());
            armoPacket.getErrorId();

            response.getErrorNo();

            // Function 7766 errors show as a tip and function 819206 errors show nothing. All
            // other errors go to onSortSelected's message dialog. onComplete runs in every case.
            if (response.getFunctionId() == 7766) {
                StringUtils2.showTip(response.getErrorInfo()); // 弹窗提示
            } else if (819206 != response.getFunctionId()) {
                onSortSelected(response.getErrorInfo());

            }

            onComplete();
        }
    };

    /**
     * Levels are tried in order weibiLevel2, weibiTwo, weibiOne, weibiLevel1, and weibiSan is
     * never read. The stock price follows weibiTwo. Empty levels are skipped; any unparsable level
     * leaves everything unchanged.
     */
    @Override
    protected void onEntrustInfoReady(String weibiLevel2, String weibiSan, String weibiTwo, String weibiOne,
            String weibiLevel1) {

        // Checked once, before any parsing, so a price the user has already entered is never
        // overwritten.
        boolean isStringEmpty = StringUtils.isEmpty(pricePanel.getTradeValue());
        try {
            if (isStringEmpty) {
                // All four levels are parsed before any price is set, and an empty level counts as
                // 0.
                float weibiFloat = StringUtils2.isEmpty(weibiLevel2) ? 0 : Float.parseFloat(weibiLevel2);
                float weibiTwoFloat = StringUtils2.isEmpty(weibiTwo) ? 0 : Float.parseFloat(weibiTwo);
                float weibiOneFloat = StringUtils2.isEmpty(weibiOne) ? 0 : Float.parseFloat(weibiOne);
                float weibiLevel1Float = StringUtils2.isEmpty(weibiLevel1) ? 0 : Float.parseFloat(weibiLevel1);

                // priceEpsilon comes from the base page, and a level must be above it, so "0" or
                // "0.00" is passed over. For example, weibiLevel2 "" and weibiTwo "10.52" set the
                // price to "10.52" and the stock's new price to 10.52.
                if (!StringUtils2.isEmpty((CharSequence) weibiLevel2) && weibiFloat > priceEpsilon) {
                    pricePanel.setPriceValue(weibiLevel2);
                } else if (!StringUtils2.isEmpty((CharSequence) weibiTwo) && weibiTwoFloat > priceEpsilon) {
                    pricePanel.setPriceValue(weibiTwo);
                } else if (!StringUtils2.isEmpty((CharSequence) weibiOne) && weibiOneFloat > priceEpsilon) {
                    pricePanel.setPriceValue(weibiOne);
                } else if (!StringUtils2.isEmpty((CharSequence) weibiLevel1) && weibiLevel1Float > priceEpsilon) {
                    pricePanel.setPriceValue(weibiLevel1);
                } else {
                    // No level is usable, so the price panel only rebinds its views.
                    pricePanel.bindViews();
                }

                if (!StringUtils2.isEmpty((CharSequence) weibiTwo) && weibiTwoFloat > priceEpsilon) {
                    currentStock.setNewPrice(Float.parseFloat(weibiTwo));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
