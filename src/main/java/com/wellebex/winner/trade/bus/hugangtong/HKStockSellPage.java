/*
 * Sell tab of the Hong Kong stock trade screen, built on the generic stock sell page and mirroring
 * the buy tab. onCreate switches the entrust view to sell mode and requests spread data, whose
 * reply is stored for queryEnableAmount to pass to the view. When the code has five characters,
 * the typed price triggers a code-confirm query. Replies with function id 7762 fill in the enable
 * amount and the lot size. Submitting follows the buy tab's order of validate, confirm and
 * showAlterBeforeTradeSubmit, and sendSubmitRequest sends the final packet through the page
 * handler.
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

public class HKStockSellPage extends TradeStockEntrustSellPage {

    //买卖参考价格的查询
    private HKSpreadQueryPacket buyHkSpreadQueryPacket;

    public HKStockSellPage(Context context, TabViewPagerController mTabPageController) {
        super(context, mTabPageController);
    }

    @Override
    protected void inflate() {
        inflate(getContext(), 2130969313, this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mTradeFivePriceView.setLimitHints("现价", "昨收价");
        ((TradeHKEntrustView)mTradeNormalEntrustView).setBuyOrSell(false);
        HKSpreadQueryPacket mHkSpreadQueryPacket = new HKSpreadQueryPacket();
        mHkSpreadQueryPacket.setSpreadType("2");
        RequestAPI.sendJYrequest(mHkSpreadQueryPacket, mHandler);
    }

    @Override
    protected void submit() {
        if (mTradeNormalEntrustView.validate()) {
            ((TradeHKEntrustView)mTradeNormalEntrustView).setTabPage(this);
            ((TradeHKEntrustView)mTradeNormalEntrustView).confirmEntrust();
        }
    }

    @Override
    public void submitOk() {
        mEntrustFuncId = 7764;
        HKEntrustConfirmPacket mHkEntrustConfirmPacket = new HKEntrustConfirmPacket();
        mHkEntrustConfirmPacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
        mHkEntrustConfirmPacket.setStockCode(mTradeNormalEntrustView.getCode());
        mHkEntrustConfirmPacket.setEntrustAmount(mTradeNormalEntrustView.getAmount());
        mHkEntrustConfirmPacket.setEntrustPrice(mTradeNormalEntrustView.getPrice());
        // "2" here against "1" on the buy page; every other field is filled as on the buy page.
        mHkEntrustConfirmPacket.setEntrustBs("2");
        mHkEntrustConfirmPacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());
        mHkEntrustConfirmPacket.setEntrustProp(mTradeNormalEntrustView.getEntrustProp());
        showAlterBeforeTradeSubmit(mHkEntrustConfirmPacket);
    }

    @Override
    protected void requestChiCang() {
        // Same position query as on the buy page, sent with the extra true flag.
        mStockHoldFuncId = 7766;
        HKPositionQueryPacket mHkPositionQueryPacket = new HKPositionQueryPacket();
        mHkPositionQueryPacket.setExchangeType("G");
        mHkPositionQueryPacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());
        RequestAPI.sendJYrequest(mHkPositionQueryPacket, mHandler, true);
    }

    @Override
    protected void queryEnableAmount(String price) {
        if (mStock != null) {
            String account = mTradeNormalEntrustView
                    .getStockAccount();
            if (account != null && account.length() > 0) {
                // Unlike the buy page, no price goes into the request; the price is only checked
                // here and then parsed for setSpread.
                if (!Tool.isTrimEmpty(price) && Tool.isFloat(price)) {
                    HKCodeInConfirmPacket mCodeInConfirmPacket = new HKCodeInConfirmPacket();
                    mCodeInConfirmPacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
                    mCodeInConfirmPacket.setStockAccount(account);
                    mCodeInConfirmPacket.setStockCode(mStock.getCode());
                    mCodeInConfirmPacket.setEntrustProp(mTradeNormalEntrustView.getEntrustProp());
                    mCodeInConfirmPacket.setInfoByParam("odd_flag","0");//零股标志，0：非零股
                    RequestAPI.sendJYrequest(mCodeInConfirmPacket, mHandler);
                    ((TradeHKEntrustView)mTradeNormalEntrustView).setSpread(buyHkSpreadQueryPacket, Double.parseDouble(price));
                }

            } else {
                Tool.showSimpleDialog(getContext(), "股东代码不存在");
            }
        }
    }

    @Override
    protected boolean handleResponseData(INetworkEvent iNetworkEvent) {
        // Checked for any trading type, unlike the spread reply below; the reply is consumed, and
        // both the sellable amount and the per-hand lot size are set.
        if (7762 == iNetworkEvent.getFunctionId()) {
            EntrustStockPacket tradeQuery = new EntrustStockPacket(iNetworkEvent.getMessageBody());
            setSellableAmount(tradeQuery);
            ((TradeHKEntrustView)mTradeNormalEntrustView).setMeishougushu(tradeQuery.getInfoByParam("amount_per_hand"));
            return true;
        }
        if (7761 == iNetworkEvent.getFunctionId() && TradeAccountUtils.isStockTrade()) {

            buyHkSpreadQueryPacket = new HKSpreadQueryPacket(iNetworkEvent.getMessageBody());
        }

        // Every reply other than 7762 returns false, including the stored spread reply, and none
        // is passed to the parent handler.
        return false;
    }

    @Override
    protected void canQueryAmount() {
        // Only a code of exactly five characters triggers a query: "00700" does and "700" does
        // not. The view's current price is passed as it is.
        if (mTradeNormalEntrustView.getCode().length() == 5) {
                queryEnableAmount(mTradeNormalEntrustView.getPrice());
        }
    }

    @Override
    protected void dealWithPrice(QuoteRealTimePacket packet, QuoteSimpleStockInfoPacket simplePacket) {
        // The parent's price handling is not run here; only current price and previous close are
        // written to the limit slots.
        if (mStock != null && packet != null) {
            mStock.setNewPrice(packet.getNewPrice());
            mStock.setAnyPersent(null);
            mTradeFivePriceView.setLimitPrices(mStock.getNewPriceStr(),mStock.getPrevPriceStr());
        }
    }

    @Override
    protected void processEntrustResult(INetworkEvent iNetworkEvent) {

        TradePacket entrustCfmPacket = new TradePacket(iNetworkEvent.getMessageBody());
        String msg = "";
        // Same rule as on the buy page: a blank or "0" error number is success, and an entrust
        // number, when present, is appended to the message.
        if (Tool.isTrimEmpty(entrustCfmPacket.getErrorNum()) || "0".equals(entrustCfmPacket.getErrorNum())) {
            msg = "委托提交成功！";
            String entrust_no = entrustCfmPacket.getInfoByParam("entrust_no");
            if (!Tool.isTrimEmpty(entrust_no)) {
                msg += " 委托号：" + entrust_no;
            }
        } else {
            if (!Tool.isTrimEmpty(entrustCfmPacket.getErrorInfo())) {
                msg = entrustCfmPacket.getErrorInfo();
            } else {
                msg = "委托失败！";
            }
        }
        // Closing the dialog runs the same three steps after success or failure.
        Tool.showSimpleDialog(getContext(), msg,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onEntrustSuccess();
                //委托后重新请求持仓信息
                requestChiCang();
                mTradeNormalEntrustView.setCode("");
            }
        });
    }

    /**
     * Shows the first row's enable amount when the reply has rows and no error; with zero rows or
     * an error number such as "-1" it shows "0", and a null packet changes nothing.
     */
    protected void setSellableAmount(EntrustStockPacket entrustStockPacket) {
        if (entrustStockPacket != null) {
            String errorNo = entrustStockPacket.getErrorNum();

            if (entrustStockPacket.getRowCount() > 0 && (Tool.isTrimEmpty(errorNo) || "0".equals(errorNo))) {
                entrustStockPacket.setIndex(0);
                mTradeNormalEntrustView.setEnableAmount(entrustStockPacket.getEnableAmount());
            } else {
                mTradeNormalEntrustView.setEnableAmount("0");
            }
        }
    }

    @Override
    protected void sendSubmitRequest(TablePacket packet) {
        // Sends the packet as given through the page handler, without the extra flag used for
        // position queries.
        RequestAPI.sendJYrequest(packet, mHandler);
    }

}
