/*
 * Lists IPO lottery wins for the current account and shows the total won and the shortfall against
 * the available balance. loadData sends two async requests on the same function id, chosen from
 * the account type: the win query (request 355) and an asset balance request. The win reply is
 * handled in handleResponse, and onRawData parses a reply with id 405 as a balance reply. Because
 * either reply may come first, luckyBalance and fillAmount hold whichever half has arrived and
 * start at -1. frozenFund, read from the data cache at start, makes onRawData show an amount taken
 * from the balance directly.
 */
package com.wellebex.winner.trade.bus.ipo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade3.AssetBalanceRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.trade.bus.ipo.views.SixNewStockInfoViewIncome;
import com.wellebex.winner.util.StringUtils2;

public class IPOLuckyQueryActivity extends AbstractSixTradeQueryActivity<SixNewStockInfoViewIncome> {

    private CheckBox checkBox = null;
    private TextView tradeLuckyPayView;
    private TextView tradeLuckyFillPayView;
    private TextView ipoLuckyView;
    private TextView ipoLuckyFillView;
    /**
     * Sum of the win amounts from the last win reply, or -1 when none is pending.
     */
    private double luckyBalance = -1;
    /**
     * Available balance from the last balance reply, or -1 when none is pending or it has already
     * been used.
     */
    private double fillAmount = -1;
    /**
     * True only when the cached ipo_frozen_fund value is 1; set in initContent.
     */
    private boolean frozenFund;

    @Override
    protected boolean loadData() {
        // 根据账户类型选择业务系统号

        int txFunctionId = 103;
        // Without a session accountType stays 1, so function 103 is used. Account types other than
        // 1, 2 and 3 also keep 103.
        int accountType = 1;

        if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null) {
            accountType = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getAccountInfo().getAccountType();
        }

        if (accountType == 1) {
            txFunctionId = 103;
        } else if (accountType == 2) {
            txFunctionId = 111;
        } else if (accountType == 3) {
            txFunctionId = 112;
        }

        QueryResponse xRequest = new QueryResponse(txFunctionId, 355);// 中签查询

        TradeRequestSender.sendBizRequestAsync(xRequest, resultCallback, true);


        // Sent right after the win query, so the two replies can arrive in either order;
        // handleResponse and onRawData both allow for this.
        AssetBalanceRequest request = new AssetBalanceRequest();
        request.setSubSystemNo(txFunctionId);
        TradeRequestSender.sendBizRequestAsync(request, resultCallback, false);

        return true;
    }

    @Override
    public View.OnClickListener getHeaderClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent perform = new Intent(IPOLuckyQueryActivity.this, IPOPayActivity.class);
                // The clicked header's tag holds its row position. The cursor of resultSet is
                // moved to that row before its fields are read for IPOPayActivity.
                int positon = (Integer) v.getTag();
                resultSet.setIndex(positon);
                perform.putExtra("stock_code", resultSet.getString("stock_code"));
                perform.putExtra("exchange_type", resultSet.getString("exchange_type"));
                perform.putExtra("stock_name", resultSet.getString("stock_name"));
                // The pay screen receives the row's win amount as occur_amount and its issue price
                // as business_price.
                perform.putExtra("occur_amount", resultSet.getString("ipo_lucky_amount"));
                perform.putExtra("business_price", resultSet.getString("issue_price"));
                perform.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                perform.putExtra("activity_id", "1-21-4-14-3");
                v.getContext().startActivity(perform);

            }
        };
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // currentRequestId and emptyMessage are set before super.initContent runs; subTitle and
        // titleLabels are set after it.
        currentRequestId = 355;
        emptyMessage = "没有中签记录！";
        setContentView(R.layout.trade_newstock_zhongqian_activity);
        getListView().setOnCreateContextMenuListener(this);
        getListView().setTextFilterEnabled(false);
        getListView().requestFocus();
        getListView().requestFocusFromTouch();

        super.initContent(savedInstanceState);

        subTitle = "1-21-4-14-3";//中签查询

        titleLabels[0] = (TextView) findViewById(R.id.leftview);
        titleLabels[1] = (TextView) findViewById(R.id.centerview);
        titleLabels[2] = (TextView) findViewById(R.id.rightview);

        tradeLuckyPayView = (TextView) findViewById(R.id.trade_lucky_pay);
        tradeLuckyFillPayView = (TextView) findViewById(R.id.trade_lucky_fill_pay);
        ipoLuckyView = (TextView) findViewById(R.id.ipo_lucky);
        ipoLuckyFillView = (TextView) findViewById(R.id.ipo_lucky_fill);

        if (WinnerApplication.getInstance().getDataCache().getInt("ipo_frozen_fund") == 1) {
            frozenFund = true;
        } else {
            frozenFund = false;
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // A row does not toggle when counter_type is 7 or when waive_payment is not "1". Otherwise
        // a click shows or hides that row's operation layout.
        if (WinnerApplication.getInstance().getDataCache().getInt("counter_type") == 7) {
            return;
        }

        if (!WinnerApplication.getInstance().getDataCache().getString("waive_payment").equals("1"))
            return;

        LinearLayout operationLayout = (LinearLayout) v.findViewById(R.id.newstock_operation_layout);
        if (operationLayout.getVisibility() == View.VISIBLE) {
            operationLayout.setVisibility(View.GONE);
        } else {
            operationLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void handleResponse(byte[] bytes, int requestId) {
        // The reply replaces resultSet and is tagged with requestId before the view work is posted
        // to the UI thread.
        resultSet = new QueryResponse(bytes);
        resultSet.setFunctionId(requestId);

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                fillHeaderLabels(resultSet);
                addPlugin(resultSet);
                // Counter type 7 sums ipo_lucky_amount and also relabels the two captions. Other
                // counters sum lucky_balance. A non-numeric field counts as 0.
                double lucky_amount = 0;
                double pay_amount = 0;
                for (int pos = 0; pos < resultSet.getRowCount(); pos++) {
                    resultSet.setIndex(pos);
                    if (WinnerApplication.getInstance().getDataCache().getInt("counter_type") == 7) {
                        lucky_amount += StringUtils2.toDouble(resultSet.getString("ipo_lucky_amount"));
                        pay_amount += StringUtils2.toDouble(resultSet.getString("pay_amount"));
                        ipoLuckyView.setText("中签数量");
                        ipoLuckyFillView.setText("中签已缴数量");
                    } else {
                        lucky_amount += StringUtils2.toDouble(resultSet.getString("lucky_balance"));
                    }
                }
                // The total is shown formatted; for example, two rows of 1000 and 2500 give 3500.
                tradeLuckyPayView.setText(StringUtils2.formatAmount(String.valueOf(lucky_amount)));
                // If the balance reply came first (fillAmount > 0), the shortfall is shown only
                // when the lucky total exceeds the balance. For example, a total of 5000 against a
                // balance of 3000 shows 2000. Both fields are then reset to -1 so onRawData does not repeat the
                // calculation.
                if (!frozenFund) {
                    luckyBalance = lucky_amount;
                    if (fillAmount > 0) {
                        if (luckyBalance > fillAmount) {
                            tradeLuckyFillPayView.setText(StringUtils2.formatAmount(String.valueOf(luckyBalance - fillAmount)));
                            luckyBalance = -1;
                            fillAmount = -1;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onRawData(final byte[] bytes, int requestId) {
        if (requestId == 405) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String enableBalance = new AssetBalanceRequest(bytes).getEnableBalance();
                    try {
                        // When the lucky total came first and exceeds the balance, this shows the
                        // total minus the balance, as handleResponse does. A lucky total of 0
                        // never triggers the display.
                        if (!frozenFund) {
                            // The parsed balance is kept so a later win reply can finish the
                            // calculation. A non-numeric balance falls into the catch below and
                            // shows the failure text.
                            fillAmount = Double.parseDouble(enableBalance);
                            if (luckyBalance > fillAmount && fillAmount > 0) {
                                enableBalance = StringUtils2.formatAmount(String.valueOf(luckyBalance - fillAmount));
                                luckyBalance = -1;
                                fillAmount = -1;
                                tradeLuckyFillPayView.setText(enableBalance);
                            }
                        } else {
                            // In frozen-fund mode the balance is shown directly. A positive value
                            // shows 0 and a negative one shows its absolute value, so -1200 shows
                            // 1200 formatted. A value equal to -0.0001 is shown as received.
                            double feuturesAmount = Double.parseDouble(enableBalance);
                            if (feuturesAmount != -0.0001) {
                                if (feuturesAmount > 0)
                                    enableBalance = "0";
                                else
                                    enableBalance = StringUtils2.formatAmount(String.valueOf(Math.abs(feuturesAmount)));
                            }
                            tradeLuckyFillPayView.setText(enableBalance);
                        }
                    } catch (Exception e) {
                        tradeLuckyFillPayView.setText("中签补交款查询失败");
                    }
                }
            });
        }
    }
}
