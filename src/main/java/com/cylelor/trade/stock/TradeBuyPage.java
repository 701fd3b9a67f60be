/*
 * Buy-side stock order page built on StockTradeView. A code or price change sends an eligibility
 * query; onOtherResult decodes the reply, stores the plate, delist date, residual days and warning
 * through parseStockInfo, and sets the enabled amount. Selecting a stock builds an
 * EntrustOrderRequest2, keeps it in lastReply and starts the StockNoticeDialogs sign flow, whose
 * confirm calls submitEntrust to send lastReply and mark the entrust view pending. Replies for
 * function ids 262 and 264 also end by sending lastReply after storing account flags, so the order
 * is expected to be stored by onStockSelected before those replies arrive.
 */
package com.cylelor.trade.stock;

import android.content.Context;
import android.os.Bundle;

import com.cylelor.trade.common.WarningDialogBuilder;
import com.cylelor.trade.stock.model.BusinessStock;
import com.cylelor.trade.stock.model.StockAccount;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginEnabledAmountQuery;
import com.wellebex.armo.sdk.common.packet.service.system.version.VersionRequest;
import com.wellebex.armo.sdk.common.trade.request.product.EnableAmountResponse;
import com.wellebex.armo.sdk.common.trade3.BatchOperation;
import com.wellebex.armo.sdk.common.trade3.EntrustEligibilityRequest;
import com.wellebex.armo.sdk.common.trade.EntrustOrderRequest2;
import com.wellebex.armo.sdk.common.busi.trade.stock.DelistingSubscribePacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.BaseActivity;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.suitability.StockNoticeDialogs;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;
import com.wellebex.winner.views.tab.TabPageController;

import org.apache.commons.lang.StringUtils;

public class TradeBuyPage extends StockTradeView {

    protected String stockPlate; //板块编号
    protected String residualDays; // 距离退市天数
    protected String delistDate; // 退市日期
    protected String warningInfo; // 警示信息

    /**
     * The order built in onStockSelected. submitEntrust and handleBuyReply send it as it stands
     * and do not rebuild it.
     */
    protected ArmoPacket lastReply;
    /**
     * Set from every eligibility reply, including failed ones. It is copied into the order's
     * risk-match flag only when function "1-21-4-27" is available.
     */
    protected String accountCode;
    protected final StockNoticeDialogs tradeHelper; // 委托流程

    /**
     * The host callbacks below read the page's fields when the dialogs ask for them, so they
     * return the plate, delist date and warning from the latest parseStockInfo rather than the
     * values at construction.
     */
    public TradeBuyPage(Context context, TabPageController tabPageController) {
        super(context, tabPageController);
        this.pageContext = context;
        setIsBuyPage(true);
        onLoaded();
        tradeHelper = new StockNoticeDialogs(context, new StockNoticeDialogs.DialogHost() {
            @Override
            public void onConfirm() {
                // Confirming the notice dialogs is what sends the stored order.
                submitEntrust();
            }

            @Override
            public void onCancel() {
                entrustView.dismiss();
            }

            @Override
            public String getMarketType() {
                return stockPlate;
            }

            @Override
            public String getLastTradeDate() {
                return delistDate;
            }

            @Override
            public String getNoticeMessage() {
                return warningInfo;
            }

            @Override
            public SecurityCode getStockInfo() {
                return currentStock != null ? currentStock.getCodeInfo() : null;
            }

            @Override
            public String getStockName() {
                return currentStock != null ? currentStock.getName() : "";
            }

            @Override
            public String getClientId() {
                return currentStock != null ? currentStock.getExchangeType() : "";
            }

            @Override
            public String getBranchNo() {
                return getSelectedStockAccount().getStockAccount();
            }
        }, orderResultHandler);
    }

	@Override
	public void switchMode() {
        Bundle arg = new Bundle();
        if (null != currentStock) {
        }
		sendData("1-21-4-2", arg);
	}

    @Override
    protected void onStockSelected(BusinessStock stockData) {
        ClientSession clientSession = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
        if (clientSession == null || stockData == null)
            return;

        // pfxha depends on stockPlate from an earlier eligibility reply, so a plate of "Z" or "S"
        // only counts if that reply has already been parsed. Without function "1-27" it stays
        // false whatever the plate is.
        boolean pfxha = false;
        if (WinnerApplication.getInstance().getDataRepository().hasFunction("1-27")) {
            if ("Z".equals(stockPlate) || "S".equals(stockPlate)) {
                pfxha = true;
            }
        }

        EntrustOrderRequest2 tempReq = null;
        // A request is built only for market type 1. Otherwise nothing is stored and the sign
        // flow does not start.
        if (clientSession.getAccountInfo().getSortColumn() == 1) {
            tempReq = new EntrustOrderRequest2();
            tempReq.setExchangeType(stockData.getExchangeType());
            tempReq.setStockCode(stockData.getCode());
            tempReq.setEntrustAmount(stockData.getAmount());
            tempReq.setEntrustPrice(stockData.getPrice());
            // Same entrust_bs value "1" that onCodeChanged sends; the sale page uses "2".
            tempReq.setEntrustBs("1");
            tempReq.setEntrustProp(stockData.getEntrustProp());
            tempReq.setStockAccount(stockData.getAccount());
            if (WinnerApplication.getInstance().getDataRepository().hasFunction("1-21-4-27")) {
                tempReq.setEligRiskmatchFlag(accountCode);
            }
            if (pfxha) {
                // Only set when pfxha holds; otherwise the confirm flag is left unset on the
                // request.
                tempReq.setConfirmFlag("1");
            }
        }

        if (tempReq != null) {
            setReplyInfo(tempReq);
        }
    }

    /**
     * lastReply is assigned before the flow starts because a confirm in the flow sends lastReply.
     */
    protected void setReplyInfo(ArmoPacket info) {
        lastReply = info;
        tradeHelper.startSignFlow();
    }

    /**
     * An empty or "0" error number counts as success. For example, errorNo "" applies the reply's
     * enabled amount, while errorNo "-1" with error text only shows a toast and leaves the amount
     * as it was.
     */
    protected void handleAccountReply(EntrustEligibilityRequest response) {

        accountCode = response.getAccountCode();

        if (StringUtils2.isEmpty((CharSequence)response.getErrorNo()) || "0".equals(response.getErrorNo())) {
            setStockEnableAmount(response.getEnableAmount());
        }
        else {
            if (!StringUtils2.isEmpty((CharSequence)response.getErrorInfo()))
                StringUtils2.showToast(response.getErrorInfo());
        }
    }

    @Override
    protected void onEntrustParamsReady(String priceUp, String priceDn, String priceBModify,
                                        String priceCModify, String prevPrice) {
        // Prices are filled in only while the price box is empty. The buy side tries priceDn,
        // priceBModify, priceCModify, then prevPrice, and takes the first above priceTolerance.
        // Each value is parsed only when its level is checked.
        boolean isfirstLevel = StringUtils.isEmpty(priceEdit.getText().toString());
        try {
            if (isfirstLevel) {
                if (!StringUtils2.isEmpty((CharSequence) priceDn) && Float.parseFloat(priceDn) > priceTolerance) {
                    setPriceValueAndFocusAmount(priceDn);
                } else if (!StringUtils2.isEmpty((CharSequence) priceBModify) && Float.parseFloat(priceBModify) > priceTolerance) {
                    setPriceValueAndFocusAmount(priceBModify);
                } else if (!StringUtils2.isEmpty((CharSequence) priceCModify) && Float.parseFloat(priceCModify) > priceTolerance) {
                    setPriceValueAndFocusAmount(priceCModify);
                } else if (!StringUtils2.isEmpty((CharSequence) prevPrice) && Float.parseFloat(prevPrice) > priceTolerance) {
                    setPriceValueAndFocusAmount(prevPrice);
                } else {
                    focusPrice();
                }
                // The stock's reference price follows priceBModify, whichever level filled the box.
                if (!StringUtils2.isEmpty((CharSequence) priceBModify) && Float.parseFloat(priceBModify) > priceTolerance) {
                    currentStock.setNewPrice(Float.parseFloat(priceBModify));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies are dispatched by function id, and each id is decoded with its own packet class.
     */
    @Override
    protected void onOtherResult(ResponseMessage response) {
        if (response != null) {
            if (301 == response.getFunctionId()) {
                EntrustEligibilityRequest responseRequest = new EntrustEligibilityRequest(
                        response.getMessageBody());
                // The stock fields are stored before the amount is applied, so the dialogs started
                // later read this reply's values.
                parseStockInfo(responseRequest);
                handleAccountReply(responseRequest);
            } else if (819207 == response.getFunctionId()) {
                VersionRequest versionResponse = new VersionRequest(response.getMessageBody());
                setStockEnableAmount(versionResponse.getEnableAmount());
            } else if (301 == response.getFunctionId() && TradeAccountHelper.isCreditAccount()) {
                MarginEnabledAmountQuery responseRequest = new MarginEnabledAmountQuery(response.getMessageBody());
                parseStockInfo(responseRequest);
                handleQuoteReply(responseRequest);
            }
            else if (262 == response.getFunctionId()) {
                DelistingSubscribePacket reply = new DelistingSubscribePacket(response.getMessageBody());
                handleBuyReply(reply);
            }
            else if (264 == response.getFunctionId()) {
                BatchOperation reply = new BatchOperation(response.getMessageBody());
                handleOrderSubmitReply(reply);
            }
            else if(13001 == response.getFunctionId()) {
                // This reply only refreshes the stock fields; the enabled amount is not touched.
                EnableAmountResponse packet = new EnableAmountResponse(response.getMessageBody());
                parseStockInfo(packet);
            }
        }
    }

    /**
     * On a packet with rows, the four values are read by column name from the packet's current
     * row.
     */
    protected void parseStockInfo(ArmoPacket packet) {
        // A packet with no rows clears the earlier plate, delist and warning values.
        if (packet == null || packet.getRowCount() <= 0) {
            stockPlate = null;
            delistDate = null;
            residualDays = null;
            warningInfo = null;
            return;
        }

        stockPlate = packet.getString("stock_plate");
        delistDate = packet.getString("delist_date");
        residualDays = packet.getString("residual_days");
        warningInfo = packet.getString("warning_info");
    }

    /**
     * Uses the same success rule as handleAccountReply but checks the result code, and shows
     * errors through the host activity. That requires getContext() to be a BaseActivity.
     */
    private void handleQuoteReply(MarginEnabledAmountQuery response) {
        if (StringUtils2.isEmpty((CharSequence) response.getResultCode()) || "0".equals(response.getResultCode())) {
            setStockEnableAmount(response.getEnableAmount());
        } else {
            if (!StringUtils2.isEmpty((CharSequence) response.getErrorInfo()))
                ((BaseActivity) getContext()).showMessage(response.getErrorInfo());
        }
    }

    private void handleOrderSubmitReply(BatchOperation reply) {
        // A non-empty error number other than "0" is shown as a failure. Otherwise the flag is
        // stored and the order is submitted.
        if (!"0".equals(reply.getErrorCode()) && !StringUtils2.isEmpty((CharSequence) reply.getErrorCode()))
        {
            entrustView.onError(reply.getErrorInfo());
        } else {
            // The flag is keyed by exchange type and account number and is stored before the order
            // is sent.
            TradeAccountHelper.storeFlagOther(
                    currentStock.getExchangeType(),
                    getSelectedStockAccount().getStockAccountNo());
            submitEntrust();
        }

        // The account helper reloads on both success and failure.
        TradeAccountHelper.reload();
    }

    /**
     * Success needs both empty error text and a result code that is empty or "0". Non-empty error
     * text fails the reply even when the code is "0".
     */
    private void handleBuyReply(DelistingSubscribePacket reply) {
        if (StringUtils2.isEmpty((CharSequence) reply.getErrorInfo())
                && (StringUtils2.isEmpty((CharSequence) reply.getResultCode())
                || reply.getResultCode().equals("0"))) {

            TradeAccountHelper.storeFlag(
                    currentStock.getExchangeType(),
                    getSelectedStockAccount().getStockAccountNo());

            // The stored order is sent directly here, without the setBuyStartTime call that
            // submitEntrust makes.
            int requestId = TradeRequestSender.sendBizRequest(lastReply, orderResultHandler);
            entrustView.setPending(requestId);

            Analytics.onEvent("400223");
        } else {
            entrustView.onError(reply.getErrorInfo());

        }

        TradeAccountHelper.reload();
    }

    /**
     * Records the start time, sends lastReply through orderResultHandler, and marks the entrust
     * view pending with the returned request id so later responses can be matched to it.
     */
    private void submitEntrust() {
        setBuyStartTime(System.currentTimeMillis());
        int requestId = TradeRequestSender.sendBizRequest(lastReply, orderResultHandler);
        entrustView.setPending(requestId);

        Analytics.onEvent("400223");
    }

    /**
     * When a non-empty prop other than TradeConstants.code0 is chosen, the typed price is replaced
     * by "1". Otherwise an empty or non-numeric price stops the query. For example, an empty prop
     * with price "12.5" sends a query at 12.5, and an empty prop with price "" sends nothing.
     */
    @Override
    protected void onCodeChanged(String price) {
        if (null == currentStock) return;

        StockAccount stockAccount = getSelectedStockAccount();
        if (stockAccount != null && stockAccount.getStockAccountNo() != null && stockAccount.getStockAccountNo().length() > 0) {
            String prop = getEntrustProp();
            if (!StringUtils2.isEmpty((CharSequence) prop) && !TradeConstants.code0.equals(prop)) {
                price = "1";
            } else if (StringUtils2.isEmpty((CharSequence) price)
                    || !StringUtils2.isNumber(price)) {
                return;
            }

            EntrustEligibilityRequest request = new EntrustEligibilityRequest();
            ClientSession clientSession = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
            if (clientSession != null && clientSession.isMarginTrade()) {
                // Margin-trading sessions set system number 112 on the query; other sessions leave
                // it unset.
                request.setSystemNo(112);
            }
            request.setStockAccount(stockAccount.getStockAccountNo());
            request.setExchangeType(currentStock.getExchangeType());
            request.setStockCode(currentStock.getCode());
            request.setEntrustPrice(price);
            request.setEntrustProp(prop);
            request.setEntrustBs("1");

            TradeRequestSender.sendBizRequest(request, orderResultHandler);
        } else {
            // Reached when no account is selected or it has no account number; a warning dialog is
            // shown and no query is sent.
            WarningDialogBuilder dialogBuilder = new WarningDialogBuilder(pageContext);
            dialogBuilder.showMessage("\u8bc1\u5238\u8d26\u6237\u63a7\u5236\u8868\u5b57\u6bb5\u4e0d\u5b58\u5728!");
        }

    }

    /**
     * The buy page shows info view 0, and the sale page shows view 2.
     */
    @Override
    protected void onLoaded() {
        setShowingInfoViewIndex(0);

    }

    /**
     * Holds the constructor's context; onCodeChanged uses it for the warning dialog.
     */
    private Context pageContext;
}
