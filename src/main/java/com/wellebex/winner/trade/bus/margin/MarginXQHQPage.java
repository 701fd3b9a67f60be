/*
 * Reuses the inherited stock sell entrust page with its own layout and a TradeMarginEntrustView
 * form, sending requests on the inherited mHandler and routing its replies in handleResponseData
 * by function id. A stock change runs the inherited code-change flow and, when the form reports
 * system repayment, also sends a debit query whose reply goes to debitHandler and shows or hides
 * the needed-amount row. queryEnableAmount asks for the returnable amount, which a 701 reply
 * writes into the form. submit validates the form, builds a MarginSloReturnPacket and hands it to
 * showAlterBeforeTradeSubmit.
 */
package com.wellebex.winner.trade.bus.margin;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.cylelor.app.xf.R;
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
import com.wellebex.winner.trade.bus.stock.TradeStockEntrustSellPage;
import com.wellebex.winner.views.tab.TabViewPagerController;

public class MarginXQHQPage extends TradeStockEntrustSellPage {

    /**
     * The debit lookup for one stock is answered here, so every 722 reply on mHandler is the
     * holdings list.
     */
    private HsHandler debitHandler = new HsHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            // Parses the raw reply body, so this handler assumes every message it gets carries an
            // INetworkEvent from requestSloDebit.
            MarginSloDebitQuery tablePacket = new MarginSloDebitQuery(((INetworkEvent) msg.obj).getMessageBody());
            String amount = tablePacket.getTransferReturnAmount();
            // A blank or whitespace-only amount hides the row instead of showing an empty value.
            if (Tool.isTrimEmpty(amount)) {
                mTradeMarginEntrustView.setNeedAmountRowVisible(false);
            } else {
                mTradeMarginEntrustView.setNeedAmountRowVisible(true);
                mTradeMarginEntrustView.setNeedAmount(amount);
            }
        }

        // Failures are ignored, so the needed-amount row keeps whatever visibility it had.
        @Override
        public void errorResult() {
        }
    };

    /**
     * Same object as the inherited mTradeNormalEntrustView, cast once in onCreate; null until
     * onCreate runs.
     */
    TradeMarginEntrustView mTradeMarginEntrustView;

    public MarginXQHQPage(Context context, TabViewPagerController control) {
        super(context, control);
    }

    @Override
    protected void inflate() {
        inflate(getContext(), R.layout.trade_margin_marketbuy_activity, this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mAutoQueryEnableAmount = false;
        // The cast requires the layout inflated in inflate() to supply a TradeMarginEntrustView,
        // otherwise a ClassCastException is thrown here.
        mTradeMarginEntrustView = (TradeMarginEntrustView) mTradeNormalEntrustView;
        mTradeMarginEntrustView.setAddProp0(true);
        mTradeMarginEntrustView.setNeelAmountLabel("应还数量");
        mTradeMarginEntrustView.setPriceRowVisibility(View.GONE);

        // The repayment selector appears only when flag 3 is enabled; the two options are added in
        // order, automatic first, then custom.
        if (Tool.isPaybackSelectTypeEnable(3)) {
            mTradeMarginEntrustView.showRepaymentRows(true);
            mTradeMarginEntrustView.refreshAccounts();
            mTradeMarginEntrustView.addRepaymentData(getResources().getString(R.string.rr_huan_quan_fang_shi_auto));
            mTradeMarginEntrustView.addRepaymentData(getResources().getString(R.string.rr_huan_quan_fang_shi_custom));
        }

        // Starts hidden; debitHandler or the repayment listener decides later whether it shows.
        mTradeMarginEntrustView.setNeedAmountRowVisible(false);
        mTradeMarginEntrustView.enableEntrustProp(false);
        mTradeMarginEntrustView.setEnableAmountLabel("可还数量");

        // Replaces the inherited entrust function id for this page's submissions.
        mEntrustFuncId = 708;

        // Enabling the repayment choice reloads the form's data, while disabling it only hides the
        // needed-amount row.
        mTradeMarginEntrustView.setOnRepaymentItemSelectedListener(new TradeMarginEntrustView.RepaymentItemListener() {
            public void onRepaymentEnabled() {
                mTradeMarginEntrustView.loadData();
            }

            public void onRepaymentDisabled() {
                mTradeMarginEntrustView.setNeedAmountRowVisible(false);
            }
        });

        mTradeMarginEntrustView.setType("rq");
        ((Button) mTradeMarginEntrustView.findViewById(R.id.trade_ok_btn)).setText("还券");
    }

    @Override
    protected void requestChiCang() {
        // The 722 reply comes back on mHandler and is routed by handleResponseData to
        // processStocksHolds.
        TradeQuery tradeQuery = new TradeQuery(112, 722);
        tradeQuery.setInfoByParam("money_type", "0");
        RequestAPI.queryrqfzmx(tradeQuery, mHandler, "04");

    }

    /**
     * The price argument is not used; the request depends only on code, exchange type, account and
     * entrust prop "0".
     */
    @Override
    protected void queryEnableAmount(String price) {
        MarginSloEntrustCodePacket tradeCodePacket = new MarginSloEntrustCodePacket();
        tradeCodePacket.setStockCode(mTradeNormalEntrustView.getCode());
        tradeCodePacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
        tradeCodePacket.setEntrustProp("0");
        tradeCodePacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());
        RequestAPI.rqwtdm(tradeCodePacket, mHandler);
    }

    @Override
    protected boolean handleResponseData(INetworkEvent event) {
        // Returns true only for a 701 reply; every other id returns false, including 722 after
        // processStocksHolds has run.
        if (701 == event
                .getFunctionId()) {
            MarginSloEntrustCodePacket tradeQuery = new MarginSloEntrustCodePacket(event.getMessageBody());
            setSellableAmount(tradeQuery);
        } else {
            if (722 == event.getFunctionId()) {
                processStocksHolds(event);
            }
            return false;
        }
        return true;
    }

    /**
     * 担保品还券可还数量
     *
     * @param tablePacket
     */
    private void setSellableAmount(MarginSloEntrustCodePacket tablePacket) {
        // A null packet leaves the displayed enable amount unchanged.
        if (tablePacket != null) {
            // An empty result shows "0"; otherwise only the first row's returnable amount is used,
            // e.g. two rows still show row 0.
            if (tablePacket.getRowCount() <= 0) {
                mTradeNormalEntrustView.setEnableAmount("0");
            } else {
                tablePacket.setIndex(0);
                mTradeNormalEntrustView.setEnableAmount(tablePacket.getEnableReturnAmount());
            }
        }
    }

    protected void submit() {

        if (mTradeNormalEntrustView.validate()) {

            MarginSloReturnPacket tablePacket = new MarginSloReturnPacket();
            tablePacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());
            tablePacket.setStockCode(mTradeNormalEntrustView.getCode());
            tablePacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
            tablePacket.setOccurAmount(mTradeNormalEntrustView.getAmount());

            // Seat number is looked up in the current trade session by the form's exchange type
            // and stock account.
            tablePacket.setSeatNo(WinnerApplication.getInstance().getTradeConfig().getCurrentSession()
                    .getSeatNo(mTradeNormalEntrustView.getExchangeType(),
                            mTradeNormalEntrustView.getStockAccount()));
            // The serial number is filled from the form only for non-system repayment.
            if (!mTradeMarginEntrustView.isSystemRepayment()) {
                tablePacket.setSerialNo(mTradeMarginEntrustView
                        .getContratNo());// 委托批号非系统偿还需要
            }

            showAlterBeforeTradeSubmit(tablePacket);
        }
    }

    @Override
    protected void sendSubmitRequest(TablePacket tablePacket) {
        // Replies, including the confirmation read by getEntrustNo, arrive on mHandler.
        RequestAPI.sendJYrequest(tablePacket, mHandler);
    }

    @Override
    protected String getEntrustNo(INetworkEvent event) {
        MarginSloReturnPacket entrustCfmPacket = new MarginSloReturnPacket(
                event.getMessageBody());
        return entrustCfmPacket.getEntrustNo();
    }

    @Override
    protected void onCodeChanged(Stock s) {
        super.onCodeChanged(s);
        if (mTradeMarginEntrustView.isSystemRepayment()) {
            requestSloDebit(s);
        }
    }

    /**
     * The stock code comes from the argument, but exchange type and account are read from the
     * form, so the form must already reflect the new stock.
     */
    private void requestSloDebit(Stock stock) {
        MarginSloDebitQuery sloDebitQuery = new MarginSloDebitQuery();
        sloDebitQuery.setQueryType("0");
        sloDebitQuery.setExchangeType(mTradeNormalEntrustView.getExchangeType());
        sloDebitQuery.setStockAccount(mTradeNormalEntrustView.getStockAccount());
        sloDebitQuery.setStockCode(stock.getCode());
        RequestAPI.sendJYrequest(sloDebitQuery, debitHandler);
    }

    @Override
    public void onEntrustSuccess() {
        // Only non-system repayment reloads the form's data after a successful entrust.
        if (!mTradeMarginEntrustView.isSystemRepayment()) {
            mTradeMarginEntrustView.loadData();
        }
    }
}
