/*
 * Builds and sends a margin short-sell order from an entrust view whose price property dropdown
 * offers a single entry. Each non-blank price change sends a sellable-quantity query, and
 * handleResponseData writes the first row of a 703 reply into the enable amount. All other replies
 * return false without consulting the superclass. submit turns the validated view into an entrust
 * packet for showAlterBeforeTradeSubmit, and sendSubmitRequest sends the packet it receives
 * through sendJYrequest.
 */
package com.cylelor.trade.tradeMargin;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginEntrustPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginSloSellableQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.trade.items.TradeMarketEntrustView;
import com.wellebex.winner.data.key.Keys;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.views.tab.TabViewPagerController;

import java.util.ArrayList;

/**
 * 融券卖出
 */
public class MarginRQMCPage extends TradeMarginBusinessSellPage {
    TradeMarketEntrustView mTradeMarketEntrustView;

    public MarginRQMCPage(Context context, TabViewPagerController controller) {
        super(context, controller);
    }

    @Override
    protected void inflate() {
        inflate(getContext(), 2130969322, this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mAutoQueryEnableAmount = true;
        // The cast throws ClassCastException unless the layout supplied a TradeMarketEntrustView.
        mTradeMarketEntrustView = (TradeMarketEntrustView) mTradeNormalEntrustView;
        mTradeMarketEntrustView.setAddProp0(true);
        mTradeMarketEntrustView.setAutoSetEntrustProp(false);
        mTradeMarketEntrustView.setPriceRowVisibility(VISIBLE);
        mEntrustFuncId = 704;
        // This must run after the cast above, because setEntrustProp writes to
        // mTradeMarketEntrustView.
        setEntrustProp();
    }

    /**
     * Replaces the property dropdown with an adapter holding only Keys.PROP_0, so no other
     * property can be picked on this page.
     */
    private void setEntrustProp() {
        ArrayList<CharSequence> list = new ArrayList<CharSequence>();
        list.add(Keys.PROP_0);
        ArrayAdapter<CharSequence> adapter =
                new ArrayAdapter<CharSequence>(getContext(), 2130969253, list);
        adapter.setDropDownViewResource(2130969124);
        mTradeMarketEntrustView.setEntrustPropAdapter(adapter);
    }

    @Override
    protected void onPriceChanged(String price) {
        // A blank price clears the enable amount instead of sending a query.
        if (Tool.isTrimEmpty(price)) {
            mTradeNormalEntrustView.setEnableAmount("");
        } else {
            MarginSloSellableQuery marginSloSellableQuery = new MarginSloSellableQuery();
            marginSloSellableQuery.setExchangeType(mTradeNormalEntrustView.getExchangeType());
            marginSloSellableQuery.setStockCode(mTradeNormalEntrustView.getCode());
            marginSloSellableQuery.setEntrustProp(mTradeNormalEntrustView.getEntrustProp());
            marginSloSellableQuery.setStockAccount(mTradeNormalEntrustView.getStockAccount());
            // The price is read again from the view rather than from the argument, and is attached
            // only if it parses as a float; otherwise the query is sent with no price.
            if (Tool.isFloat(mTradeMarketEntrustView.getPrice())) {
                marginSloSellableQuery.setEntrustPrice(mTradeMarketEntrustView.getPrice());
            }
            RequestAPI.rqmcEnableAmount(marginSloSellableQuery, mHandler);
        }
    }

    @Override
    protected void submit() {
        if (mTradeNormalEntrustView.validate()) {
            MarginEntrustPacket marginEntrustPacket = new MarginEntrustPacket();
            // 设置查询服务器要用到的基本信息
            marginEntrustPacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());
            marginEntrustPacket.setStockCode(mTradeNormalEntrustView.getCode());
            marginEntrustPacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
            marginEntrustPacket.setEntrustAmount(mTradeNormalEntrustView.getAmount());
            marginEntrustPacket.setEntrustType("7");
            // Entrust type "7" with direction "2"; the buy-to-return page uses type "7" with
            // direction "1".
            marginEntrustPacket.setEntrustBs("2");
            // The typed price is sent when the selected property name is Keys.PROP_0, the only
            // entry the adapter offers; any other name sends "1".
            if (Keys.PROP_0.equals(((TradeMarketEntrustView) mTradeNormalEntrustView).getEntrustPropName())) {
                marginEntrustPacket.setEntrustPrice(mTradeNormalEntrustView.getPrice());
            } else {
                marginEntrustPacket.setEntrustPrice("1");
            }
            marginEntrustPacket.setEntrustProp(mTradeNormalEntrustView.getEntrustProp());
            showAlterBeforeTradeSubmit(marginEntrustPacket);
        }
    }

    @Override
    protected String getEntrustNo(INetworkEvent event) {
        MarginEntrustPacket entrustCfmPacket = new MarginEntrustPacket(event.getMessageBody());
        return entrustCfmPacket.getEntrustNo();
    }

    /**
     * A row count of 0 or less shows "0"; otherwise row 0's enable amount is shown. A null packet
     * leaves the field unchanged.
     */
    private void setSellableAmount(MarginSloSellableQuery sellablePacket) {
        if (sellablePacket != null) {
            if (sellablePacket.getRowCount() <= 0) {
                mTradeNormalEntrustView.setEnableAmount("0");
            } else {
                sellablePacket.setIndex(0);
                mTradeNormalEntrustView.setEnableAmount(sellablePacket.getEnableAmount());
            }
        }
    }

    @Override
    protected boolean handleResponseData(INetworkEvent event) {
        boolean result;
        // Only 703 replies are handled here and return true. Every other function id returns false
        // and, unlike on the two repayment pages, is not passed to super.handleResponseData.
        if (703 == event.getFunctionId()) {
            MarginSloSellableQuery tradeQuery = new MarginSloSellableQuery(event.getMessageBody());
            setSellableAmount(tradeQuery);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    protected void sendSubmitRequest(TablePacket tablePacket) {
        // Sends the packet through sendJYrequest with mHandler as the receiver.
        RequestAPI.sendJYrequest(tablePacket, mHandler);
    }
}
