/*
 * One activity serves four margin query screens, chosen by activity id through createStrategy. The
 * strategy's type code decides which of four flags is set; the flags are stored in ObjectCache,
 * and the widget's column keys and titles come from the strategy. Date searches are checked for
 * order and a 30-day span before a request is sent, and the chosen dates are kept for client-side
 * filtering. Replies either show the server's error or fill FzQueryWidget; for type 728 only rows
 * whose init_date falls in the chosen range are shown. Type 713 hides the date picker and queries
 * immediately without dates.
 */
package com.cylelor.trade.margin.fzquery;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.fzmarginquery.FzTradeDateSearchView;
import com.cylelor.trade.margin.withdrawlist.FormatUtils;
import com.cylelor.trade.margin.withdrawlist.ObjectCache;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.busi.margin.MarginNontradeEntrustQuery;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class FzDebitQueryActivity extends WinnerBaseActivity {
    private FzQueryWidget queryWidget;
    private FzTradeDateSearchView dateSearchView;
    private Context context;
    /**
     * At most one of these four flags is 1, matching the strategy's type code.
     */
    private int debitFlag = 0;
    private int flowFlag = 0;
    private int deliveryFlag = 0;
    private int transferFlag = 0;
    private String startDate;
    private String endDate;
    /**
     * Row indices of the reply that pass the date filter, handed to the widget for type 728.
     */
    private List<Integer> matchedIndexes = new ArrayList<Integer>();
    QueryConfig strategy;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_debit_query);
        context = this;
        dateSearchView = (FzTradeDateSearchView) findViewById(R.id.date_search);
        queryWidget = (FzQueryWidget) findViewById(R.id.query_view);
        // The strategy supplies the type code, the titles and the field keys used throughout this
        // activity.
        strategy = createStrategy(getActivityId());
        // Column offset 0 by default; type 713 switches it to 2.
        queryWidget.setOffset(0);

        if (strategy.getTypeCode() == 728) {
            debitFlag = 1;
        } else {
            debitFlag = 0;
        }
        if (strategy.getTypeCode() == 412) {
            flowFlag = 1;
        } else {
            flowFlag = 0;
        }
        if (strategy.getTypeCode() == 308) {
            deliveryFlag = 1;
        } else {
            deliveryFlag = 0;
        }
        // Type 713 has no date range: the picker is hidden and the query is sent at once with
        // empty dates.
        if (strategy.getTypeCode() == 713) {
            transferFlag = 1;
            queryWidget.setOffset(2);
            dateSearchView.setVisibility(View.GONE);
            queryByDate("", "");
        } else {
            transferFlag = 0;
        }
        // Flags are published under fixed keys so other code can tell which query type is active.
        ObjectCache.getInstance().put("debit", debitFlag);
        ObjectCache.getInstance().put("flow", flowFlag);
        ObjectCache.getInstance().put("delivery", deliveryFlag);
        ObjectCache.getInstance().put("transfer", transferFlag);

        queryWidget.setHeaderTitles(strategy.getTitle(), strategy.getColumnTitles());
        queryWidget.setKeys(strategy.getNameKey(), strategy.getCodeKey(), strategy.getDisplayTitles(),
                strategy.getDisplayKeys());
        dateSearchView.setOnDateSearchListener(new FzTradeDateSearchView.OnDateSearchListener() {

            @Override
            public void onDateSearch(String startDate, String endDate) {

                // Dates are compared as numbers, which orders them correctly only when both are
                // digit strings of the same length.
                double diff = Double.parseDouble(endDate) - Double.parseDouble(startDate);
                // diff<0表示startDate>endDate
                if (diff < 0) {
                    Toast.makeText(context, "\u622a\u6b62\u65e5\u671f\u4e0d\u80fd\u5c0f\u4e8e\u5f00\u59cb\u65e5\u671f!", Toast.LENGTH_SHORT).show();
                } else if (!FormatUtils.isWithin30Days(startDate, endDate)) {// 判断日期差是否在限制内
                    Toast.makeText(context, "\u622a\u6b62\u65e5\u671f\u4e0e\u5f00\u59cb\u65e5\u671f\u76f8\u5dee\u4e0d\u80fd\u8d85\u8fc730\u5929!", Toast.LENGTH_SHORT).show();
                } else {
                    // The range is stored as well, because the type 728 branch of the handler
                    // filters against it when the reply arrives.
                    queryByDate(startDate, endDate);
                    FzDebitQueryActivity.this.startDate = startDate;
                    FzDebitQueryActivity.this.endDate = endDate;
                }
            }
        });
    }

    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The confirm button of the date view is hidden on every reply, whether it is an error
            // or data.
            dateSearchView.hideSureButton();
            ResponseMessage message = (ResponseMessage) msg.obj;
            QueryResponse queryResponse = new QueryResponse(message.getData());
            // An error needs data and a non-empty error number other than "0"; otherwise the reply
            // is treated as a result.
            if (queryResponse.getData() != null && !StringUtils2.isEmpty((CharSequence) queryResponse.getErrorNo())
                    && !"0".equals(queryResponse.getErrorNo())) {
                if (!TextUtils.isEmpty(queryResponse.getErrorInfo())) {

                    updateTitleState(queryResponse.getErrorInfo());
                } else {

                    updateTitleState("\u6ca1\u6709\u8bb0\u5f55!");
                }
            } else {
                // For type 728 the range is applied on the client: a row is kept when init_date
                // lies between the stored start and end dates, both ends included.
                if (debitFlag == 1) {
                    matchedIndexes.clear();
                    if (queryResponse.getDataSet().getRowCount() > 0) {
                        for (int i = 0; i < queryResponse.getDataSet().getRowCount(); i++) {
                            // The data set cursor must be moved to row i before getString reads
                            // that row's init_date.
                            queryResponse.getDataSet().setIndex(i);
                            String initDate = queryResponse.getString("init_date").trim();
                            double start = Double.valueOf(initDate);
                            double startDate = Double.valueOf(FzDebitQueryActivity.this.startDate);
                            double endDate = Double.valueOf(FzDebitQueryActivity.this.endDate);
                            if (start >= startDate && start <= endDate) {
                                matchedIndexes.add(i);
                            }
                        }
                        // Only matched rows are displayed; when the reply has no rows at all, the
                        // widget is not updated in this branch.
                        queryWidget.setDataWithColumns(queryResponse,
                                strategy.getFieldKeys(), matchedIndexes);
                        if (matchedIndexes.size() == 0) {
                            updateTitleState("\u6ca1\u6709\u8bb0\u5f55!");
                        }
                    }

                } else if (transferFlag == 1) {
                    queryWidget.setData(queryResponse,
                            strategy.getFieldKeys());

                } else {
                    queryWidget.setData(queryResponse,
                            strategy.getFieldKeys());

                }
                // A row count of -2 is treated as the empty result.
                if (queryResponse.getRowCount() == -2) {
                    updateTitleState("\u6ca1\u6709\u8bb0\u5f55!");
                }
            }
        }
    };


    private void queryByDate(String startDate, String endDate) {

        // Type 713 sends a non-trade entrust query with no parameters and true as the last
        // argument, while the other types send false.
        if (strategy.getTypeCode() == 713) {
            MarginNontradeEntrustQuery historyQueryRequest = new MarginNontradeEntrustQuery();
            TradeRequestSender.send(historyQueryRequest, responseHandler, true);
        } else {
            // Other types build a generic request with 112 and the type code, sending the start
            // date under both start_date and begin_date.
            QueryResponse request = new QueryResponse(112, strategy.getTypeCode());
            request.setInfoByParam("start_date", startDate);
            request.setInfoByParam("begin_date", startDate);
            request.setInfoByParam("end_date", endDate);
            // Type 308 also sets deliver_type to "1".
            if (strategy.getTypeCode() == 308) {
                request.setInfoByParam("deliver_type", "1");
            }
            TradeRequestSender.send(request, responseHandler, false);
        }
    }

    /**
     * Maps each of four activity ids to its query config; any other id yields null.
     */
    public QueryConfig createStrategy(String funcId) {
        if ("1-21-9-5-1".equals(funcId)) {
            return new QueryConfigType728();
        } else if ("1-21-9-5-16".equals(funcId)) {
            return new QueryConfigType412();
        } else if ("1-21-9-1-12".equals(funcId)) {
            return new QueryConfigType308();
        } else if ("1-21-9-4-5".equals(funcId)) {
            return new QueryConfigType713();
        }
        return null;
    }

    @Override
    protected void initTitleBar() {
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.margin_title);
        ImageButton leftButton = (ImageButton) findViewById(R.id.left_button);
        titleText = (TextView) findViewById(com.facebook.react.R.id.title);
        leftButton.setBackgroundResource(R.drawable.back_btn_light);
        // The title comes from the strategy, so the strategy must exist when this runs.
        titleText.setText(strategy.getTitle());
        TextView rightButton = (TextView) findViewById(R.id.right_btn);
        rightButton.setVisibility(View.GONE);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
