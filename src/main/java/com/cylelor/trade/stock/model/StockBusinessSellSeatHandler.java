/*
 * Handles the sell side of stock trading. querySellable asks for sellable quantities; when
 * multi-seat trading is configured, this handler gets the position reply, sums each seat's enable
 * amount into mChiCangSeatMap and shows the total on the bound view. initAmount then splits a
 * requested quantity across seats into mMoreEntrustMap, and each doSell call removes one seat's
 * share and submits it as a confirm packet. Order replies (function 302) and their network
 * failures go to submitHandler after an elapsed-time analytics event. The expected call order is
 * querySellable, its reply, initAmount, then doSell.
 */
package com.cylelor.trade.stock.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.armo.sdk.common.busi.margin.MarginEntrustConfirmPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustStockPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.StockPositionQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.EntrusViewAction;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 股票卖出相关请求的handler(包括多席位卖出,查询卖出可用数量)<br>
 */
public class StockBusinessSellSeatHandler extends HsHandler {

    public interface SuccessListener {
    }

    /**
     * Maps seat to enable amount from the last multi-seat position reply, plus the total under the
     * key "can_sell_count". initMoreEntrust reads it and querySellable clears it.
     */
    protected HashMap<String, BigDecimal> mChiCangSeatMap = new HashMap(); // 持仓,席位
    String exchangeType = null;
    String account = null;
    private String code = null;
    String entrustPrice = null;
    String entrustAmount = null;
    Handler submitHandler;
    Handler defaultHandler;
    /**
     * Per-seat quantities still waiting to be submitted. initMoreEntrust fills it, and each
     * sendTradePacketMore call drains it.
     */
    private HashMap<String, BigDecimal> mMoreEntrustMap = new HashMap();
    /**
     * When non-null, position rows held in any other seat are left out of both the total and the
     * seat map.
     */
    private String forceSeatNo = null;
    private String sWarnTip = "";
    private String entrustProp = "0";
    private EntrusViewAction countTV;
    boolean isMargin = false;// 信用交易
    private SuccessListener successListener = null;
    private long sellStartTime;
    private Context mContext;

    /**
     * Margin mode is read from the current session here and read again in doSell. It chooses
     * between the margin and the ordinary packet types.
     */
    public StockBusinessSellSeatHandler(Context mContext) {
        this.mContext = mContext;
        Session session = WinnerApplication.getInstance().getTradeConfig()
                .getCurrentSession();
        if (session != null) {
            isMargin = session.isMarginType();
        }
    }

    public void setSubmitHandler(Handler submitHandler) {
        this.submitHandler = submitHandler;
    }

    public void setTextView(EntrusViewAction t) {
        this.countTV = t;

    }

    @Override
    public void hsHandleMessage(Message msg) {
        // msg.obj must be an INetworkEvent, or the cast throws ClassCastException.
        final INetworkEvent event = (INetworkEvent) msg.obj;
        int functionId = event.getFunctionId();
        byte[] messageBody = event.getMessageBody();
        if (403 == functionId) {

            StockPositionQuery stockPositionquery = new StockPositionQuery(
                    messageBody);
            stockPositionquery.beforeFirst();

            // 查询卖出可用数与持仓查询共用此处的持仓判断逻辑
            Session session = WinnerApplication.getInstance().getTradeConfig()
                    .getCurrentSession();
            String seatNo = session.getSeatNo(exchangeType, account);
            // With no rows, or a single row held in the account's default seat, there is nothing
            // to split. A plain sellable-quantity request is sent instead, and its reply goes to
            // defaultHandler, not here.
            if (stockPositionquery.getRowCount() < 1
                    || (stockPositionquery.getRowCount() == 1 && seatNo
                    .equals(stockPositionquery.getSeat()))) {
                // 持仓只在默认席位或没有持仓时，直接查询可卖数量
                EntrustStockPacket packet = new EntrustStockPacket();
                if (isMargin) {
                    // Margin accounts send this query to subsystem 112.
                    packet.setSubSystemNo(112);
                }

                packet.setStockAccount(account);
                packet.setExchangeType(exchangeType);
                packet.setStockCode(code);
                packet.setEntrustPrice(entrustPrice);
                packet.setEntrustProp(entrustProp);
                packet.setEntrustBs("2"); // 委托方向: 2卖出
                RequestAPI.sendJYrequest(packet, this.defaultHandler);
            } else {
                BigDecimal bigDecimal = new BigDecimal(0);
                // A null code skips the loop, so the total stays zero.
                while (code != null && stockPositionquery.nextRow()) {
                    if (code.equals(stockPositionquery.getStockCode())) {
                        String seat = stockPositionquery.getSeat();// 持仓在哪一个席位
                        // Rows for other stock codes contribute nothing, and neither do rows for
                        // other seats when forceSeatNo is set.
                        if (forceSeatNo != null && !forceSeatNo.equals(seat)) {// 只统计指定的席位
                            continue;
                        }
                        BigDecimal chiCangAm;
                        // A row whose enable amount does not parse is skipped silently. If one
                        // seat appears in two rows, the map keeps the later amount while the total
                        // includes both.
                        try {
                            chiCangAm = new BigDecimal(
                                    stockPositionquery.getEnableAmount());// 席位下可卖数量
                            bigDecimal = bigDecimal.add(chiCangAm);
                            mChiCangSeatMap.put(seat, chiCangAm);
                        } catch (Exception e) {

                        }
                    }
                }
                mChiCangSeatMap.put("can_sell_count", bigDecimal);
                final String countStr = String.valueOf(bigDecimal);
                // The view is updated through post, so it runs as a separate message on this
                // handler's thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (countTV != null) {
                            countTV.setEnableAmount(countStr);
                        }
                    }
                });
            }
        } else if (302 == functionId) {
            // Order replies are timed first and then passed on unchanged to submitHandler.
            // setSubmitHandler must have been called, or this throws NullPointerException.
            handleStatisticsEvents(event);
            this.submitHandler.handleMessage(msg);
        }
    }

    @Override
    public void errorResult() {
    }

    @Override
    protected void netWorkError(INetworkEvent event) {
        int functionId = event.getFunctionId();
        if (302 == functionId) {
            // A failed order reaches submitHandler as a new Message whose obj is the event, the
            // same shape as a success. The receiver must inspect the event to tell the two apart.
            Message failureMessage = new Message();
            failureMessage.obj = event;
            this.submitHandler.handleMessage(failureMessage);
        } else {
            super.netWorkError(event);
        }
    }

    /**
     * Stores the order fields, but the quantities actually sent come from mMoreEntrustMap as
     * prepared by initAmount, and entrustAmount here is only recorded. Each call sends at most one
     * seat's share, so a split across three seats needs three calls.
     */
    public void doSell(String exchangeType, String code, String entrustAmount,
                       String entrustPrice, String account) {
        this.exchangeType = exchangeType;
        this.code = code;
        this.entrustAmount = entrustAmount;
        this.entrustPrice = entrustPrice;
        this.account = account;
        isMargin = WinnerApplication.getInstance().getTradeConfig()
                .getCurrentSession().isMarginType();
        sendTradePacketMore();
    }

    public void initAmount(String entrustAmount) {
        initMoreEntrust(entrustAmount);
    }

    public void querySellable(Handler mHandler, EntrusViewAction view,
                              String code, String account, String exchangeType, String etstProp,
                              String price) {
        // Cleared so that seats from a previous stock cannot leak into the next split.
        if (mChiCangSeatMap.size() > 0) {
            mChiCangSeatMap.clear();
        }
        this.entrustProp = etstProp;
        if (!Tool.isTrimEmpty(code)) {
            setTextView(view);
            this.code = code;
            this.exchangeType = exchangeType;
            this.entrustPrice = price;
            this.account = account;
            this.entrustProp = etstProp;
            this.defaultHandler = mHandler;
            boolean trade_more_seat = WinnerApplication.getInstance().getParamConfig()
                    .getConfigBoolean("trade_more_seat");
            // Only in multi-seat mode is the reply handled by this object. Otherwise
            // defaultHandler receives it directly and mChiCangSeatMap stays empty.
            if (trade_more_seat) {
                RequestAPI.querySellableStocks(trade_more_seat, this, code,
                        account, isMargin, exchangeType, etstProp, price);
            } else {
                RequestAPI.querySellableStocks(trade_more_seat, defaultHandler,
                        code, account, isMargin, exchangeType, etstProp, price);
            }

        }
    }

    /**
     * Removes entries until it finds the first nonzero amount, sends that one, and stops. Returns
     * whether an order was sent.
     */
    private boolean sendTradePacketMore() {
        boolean issend = false;
        if (mMoreEntrustMap == null || mMoreEntrustMap.size() == 0) {
            return issend;
        }

        // Zero entries are removed as well, so a skipped seat is gone for good. Which seat goes
        // first follows HashMap iteration order, not insertion order.
        Iterator<String> it = mMoreEntrustMap.keySet().iterator();

        while (it.hasNext()) {
            String seat = it.next();
            BigDecimal entrustAmount = mMoreEntrustMap.get(seat);
            it.remove();
            if (entrustAmount.signum() != 0) {
                sendTradePacket(seat, entrustAmount);
                issend = true;

                break;
            }
        }
        return issend;
    }

    public void sendTradePacket(String seat, BigDecimal e) {
        if (isMargin) {
            MarginEntrustConfirmPacket packet = new MarginEntrustConfirmPacket();
            packet.setExchangeType(exchangeType);
            packet.setStockCode(code);
            packet.setEntrustAmount(e.toString());
            packet.setEntrustPrice(entrustPrice);
            packet.setEntrustBs("2"); // 委托方向: 2卖出
            packet.setEntrustProp(entrustProp);
            packet.setStockAccount(account);
            packet.setSeatNo(seat);
            // Recorded just before sending so that handleStatisticsEvents can measure this order's
            // round trip.
            sellStartTime = System.currentTimeMillis();
            RequestAPI.sendJYrequest(packet, this);
        } else {
            EntrustConfirmPacket entrustCfmPacket = new EntrustConfirmPacket();
            entrustCfmPacket.setExchangeType(exchangeType);
            entrustCfmPacket.setStockCode(code);
            entrustCfmPacket.setEntrustAmount(e.toString());
            entrustCfmPacket.setEntrustPrice(entrustPrice);
            entrustCfmPacket.setEntrustBs("2"); // 委托方向: 2卖出
            entrustCfmPacket.setStockAccount(account);
            entrustCfmPacket.setEntrustProp(entrustProp);
            entrustCfmPacket.setSeatNo(seat);
            sellStartTime = System.currentTimeMillis();
            RequestAPI.sendJYrequest(entrustCfmPacket, this);
            // This analytics event is raised only for ordinary accounts, not for margin accounts.
            AnalyticsUtil.onEvent("400223");
        }

    }

    /**
     * Fills non-default seats from their holdings first, in map iteration order, and gives
     * whatever is left to the account's default seat without checking what that seat holds. For
     * example, with seats A=300 and B=500 visited in that order, a request of 1000 gives A 300, B
     * 500 and the default seat 200. A request of 600 gives A 300, B 600-800+500=300, and the
     * default seat nothing.
     */
    private void initMoreEntrust(String entrustAmount) {
        if (mMoreEntrustMap.size() > 0
                || WinnerApplication.getInstance().getTradeConfig()
                .getCurrentSession() == null) {
            mMoreEntrustMap.clear();
        }

        // A non-numeric amount throws NumberFormatException here, after any previous split has
        // already been cleared.
        BigDecimal e = new BigDecimal(entrustAmount);

        Session session = WinnerApplication.getInstance().getTradeConfig()
                .getCurrentSession();
        if (session == null) {
            return;
        }
        String seatNo = session.getSeatNo(exchangeType, account);

        Iterator<String> it = mChiCangSeatMap.keySet().iterator();

        // 先从非默认席位分配委托数量，不足部分由默认席位补足
        BigDecimal usedAmount = new BigDecimal(0);
        while (it.hasNext()) {
            String key = it.next();

            if (key.equals(seatNo) || key.equals("can_sell_count"))
                continue;

            BigDecimal value = mChiCangSeatMap.get(key);

            if (value.signum() == 0)
                continue;

            usedAmount = usedAmount.add(value);

            if (usedAmount.compareTo(e) >= 0) {
                // The seat that reaches the target gets only the shortfall left before it (e minus
                // the earlier sum), so the shares add up exactly to e.
                mMoreEntrustMap.put(key, e.subtract(usedAmount).add(value));
                break;
            } else {
                mMoreEntrustMap.put(key, value);
            }
        }

        // When the non-default seats cannot cover e, the default seat takes the rest. With an
        // empty position map, it receives the whole amount.
        if (usedAmount.compareTo(e) < 0) {
            mMoreEntrustMap.put(seatNo, e.subtract(usedAmount));
        }
    }

    public void doSell(String property, String exchangeType, String code, String entrustAmount,
                       String entrustPrice, String account) {
        entrustProp = property;
        doSell(exchangeType, code, entrustAmount, entrustPrice, account);
    }

    private void handleStatisticsEvents(INetworkEvent event) {
        if (event == null || 302 != event.getFunctionId())
            return;

        // Milliseconds elapsed since the last sendTradePacket call.
        int time = (int) (System.currentTimeMillis() - sellStartTime);

        Map<String, String> map = new HashMap<>();
        map.put("result", HsHandler.getResultMessage(event));
        AnalyticsUtil.onEventValue("400224", map, time);
    }

    @Override
    public void error(INetworkEvent event) {
        // Error replies are timed too, but handleStatisticsEvents ignores any that are not order
        // replies.
        handleStatisticsEvents(event);
        super.error(event);
    }
}
