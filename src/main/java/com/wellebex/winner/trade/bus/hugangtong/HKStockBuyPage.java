/*
 * Buy tab of the Hong Kong stock trade screen, built on the generic stock buy page. onCreate
 * requests spread data once and keeps the reply in a field. queryEnableAmount later hands that
 * field to the entrust view together with the typed price. Submitting runs validate and then the
 * view's confirmEntrust; submitOk then builds the order packet from the view's fields and passes
 * it to showAlterBeforeTradeSubmit. Replies arrive through handleResponseData, and the order
 * result dialog re-queries positions and clears the code field.
 */
package com.wellebex.winner.trade.bus.hugangtong;

import android.content.Context;
import android.content.DialogInterface;

import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleStockInfoPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.busi.trade.hk.HKAboutCanBuyPacket;
import com.wellebex.armo.sdk.common.busi.trade.hk.HKEntrustConfirmPacket;
import com.wellebex.armo.sdk.common.busi.trade.hk.HKPositionQueryPacket;
import com.wellebex.armo.sdk.common.busi.trade.hk.HKSpreadQueryPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustPricePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.trade.items.TradeHKEntrustView;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeAccountUtils;
import com.wellebex.winner.trade.bus.stock.TradeStockEntrustBuyPage;
import com.wellebex.winner.views.tab.TabViewPagerController;

public class HKStockBuyPage extends TradeStockEntrustBuyPage {

    //买卖参考价格的查询
    private HKSpreadQueryPacket buyHkSpreadQueryPacket;

    public HKStockBuyPage(Context context, TabViewPagerController mTabPageController) {
        super(context, mTabPageController);
    }

    @Override
    protected void inflate() {
        inflate(getContext(), 2130969313, this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Relabels the two limit price slots as current price and previous close, which are the
        // values dealWithPrice writes into them.
        mTradeFivePriceView.setLimitHints("现价", "昨收价");
        HKSpreadQueryPacket mHkSpreadQueryPacket = new HKSpreadQueryPacket();
        // The request is sent with spread type "2"; its reply is caught in handleResponseData, not
        // here.
        mHkSpreadQueryPacket.setSpreadType("2");
        RequestAPI.sendJYrequest(mHkSpreadQueryPacket, mHandler);

    }

    @Override
    protected void requestChiCang() {
        // Set on the inherited field before the position query goes out.
        mStockHoldFuncId = 7766;
        HKPositionQueryPacket mHkPositionQueryPacket = new HKPositionQueryPacket();
        mHkPositionQueryPacket.setExchangeType("G");
        mHkPositionQueryPacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());
        // The extra true flag is passed only for this position query; the other requests on this
        // page use the two-argument form.
        RequestAPI.sendJYrequest(mHkPositionQueryPacket, mHandler,true);
    }

    @Override
    protected void submit() {
        // Nothing is sent when validation fails; on success the view is given this page before it
        // is asked to confirm.
        if (mTradeNormalEntrustView.validate()) {
            ((TradeHKEntrustView)mTradeNormalEntrustView).setTabPage(this);
            ((TradeHKEntrustView)mTradeNormalEntrustView).confirmEntrust();
        }
    }

    @Override
    public void submitOk() {
        // Stored in the inherited field before the packet is built; the packet is not sent here
        // but handed to showAlterBeforeTradeSubmit.
        mEntrustFuncId = 7764;
        HKEntrustConfirmPacket mHkEntrustConfirmPacket = new HKEntrustConfirmPacket();
        mHkEntrustConfirmPacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
        mHkEntrustConfirmPacket.setStockCode(mTradeNormalEntrustView.getCode());
        mHkEntrustConfirmPacket.setEntrustAmount(mTradeNormalEntrustView.getAmount());
        mHkEntrustConfirmPacket.setEntrustPrice(mTradeNormalEntrustView.getPrice());
        // The buy page sends "1" and the sell page sends "2"; every other field comes from the
        // entrust view.
        mHkEntrustConfirmPacket.setEntrustBs("1");
        mHkEntrustConfirmPacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());
        mHkEntrustConfirmPacket.setEntrustProp(mTradeNormalEntrustView.getEntrustProp());
        showAlterBeforeTradeSubmit(mHkEntrustConfirmPacket);
    }

    @Override
    protected void queryEnableAmount(String price) {
        // Does nothing without a loaded stock; a missing or empty account shows a dialog instead
        // of sending a request.
        if (mStock != null) {
            String account = mTradeNormalEntrustView
                    .getStockAccount();
            if (account != null && account.length() > 0) {
                // The isFloat check guards parseDouble below, so a blank price or one like "abc"
                // sends nothing and leaves the spread untouched.
                if (!Tool.isTrimEmpty(price) && Tool.isFloat(price)) {
                    HKAboutCanBuyPacket mAboutCanBuyPacket = new HKAboutCanBuyPacket();
                    mAboutCanBuyPacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
                    mAboutCanBuyPacket.setStockAccount(account);
                    mAboutCanBuyPacket.setStockCode(mStock.getCode());
                    mAboutCanBuyPacket.setEntrustPrice(price);
                    mAboutCanBuyPacket.setEntrustProp(mTradeNormalEntrustView.getEntrustProp());
                    RequestAPI.sendJYrequest(mAboutCanBuyPacket, mHandler);
                    ((TradeHKEntrustView)mTradeNormalEntrustView).setSpread(buyHkSpreadQueryPacket, Double.parseDouble(price));
                }

            } else {
                Tool.showSimpleDialog(getContext(), "股东代码不存在");
            }
        }
    }

    @Override
    protected boolean handleResponseData(INetworkEvent iNetworkEvent) {
        // Handled only for stock trading; this reply is consumed here and never reaches the parent
        // handler.
        if (7763 == iNetworkEvent.getFunctionId() && TradeAccountUtils.isStockTrade()) {

            EntrustPricePacket buyablePacket = new EntrustPricePacket(iNetworkEvent.getMessageBody());

            getDelistInfo(buyablePacket);
            processEnableAmountResults(buyablePacket);

            return true;
        }
        // The spread reply is stored but not consumed, so it still passes to the parent handler
        // below.
        if (7761 == iNetworkEvent.getFunctionId() && TradeAccountUtils.isStockTrade()) {

            buyHkSpreadQueryPacket = new HKSpreadQueryPacket(iNetworkEvent.getMessageBody());
        }

        return super.handleResponseData(iNetworkEvent);
    }

    @Override
    protected void processEnableAmountResults(EntrustPricePacket buyablePacket) {
        // A null packet is ignored; otherwise the per-hand lot size is shown first and the parent
        // then handles the rest of the packet.
        if (buyablePacket != null) {
            ((TradeHKEntrustView)mTradeNormalEntrustView).setMeishougushu(buyablePacket.getInfoByParam("amount_per_hand"));
            super.processEnableAmountResults(buyablePacket);
        }
    }

    @Override
    protected void dealWithPrice(QuoteRealTimePacket packet, QuoteSimpleStockInfoPacket simplePacket) {
        // Parent handling runs first, then the limit slots are overwritten with current price and
        // previous close.
        super.dealWithPrice(packet, simplePacket);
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
        // A blank or "0" error number counts as success, so entrust_no "123" gives 委托提交成功！
        // 委托号：123, while an error without info text gives 委托失败！.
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

        // The same listener is attached on success and on failure, so closing the dialog always
        // runs onEntrustSuccess, re-queries positions and clears the code.
        Tool.showSimpleDialog(getContext(), msg,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onEntrustSuccess();
                //委托后重新请求持仓信息
                requestChiCang();
                // Clearing the code comes last, after the position request has been sent with the
                // current account.
                mTradeNormalEntrustView.setCode("");
            }
        });
    }
}
