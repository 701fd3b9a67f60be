/*
 * Builds and sends a margin buy-to-return-securities order and keeps the enable and owed amounts
 * in the entrust view current. onCreate configures the view and a repayment listener.
 * handleResponseData treats a 722 reply as either holdings data or debt data, so requestChiCang
 * and requestSloDebit each set the senderId field, and the value last set decides how the reply is
 * read. Enable-amount replies arrive as function id 702 and are consumed here alone, while 722 and
 * all other replies also pass to the superclass. submit converts the validated view into an
 * entrust packet that goes through showAlterBeforeTradeSubmit.
 */
package com.cylelor.trade.tradeMargin;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.margin.MarginBuyableQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginEntrustPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginSloDebitQuery;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.trade.items.TradeMarginEntrustView;
import com.wellebex.winner.application.hsactivity.trade.items.TradeMarketEntrustView;
import com.wellebex.winner.data.key.Keys;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.views.tab.TabViewPagerController;

/**
 * 融券买券还券
 */
public class MarginMQHQPage extends TradeMarginBusinessBuyPage {
    TradeMarginEntrustView mTradeMarginEntrustView;
    /**
     * Holds 0 after requestChiCang (holdings) and 1 after requestSloDebit (debt). A 722 reply is
     * read according to the value held when it arrives.
     */
    private int senderId = 0;

    public MarginMQHQPage(Context context, TabViewPagerController controller) {
        super(context, controller);
    }

    @Override
    protected void inflate() {
        inflate(getContext(), 2130969250, this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mAutoQueryEnableAmount = false;
        mTradeMarginEntrustView = (TradeMarginEntrustView)mTradeNormalEntrustView;
        mTradeMarginEntrustView.setAddProp0(true);
        mTradeMarginEntrustView.setEntrustPropAdapter("1");
        mTradeMarginEntrustView.setPriceRowVisibility(VISIBLE);
        // Repayment-type rows are added only when Tool.isPaybackSelectTypeEnable(2) is true; this
        // page passes 2 where the sell-to-repay page passes 1.
        if(Tool.isPaybackSelectTypeEnable(2)) {
            mTradeMarginEntrustView.showRepaymentRows(true);
            mTradeMarginEntrustView.refreshAccounts();
            mTradeMarginEntrustView.addRepaymentData(getResources().getString(2131297568));
            mTradeMarginEntrustView.addRepaymentData(getResources().getString(2131297569));
        }
        // The owed-quantity row starts hidden. It is shown only when a 722 debt reply with a
        // non-blank amount arrives, and onRepaymentDisabled hides it again.
        mTradeMarginEntrustView.setNeedAmountRowVisible(false);
        mTradeMarginEntrustView.setNeelAmountLabel("应还数量");
        mTradeMarginEntrustView.setType("rq");

        mTradeMarginEntrustView.setOnRepaymentItemSelectedListener(new TradeMarginEntrustView.RepaymentItemListener() {
            @Override
            public void onRepaymentEnabled() {
                mTradeMarginEntrustView.loadData();
            }

            @Override
            public void onRepaymentDisabled() {
                mTradeMarginEntrustView.setNeedAmountRowVisible(false);
            }
        });
        mEntrustFuncId = 704;
    }

    @Override
    protected void requestChiCang() {
        // Reset to 0 before sending, so the matching 722 reply is passed to processStocksHolds.
        senderId = 0;
        TradeQuery tradeQuery = new TradeQuery(112, 722);
        tradeQuery.setInfoByParam("money_type","0");
        RequestAPI.queryrqfzmx(tradeQuery, mHandler,"04");
    }

    @Override
    protected void queryEnableAmount(String price) {
        // Nothing is queried until a stock is selected, and a missing or empty stock account
        // produces a toast instead of a query.
        if (mStock != null) {
            String stockAccount = mTradeNormalEntrustView.getStockAccount();
            if (stockAccount != null && stockAccount.length() > 0) {
                String prop = mTradeNormalEntrustView.getEntrustProp();
                // A non-blank property other than PROP_VALUE_0 replaces the price with "1".
                // Otherwise the property is forced to PROP_VALUE_0 and the typed price must be
                // non-blank and a float. For example, prop "" with price "10.5" queries at 10.5
                // under PROP_VALUE_0, while price "abc" returns without a query.
                if (!Tool.isTrimEmpty(prop) && !Keys.PROP_VALUE_0.equals(prop)) {
                    price = "1";
                }else{
                    if (Tool.isTrimEmpty(price) || !Tool.isFloat(price)) {
                        return;
                    }
                    prop = Keys.PROP_VALUE_0.toString();
                }
                MarginBuyableQuery buyablePacket = new MarginBuyableQuery();
                buyablePacket.setStockAccount(stockAccount);
                buyablePacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
                // The code comes from mStock rather than from the view, unlike submit.
                buyablePacket.setStockCode(mStock.getCode());
                buyablePacket.setEntrustPrice(price);
                buyablePacket.setEntrustProp(prop);
                buyablePacket.setEntrustType("7");
                RequestAPI.queryMarginStockEnableAmount(buyablePacket, mHandler);
            } else {
                Tool.showToast("股东代码不存在!");
            }
        }
    }

    @Override
    protected void submit() {
        if (mTradeNormalEntrustView.validate()) {
            MarginEntrustPacket marginEntrustPacket = new MarginEntrustPacket();
            marginEntrustPacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());
            marginEntrustPacket.setStockCode(mTradeNormalEntrustView.getCode());
            marginEntrustPacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
            marginEntrustPacket.setEntrustAmount(mTradeNormalEntrustView.getAmount());
            // Entrust type "7" and direction "1" are fixed for this page; the enable-amount query
            // uses the same type.
            marginEntrustPacket.setEntrustType("7");
            marginEntrustPacket.setEntrustBs("1");
            // The typed price is sent only when the selected property is named Keys.PROP_0; any
            // other property sends "1".
            if (Keys.PROP_0.equals(((TradeMarketEntrustView) mTradeNormalEntrustView).getEntrustPropName())) {
                marginEntrustPacket.setEntrustPrice(mTradeNormalEntrustView.getPrice());
            } else {
                marginEntrustPacket.setEntrustPrice("1");
            }
            // The contract serial number is attached only outside system repayment.
            if(!mTradeMarginEntrustView.isSystemRepayment()){
                marginEntrustPacket.setSerialNo(mTradeMarginEntrustView.getContratNo());
            }
            marginEntrustPacket.setEntrustProp(((TradeMarketEntrustView) mTradeNormalEntrustView).getEntrustProp());
            showAlterBeforeTradeSubmit(marginEntrustPacket);
        }
    }

    @Override
    public void onEntrustSuccess() {
        // Only non-system repayment reloads the view's data. This override does not call
        // super.onEntrustSuccess and does nothing in system repayment.
        if (!mTradeMarginEntrustView.isSystemRepayment()) {
            mTradeMarginEntrustView.loadData();
        }
    }

    @Override
    protected void onCodeChanged(Stock stock) {
        super.onCodeChanged(stock);
        // After the superclass has handled the new stock, a debt query is sent only in system
        // repayment mode.
        if (mTradeMarginEntrustView.isSystemRepayment()) {
            requestSloDebit(stock);
        }
    }

    /**
     * Sets senderId to 1 so the next 722 reply is read as debt data, then queries with type "0"
     * for this stock using the view's account and exchange. The stock must be non-null, because
     * its code is read directly.
     */
    private void requestSloDebit(Stock stock) {
        senderId = 1;
        MarginSloDebitQuery marginSloDebitQuery = new MarginSloDebitQuery();
        marginSloDebitQuery.setQueryType("0");
        marginSloDebitQuery.setExchangeType(mTradeNormalEntrustView.getExchangeType());
        marginSloDebitQuery.setStockAccount(mTradeNormalEntrustView.getStockAccount());
        marginSloDebitQuery.setStockCode(stock.getCode());
        RequestAPI.sendJYrequest(marginSloDebitQuery, mHandler);
    }

    @Override
    protected String getEntrustNo(INetworkEvent event) {
        MarginEntrustPacket entrustCfmPacket = new MarginEntrustPacket(event.getMessageBody());
        return entrustCfmPacket.getEntrustNo();
    }

    @Override
    protected boolean handleResponseData(INetworkEvent event) {
        boolean result = true;
        // A 702 reply updates the enable amount and returns true without reaching the superclass.
        if (702 == event.getFunctionId()) {
            MarginBuyableQuery buyablePacket = new MarginBuyableQuery(event.getMessageBody());
            processMarginEnableAmountResults(buyablePacket);
        } else {
            // For a 722 debt reply, a blank payback amount hides the owed-quantity row; any other
            // value shows the row and fills it in.
            if (722 == event.getFunctionId() && senderId == 1) {
                MarginSloDebitQuery marginSloDebitQuery = new MarginSloDebitQuery(event.getMessageBody());
                String amount = marginSloDebitQuery.getPaybackReturnAmount();
                if (Tool.isTrimEmpty(amount)) {
                    mTradeMarginEntrustView.setNeedAmountRowVisible(false);
                } else {
                    mTradeMarginEntrustView.setNeedAmountRowVisible(true);
                    mTradeMarginEntrustView.setNeedAmount(amount);
                }
            }else if (722 == event.getFunctionId() && senderId == 0){
                processStocksHolds(event);
            }
            // Every non-702 reply, including both 722 cases, is still passed to
            // super.handleResponseData, and its result becomes the return value.
            result = super.handleResponseData(event);
        }
        return result;
    }

    private void processMarginEnableAmountResults(MarginBuyableQuery buyablePacket) {
        // An error number that is blank or "0" counts as success and sets the enable amount. Any
        // other error shows the error text as a toast, or shows nothing if that text is blank, and
        // either way the previous enable amount stays displayed.
        if (Tool.isTrimEmpty(buyablePacket.getErrorNo())
                || "0".equals(buyablePacket.getErrorNo())) {
            mTradeNormalEntrustView.setEnableAmount(buyablePacket.getEnableAmount());
        } else if (!Tool.isTrimEmpty(buyablePacket.getErrorInfo())) {
            Tool.showToast(buyablePacket.getErrorInfo());
        }
    }

    /**
     * 委托属性变化时重新查询可买数量
     */
    @Override
    public void onEntrustPropChanged(String prop) {
        // The typed price is passed. Properties other than PROP_VALUE_0 substitute "1". For
        // PROP_VALUE_0, this price must pass the empty and float checks in queryEnableAmount before
        // a query is sent.
        queryEnableAmount(mTradeNormalEntrustView.getPrice());
    }
}
