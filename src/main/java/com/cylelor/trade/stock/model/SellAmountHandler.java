/*
 * Finds how much of one stock each seat can sell, splits a sell quantity across those seats, and
 * submits the portions as entrust orders, reporting keys, errors and replies to a ResultHandler.
 * startQuery sends the query; with the cached "trade_more_seat" flag on, the reply returns here
 * and handleSellResponse fills sellableCounts unless there is nothing to split.
 * distributeSellAmount turns that into pendingSellAmounts, and each loadConfig call then submits
 * at most one portion, so the calls must come in that order.
 */
package com.cylelor.trade.stock.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.sdk.common.busi.trade.stock.StockPositionQuery;
import com.wellebex.armo.sdk.common.trade3.StockEntrustRequest;
import com.wellebex.armo.sdk.common.trade.DebitEntrustRequest2;
import com.wellebex.armo.sdk.common.trade.EntrustOrderRequest2;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.view.TradeViewContract;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SellAmountHandler extends Handler {
    /**
     * Receives request keys, error replies, fixed messages and the forwarded 302 and 704 messages.
     */
    private final ResultHandler listener;
    /**
     * Seat to sellable amount from the last position reply, plus the total under "can_sell_count";
     * cleared by startQuery.
     */
    protected HashMap<String, BigDecimal> sellableCounts = new HashMap<>();
    /**
     * Seat to amount still to submit; filled by splitSellAmount and drained by sellNextPending in
     * HashMap order, not in the order of splitting.
     */
    private HashMap<String, BigDecimal> pendingSellAmounts = new HashMap<>();
    String seatNumber;
    String marketCode;
    String accountCode;
    String stockCode;
    Handler callbackHandler;
    /**
     * From the session's isRightType3; adds sub-system 112 to the single-seat entrust and
     * suppresses the analytics event in submitSellOrder.
     */
    boolean creditFlag = false;
    private String targetAccount;
    private Context context;
    private String targetCode;
    private TradeViewContract enableAmountView;
    private long requestTime;
    private String entrustProperty = "0";
    private String pendingDesc = "";
    private AmountCallback amountListener = null;

    public SellAmountHandler(Context context, ResultHandler handler) {
        this.context = context;
        this.listener = handler;
        ClientSession cs = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
        if (cs != null) {
            creditFlag = cs.isRightType3();
        }
    }

    private void showNoDataMessage() {
        listener.onMessage("无数据返回，请稍后再试！", 0);
    }

    private void handleSellResponse(Message msg) {
        ResponseMessage response = (ResponseMessage) msg.obj;
        int requestTag = response.getFunctionId();
        byte[] data = response.getBody();
        if (403 == requestTag) {
            StockPositionQuery positionQuery = new StockPositionQuery(data);
            positionQuery.beforeFirst();
            String seatNo = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getDefaultSeat(accountCode, stockCode);
            // No rows, or one row on the default seat, leaves nothing to split, so a plain entrust
            // is sent at once and its reply goes to callbackHandler.
            if (positionQuery.getRowCount() < 1 || (positionQuery.getRowCount() == 1 && seatNo.equals(positionQuery.getSeat()))) {
                StockEntrustRequest entrustRequest = new StockEntrustRequest();
                if (creditFlag) {
                    entrustRequest.setSubSystemNo(112);
                }
                // Fields come from startQuery or loadConfig: stockCode as stock account,
                // accountCode as exchange type, targetAccount as stock code, seatNumber as price.
                entrustRequest.setStockAccount(stockCode);
                entrustRequest.setExchangeType(accountCode);
                entrustRequest.setStockCode(targetAccount);
                entrustRequest.setEntrustPrice(seatNumber);
                entrustRequest.setEntrustProp(entrustProperty);
                entrustRequest.setEntrustBs("2");
                TradeRequestSender.sendStockEntrust(entrustRequest, callbackHandler);
            } else {
                BigDecimal enabledCount = new BigDecimal(0);
                // With targetAccount null no row is read and the total stays 0.
                while (targetAccount != null && positionQuery.nextRow()) {
                    if (targetAccount.equals(positionQuery.getStockCode())) {
                        String objSeat = positionQuery.getSeat();
                        if (targetCode == null || targetCode.equals(objSeat))
                            try {
                                BigDecimal objCount = new BigDecimal(positionQuery.getEnableAmount());
                                enabledCount = enabledCount.add(objCount);
                                sellableCounts.put(objSeat, objCount);
                            } catch (Exception ignored) {
                            }
                    }
                }
                SellAmountHandler.this.sellableCounts.put("can_sell_count", enabledCount);
                final String count = String.valueOf(enabledCount);
                // The view update runs on this Handler's looper; a null view shows nothing.
                SellAmountHandler.this.post(new Runnable() {
                    public void run() {
                        if (enableAmountView != null)
                            enableAmountView.setEnableAmount(count);
                    }
                });
            }
        } else if (response.getFunctionId() == 302) {
            // 302 and 704 replies go whole to the listener; only 302 is timed in analytics.
            reportQueryResult(response);
            this.listener.handleMessage(msg);
        } else if (response.getFunctionId() == 704) {
            reportQueryResult(response);
            this.listener.handleMessage(msg);
        }
    }

    private void reportQueryResult(ResponseMessage msg) {
        if (msg != null)
            if (302 == msg.getFunctionId()) {
                int usedTime = (int) (System.currentTimeMillis() - requestTime);
                Map<String, String> map = new HashMap<>();
                map.put("result", ResponseHandler.getErrorMessage(msg));
                Analytics.trackEventWithValue("400224", map, usedTime);
            }
    }

    /**
     * Fills non-default seats first, in sellableCounts order, and gives the default seat any
     * shortfall. Example: A=300, B=500, default D=1000, amount 600, A first: A gets 300; B lifts
     * the sum to 800, so B gets 600-800+500=300 and the loop stops. With 2000, A and B get 300 and
     * 500 and D gets 1200, above its 1000.
     */
    private void splitSellAmount(String amount) {
        // Old portions are always discarded; with no session the map is left empty.
        if ((pendingSellAmounts.size() > 0) || WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() == null) {
            pendingSellAmounts.clear();
        }
        if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() == null) {
            return;
        }
        // A non-numeric amount throws NumberFormatException here.
        BigDecimal numberValue = new BigDecimal(amount);
        String defSeat = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getDefaultSeat(accountCode, stockCode);
        Iterator<String> it = sellableCounts.keySet().iterator();
        BigDecimal calCount = new BigDecimal(0);
        while (it.hasNext()) {
            String objSeat = it.next();
            if (objSeat.equals(defSeat) || objSeat.equals("can_sell_count")) {
                continue;
            }
            BigDecimal cnt = sellableCounts.get(objSeat);
            // A zero count is skipped.
            if (cnt.signum() == 0) continue;
            calCount = calCount.add(cnt);
            if (calCount.compareTo(numberValue) >= 0) {
                BigDecimal residue = numberValue.subtract(calCount);
                pendingSellAmounts.put(objSeat, residue.add(cnt));
                break;
            } else {
                pendingSellAmounts.put(objSeat, cnt);
            }
        }
        // Only a shortfall reaches the default seat.
        if (calCount.compareTo(numberValue) < 0) {
            BigDecimal residue = numberValue.subtract(calCount);
            pendingSellAmounts.put(defSeat, residue);
        }
    }

    /**
     * Removes entries while walking, drops zero amounts and submits the first non-zero one; true
     * means one order went out, false that none was left.
     */
    private boolean sellNextPending() {
        if (pendingSellAmounts != null && pendingSellAmounts.size() != 0) {
            Iterator<String> iterator = pendingSellAmounts.keySet().iterator();
            while (iterator.hasNext()) {
                String pSeat = iterator.next();
                BigDecimal pAmount = pendingSellAmounts.get(pSeat);
                iterator.remove();
                if (pAmount.signum() != 0) {
                    submitSellOrder(pSeat, pAmount);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Overwrites the order fields, re-reads creditFlag from the session without a null check, then
     * sends at most one pending portion; each further portion needs another call.
     */
    public void loadConfig(BusinessStock extra) {
        entrustProperty = extra.getEntrustProp();
        accountCode = extra.getExchangeType();
        targetAccount = extra.getCode();
        marketCode = extra.getAmount();
        seatNumber = extra.getPrice();
        stockCode = extra.getAccount();
        creditFlag = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().isRightType3();
        sellNextPending();
    }

    /**
     * entrustProperty is set before the empty-stock check, so it changes even when nothing is
     * sent.
     */
    public void startQuery(Handler handler, TradeViewContract viewContract, String stock, String szStockAccount, String shStockAccount, String entrustProp, String priceKey) {
        if (sellableCounts.size() > 0) {
            sellableCounts.clear();
        }
        this.entrustProperty = entrustProp;
        if (StringUtils2.isEmpty(stock)) return;
        setEnableAmountView(viewContract);
        targetAccount = stock;
        accountCode = shStockAccount;
        seatNumber = priceKey;
        stockCode = szStockAccount;
        entrustProperty = entrustProp;
        callbackHandler = handler;
        // When true the reply comes to this Handler so the 403 branch builds per-seat counts;
        // otherwise it goes straight to the caller's handler.
        boolean moreSeat = WinnerApplication.getInstance().getDataCache().getBoolean("trade_more_seat");
        if (moreSeat) {
            TradeRequestSender.sendEntrustWithPrice(moreSeat, this, stock, szStockAccount, creditFlag, shStockAccount, entrustProp, priceKey);
        } else {
            TradeRequestSender.sendEntrustWithPrice(moreSeat, callbackHandler, stock, szStockAccount, creditFlag, shStockAccount, entrustProp, priceKey);
        }
    }

    public void distributeSellAmount(String amount) {
        splitSellAmount(amount);
    }

    public void setEnableAmountView(TradeViewContract enableAmountView) {
        this.enableAmountView = enableAmountView;
    }

    public void sendRequest(DebitEntrustRequest2 request) {
        this.requestTime = System.currentTimeMillis();
        listener.onResult(TradeRequestSender.sendTrade(request, this, false));
    }

    /**
     * Both branches build the same EntrustOrderRequest2 for withSeat; only the non-credit one
     * sends an analytics event. requestTime is stamped so reportQueryResult can time the reply.
     */
    public void submitSellOrder(String withSeat, BigDecimal amount) {
        int reqKey;
        if (creditFlag) {
            EntrustOrderRequest2 order = new EntrustOrderRequest2();
            order.setExchangeType(accountCode);
            order.setStockCode(targetAccount);
            order.setEntrustAmount(amount.toString());
            order.setEntrustPrice(seatNumber);
            order.setEntrustBs("2");
            order.setEntrustProp(entrustProperty);
            order.setStockAccount(stockCode);
            order.setSeatNo(withSeat);
            this.requestTime = System.currentTimeMillis();
            reqKey = TradeRequestSender.sendTrade(order, this, false);
        } else {
            EntrustOrderRequest2 entrust = new EntrustOrderRequest2();
            entrust.setExchangeType(accountCode);
            entrust.setStockCode(targetAccount);
            entrust.setEntrustAmount(amount.toString());
            entrust.setEntrustPrice(seatNumber);
            entrust.setEntrustBs("2");
            entrust.setStockAccount(stockCode);
            entrust.setEntrustProp(entrustProperty);
            entrust.setSeatNo(withSeat);
            this.requestTime = System.currentTimeMillis();
            reqKey = TradeRequestSender.sendTrade(entrust, this, false);
            Analytics.onEvent("400223");
        }
        listener.onResult(reqKey);
    }

    /**
     * Return code 0 goes to handleSellResponse; other codes are logged, then reported with the
     * server's error text and msg.arg1 as tag, or with a fixed message when that text is empty. A
     * null message or a payload that is not a ResponseMessage gets the no-data message.
     */
    public void handleMessage(Message msg) {
        if (msg != null && msg.obj != null) {
            if (msg.obj instanceof ResponseMessage) {
                ResponseMessage response = (ResponseMessage) msg.obj;
                if (response.getReturnCode() == 0) {
                    handleSellResponse(msg);
                } else {
                    reportQueryResult(response);
                    String errMsg = response.getErrorInfo();
                    if (errMsg != null && StringUtils2.hasText(errMsg))
                        listener.onResponse(response, msg.arg1, response.getEventId());
                    else
                        listener.onMessage("数据返回错误，请稍后再试！", response.getEventId());
                }
            } else {
                showNoDataMessage();
            }
        } else {
            showNoDataMessage();
        }
    }

    public interface AmountCallback {
    }

    public static abstract class ResultHandler extends Handler {
        public abstract void onResult(int requestTag);

        public abstract void onResponse(ResponseMessage response, int requestTag, int errorNo);

        public abstract void onMessage(String msg, int requestTag);
    }
}
