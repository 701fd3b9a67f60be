/*
 * Places sell orders flagged with odd_flag "1" on exchange type "G", building on the stock sell
 * page. Like the buy page, it caches the 7761 spread reply from onCreate, validates in submit and
 * builds the entrust packet in submitOk. The sellable amount comes from a code-in-confirm query,
 * sent once a five-character code is entered. Its 7762 reply fills the enable amount and the
 * per-lot share count. handleResponseData handles replies itself and never calls the superclass.
 */
package com.wellebex.winner.trade.bus.hugangtong;

import android.content.Context;
import android.content.DialogInterface;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleStockInfoPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.busi.trade.hk.HKCodeInConfirmPacket;
import com.wellebex.armo.sdk.common.busi.trade.hk.HKEntrustConfirmPacket;
import com.wellebex.armo.sdk.common.busi.trade.hk.HKPositionQueryPacket;
import com.wellebex.armo.sdk.common.busi.trade.hk.HKSpreadQueryPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustStockPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.trade.items.TradeHKEntrustView;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeAccountUtils;
import com.wellebex.winner.trade.bus.stock.TradeStockEntrustSellPage;
import com.wellebex.winner.views.tab.TabViewPagerController;

public class HKFractionSellPage extends TradeStockEntrustSellPage {

    /**
     * Spread table parsed from the 7761 reply and passed to setSpread; it is null until that reply
     * is handled.
     */
    private HKSpreadQueryPacket buyHkSpreadQueryPacket;

    public HKFractionSellPage(Context context, TabViewPagerController controller) {
        super(context, controller);
    }

    @Override
    protected void inflate() {
        inflate(getContext(), 2130969313, this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mTradeFivePriceView.setLimitHints("现价", "昨收价");
        ((TradeHKEntrustView) mTradeNormalEntrustView).setBuyOrSell(false);
        HKSpreadQueryPacket mHkSpreadQueryPacket = new HKSpreadQueryPacket();
        mHkSpreadQueryPacket.setSpreadType("2");
        RequestAPI.sendJYrequest(mHkSpreadQueryPacket, mHandler);
    }

    @Override
    protected void submit() {
        if (mTradeNormalEntrustView.validate()) {
            ((TradeHKEntrustView) mTradeNormalEntrustView).setTabPage(this);
            ((TradeHKEntrustView) mTradeNormalEntrustView).confirmEntrust();
        }
    }

    @Override
    public void submitOk() {
        // Matches the buy page's packet except entrustBs "2"; odd_flag "1" is again added as an
        // extra parameter.
        mEntrustFuncId = 7764;
        HKEntrustConfirmPacket mHkEntrustConfirmPacket = new HKEntrustConfirmPacket();
        mHkEntrustConfirmPacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
        mHkEntrustConfirmPacket.setStockCode(mTradeNormalEntrustView.getCode());
        mHkEntrustConfirmPacket.setEntrustAmount(mTradeNormalEntrustView.getAmount());
        mHkEntrustConfirmPacket.setEntrustPrice(mTradeNormalEntrustView.getPrice());
        mHkEntrustConfirmPacket.setEntrustBs("2");
        mHkEntrustConfirmPacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());
        mHkEntrustConfirmPacket.setEntrustProp(mTradeNormalEntrustView.getEntrustProp());
        mHkEntrustConfirmPacket.setInfoByParam("odd_flag", "1");

        showAlterBeforeTradeSubmit(mHkEntrustConfirmPacket);
    }

    @Override
    protected void sendSubmitRequest(TablePacket almightyPacket) {
        // Sends the given packet straight to this page's handler with no extra fields.
        RequestAPI.sendJYrequest(almightyPacket, mHandler);
    }

    @Override
    protected void requestChiCang() {
        // Records 7766 in the inherited field, then asks for positions on exchange type "G" for
        // the account chosen in the form.
        mStockHoldFuncId = 7766;// 查持仓
        HKPositionQueryPacket mHkPositionQueryPacket = new HKPositionQueryPacket();
        mHkPositionQueryPacket.setExchangeType("G");
        mHkPositionQueryPacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());
        RequestAPI.sendJYrequest(mHkPositionQueryPacket, mHandler, true);
    }


    @Override
    protected void queryEnableAmount(String price) {

        if (mStock != null) {
            String stockAccount = mTradeNormalEntrustView.getStockAccount();
            if (stockAccount != null && stockAccount.length() > 0) {

                // Blank or non-numeric prices return early, so Double.parseDouble below is reached
                // only after Tool.isFloat accepts the text.
                if (Tool.isTrimEmpty(price)) {
                    return;
                }
                if (!Tool.isFloat(price)) {
                    return;
                }

                // The query carries code, account, property and odd_flag but no price; the price
                // only feeds setSpread. For "3.20" setSpread gets 3.2 with whatever spread table
                // is cached, possibly null.
                HKCodeInConfirmPacket mCodeInConfirmPacket = new HKCodeInConfirmPacket();
                mCodeInConfirmPacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
                mCodeInConfirmPacket.setStockAccount(stockAccount);
                mCodeInConfirmPacket.setStockCode(mStock.getCode());
                mCodeInConfirmPacket.setEntrustProp(mTradeNormalEntrustView.getEntrustProp());
                mCodeInConfirmPacket.setInfoByParam("odd_flag", "1");
                RequestAPI.sendJYrequest(mCodeInConfirmPacket, mHandler);

                ((TradeHKEntrustView) mTradeNormalEntrustView).setSpread(buyHkSpreadQueryPacket, Double.parseDouble(price));
            } else {
                Tool.showToast("股东代码不存在!");
            }
        }
    }

    @Override
    protected boolean handleResponseData(INetworkEvent event) {
        boolean result;
        // A 7762 reply sets the sellable amount and the per-lot share count from amount_per_hand
        // and returns true. A 7761 reply caches the spread table yet returns false, as does every
        // other id.
        if (7762 == event.getFunctionId()) {
            EntrustStockPacket tradeQuery = new EntrustStockPacket(event.getMessageBody());
            setSellableAmount(tradeQuery);
            ((TradeHKEntrustView) mTradeNormalEntrustView).setMeishougushu(tradeQuery.getInfoByParam("amount_per_hand"));
            result = true;
        } else if (7761 == event.getFunctionId() && TradeAccountUtils.isStockTrade()) {
            buyHkSpreadQueryPacket = new HKSpreadQueryPacket(event.getMessageBody());
            result = false;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    protected void canQueryAmount() {
        // Only an exactly five-character code triggers the query: "00700" does, "700" does not.
        if (mTradeNormalEntrustView.getCode().length() == 5) {
            queryEnableAmount(mTradeNormalEntrustView.getPrice());
        }
    }

    @Override
    protected void dealWithPrice(QuoteRealTimePacket realTimePacket, QuoteSimpleStockInfoPacket simplePacket) {
        // Unlike the buy page, the superclass is not called. Only the new price is copied, the
        // percentage cleared and the current and previous-close slots filled.
        if (mStock != null && realTimePacket != null) {
            mStock.setNewPrice(realTimePacket.getNewPrice());
            mStock.setAnyPersent(null);
            mTradeFivePriceView.setLimitPrices(mStock.getNewPriceStr(),
                    mStock.getPrevPriceStr());
        }
    }

    @Override
    protected void processEntrustResult(INetworkEvent event) {
        TradePacket entrustCfmPacket = new TradePacket(event.getMessageBody());
        String msg;
        // A blank or "0" error code is success. Otherwise the server's error text is shown, or the
        // generic failure message when that text is blank.
        if (!Tool.isTrimEmpty(entrustCfmPacket.getErrorNum()) && !"0".equals(entrustCfmPacket.getErrorNum())) {
            if (!Tool.isTrimEmpty(entrustCfmPacket.getErrorInfo())) {
                msg = entrustCfmPacket.getErrorInfo();
            } else {
                msg = "委托失败！";
            }
        } else {
            // With entrust_no "123" the message becomes "委托提交成功！ 委托号：123"; without one it stays at
            // the bare success text.
            msg = "委托提交成功！";
            String entrust_no = entrustCfmPacket.getInfoByParam("entrust_no");
            if (!Tool.isTrimEmpty(entrust_no)) {
                msg += " 委托号：" + entrust_no;
            }
        }

        Tool.showSimpleDialog(getContext(), msg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs on dismissal regardless of outcome, refreshing positions after
                        // failures too.
                        onEntrustSuccess();
                        requestChiCang();
                    }
                });
    }

    /**
     * Shows "0" when the reply has no rows or a non-blank error code other than "0". Otherwise it
     * uses the enable amount from the first row. A null packet leaves the field untouched.
     */
    protected void setSellableAmount(EntrustStockPacket entrustStockPacket) {
        if (entrustStockPacket == null) {
            return;
        }
        String errorNo = entrustStockPacket.getErrorNum();
        if (entrustStockPacket.getRowCount() <= 0 || !(Tool.isTrimEmpty(errorNo) || "0".equals(errorNo))) {
            mTradeNormalEntrustView.setEnableAmount("0");
            return;
        }

        // Selects row 0 before reading, so any later rows are ignored.
        entrustStockPacket.setIndex(0);
        mTradeNormalEntrustView.setEnableAmount(entrustStockPacket.getEnableAmount());
    }
}
