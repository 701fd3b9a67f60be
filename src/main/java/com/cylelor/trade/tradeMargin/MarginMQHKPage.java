/*
 * Builds and sends a margin sell-to-repay order and keeps the entrust view's amount fields current
 * from server replies. onCreate configures the shared entrust view and a repayment listener. In
 * system repayment mode the amount still owed comes from a debt summary query; otherwise the view
 * reloads its own data. queryEnableAmount sends a sellable-amount query followed by that summary
 * query, and handleResponseData routes replies by function id: 705 fills the owed amount and stops
 * there, while 700 fills the sellable amount and then also reaches the superclass. submit turns
 * the validated view into an entrust packet that goes through showAlterBeforeTradeSubmit.
 */
package com.cylelor.trade.tradeMargin;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginDebitSummaryQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginEntrustPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginFinEntrustCodePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.trade.items.TradeMarginEntrustView;
import com.wellebex.winner.application.hsactivity.trade.items.TradeMarketEntrustView;
import com.wellebex.winner.data.key.Keys;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.views.tab.TabViewPagerController;

/**
 * 卖券还款
 */
public class MarginMQHKPage extends TradeMarginBusinessSellPage {

    TradeMarginEntrustView mTradeMarginEntrustView;

    public MarginMQHKPage(Context context, TabViewPagerController controller) {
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
        // The cast throws ClassCastException unless the inflated layout supplied a
        // TradeMarginEntrustView; every later call on mTradeMarginEntrustView depends on it.
        mTradeMarginEntrustView = (TradeMarginEntrustView)mTradeNormalEntrustView;
        mTradeMarginEntrustView.setAddProp0(true);
        mTradeMarginEntrustView.setEntrustPropAdapter("1");
        // The repayment-type rows and their two choices are added only when
        // Tool.isPaybackSelectTypeEnable(1) is true; otherwise the view is left without them.
        if(Tool.isPaybackSelectTypeEnable(1)){
            mTradeMarginEntrustView.showRepaymentRows(true);
            mTradeMarginEntrustView.refreshAccounts();
            mTradeMarginEntrustView.addRepaymentData(getResources().getString(2131297563));
            mTradeMarginEntrustView.addRepaymentData(getResources().getString(2131297564));
        }
        mTradeMarginEntrustView.setNeedAmountRowVisible(true);
        mTradeMarginEntrustView.setType("rz");
        // onRepaymentEnabled reloads the view's own data, while onRepaymentDisabled re-runs the
        // debt summary query, which does nothing unless isSystemRepayment is true.
        mTradeMarginEntrustView.setOnRepaymentItemSelectedListener(new TradeMarginEntrustView.RepaymentItemListener() {

            @Override
            public void onRepaymentEnabled() {
                mTradeMarginEntrustView.loadData();
            }

            @Override
            public void onRepaymentDisabled() {
                loadMarginDebitSummary();
            }

        });
        mTradeMarginEntrustView.setNeelAmountLabel("应还款额");
        mTradeMarginEntrustView.setPriceRowVisibility(VISIBLE);
        mEntrustFuncId = 704;
    }

    /**
     * Sends the debt summary request with money type "0" only in system repayment mode and is a
     * no-op otherwise, so callers may invoke it without checking. handleResponseData reads debt
     * summaries from replies with function id 705.
     */
    private void loadMarginDebitSummary() {
        if (mTradeMarginEntrustView.isSystemRepayment()) {
            MarginDebitSummaryQuery aMarginDebitSummaryQuery = new MarginDebitSummaryQuery();
            aMarginDebitSummaryQuery.setMoneyType("0");
            RequestAPI.cxkhfzhzxx(aMarginDebitSummaryQuery, mHandler);
        }
    }

    @Override
    public void onEntrustSuccess() {
        super.onEntrustSuccess();
        // After a fill, either the owed amount or the view's data is refreshed, depending on the
        // repayment mode.
        if (mTradeMarginEntrustView.isSystemRepayment()) {
            loadMarginDebitSummary();
        }else{
            mTradeMarginEntrustView.loadData();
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
            // Entrust type "6" and direction "2" are fixed for every order from this page.
            marginEntrustPacket.setEntrustType("6");
            marginEntrustPacket.setEntrustBs("2");
            // The typed price is sent only when the selected property's name equals Keys.PROP_0;
            // any other property sends the fixed price "1". Both casts throw ClassCastException if
            // the view is not a TradeMarketEntrustView.
            if (Keys.PROP_0.equals(((TradeMarketEntrustView) mTradeNormalEntrustView).getEntrustPropName())) {
                marginEntrustPacket.setEntrustPrice(mTradeNormalEntrustView.getPrice());
            } else {
                marginEntrustPacket.setEntrustPrice("1");
            }
            marginEntrustPacket.setEntrustProp(((TradeMarketEntrustView) mTradeNormalEntrustView).getEntrustProp());
            // A serial number from getContratNo is attached only when isSystemRepayment is false;
            // in system repayment the packet carries none.
            if(!mTradeMarginEntrustView.isSystemRepayment()){
                marginEntrustPacket.setSerialNo(mTradeMarginEntrustView.getContratNo());
            }
            showAlterBeforeTradeSubmit(marginEntrustPacket);
        }
    }

    @Override
    protected String getEntrustNo(INetworkEvent event) {
        // Reads the entrust number from the body of the order reply.
        MarginEntrustPacket entrustCfmPacket = new MarginEntrustPacket(event.getMessageBody());
        return entrustCfmPacket.getEntrustNo();
    }

    @Override
    protected boolean handleResponseData(INetworkEvent event) {
        boolean result;
        // A 705 reply is handled entirely here and returns true without reaching
        // super.handleResponseData. Every other function id falls through to the superclass,
        // including 700 after its sellable amount has been applied.
        if (705 == event.getFunctionId()) {
            MarginDebitSummaryQuery aMarginDebitSummaryQuery = new MarginDebitSummaryQuery(event.getMessageBody());
            mTradeMarginEntrustView.setNeedAmount(aMarginDebitSummaryQuery.getNeedReturnBalance());
            result = true;
        } else {
            if (700 == event.getFunctionId()) {
                MarginFinEntrustCodePacket marginFinEntrustCodePacket =
                        new MarginFinEntrustCodePacket(event.getMessageBody());
                // The sellable amount is updated only when the reply carries answer data; a reply
                // without any leaves the current value in place.
                if (marginFinEntrustCodePacket.getAnsDataObj() != null) {
                    setSellableAmount(marginFinEntrustCodePacket);
                }
            }
            result = super.handleResponseData(event);
        }
        return result;
    }

    /**
     * Shows the enable amount from the first row. A row count of 0 or less shows "0", and a reply
     * with 3 rows shows row 0's amount. A null packet changes nothing.
     */
    private void setSellableAmount(MarginFinEntrustCodePacket sellablePacket) {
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
    protected void sendSubmitRequest(TablePacket tablePacket) {
        // Sends the packet through sendJYrequest with mHandler as the receiver.
        RequestAPI.sendJYrequest(tablePacket, mHandler);
    }

    @Override
    protected void queryEnableAmount(String price) {
        MarginFinEntrustCodePacket marginFinEntrustCodePacket = new MarginFinEntrustCodePacket();
        marginFinEntrustCodePacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
        marginFinEntrustCodePacket.setEntrustProp(mTradeNormalEntrustView.getEntrustProp());
        marginFinEntrustCodePacket.setStockCode(mTradeNormalEntrustView.getCode());
        marginFinEntrustCodePacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());
        RequestAPI.sendJYrequest(marginFinEntrustCodePacket, mHandler, false);
        loadMarginDebitSummary();
    }

}
