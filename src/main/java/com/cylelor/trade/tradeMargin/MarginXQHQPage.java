/*
 * Builds the securities-return page (融券还券, button text 还券) on top of TradeMarginBusinessSellPage
 * and uses a TradeMarginEntrustView with a locked entrust prop and a hidden price row.
 * requestChiCang asks for the holdings list under 722, and queryEnableAmount asks for the
 * returnable amount, whose 701 reply setSellableAmount writes into the view. When system repayment
 * is selected, onCodeChanged also sends a debit query to debitHandler, which shows or hides the
 * need-amount row. submit builds a MarginSloReturnPacket and attaches a contract number only in
 * manual repayment mode. sendSubmitRequest sends it on mHandler, and onEntrustSuccess reloads
 * contract data only in that same manual mode.
 */
package com.cylelor.trade.tradeMargin;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginSloDebitQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginSloEntrustCodePacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginSloReturnPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.items.TradeMarginEntrustView;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.views.tab.TabViewPagerController;

public class MarginXQHQPage extends TradeMarginBusinessSellPage {

    /**
     * Same object as mTradeNormalEntrustView, cast in onCreate; the handlers and listeners below
     * read it, so it must be set before any reply arrives.
     */
    TradeMarginEntrustView mTradeMarginEntrustView;
    /**
     * requestChiCang and requestSloDebit are both answered under 722. The debit query's replies
     * come here, so every 722 reply on mHandler is the holdings list.
     */
    private HsHandler debitHandler = new HsHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            MarginSloDebitQuery marginSloDebitQuery = new MarginSloDebitQuery(((INetworkEvent) msg.obj).getMessageBody());
            String amount = marginSloDebitQuery.getTransferReturnAmount();
            // A blank transfer return amount hides the need-amount row. A value such as "200"
            // shows the row with 200 in it.
            if(Tool.isTrimEmpty(amount)){
                mTradeMarginEntrustView.setNeedAmountRowVisible(false);
            }else{
                mTradeMarginEntrustView.setNeedAmountRowVisible(true);
                mTradeMarginEntrustView.setNeedAmount(amount);
            }
        }

        @Override
        public void errorResult() {
        }
    };

    public MarginXQHQPage(Context context, TabViewPagerController tabViewPagerController) {
        super(context, tabViewPagerController);
    }

    @Override
    protected void inflate() {
        inflate(getContext(), 2130969250, this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Assigned after super.onCreate() so this page's value replaces the base class setting.
        mAutoQueryEnableAmount = false;

        mTradeMarginEntrustView = (TradeMarginEntrustView) mTradeNormalEntrustView;
        mTradeMarginEntrustView.setAddProp0(true);
        mTradeMarginEntrustView.setNeelAmountLabel("应还数量");
        mTradeMarginEntrustView.setPriceRowVisibility(View.GONE);

        // The repayment rows and their two string-resource entries are added only when
        // Tool.isPaybackSelectTypeEnable(3) is true, and the accounts are refreshed before the
        // entries are added.
        if(Tool.isPaybackSelectTypeEnable(3)){

            mTradeMarginEntrustView.showRepaymentRows(true); //此处判断要不要显示偿还方式
            mTradeMarginEntrustView.refreshAccounts();
            mTradeMarginEntrustView.addRepaymentData(getResources().getString(2131297568));
            mTradeMarginEntrustView.addRepaymentData(getResources().getString(2131297569));
        }

        // The row starts hidden and is later changed only by debitHandler or the
        // repayment-disabled callback.
        mTradeMarginEntrustView.setNeedAmountRowVisible(false);
        // With the prop locked, queryEnableAmount always sends prop "0".
        mTradeMarginEntrustView.enableEntrustProp(false); //此处锁定委托属性
        mTradeMarginEntrustView.setEnableAmountLabel("可还数量");

        // 设置委托Funid
        mEntrustFuncId = 708;

        // Enabling repayment reloads the entrust view's data, and disabling it only hides the
        // need-amount row.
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
        
        mTradeMarginEntrustView.setType("rq");
        // Requires R.id.btn_qxwt to exist in the entrust view's layout, otherwise setText throws
        // on null.
        Button btnQxwt = (Button) mTradeMarginEntrustView.findViewById(R.id.btn_qxwt);
        btnQxwt.setText("还券");
    }

    @Override
    protected void requestChiCang() {

        // The holdings reply comes back to mHandler under 722 and is handled by processStocksHolds
        // in handleResponseData.
        TradeQuery tradeQuery = new TradeQuery(112, 722);
        tradeQuery.setInfoByParam("money_type", "0");
        RequestAPI.queryrqfzmx(tradeQuery, mHandler, "04");
    }

    @Override
    protected void queryEnableAmount(String price) {
        //融券还券可还数量查询
        MarginSloEntrustCodePacket marginSloEntrustCodePacket = new MarginSloEntrustCodePacket();
        // The price argument is ignored, because the returnable amount is requested by code,
        // market, account and prop alone.
        marginSloEntrustCodePacket.setStockCode(mTradeNormalEntrustView.getCode());
        marginSloEntrustCodePacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
        marginSloEntrustCodePacket.setEntrustProp("0");
        marginSloEntrustCodePacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());
        RequestAPI.rqwtdm(marginSloEntrustCodePacket, mHandler);
    }

    @Override
    protected boolean handleResponseData(INetworkEvent event) {
        // Only 701 returns true. A 722 reply is still passed to processStocksHolds but returns
        // false, the same as any other id.
        if (701 == event.getFunctionId()) {
            MarginSloEntrustCodePacket tradeQuery = new MarginSloEntrustCodePacket(event.getMessageBody());
            setSellableAmount(tradeQuery);
        } else if (722 == event.getFunctionId()) {
            processStocksHolds(event);
            return false;
        } else {
            return false;
        }
        return true;
    }

    private void setSellableAmount(MarginSloEntrustCodePacket sellablePacket) {
        if (sellablePacket == null) {
            return;
        }
        // Zero rows writes "0". Otherwise only the first row's enable return amount is used and
        // later rows are ignored.
        int rowCount = sellablePacket.getRowCount();
        if (rowCount <= 0) {
            mTradeNormalEntrustView.setEnableAmount("0");
        } else {
            sellablePacket.setIndex(0);
            mTradeNormalEntrustView.setEnableAmount(sellablePacket.getEnableReturnAmount());
        }
    }

    @Override
    protected void submit() {
        if (mTradeNormalEntrustView.validate()) {
            MarginSloReturnPacket marginSloReturnPacket = new MarginSloReturnPacket();
            marginSloReturnPacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());
            marginSloReturnPacket.setStockCode(mTradeNormalEntrustView.getCode());
            marginSloReturnPacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
            marginSloReturnPacket.setOccurAmount(mTradeNormalEntrustView.getAmount());
            // The seat number is looked up from the current session by exchange type and stock
            // account.
            marginSloReturnPacket.setSeatNo(WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getSeatNo(mTradeNormalEntrustView.getExchangeType(),
                    mTradeNormalEntrustView.getStockAccount()));
            // System repayment sends no serial number. Manual repayment sends the selected
            // contract number as the serial.
            if (!mTradeMarginEntrustView.isSystemRepayment()) {
                marginSloReturnPacket.setSerialNo(mTradeMarginEntrustView.getContratNo());
            }
            showAlterBeforeTradeSubmit(marginSloReturnPacket);
        }
    }

    @Override
    protected String getEntrustNo(INetworkEvent event) {
        // Assumes a non-null event whose body parses as a MarginSloReturnPacket.
        MarginSloReturnPacket entrustCfmPacket = new MarginSloReturnPacket(event.getMessageBody());
        return entrustCfmPacket.getEntrustNo();
    }

    @Override
    protected void onCodeChanged(Stock stock) {
        super.onCodeChanged(stock);
        // The debit query is sent only in system repayment mode, so in manual mode the need-amount
        // row keeps its last state.
        if(mTradeMarginEntrustView.isSystemRepayment()){
            requestSloDebit(stock);
        }
    }

    private void requestSloDebit(Stock stock) {
        /*融券负债查询*/
        MarginSloDebitQuery marginSloDebitQuery = new MarginSloDebitQuery();
        marginSloDebitQuery.setQueryType("0");
        marginSloDebitQuery.setExchangeType(mTradeNormalEntrustView.getExchangeType());
        marginSloDebitQuery.setStockAccount(mTradeNormalEntrustView.getStockAccount());
        marginSloDebitQuery.setStockCode(stock.getCode());
        RequestAPI.sendJYrequest(marginSloDebitQuery, debitHandler);
    }

    @Override
    public void onEntrustSuccess() {
        // Only manual repayment reloads the view's data after success, which refreshes the
        // contracts the user picks from.
        if(!mTradeMarginEntrustView.isSystemRepayment()){
            mTradeMarginEntrustView.loadData();
        }
    }

    @Override
    protected void sendSubmitRequest(TablePacket tablePacket){
        // The packet passed in is sent as is, and its reply goes to mHandler, the handler that
        // also receives the 701 and 722 query replies.
        RequestAPI.sendJYrequest(tablePacket, mHandler);
    }
}
