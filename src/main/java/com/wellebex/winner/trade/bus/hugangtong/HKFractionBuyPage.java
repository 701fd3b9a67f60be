/*
 * Places buy orders flagged with odd_flag "1" on exchange type "G", building on the stock buy
 * page. onCreate asks for the spread table, and handleResponseData caches the 7761 reply.
 * queryEnableAmount later passes that cache, with the typed price, to the entrust view. submit
 * validates the form and starts the view's confirmation. submitOk builds the entrust packet, and
 * processEntrustResult shows the outcome in a dialog that requeries positions.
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

public class HKFractionBuyPage extends TradeStockEntrustBuyPage {

    /**
     * Spread table parsed from the 7761 reply. It stays null until that reply is handled, and
     * queryEnableAmount passes whatever is held, null included, to setSpread.
     */
    private HKSpreadQueryPacket buyHkSpreadQueryPacket;

    public HKFractionBuyPage(Context context, TabViewPagerController controller) {
        super(context, controller);
    }

    @Override
    protected void inflate() {
        inflate(getContext(), 2130969313, this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Labels the two limit slots as current price and previous close; dealWithPrice fills them
        // in that same order.
        mTradeFivePriceView.setLimitHints("现价", "昨收价");
        ((TradeHKEntrustView) mTradeNormalEntrustView).refreshAccounts();
        // Spread type "2" is requested once per page creation; the reply is cached by
        // handleResponseData.
        HKSpreadQueryPacket mHkSpreadQueryPacket = new HKSpreadQueryPacket();
        mHkSpreadQueryPacket.setSpreadType("2");
        RequestAPI.sendJYrequest(mHkSpreadQueryPacket, mHandler);
    }

    @Override
    protected void requestChiCang() {
        // Records 7766 in the inherited field, then asks for positions on exchange type "G" for
        // the account chosen in the form.
        mStockHoldFuncId = 7766;// 香港查持仓
        HKPositionQueryPacket mHkPositionQueryPacket = new HKPositionQueryPacket();
        mHkPositionQueryPacket.setExchangeType("G");
        mHkPositionQueryPacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());
        RequestAPI.sendJYrequest(mHkPositionQueryPacket, mHandler, true);
    }

    @Override
    protected void submit() {
        // Nothing happens if validation fails. Otherwise the view is handed this page before
        // confirmEntrust starts confirmation.
        if (mTradeNormalEntrustView.validate()) {
            ((TradeHKEntrustView) mTradeNormalEntrustView).setTabPage(this);
            ((TradeHKEntrustView) mTradeNormalEntrustView).confirmEntrust();
        }
    }

    @Override
    public void submitOk() {
        // Stores 7764 in the inherited entrust id and copies code, amount, price, account and
        // property from the form. entrustBs "1" marks a buy (the sell page sends "2").
        mEntrustFuncId = 7764;
        HKEntrustConfirmPacket mHkEntrustConfirmPacket = new HKEntrustConfirmPacket();
        mHkEntrustConfirmPacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
        mHkEntrustConfirmPacket.setStockCode(mTradeNormalEntrustView.getCode());
        mHkEntrustConfirmPacket.setEntrustAmount(mTradeNormalEntrustView.getAmount());
        mHkEntrustConfirmPacket.setEntrustPrice(mTradeNormalEntrustView.getPrice());
        mHkEntrustConfirmPacket.setEntrustBs("1");
        mHkEntrustConfirmPacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());
        mHkEntrustConfirmPacket.setEntrustProp(mTradeNormalEntrustView.getEntrustProp());
        mHkEntrustConfirmPacket.setInfoByParam("odd_flag", "1");
        showAlterBeforeTradeSubmit(mHkEntrustConfirmPacket);
    }


    @Override
    protected void queryEnableAmount(String price) {

        // With no stock selected nothing is sent; an empty or missing account shows the
        // shareholder-code-not-found toast instead.
        if (mStock != null) {
            String stockAccount = mTradeNormalEntrustView.getStockAccount();
            if (stockAccount != null && stockAccount.length() > 0) {

                // Blank or non-numeric prices are ignored, so Double.parseDouble is reached only
                // after Tool.isFloat accepts the text. For "12.5" the availability query is sent
                // and setSpread gets 12.5.
                if (!Tool.isTrimEmpty(price) && Tool.isFloat(price)) {


                    HKAboutCanBuyPacket mAboutCanBuyPacket = new HKAboutCanBuyPacket();
                    mAboutCanBuyPacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
                    mAboutCanBuyPacket.setStockAccount(stockAccount);
                    mAboutCanBuyPacket.setStockCode(mStock.getCode());
                    mAboutCanBuyPacket.setEntrustPrice(price);
                    mAboutCanBuyPacket.setEntrustProp(mTradeNormalEntrustView.getEntrustProp());
                    RequestAPI.sendJYrequest(mAboutCanBuyPacket, mHandler);
                    ((TradeHKEntrustView) mTradeNormalEntrustView).setSpread(buyHkSpreadQueryPacket, Double.parseDouble(price));
                }
            } else {
                Tool.showToast("股东代码不存在!");
            }
        }
    }

    @Override
    protected boolean handleResponseData(INetworkEvent event) {
        boolean result;
        // A 7763 reply in stock-trade mode is consumed here, with super skipped. A 7761 reply is
        // cached as the spread table but still passed to super. Any other id goes straight to
        // super.
        if (7763 == event.getFunctionId() && TradeAccountUtils.isStockTrade()) {
            EntrustPricePacket buyablePacket = new EntrustPricePacket(event.getMessageBody());
            getDelistInfo(buyablePacket);
            processEnableAmountResults(buyablePacket);
            result = true;
        } else if (7761 == event.getFunctionId() && TradeAccountUtils.isStockTrade()) {
            buyHkSpreadQueryPacket = new HKSpreadQueryPacket(event.getMessageBody());
            result = super.handleResponseData(event);
        } else {
            result = super.handleResponseData(event);
        }
        return result;
    }


    @Override
    protected void dealWithPrice(QuoteRealTimePacket realTimePacket,
                                 QuoteSimpleStockInfoPacket simplePacket) {
        // The superclass handles the quote first. Then the stock's new price is overwritten from
        // the real-time packet, its percentage cleared, and the current and previous prices placed
        // in the slots labelled in onCreate.
        super.dealWithPrice(realTimePacket, simplePacket);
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
        // Only a non-blank code other than "0" counts as failure, so a blank code is reported as
        // success. Example: code "0" with entrust_no "123" gives "委托提交成功！ 委托号：123".
        if (!Tool.isTrimEmpty(entrustCfmPacket.getErrorNum()) && !"0".equals(entrustCfmPacket.getErrorNum())) {
            if (!Tool.isTrimEmpty(entrustCfmPacket.getErrorInfo())) {
                // The server's error text is preferred; the generic failure message is used only
                // when it is blank.
                msg = entrustCfmPacket.getErrorInfo();
            } else {
                msg = "委托失败！";
            }
        } else {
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
                        // Runs on dismissal whatever the outcome, so positions are requeried after
                        // failures as well as successes.
                        onEntrustSuccess();
                        requestChiCang();
                    }
                });
    }

}
