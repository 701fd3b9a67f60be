/*
 * Builds the margin financing buy page (融资买入) on top of TradeMarginBusinessBuyPage and reuses the
 * base page's entrust view as a TradeMarketEntrustView. Changing the entrust prop calls
 * queryEnableAmount with the typed price, which sends a MarginBuyableQuery through mHandler.
 * handleResponseData sends function id 702 replies to processMarginEnableAmountResults, which
 * writes the buyable amount into the view, and passes all other ids to the base class. submit
 * builds a MarginEntrustPacket from the view and hands it to showAlterBeforeTradeSubmit, and
 * getEntrustNo reads the entrust number back from a reply.
 */
package com.cylelor.trade.tradeMargin;

import android.content.Context;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.margin.MarginBuyableQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginEntrustPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.trade.items.TradeMarketEntrustView;
import com.wellebex.winner.data.key.Keys;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.views.tab.TabViewPagerController;

public class MarginRZMRPage extends TradeMarginBusinessBuyPage {

    /**
     * Same object as mTradeNormalEntrustView, cast in onCreate so the market-entrust setters can
     * be reached; it stays null until onCreate runs.
     */
    TradeMarketEntrustView mTradeMarketEntrustView;

    public MarginRZMRPage(Context context, TabViewPagerController tabViewPagerController) {
        super(context, tabViewPagerController);
    }

    @Override
    protected void inflate() {
        /**
         *@Purpose:融资买入页面展示界面
         */
        inflate(getContext(), 2130969322, this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Set after super.onCreate() so this page's value replaces anything the base class set.
        mAutoQueryEnableAmount = false;
        // The cast requires the inflated layout to supply a TradeMarketEntrustView, otherwise it
        // throws ClassCastException.
        mTradeMarketEntrustView = (TradeMarketEntrustView) mTradeNormalEntrustView;
        mTradeMarketEntrustView.setAddProp0(true);
        mTradeMarketEntrustView.setEntrustPropAdapter("1");
        mTradeMarketEntrustView.setPriceRowVisibility(View.VISIBLE);

        // 设置融资买入委托Funid
        mEntrustFuncId = 704;// 融资买入
    }

    @Override
    protected void queryEnableAmount(String price) {
        //"融资买入可买数量查询
        if (mStock == null) {
            return;
        }
        String stockAccount = mTradeNormalEntrustView.getStockAccount();
        // A null or empty stock account shows a toast and sends no query.
        if (null == stockAccount || stockAccount.length() < 1) {
            Tool.showToast("股东代码不存在!");
            return;
        }
        String entrustProp = mTradeNormalEntrustView.getEntrustProp();
        // A blank prop or PROP_VALUE_0 needs a numeric price: price "10.5" is queried with
        // PROP_VALUE_0, while a blank or "abc" price returns without a query.
        if (Tool.isTrimEmpty(entrustProp) || Keys.PROP_VALUE_0.equals(entrustProp)) {
            if (!Tool.isTrimEmpty(price) && Tool.isFloat(price)) {
                // A blank prop is replaced here, so the packet never carries an empty prop.
                entrustProp = Keys.PROP_VALUE_0.toString();
            } else {
                return;
            }
        } else {    // 市价委托类型
            // Any other prop overwrites the price with "1", whatever the user typed.
            price = "1";
        }
        MarginBuyableQuery mMarginBuyablePacket = new MarginBuyableQuery();
        mMarginBuyablePacket.setStockAccount(stockAccount); //设置股东代码
        mMarginBuyablePacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
        mMarginBuyablePacket.setStockCode(mStock.getCode());
        mMarginBuyablePacket.setEntrustPrice(price);
        mMarginBuyablePacket.setEntrustProp(entrustProp);
        mMarginBuyablePacket.setEntrustType("6");
        RequestAPI.queryMarginStockEnableAmount(mMarginBuyablePacket, mHandler);
    }

    @Override
    protected boolean handleResponseData(INetworkEvent event) {
        if (event == null) {
            return false;
        }
        // Function id 702 is parsed here and reported as handled (true); every other id, including
        // errors for other requests, goes to the base class.
        if (702 == event.getFunctionId()) {
            final MarginBuyableQuery mMarginBuyablePacket = new MarginBuyableQuery(event.getMessageBody());
            processMarginEnableAmountResults(mMarginBuyablePacket);
        } else {
            return super.handleResponseData(event);
        }
        return true;
    }

    private void processMarginEnableAmountResults(MarginBuyableQuery buyablePacket) {
        // A nonblank error number other than "0" counts as failure: errorInfo is shown if present
        // and the enable amount is left unchanged. A blank error number counts as success.
        if (!Tool.isTrimEmpty(buyablePacket.getErrorNo()) && !"0".equals(buyablePacket.getErrorNo())) {
            if (!Tool.isTrimEmpty(buyablePacket.getErrorInfo()))
                Tool.showToast(buyablePacket.getErrorInfo());
            return;
        }

        mTradeNormalEntrustView.setEnableAmount(buyablePacket.getEnableAmount());
    }

    @Override
    protected void submit() {
        // Nothing is built or sent when the view's validation fails.
        if (mTradeNormalEntrustView.validate()) {
            MarginEntrustPacket marginEntrustPacket = new MarginEntrustPacket();
            marginEntrustPacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());
            marginEntrustPacket.setStockCode(mTradeNormalEntrustView.getCode());
            marginEntrustPacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
            marginEntrustPacket.setEntrustAmount(mTradeNormalEntrustView.getAmount());
            marginEntrustPacket.setEntrustType("6");
            marginEntrustPacket.setEntrustBs("1");
            // The typed price is sent only when the prop name equals PROP_0, otherwise "1" is
            // sent. This matches the market-prop price that queryEnableAmount uses.
            if(Keys.PROP_0.equals(mTradeMarketEntrustView.getEntrustPropName())){
            	marginEntrustPacket.setEntrustPrice(mTradeNormalEntrustView.getPrice());
            }else{
            	marginEntrustPacket.setEntrustPrice("1");
            }
            marginEntrustPacket.setEntrustProp(mTradeMarketEntrustView.getEntrustProp());

            // The packet is not sent here; showAlterBeforeTradeSubmit takes over from this point.
            showAlterBeforeTradeSubmit(marginEntrustPacket);
        }
    }

    @Override
    protected String getEntrustNo(INetworkEvent event) {
        // Assumes a non-null event whose body parses as a MarginEntrustPacket.
        MarginEntrustPacket entrustCfmPacket = new MarginEntrustPacket(event.getMessageBody());
        return entrustCfmPacket.getEntrustNo();
    }

    @Override
    public void onEntrustPropChanged(String newEntrustProp) {
        // The typed price is passed: a limit prop queries with it, market props use price "1".
        queryEnableAmount(mTradeNormalEntrustView.getPrice());
    }

}
