/*
 * Sells one contract across several trading seats by sending the order in parts, one after
 * another, and gathers each part's result into one dialog. submitEntrust sends the first request;
 * with the data-cache flag on, its reply reaches the inner responseHandler, which on a 403
 * position reply either sends one sell order at once or fills positionInfos with each seat's
 * available amount and their sum. setTotalAmount spreads a requested total over those seats into
 * pendingAmounts, and updateOrderParams or applyOrderParams sets the order fields and sends the
 * first part. Each 302 reply then sends the next part, unless handleResult finds an error number.
 */
package com.wellebex.winner.application.hsactivity.trade.base.enums;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.StockPositionQuery;
import com.wellebex.armo.sdk.common.trade3.StockEntrustRequest;
import com.wellebex.armo.sdk.common.trade.EntrustOrderRequest2;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.view.TradeViewContract;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;

public class BatchEntrustHandler extends ResponseHandler {

    private Context context;
    /**
     * Seat number to amount still to be sent in this batch; computeDistribution fills it and
     * sendNextPending removes one entry per call, so it empties as the chain of 302 replies goes
     * on.
     */
    private HashMap<String, BigDecimal> pendingAmounts = new HashMap<String, BigDecimal>();
    // 帐号信息
    String fundAccount;
    // 个股代码
    String stockCode;
    // 市场代码
    String market;
    // 申报价格
    String protocolNo;
    // 合约代码
    private String contractNo;

    /**
     * Collects one line per sent part, success or failure, and is cleared after the batch dialog
     * shows it or when handleResult meets a rejected part.
     */
    private String resultMessage = "";

    /**
     * Passed as entrust prop on every request; stays "0" until submitEntrust or applyOrderParams
     * sets it.
     */
    private String priceType = "0";

    /**
     * Gets replies for orders sent outside the split path: the direct request from submitEntrust
     * when the flag is off, and the single StockEntrustRequest sent by responseHandler.
     */
    Handler callbackHandler;

    // 是否多席位能力开通
    boolean tradeMoreSeat = WinnerApplication.getInstance()
            .getTradeConfigManager().getTradeConfig() != null
            && WinnerApplication.getInstance().getTradeConfigManager().getTradeConfig()
            .isMoreSeatEnabled();

    /**
     * Only stores the context; tradeMoreSeat is read from the trade config once, when the instance
     * is built, and read again only by updateOrderParams.
     */
    public BatchEntrustHandler(Context context) {
        this.context = context;
    }

    /**
     * Takes seat amounts from positionInfos until their sum reaches totalAmount, passing over the
     * default seat, the "can_sell_count" sum entry and zero amounts; HashMap order decides which
     * seats are used first. A non-numeric totalAmount makes the BigDecimal constructor throw
     * before anything is added.
     */
    private void computeDistribution(String totalAmount) {
        if (pendingAmounts.size() > 0) {
            // Clearing first means a new total replaces, rather than adds to, parts left from an
            // earlier batch.
            pendingAmounts.clear();
        }
        BigDecimal total = new BigDecimal(totalAmount);
        String defaultFirstSeat = WinnerApplication.getInstance().getTradeConfigManager().getTradeConfig()
                .getDefaultSeat(fundAccount, stockCode);
        Iterator<String> iterator = positionInfos.keySet().iterator();
        BigDecimal accum = new BigDecimal(0);
        while (iterator.hasNext()) {
            String code = iterator.next();
            if (code.equals(defaultFirstSeat)) {
                continue;
            }
            if (code.equals("can_sell_count")) {
                continue;
            }
            BigDecimal amount = positionInfos.get(code);
            // Skips zero amounts.
            if (amount.signum() == 0) {
                continue;
            }
            accum = accum.add(amount);
            // 如果大于等于 总数，说明可以停了
            if (accum.compareTo(total) >= 0) {
                // The seat that reaches the total gets only what is still missing. Example: total
                // 600, seats A 300 then B 500; A is stored whole (accum 300), B brings accum to
                // 800, so B gets 600 - 800 + 500 = 300. With a total of 0 the first non-zero seat
                // gets 0, which sendNextPending later skips.
                pendingAmounts.put(code, total.subtract(accum).add(amount));
                break;
            }
            pendingAmounts.put(code, amount);
        }
        // 如果做完所有的分配之后还有多余的，扔到默认的第一席位里面
        if (accum.compareTo(total) < 0) {
            // What the other seats cannot cover goes to the default seat: total 1000 with one
            // other seat of 300 gives the default seat 700.
            pendingAmounts.put(defaultFirstSeat, total.subtract(accum));
        }
    }

    /**
     * Removes entries until it finds a non-zero one, sends it through sendSellRequest and returns
     * true. Returns false when the map is empty or holds only zeros, which are removed on the way,
     * so callers treat false as the end of the batch.
     */
    private boolean sendNextPending() {

        if (pendingAmounts == null || pendingAmounts.size() == 0) {
            return false;
        }
        Iterator<String> keys = pendingAmounts.keySet().iterator();
        String thisKey;
        BigDecimal thisAmount;
        // 跳过数量为 0 的席位，全部为 0 时不再委托
        do {
            if (!keys.hasNext()) {
                return false;
            }
            thisKey = keys.next();
            thisAmount = pendingAmounts.get(thisKey);
            // Removing before sending means a part is never sent twice, even though its reply
            // triggers the next call.
            keys.remove();
        } while (thisAmount.signum() == 0);
        sendSellRequest(thisKey, thisAmount);
        return true;
    }

    /**
     * Handles replies to the sell orders sendSellRequest sent with this handler. A reply without a
     * dataset is dropped with no update. On success the entrust number is recorded and the next
     * part goes out; an error number stops the chain.
     */
    @Override
    public void handleResult(Message msg) {
        ResponseMessage response = (ResponseMessage) msg.obj;
        int funcId = response.getFunctionId();
        byte[] rawData = response.getData();

        if (funcId == 302) {
            TradeRequest entrustRequest = null;
            // 如果多席位能力开通就用EntrustOrderRequest2
            if (tradeMoreSeat) {
                entrustRequest = new EntrustOrderRequest2(rawData);
            } else {
                entrustRequest = new EntrustConfirmPacket(rawData);
            }
            if (entrustRequest.getDataset() != null) {
                String errorNo = entrustRequest.getErrorNo();
                // An empty error number or "0" counts as success.
                if (StringUtils2.isEmpty((CharSequence) errorNo)
                        || errorNo.equals("0")) {
                    // The listener hears once per successful part, not once per batch.
                    if (finishListener != null) {
                        finishListener.onEntrustSuccess();
                    }
                    String entrustNo = tradeMoreSeat ? ((EntrustOrderRequest2) entrustRequest).getEntrustNo() : ((EntrustConfirmPacket) entrustRequest).getEntrustNo();
                    String outMessage = "委托成功\n";
                    if (entrustNo != null && entrustNo.trim().length() > 0) {
                        outMessage += " 委托编号：" + entrustNo;
                    }
                    resultMessage += " " + outMessage + "\n";
                    // Chaining from inside the reply handler keeps parts strictly one after
                    // another. Only when nothing is left does the batch end: onEntrustFailed runs,
                    // the dialog is posted and seatName is cleared.
                    if (!sendNextPending()) {
                        onEntrustFailed(funcId);
                        // Posted to this handler's thread; resultMessage is cleared only after the
                        // dialog has been shown.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Showing a dialog for an Activity that is finishing fails, so the
                                // dialog is skipped then.
                                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                                    return;
                                }
                                AlertDialog.Builder dialog = new AlertDialog.Builder(
                                        context)
                                        .setTitle(R.string.trade_dialog_title)
                                        .setNegativeButton("确定", null)
                                        .setIcon(
                                                android.R.drawable.ic_menu_agenda)
                                        .setMessage(resultMessage);
                                dialog.show();
                                resultMessage = "";
                            }
                        });
                        // 清空上次委托的席位名称
                        seatName = null;
                    }

                } else {
                    // A rejected part ends the batch here: sendNextPending is not called, so
                    // remaining pendingAmounts entries stay unsent until computeDistribution
                    // clears them or updateOrderParams sends them.
                    onEntrustFailed(funcId);
                    String errorInfo = entrustRequest.getErrorInfo();
                    if (errorInfo == null) {
                        errorInfo = "";
                    }
                    StringUtils2.toast("委托失败. " + errorInfo);
                    resultMessage = "";
                    // 清空上次委托的席位名称
                    seatName = null;
                }

            }
        }

    }

    /**
     * Forwards to the onBatchReady hook, which does nothing in this class.
     */
    @Override
    public void onComplete() {
        onBatchReady();
    }

    protected void onBatchReady() {

    }

    /**
     * Empty hook; it receives the function id (302), and runs both here on a rejected part and
     * when a batch ends after its last part.
     */
    protected void onEntrustFailed(int errorNo) {

    }


    /**
     * 记录可用多席位
     */
    protected HashMap<String, BigDecimal> positionInfos = new HashMap<>();
    /**
     * Target for the summed available amount; when null the sum is still stored but not shown.
     */
    private TradeViewContract amountView;

    // 开始委托
    public void submitEntrust(Handler callbackHandler, TradeViewContract amountView, String contractNo, String market, String fundAccount, String priceType, String protocolNo) {
        // Dropping old seat amounts keeps seats from an earlier query out of the next split.
        if (positionInfos.size() > 0) {
            positionInfos.clear();
        }
        // Stored before the empty-contract check, so priceType changes even when the call returns
        // without sending.
        this.priceType = priceType;
        if (StringUtils2
                .isEmpty((CharSequence) contractNo)) {
            return;
        }
        setAmountView(amountView);
        this.contractNo = contractNo;
        this.fundAccount = fundAccount;
        this.protocolNo = protocolNo;
        this.stockCode = market;
        this.priceType = priceType;
        this.callbackHandler = callbackHandler;
        // This data-cache flag only picks which handler gets the reply; the tradeMoreSeat field,
        // from the trade config, picks the request classes.
        boolean can_sell_count = WinnerApplication.getInstance().getDataCache().getBoolean("trade_more_seat");// 是否多席位能力
        if (can_sell_count) {
            // 先查询该合约可用股数
            TradeRequestSender.sendEntrustWithPrice(can_sell_count, this.responseHandler, contractNo, market, tradeMoreSeat, fundAccount, priceType, protocolNo);
        } else {
            // 开始委托
            TradeRequestSender.sendEntrustWithPrice(can_sell_count, callbackHandler, contractNo, market, tradeMoreSeat, fundAccount, priceType, protocolNo);
        }
    }

    public void setAmountView(TradeViewContract amountView) {
        this.amountView = amountView;
    }

    public interface EntrustCallback {
        void onEntrustSuccess();
    }

    private EntrustCallback finishListener = null;

    public void setFinishListener(EntrustCallback finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * 持仓查询监听
     */
    private Handler responseHandler = new ResponseHandler() {
        // Only function 403, a position query reply, is handled; other replies are ignored.
        @Override
        public void handleResult(Message msg) {
            ResponseMessage response = (ResponseMessage) msg.obj;
            int mFunctionNo = response.getFunctionId();
            if (403 == mFunctionNo) {
                byte[] data = response.getData();
                // 持仓查询
                StockPositionQuery positionQuery = new StockPositionQuery(data);
                positionQuery.beforeFirst();
                // 首选席位
                String defaultFirstSeat = WinnerApplication.getInstance().getTradeConfigManager().getTradeConfig().getDefaultSeat(fundAccount, stockCode);
                // No split is needed here, so one sell order goes out at once and its reply
                // reaches callbackHandler, not this class.
                if (positionQuery.getRowCount() < 1 || (positionQuery.getRowCount() == 1 && defaultFirstSeat.equals(positionQuery.getSeat()))) {
                    // 没有持仓席位，或只有一个且为首选席位，则直接委托
                    StockEntrustRequest request = new StockEntrustRequest();
                    // 多席位能力开通则要委托多席位交易
                    if (tradeMoreSeat) {
                        request.setSubSystemNo(112);
                    }
                    request.setStockAccount(stockCode);
                    request.setExchangeType(fundAccount);
                    request.setStockCode(contractNo);
                    request.setEntrustPrice(protocolNo);
                    request.setEntrustProp(priceType);
                    // "2" is the same sell direction sendSellRequest sets.
                    request.setEntrustBs("2");
                    TradeRequestSender.sendRequest(request, callbackHandler);
                } else {
                    // 否则记录可用多席位
                    // 可用数量
                    BigDecimal canAmount = new BigDecimal(0);
                    // Only rows for the current contract count; a null contractNo skips the loop
                    // and leaves a sum of 0.
                    while (contractNo != null && positionQuery.nextRow()) {
                        // 如果取得的合约与当前持仓的合约代码相同
                        if (contractNo.equals(positionQuery.getStockCode())) {
                            String seat = positionQuery.getSeat();
                            // After setSeatName picks a seat, rows of every other seat are left
                            // out of both the sum and positionInfos.
                            if (seatName != null && (!seatName.equals(seat))) {
                                continue;
                            }
                            // 可用数量
                            try {
                                // A row whose enable amount is not a number throws here and is
                                // skipped, so it is missing from both the sum and the seat map;
                                // rows 300, "abc", 200 give a sum of 500 and two seat entries.
                                BigDecimal thisAmount = new BigDecimal(
                                        positionQuery.getEnableAmount());
                                // 把每次拿到的可用数量加起来
                                canAmount = canAmount.add(thisAmount);
                                // 将该席位和该席位对应的可用数量记录
                                positionInfos.put(seat, thisAmount);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    // 可用总数
                    positionInfos.put("can_sell_count", canAmount);
                    // The sum shares positionInfos with the seat entries under the
                    // "can_sell_count" key, which computeDistribution skips.
                    final String amount = String.valueOf(canAmount);
                    //渲染到UI上
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on this handler's thread via post; without a view the update is
                            // dropped.
                            if (amountView != null) {
                                amountView.setEnableAmount(amount);
                            }

                        }
                    });
                }
            }

        }

        @Override
        public void onComplete() {

        }
    };
    // 已选席位名
    private String seatName;

    /**
     * A non-null seat limits the next position reply to that seat; it returns to null when a batch
     * ends or a part is rejected.
     */
    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    /**
     * Sets the order fields, then sends the first pending part, so setTotalAmount must fill
     * pendingAmounts first; with nothing pending nothing is sent. tradeMoreSeat is read again so
     * the request class follows the current config.
     */
    public void updateOrderParams(String fundAccount, String contractNo, String market, String protocolNo, String stockCode) {
        this.fundAccount = fundAccount;
        this.contractNo = contractNo;
        this.market = market;
        this.protocolNo = protocolNo;
        this.stockCode = stockCode;
        tradeMoreSeat = WinnerApplication.getInstance()
                .getTradeConfigManager().getTradeConfig()
                .isMoreSeatEnabled();
        sendNextPending();
    }

    /**
     * priceType is set before delegating, so the first part already uses it.
     */
    public void applyOrderParams(String priceType, String fundAccount, String contractNo, String market, String protocolNo, String stockCode) {
        this.priceType = priceType;
        updateOrderParams(fundAccount, contractNo, market, protocolNo, stockCode);
    }

    /**
     * Builds one sell order for one seat from the shared order fields and the given amount;
     * sending it with this handler brings its 302 reply back here, where the next part is sent.
     */
    public void sendSellRequest(String seatNo, BigDecimal amount) {
        TradeRequest request = null;
        if (tradeMoreSeat) {
            request = new EntrustOrderRequest2();
            // 多席位卖出
            ((EntrustOrderRequest2) request).setExchangeType(fundAccount);
            ((EntrustOrderRequest2) request).setStockCode(contractNo);
            ((EntrustOrderRequest2) request).setEntrustAmount(amount.toString());
            ((EntrustOrderRequest2) request).setEntrustPrice(protocolNo);
            ((EntrustOrderRequest2) request).setEntrustBs("2");
            ((EntrustOrderRequest2) request).setEntrustProp(priceType);
            ((EntrustOrderRequest2) request).setStockAccount(stockCode);
            ((EntrustOrderRequest2) request).setSeatNo(seatNo);
        } else {
            request = new EntrustConfirmPacket();
            // 卖出
            ((EntrustConfirmPacket) request).setExchangeType(fundAccount);
            ((EntrustConfirmPacket) request).setStockCode(contractNo);
            ((EntrustConfirmPacket) request).setEntrustAmount(amount.toString());
            ((EntrustConfirmPacket) request).setEntrustPrice(protocolNo);
            ((EntrustConfirmPacket) request).setEntrustBs("2");
            ((EntrustConfirmPacket) request).setStockAccount(stockCode);
            ((EntrustConfirmPacket) request).setEntrustProp(priceType);
            ((EntrustConfirmPacket) request).setSeatNo(seatNo);
        }

        TradeRequestSender.sendRequest(request, this);
    }

    /**
     * Unlike an error number in handleResult, a 302 error message is recorded and the batch goes
     * on with the next part; other function ids go to the base class.
     */
    @Override
    protected void onErrorMessage(ResponseMessage response) {
        if (response.getFunctionId() == 302) {
            resultMessage += " 委托失败," + response.getErrorMessage() + "\n";
            if (!sendNextPending()) {
                onEntrustFailed(response.getFunctionId());
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            return;
                        }
                        AlertDialog.Builder dialog = new AlertDialog.Builder(
                                context)
                                .setTitle(
                                        R.string.trade_dialog_title)
                                .setNegativeButton("确定", null)
                                .setIcon(
                                        android.R.drawable.ic_menu_agenda)
                                .setMessage(resultMessage);

                        dialog.show();
                        resultMessage = "";
                    }
                });
                // 清空上次委托的席位名称
                seatName = null;
            }
        } else {
            super.onErrorMessage(response);
        }

    }

    /**
     * Must run after the position reply fills positionInfos; if it is empty, any non-zero total
     * goes to the default seat as one part.
     */
    public void setTotalAmount(String enableAmount) {
        computeDistribution(enableAmount);

    }

    /**
     * Base handling runs first, then the error text is shown with this handler's context.
     */
    @Override
    public void onNetworkError(ResponseMessage response) {
        super.onNetworkError(response);
        StringUtils2.showMessage(this.context, response.getErrorMessage());
    }

    /**
     * True only while two or more entries remain; with one entry left it returns false.
     */
    public boolean hasPendingAmounts() {
        return pendingAmounts.size() > 1;
    }
}
