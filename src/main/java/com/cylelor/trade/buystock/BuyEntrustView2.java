/*
 * Drives the buy side of a stock entrust form. setEntrustAmount asks the server for the buyable
 * amount, and handleOtherMessage routes replies by function id. Eligibility and margin-amount
 * replies refresh the stock's plate, delist date and warning fields through loadStockExtra and set
 * the enable amount, while 262 and 264 replies may send the held order. submitEntrust builds an
 * EntrustOrderRequest2 and passes it to showSubmitConfirm. sendOrder only stores a packet in
 * request and starts the notice and sign dialog flow. The packet is really sent through the base
 * sendOrder when that dialog confirms or a 262 or 264 reply succeeds, so the stock fields and
 * request are state shared between these steps.
 */
package com.cylelor.trade.buystock;

import android.annotation.SuppressLint;
import android.content.Context;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginEnabledAmountQuery;
import com.wellebex.armo.sdk.common.trade.EntrustOrderRequest2;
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
import com.wellebex.winner.util.ParseUtils;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;
import com.wellebex.winner.views.tab.TabPageController;

@SuppressLint("ViewConstructor")
public class BuyEntrustView2 extends BuyStockView {

    /**
     * Stock details from the latest loadStockExtra call, all null after an empty result; plate
     * decides the confirm flag in submitEntrust, and plate, delistDate and warningInfo are read by
     * the notice dialogs.
     */
    protected String plate;
    protected String delistDate;
    protected String residualDays;
    protected String warningInfo;
    /**
     * Created in initView; sendOrder calls it, so initView must run before any order is sent.
     */
    protected StockNoticeDialogs helper;
    /**
     * Order packet held until it is really sent; handleCheckResult, handleSubmitResult and the
     * dialog's onConfirm all send whatever it holds at that moment.
     */
    protected ArmoPacket request;

    public BuyEntrustView2(Context context, TabPageController tabPageController) {
        super(context, tabPageController);
    }

    /**
     * Credit-account reply: an empty or "0" error number counts as success and shows the returned
     * enable amount; otherwise any error text goes to the activity title, and with no text the
     * amount is left as it was.
     */
    private void handleAmountQuery(MarginEnabledAmountQuery req) {
        if (StringUtils2.isEmpty(req.getErrorNo()) || "0".equals(req.getErrorNo())) {
            entrustView.setEnableAmount(req.getEnableAmount());
        } else if (!StringUtils2.isEmpty(req.getErrorInfo())) {
            ((WinnerBaseActivity) getContext()).updateTitleState(req.getErrorInfo());
        }
    }

    /**
     * Reply 264: an empty or "0" error code stores the other flag for the current exchange type
     * and stock account and sends the held order; any other code re-enables the entrust button and
     * shows the error result. Account flags are reloaded either way.
     */
    private void handleSubmitResult(BatchOperation batchOperation) {
        if (("0".equals(batchOperation.getErrorCode()) || StringUtils2.isEmpty(batchOperation.getErrorCode()))) {
            TradeAccountHelper.storeFlagOther(entrustView.getExchangeType(), entrustView.getStockAccount());
            initLevel2Helpers();
        } else {
            setEntrustEnable(true);
            ((WinnerBaseActivity) getContext()).updateTitleState(batchOperation.getErrorResult());
        }
        TradeAccountHelper.reload();
    }

    /**
     * Reply 262 passes the first test only when error info is empty and the error number is empty
     * or "0"; the error code then decides between storing the flag and sending, or re-enabling the
     * button with the error shown. If the first test fails nothing is shown and the button is left
     * as it was, but reload still runs.
     */
    private void handleCheckResult(DelistingSubscribePacket res) {
        if (StringUtils2.isEmpty(res.getErrorInfo())
                && (StringUtils2.isEmpty(res.getErrorNo()) || res.getErrorNo().equals("0"))) {
            if (("0".equals(res.getErrorCode()) || StringUtils2.isEmpty(res.getErrorCode()))) {
                TradeAccountHelper.storeFlag(entrustView.getExchangeType(), entrustView.getStockAccount());
                super.sendOrder(request);
            } else {
                setEntrustEnable(true);
                ((WinnerBaseActivity) getContext()).updateTitleState(res.getErrorResult());
            }
        }
        TradeAccountHelper.reload();
    }


    /**
     * Goes straight to the base class's sendOrder, skipping this class's override, which would
     * only store the packet and restart the dialog flow.
     */
    private void initLevel2Helpers() {
        super.sendOrder(request);
    }

    /**
     * confirmText is taken before the error check, so even a failed reply replaces it;
     * submitEntrust later uses it as the risk-match flag.
     */
    protected void handlePriceInfo(EntrustEligibilityRequest req) {
        confirmText = req.getEligRiskmatchFlag();
        if (StringUtils2.isEmpty(req.getErrorNo()) || "0".equals(req.getErrorNo())) {
            String amountPerHand = req.getString("amount_per_hand");
            String amount = req.getEnableAmount();
            if (!StringUtils2.isEmpty(amountPerHand)) {
                // 按每手数量向下取整
                int tmp = ParseUtils.parseInt(amountPerHand, 1);
                // Integer division rounds down: amount_per_hand "100" with enable amount "1234"
                // gives 100 * (1234 / 100) = 1200. An unparsable lot size counts as 1 and an
                // unparsable amount as 0.
                amount = String.valueOf(tmp * (ParseUtils.parseLong(amount, 0L) / tmp));
            }
            entrustView.setEnableAmount(amount);
        } else if (!StringUtils2.isEmpty(req.getErrorInfo())) {
            StringUtils2.showToast(req.getErrorInfo());
        }
    }

    /**
     * Only fills an empty price, using the first of limit-down, then buy prices 0, 1 and 2, that
     * is non-empty and above 0.00001, so zero prices are passed over; if none qualifies the price
     * stays empty.
     */
    @Override
    protected void fillEntrustFields(String limitUp, String limitDown, String buyPrice0, String buyPrice1, String buyPrice2) {
        String price = entrustView.getPrice();
        if (StringUtils2.isEmpty(price)) {
            float limitDT = parseOrZero(limitDown);
            float b0 = parseOrZero(buyPrice0);
            float b1 = parseOrZero(buyPrice1);
            float b2 = parseOrZero(buyPrice2);

            if(!StringUtils2.isEmpty(limitDown)&&limitDT > 0.00001){
                entrustView.setPriceAndFocusAmount(limitDown);
            }else if(!StringUtils2.isEmpty(buyPrice0)&&b0 > 0.00001){
                entrustView.setPriceAndFocusAmount(buyPrice0);
            }else if(!StringUtils2.isEmpty(buyPrice1)&&b1 > 0.00001){
                entrustView.setPriceAndFocusAmount(buyPrice1);
            }else if(!StringUtils2.isEmpty(buyPrice2)&&b2 > 0.00001){
                entrustView.setPriceAndFocusAmount(buyPrice2);
            }
        }
    }

    /**
     * Function 301 is read by account type: a stock account gets an eligibility reply, a credit
     * account a margin amount reply, and both refresh the stock details first. Only these two
     * branches return true; 262, 264 and 13001 replies are processed but return false, as does a
     * 301 reply for any other account type, which is left unprocessed.
     */
    @Override
    protected boolean handleOtherMessage(ResponseMessage msg) {
        boolean isHandled = false;
        if (msg != null) {
            if (301 == msg.getFunctionId() && TradeAccountHelper.isStockAccount()) {
                EntrustEligibilityRequest req = new EntrustEligibilityRequest(msg.getMessageBody());
                loadStockExtra(req);
                handlePriceInfo(req);
                isHandled = true;
            } else if (301 == msg.getFunctionId() && TradeAccountHelper.isCreditAccount()) {
                MarginEnabledAmountQuery req = new MarginEnabledAmountQuery(msg.getMessageBody());
                loadStockExtra(req);
                handleAmountQuery(req);
                isHandled = true;
            } else if (262 == msg.getFunctionId()) {
                handleCheckResult(new DelistingSubscribePacket(msg.getMessageBody()));
            } else if (264 == msg.getFunctionId()) {
                handleSubmitResult(new BatchOperation(msg.getMessageBody()));
            } else if (13001 == msg.getFunctionId()) {
                // 13001 only refreshes the stock details and leaves the amount as it is.
                loadStockExtra(new EnableAmountResponse(msg.getMessageBody()));
            }
        }
        return isHandled;
    }


    /**
     * Marks the view as a buy with direction "1" and builds the dialog helper. Its host confirms
     * by sending the held request, cancels by re-enabling the button, and reads the stock detail
     * fields when the dialog asks for them.
     */
    @Override
    protected void initView() {
        super.initView();
        entrustDirection = "1";
        this.helper = new StockNoticeDialogs(getContext(), new StockNoticeDialogs.DialogHost() {
            @Override
            public void onConfirm() {
                initLevel2Helpers();
            }

            @Override
            public void onCancel() {
                setEntrustEnable(true);
            }

            @Override
            public String getMarketType() {
                return plate;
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
                // Null while no stock is loaded.
                return stockInfo != null ? stockInfo.getSecurityCode() : null;
            }

            @Override
            public String getStockName() {
                return entrustView.getStockName();
            }

            // getClientId returns the exchange type and getBranchNo the stock account.
            @Override
            public String getClientId() {
                return entrustView.getExchangeType();
            }

            @Override
            public String getBranchNo() {
                return entrustView.getStockAccount();
            }
        }, uiHandler);
    }

    /**
     * Nothing is sent here: the packet is kept in request and the sign flow starts, and its
     * confirm path sends the packet later through the base class.
     */
    @Override
    protected void sendOrder(ArmoPacket packet) {
        request = packet;
        helper.startSignFlow();

    }

    protected void loadStockExtra(ArmoPacket result) {
        // An empty result clears the previous values.
        if (result != null && result.getRowCount() > 0) {
            plate = result.getString("stock_plate");
            delistDate = result.getString("delist_date");
            residualDays = result.getString("residual_days");
            warningInfo = result.getString("warning_info");
        } else {
            plate = null;
            delistDate = null;
            residualDays = null;
            warningInfo = null;
        }
    }

    /**
     * Asks for the buyable amount at the given price; returns early with no stock loaded, or with
     * a toast when the stock account is null or empty.
     */
    @Override
    protected void setEntrustAmount(String entrustPrice) {
        if (stockInfo == null) {
            return;
        }
        String stockAccount = entrustView.getStockAccount();
        if (stockAccount == null || stockAccount.length() <= 0) {
            StringUtils2.showToast("股东代码不存在!");
            return;
        }
        String entrustProp = entrustView.getEntrustProp();
        // Any non-empty entrust property other than code0 sends a fixed price of "1" whatever was
        // typed; otherwise the price must be non-empty and numeric, and the property is set to
        // code0's string form.
        if (!StringUtils2.isEmpty(entrustProp) && !TradeConstants.code0.equals(entrustProp)) {
            entrustPrice = "1";
        } else if (StringUtils2.isEmpty(entrustPrice) || !StringUtils2.isNumeric(entrustPrice)) {
            return;
        } else {
            entrustProp = TradeConstants.code0.toString();
        }
        EntrustEligibilityRequest req = new EntrustEligibilityRequest();
        ClientSession session = WinnerApplication.getInstance().getTradeCenter().getCurrentSession();
        // Sessions whose isRightType3 is true send the query to sub-system 112.
        if (session != null && session.isRightType3()) {
            req.setSubSystemNo(112);
        }
        req.setStockAccount(stockAccount);
        req.setExchangeType(entrustView.getExchangeType());
        req.setStockCode(stockInfo.getStockCode());
        req.setEntrustPrice(entrustPrice);
        req.setEntrustProp(entrustProp);
        req.setEntrustBs("1");
        TradeRequestSender.sendTrade(req, uiHandler, false);
    }

    /**
     * Builds the buy order from the form's current fields. Right types 1 and 3 get the same
     * fields, except that only type 1 adds confirmText as the risk-match flag when 1-21-4-27 is
     * enabled; any other right type leaves request null, and that null is stored and passed on.
     */
    @Override
    protected void submitEntrust() {
        if (!entrustView.isSubmitEnabled()) {
            return;
        }
        TradeRequest request = null;
        ClientSession session = WinnerApplication.getInstance().getTradeCenter().getCurrentSession();
        // 开启 1-27 时，Z、S 板块需带确认标志
        boolean needconfirm = WinnerApplication.getInstance().getDataRepository().isEnabled("1-27") &&("Z".equals(plate) || "S".equals(plate));

        if (session.getClientRight().getRightType() == 1) {

            EntrustOrderRequest2 req = new EntrustOrderRequest2();
            req.setExchangeType(entrustView.getExchangeType());
            req.setStockCode(entrustView.getCode());
            req.setEntrustAmount(entrustView.getAmount());
            req.setEntrustPrice(entrustView.getPrice());
            req.setEntrustBs("1");
            req.setEntrustProp(entrustView.getEntrustProp());
            req.setStockAccount(entrustView.getStockAccount());
            if (WinnerApplication.getInstance().getDataRepository().isEnabled("1-21-4-27")) {
                req.setEligRiskmatchFlag(confirmText);
            }

            if (needconfirm) {
                req.setConfirmFlag("1");
            }
            request = req;

        } else if (session.getClientRight().getRightType() == 3) {

            EntrustOrderRequest2 req = new EntrustOrderRequest2();
            req.setExchangeType(entrustView.getExchangeType());
            req.setStockCode(entrustView.getCode());
            req.setEntrustAmount(entrustView.getAmount());
            req.setEntrustPrice(entrustView.getPrice());
            req.setEntrustBs("1");
            req.setEntrustProp(entrustView.getEntrustProp());
            req.setStockAccount(entrustView.getStockAccount());

            if (needconfirm) {
                req.setConfirmFlag("1");
            }

            request = req;
        }
        // Kept in the field as well as passed on, so the reply handlers and the dialog's confirm
        // path have an order to send.
        this.request = request;
        showSubmitConfirm(request);
    }
}
