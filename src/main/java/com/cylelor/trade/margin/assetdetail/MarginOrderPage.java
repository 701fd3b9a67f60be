/*
 * Runs the margin buy order page, with buy styling. It queries eligibility and available quantity
 * when a price is set, builds an entrust order when the user submits, and holds that order until a
 * notice-and-sign dialog flow finishes. onOrderPrepared passes the built request to the overridden
 * submitRequest, which only parks it in pendingRequest and starts StockNoticeDialogs. A dialog
 * confirm, a successful 264 reply or a successful 262 reply sends that parked request on. Stock
 * plate, delist date and warning text from each eligibility reply are kept in fields that the
 * dialogs read back through the host.
 */
package com.cylelor.trade.margin.assetdetail;

import android.content.Context;

import com.cylelor.trade.stock.model.BusinessStock;
import com.cylelor.trade.stock.model.StockAccount;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginEnabledAmountQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginBuyableQuery;
import com.wellebex.armo.sdk.common.trade.EntrustOrderRequest2;
import com.wellebex.armo.sdk.common.packet.service.system.version.VersionRequest;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.common.trade.request.product.EnableAmountResponse;
import com.wellebex.armo.sdk.common.trade3.BatchOperation;
import com.wellebex.armo.sdk.common.trade3.EntrustEligibilityRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.DelistingSubscribePacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.suitability.StockNoticeDialogs;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;
import com.wellebex.winner.views.tab.TabPageController;

import org.apache.commons.lang.StringUtils;

public class MarginOrderPage extends MarginTradePage {
    /**
     * Drives the notice and signing dialogs before an order is sent. Its host answers with this
     * page's current stock, account and last eligibility fields. Its confirm callback resumes the
     * pending order and its cancel callback drops it.
     */
    protected final StockNoticeDialogs tradeHelper;
    /**
     * Risk-match flag from the latest eligibility reply. It is copied into right-type-1 orders
     * only when function "1-21-4-27" is available.
     */
    protected String tradeNotice;
    protected String residualDays;
    /**
     * Plate code from the latest reply rows. A value of "Z" or "S" makes onOrderPrepared mark the
     * order as needing confirmation, and the dialogs also read it through the host.
     */
    protected String stockPlate;
    protected String delistDate;
    protected String warningInfo;
    /**
     * Order built by onOrderPrepared and held while the dialogs run. initLevel2 and
     * handleSubmitResponse send this stored value, so it must be set before either of them runs.
     */
    protected ArmoPacket pendingRequest;

    public MarginOrderPage(Context context, TabPageController tabPageController) {
        super(context, tabPageController);
        setMarginState(new BuyStyle());
        StockNoticeDialogs.DialogHost host = new StockNoticeDialogs.DialogHost() {
            @Override
            public void onConfirm() {
                initLevel2();
            }

            @Override
            public void onCancel() {
                submitPresenter.dismiss();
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
                // The stock getters return null or an empty string while no stock is selected, so
                // the dialogs can be built before a stock is chosen.
                return currentStock!= null?currentStock.getCodeInfo():null;
            }

            @Override
            public String getStockName() {
                return currentStock!= null?currentStock.getName():"";
            }

            @Override
            public String getClientId() {
                return currentStock!= null?currentStock.getExchangeType():"";
            }

            @Override
            public String getBranchNo() {
                return accountSelector.getSelectedStockAccount().getStockAccountNo();
            }
        };
        tradeHelper = new StockNoticeDialogs(context, host, resultHandler);
    }

    private void initLevel2() {
        // Calls the parent's submitRequest directly. Calling this class's override instead would
        // only store the request again and restart the sign flow, so the order would never be
        // sent.
        super.submitRequest(pendingRequest);
    }

    @Override
    protected void onOrderPrepared(BusinessStock order) {
        // With no current session, nothing is built or submitted.
        ClientSession clientSession = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
        if (clientSession == null) return;
        TradeRequest entrustRequest = null;
        int needConfirm = 0;

        // Confirmation is flagged only when function "1-27" is available and the last reply gave
        // plate "Z" or "S". For example, plate "S" with the function gives needConfirm 1, and
        // either order kind then carries confirm flag "1".
        if (WinnerApplication.getInstance().getDataRepository().hasFunction("1-27")) {
            if ("Z".equals(stockPlate) || "S".equals(stockPlate)) {
                needConfirm = 1;
            }
        }

        // Right types 1 and 3 build the same order from the selected account, the stock, and the
        // amount and price panels, with EntrustBs "1". Only type 1 also carries the risk-match
        // flag.
        if (clientSession.getClientRight().getRightType() == 1) {
            EntrustOrderRequest2 orderRequest = new EntrustOrderRequest2();
            orderRequest.setExchangeType(this.accountSelector.getSelectedStockAccount().getExchangeType());
            orderRequest.setStockCode(this.currentStock.getCode());
            orderRequest.setEntrustAmount(this.amountPanel.getTradeValue());
            orderRequest.setEntrustPrice(this.pricePanel.getTradeValue());
            orderRequest.setEntrustBs("1");
            orderRequest.setEntrustProp(this.entrustSelector.getEntrustProp());
            orderRequest.setStockAccount(this.accountSelector.getSelectedStockAccount().getStockAccountNo());

            if (WinnerApplication.getInstance().getDataRepository().hasFunction("1-21-4-27")) {
                orderRequest.setEligRiskmatchFlag(this.tradeNotice);
            }

            if (needConfirm != 0) {
                orderRequest.setConfirmFlag("1");
            }

            entrustRequest = orderRequest;
        } else if (clientSession.getClientRight().getRightType() == 3) {
            EntrustOrderRequest2 orderRequest2 = new EntrustOrderRequest2();

            orderRequest2.setExchangeType(this.accountSelector.getSelectedStockAccount().getExchangeType());
            orderRequest2.setStockCode(this.currentStock.getCode());
            orderRequest2.setEntrustAmount(this.amountPanel.getTradeValue());
            orderRequest2.setEntrustPrice(this.pricePanel.getTradeValue());
            orderRequest2.setEntrustBs("1");
            orderRequest2.setEntrustProp(this.entrustSelector.getEntrustProp());
            orderRequest2.setStockAccount(this.accountSelector.getSelectedStockAccount().getStockAccountNo());

            if (needConfirm != 0) {
                orderRequest2.setConfirmFlag("1");
            }

            entrustRequest = orderRequest2;
        }
        // This goes to this class's submitRequest override, so the order is only parked until the
        // dialogs finish.
        submitRequest(entrustRequest);

    }

    @Override
    protected void onResponse(ResponseMessage response) {
        if (response != null) {
            // Replies are dispatched by function id. The two 301 branches differ by account kind,
            // and the stock-account branch is tested first. Every 301 reply and every 13001 reply
            // refresh the plate, delist and warning fields before any quantity is shown.
            if (301 == response.getFunctionId() && TradeAccountHelper.isStockAccount()) {
                EntrustEligibilityRequest entrustResponse = new EntrustEligibilityRequest(response.getData());
                updateStockInfo(entrustResponse);
                handleMarginInfoResponse(entrustResponse);
            } else if (819207 == response.getFunctionId()) {
                VersionRequest entrustResponse = new VersionRequest(response.getData());
                setStockEnableAmount(entrustResponse.getEnableAmount());
            } else if (301 == response.getFunctionId() && TradeAccountHelper.isCreditAccount()) {
                MarginEnabledAmountQuery entrustResponse = new MarginEnabledAmountQuery(response.getData());
                updateStockInfo(entrustResponse);
                handleCreditAmountResponse(entrustResponse);
            } else if (262 == response.getFunctionId()) {
                handleSubmitResponse(new DelistingSubscribePacket(response.getData()));
            } else if (264 == response.getFunctionId()) {
                handleRevokeResponse(new BatchOperation(response.getData()));
            } else if (13001 == response.getFunctionId()) {
                EnableAmountResponse entrustResponse = new EnableAmountResponse(response.getData());
                updateStockInfo(entrustResponse);
            } else if (702 == response.getFunctionId()) {
                handleStockAmountResponse(new MarginBuyableQuery(response.getData()));
            }
        }

    }

    /**
     * 先保存请求，经提示确认后再提交
     */
    @Override
    protected void submitRequest(ArmoPacket request) {
        this.pendingRequest = request;
        // startSignFlow runs the dialogs. Their onConfirm sends pendingRequest through initLevel2,
        // while onCancel dismisses the submit presenter and leaves the order unsent.
        tradeHelper.startSignFlow();
    }

    /**
     * Handles function 702 replies. An empty or "0" error code shows the returned quantity.
     * Otherwise, a non-empty error text is toasted, and a failure with no text is silent.
     */
    protected void handleStockAmountResponse(MarginBuyableQuery entrustResponse) {
        String errorCode = entrustResponse.getErrorCode();
        if (StringUtils2.isEmpty(errorCode) || "0".equals(errorCode)) {
            String enableAmount = entrustResponse.getEnableAmount();
            setStockEnableAmount(enableAmount);
        } else if (!StringUtils2.isEmpty(entrustResponse.getErrorInfo())) {
            String errMsg = entrustResponse.getErrorInfo();
            StringUtils2.showToast(errMsg);
        }
    }

    /**
     * Uses the same success rule as the 702 handler, but puts the error text in the hosting
     * activity's title. The page must therefore be hosted by a WinnerBaseActivity, or the cast
     * throws.
     */
    protected void handleCreditAmountResponse(MarginEnabledAmountQuery entrustResponse) {
        String errorCode = entrustResponse.getErrorCode();
        if (StringUtils2.isEmpty(errorCode) || "0".equals(errorCode)) {
            String enableAmount = entrustResponse.getEnableAmount();
            setStockEnableAmount(enableAmount);
        } else if (!StringUtils2.isEmpty(entrustResponse.getErrorInfo())) {
            String errMsg = entrustResponse.getErrorInfo();
            ((WinnerBaseActivity) getContext()).updateTitleState(errMsg);
        }
    }

    /**
     * Handles function 264 replies. On an empty or "0" code it stores a flag for the stock's
     * exchange type and the selected account, then sends the pending order through the parent. On
     * failure the presenter shows the error result. The account helper is reloaded in both cases.
     */
    protected void handleRevokeResponse(BatchOperation response) {
        String result = response.getErrorCode();

        if ("0".equals(result) || StringUtils2.isEmpty(result)) {
            TradeAccountHelper.storeFlagOther(currentStock.getExchangeType(), this.accountSelector.getSelectedStockAccount().getStockAccountNo());
            initLevel2();
        } else {
            String errMsg = response.getErrorResult();
            submitPresenter.onError(errMsg);
        }
        TradeAccountHelper.reload();
    }

    /**
     * Handles function 262 replies. Success needs both an empty error text and an empty or "0"
     * error code. The reply then stores a flag for the exchange type and account, sends the
     * pending order directly with TradeRequestSender, and marks the returned id as pending on the
     * presenter. Any other outcome reports the error result, and the helper is reloaded either
     * way.
     */
    protected void handleSubmitResponse(DelistingSubscribePacket response) {
        String result = response.getErrorInfo();
        String info = response.getErrorCode();

        if (StringUtils2.isEmpty(result) && (StringUtils2.isEmpty(info) || info.equals("0"))) {

            TradeAccountHelper.storeFlag(currentStock.getExchangeType(), this.accountSelector.getSelectedStockAccount().getStockAccountNo());

            submitPresenter.setPending(TradeRequestSender.sendTradeRequest(pendingRequest, resultHandler));
        } else {
            String errMsg = response.getErrorResult();
            submitPresenter.onError(errMsg);
        }
        TradeAccountHelper.reload();
    }

    protected void handleMarginInfoResponse(EntrustEligibilityRequest entrustResponse) {
        // The flag is taken before the error check, so a failed reply still replaces the previous
        // value.
        tradeNotice = entrustResponse.getEligRiskmatchFlag();
        String errorCode = entrustResponse.getErrorNo();
        if (StringUtils2.isEmpty(errorCode) || "0".equals(errorCode)) {
            String enableAmount = entrustResponse.getEnableAmount();
            setStockEnableAmount(enableAmount);
        } else if (!StringUtils2.isEmpty(entrustResponse.getErrorInfo())) {
            String errMsg = entrustResponse.getErrorInfo();
            StringUtils2.showToast(errMsg);
        }
    }

    @Override
    protected void onPriceSet(String type) {
        if (this.currentStock == null) {
            return;
        }

        StockAccount stockAccount = this.accountSelector.getSelectedStockAccount();
        // A missing account or an empty account number shows an error tip and sends no query.
        if (stockAccount == null || stockAccount.getStockAccountNo() == null || stockAccount.getStockAccountNo().length() <= 0) {
            errorTip.showMessage("证券账户控制表字段不存在!");
            return;
        }

        String limitStop = this.entrustSelector.getEntrustProp();
        // An empty or code0 entrust property needs a numeric price from the caller, or nothing is
        // sent. Any other property sends "1" in place of the price. For example, type "abc" stops
        // here under code0, but becomes "1" under another property.
        if (StringUtils2.isEmpty(limitStop) || TradeConstants.code0.equals(limitStop)) {
            if (StringUtils2.isEmpty(type) || !StringUtils2.isNumeric(type)) {
                return;
            }
        } else {
            type = "1";
        }

        EntrustEligibilityRequest entrustBuyRequest = new EntrustEligibilityRequest();
        ClientSession clientSession = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
        if (clientSession != null && clientSession.isRightType3())
            entrustBuyRequest.setSubSystemNo(112);
        entrustBuyRequest.setStockAccount(stockAccount.getStockAccountNo());
        entrustBuyRequest.setExchangeType(this.currentStock.getExchangeType());
        entrustBuyRequest.setStockCode(this.currentStock.getCode());
        entrustBuyRequest.setEntrustPrice(type);
        entrustBuyRequest.setEntrustProp(limitStop);
        entrustBuyRequest.setEntrustBs("1");
        TradeRequestSender.sendTradeRequest(entrustBuyRequest, this.resultHandler);
    }

    @Override
    protected void onEntrustInfoReady(String type1, String type2, String type3, String type4, String type5) {
        // Only an empty price box is filled, so a price the user typed is never overwritten.
        boolean isPriceEmpty = StringUtils.isEmpty(pricePanel.getTradeValue());
        try {
            if (isPriceEmpty) {
                // Empty or missing values are skipped. One unparsable value ends the fill through
                // the catch and leaves the price as it was.
                float type2T = StringUtils2.isEmpty(type2) ? 0 : Float.parseFloat(type2);
                float type3T = StringUtils2.isEmpty(type3) ? 0 : Float.parseFloat(type3);
                float type4T = StringUtils2.isEmpty(type4) ? 0 : Float.parseFloat(type4);
                float type5T = StringUtils2.isEmpty(type5) ? 0 : Float.parseFloat(type5);

                // The first of type2, type3, type4 and type5 above priceEpsilon wins. For example,
                // type2 "0" and type3 "10.5" put "10.5" in the box. With no positive value, the
                // panel only rebinds its views.
                if (!StringUtils2.isEmpty(type2) && type2T > priceEpsilon) {
                    pricePanel.setPriceValue(type2);
                } else if (!StringUtils2.isEmpty(type3) && type3T > priceEpsilon) {
                    pricePanel.setPriceValue(type3);
                } else if (!StringUtils2.isEmpty(type4) && type4T > priceEpsilon) {
                    pricePanel.setPriceValue(type4);
                } else if (!StringUtils2.isEmpty(type5) && type5T > priceEpsilon) {
                    pricePanel.setPriceValue(type5);
                } else {
                    pricePanel.bindViews();
                }
                // A positive type3, the latest price, becomes the stock's new price.
                if (!StringUtils2.isEmpty(type3) && type3T > priceEpsilon) {
                    currentStock.setNewPrice(Float.parseFloat(type3));
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    protected void updateStockInfo(ArmoPacket response) {
        // When the response is null or has no rows, the fields are cleared.
        if (response != null && response.getRowCount() > 0) {
            // These four fields feed the dialog host's getters, and stockPlate also decides the
            // confirm flag in onOrderPrepared.
            this.stockPlate = response.getString("stock_plate");
            this.delistDate = response.getString("delist_date");
            this.residualDays = response.getString("residual_days");
            this.warningInfo = response.getString("warning_info");
        } else {
            this.stockPlate = null;
            this.delistDate = null;
            this.residualDays = null;
            this.warningInfo = null;
        }
    }
}
