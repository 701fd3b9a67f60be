/*
 * Shows one investment strategy: a header with its name, total rate and description, three period
 * tabs that switch between child chart fragments, and a tappable table of its holdings. onCreate
 * restores strategyDetail, items and days from saved state or arguments. onResume redraws the
 * header, forces the chart for the stored period and requests fresh holdings over HTTP; the reply
 * overwrites header fields in place and rebuilds the table. Tapping a holding calls one registry
 * service with a JsHandler, and that handler forwards each message it gets, with lastQueryEventId,
 * to a second service.
 */
package com.cylelor.app.zninvest.fragment;

import com.cylelor.app.xf.R;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.http.invest.AdviserRoboInfo;
import com.cylelor.app.zninvest.fragment.model.StrategyDetail;
import com.cylelor.app.zninvest.fragment.model.StrategyDetailItem;
import com.cylelor.app.zninvest.fragment.model.StrategyDetailWrapper;
import com.cylelor.module.registry.ModuleRegistry;
import com.cylelor.module.registry.ServiceCall;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.adapter.HttpAdapter;
import com.cylelor.utilities.repo.handler.HttpHandler;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.repo.parameter.ParameterBuilder;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StrategyDetailFragment extends ZnInvestBaseFragment {

    private final static String TAG = StrategyDetailFragment.class.getSimpleName();

    private LinearLayout llDetail;

    private TextView tvDetailDescription;

    private TextView tvName;

    private TextView tvTotalRate;

    private TextView tvWeek;

    private TextView tvMonth;

    private TextView tvHalfAYear;

    /**
     * Comes from arguments or saved state and is never replaced here, only updated field by field,
     * so its group ids stay available for the HTTP request and the chart arguments.
     */
    private StrategyDetail strategyDetail;

    /**
     * Holdings from the latest response, written to saved state so they survive recreation.
     */
    private ArrayList<StrategyDetailItem> items;

    /**
     * Period of the chart now shown (7, 30 or 180); onCreate defaults it to 7, and setChartView
     * skips a call whose period equals it unless asked to refresh.
     */
    private int days = 0;

    /**
     * Set from the query service's result string and read by JsHandler, so it holds the id from
     * the most recent tap whose result has arrived, or 0 before any.
     */
    private int lastQueryEventId;  // To record last EventId used for QueryService.

    @Override
    public final String getTitle() {
        return getString(R.string.title_zn_invest_stock_detail);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.strategy_detail_fragment_layout;
    }

    @Override
    protected void initChildView(View view) {
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvTotalRate = (TextView) view.findViewById(R.id.tv_total_rate);
        tvDetailDescription = (TextView) view.findViewById(R.id.tv_detail_description); // 策略说明
        llDetail = (LinearLayout) view.findViewById(R.id.ll_detail);
        tvWeek = (TextView) view.findViewById(R.id.tv_week);
        tvMonth = (TextView) view.findViewById(R.id.tv_month);
        tvHalfAYear = (TextView) view.findViewById(R.id.tv_half_a_year);
        // Must run after the lookups above, because the listeners read tvWeek, tvMonth and
        // tvHalfAYear.
        setListeners();
    }

    private void setListeners() {
        tvWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing, so its chart is not
                // hidden and shown again.
                if (!tvWeek.isSelected()) {
                    setChartView(7, false);
                }
            }
        });
        tvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tvMonth.isSelected()) {
                    setChartView(30, false);
                }
            }
        });
        tvHalfAYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tvHalfAYear.isSelected()) {
                    setChartView(180, false);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Rebuilds the table from scratch on each call: a header row, a 1dp divider, then one 51dp row
     * per item, each of which opens that stock's detail when tapped.
     */
    private void addStockListView(ArrayList<StrategyDetailItem> items) {
        // Clear last states
        llDetail.removeAllViews();

        // The old rows are already removed, so an empty or null list leaves the table empty, with
        // no header.
        if (items == null || 0 == items.size()) {
            return;
        }

        // Add header
        View head = View.inflate(getContext(), R.layout.detail_item_layout, null);
        LinearLayout.LayoutParams headParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llDetail.addView(head, headParam);

        // The bottom line of head.
        View view = new View(getContext());
        view.setBackgroundResource(R.color.line_bg);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Integer pixel maths: at 480 dpi this gives 480 * 1 / 160 = 3 px.
        int pxHeight = dm.densityDpi * 1 /160;  // Height of the line 1dp.
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pxHeight);
        llDetail.addView(view, viewParams);

        // Add stock information
        int size = items.size();
        // At 480 dpi a row is 480 * 51 / 160 = 153 px; at 420 dpi the 133.875 is truncated to 133.
        pxHeight = dm.densityDpi * 51 /160;  // Height of one item 51dp.
        for (int i = 0; i < size; i++) {
            View v = View.inflate(getContext(), R.layout.detail_child_item_layout, null);
            // 股票名称、代码、成本、现价、持股权重
            TextView tvName = (TextView) v.findViewById(R.id.tv_stock_name);
            TextView tvCode = (TextView) v.findViewById(R.id.tv_stock_code);
            TextView tvCost = (TextView) v.findViewById(R.id.tv_stock_cost);
            TextView tvCurrentPrice = (TextView) v.findViewById(R.id.tv_stock_current_price);
            TextView tvWeight = (TextView) v.findViewById(R.id.tv_stock_weight);
            // Final so the click listener below captures this row's item.
            final StrategyDetailItem item = items.get(i);
            tvName.setText(item.getName());
            tvCode.setText(item.getCode());
            tvCost.setText(item.getCost());
            tvCurrentPrice.setText(item.getCurrentPrice());
            tvWeight.setText(item.getWeight());
            // Stripes the rows: index 0 is white, index 1 tinted, index 2 white, and so on.
            if(1 == (i % 2)) {
                v.setBackgroundResource(R.color.discount_card_bg);
            } else {
                v.setBackgroundResource(android.R.color.white);
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtil.onEvent(getContext(), "zntg_zttz_zzyx_clxq_page_stock_detail_click");
                    openStockDetail(item.getCode());
                }
            });
            LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pxHeight);
            llDetail.addView(v, viewParam);
        }
    }

    /**
     * POSTs the two ids and parses the reply as a StandardHttpResponse wrapping a
     * StrategyDetailWrapper. A failure is only logged and the view keeps what it showed.
     */
    private void initStockList(String groupAccountId, String groupId) {
        AdviserRoboInfo info = new AdviserRoboInfo(groupAccountId, groupId);
        HttpParameter parameter = ParameterBuilder.getInstance(getContext()).build(info, HttpAdapter.RequestMethod.POST);
        RepoAccess.Builder builder = new RepoAccess.Builder().RepoType(RepoType.HTTP);
        builder.ResponseHandler(new HttpHandler<StrategyDetailWrapper>() {
            @Override
            public void onFailure(final Exception e) {
                String errorMsg = "init strategy stock failure";
                // Falls back to a fixed text when the exception carries no message.
                if(null != e.getMessage()) {
                    errorMsg = e.getMessage();
                }
                Log.e(TAG, errorMsg);
            }

            @Override
            public Type getTypeClass() {
                // The anonymous TypeToken subclass keeps the generic type, which a plain Class
                // object would lose.
                return new TypeToken<StandardHttpResponse<StrategyDetailWrapper>>(){}.getType();
            }

            @Override
            public void successWithStandardResponse(StrategyDetailWrapper item) {
                if(null != item) {
                    //update StrategyDetail
                    StrategyDetail temp = item.getInfo();
                    if(null != temp) {
                        // Only these four fields are copied, so the group ids set earlier stay as
                        // they were; strategyDetail is non-null here, as onResume calls this only
                        // then.
                        strategyDetail.setCreateDate(temp.getCreateDate());
                        strategyDetail.setRunningDays(temp.getRunningDays());
                        strategyDetail.setName(temp.getName());
                        strategyDetail.setTotalRate(temp.getTotalRate());
                    }
                    // update items
                    items = item.getItems();
                    // Once the fragment is detached getContext() returns null, so the views are
                    // left alone, but items is still updated above.
                    if(null != getContext()) {
                        setBaseView(strategyDetail);
                        addStockListView(item.getItems());
                    }
                }
            }
        }).Build(parameter).execute();
    }

    /**
     * Fills the header; a null detail leaves it unchanged.
     */
    private void setBaseView(StrategyDetail strategyDetail) {
        if (null != strategyDetail) {
            tvName.setText(strategyDetail.getName());
            tvTotalRate.setText(strategyDetail.getTotalRate());
            if (!TextUtils.isEmpty(strategyDetail.getTotalRate())) {
                // Colour follows the sign of the text: "-3.2%" turns green, "5.1%" red, and an
                // empty rate keeps the current colour.
                if (strategyDetail.getTotalRate().startsWith("-")) {
                    tvTotalRate.setTextColor(ContextCompat.getColor(getContext(), R.color.stock_green));
                } else {
                    tvTotalRate.setTextColor(ContextCompat.getColor(getContext(), com.cylelor.app.kaihu.R.color.text_red));
                }
            }
            tvDetailDescription.setText(getString(R.string.strategy_detail_description, strategyDetail.getCreateDate(), strategyDetail.getRunningDays()));
        }
    }

    /**
     * Hides all three period charts, clears the tab selection, records the period, then shows or
     * creates the chart tagged with that period. Each chart's tag is its day count as text, so
     * later lookups find the same instance.
     */
    private void setChartView(int days, boolean isRefresh) {
        if(isRefresh || (this.days != days)) {
            StrategyDetailChartFragment fragment = (StrategyDetailChartFragment) getChildFragmentManager().findFragmentByTag("7");
            if (null != fragment) {
                // Hide WeekFragment
                getChildFragmentManager().beginTransaction().hide(fragment).commit();
            }

            fragment = (StrategyDetailChartFragment) getChildFragmentManager().findFragmentByTag("30");
            if (null != fragment) {
                // Hide MonthFragment
                getChildFragmentManager().beginTransaction().hide(fragment).commit();
            }

            fragment = (StrategyDetailChartFragment) getChildFragmentManager().findFragmentByTag("180");
            if (null != fragment) {
                // Hide HalfAYearFragment
                getChildFragmentManager().beginTransaction().hide(fragment).commit();
            }

            tvWeek.setSelected(false);
            tvMonth.setSelected(false);
            tvHalfAYear.setSelected(false);
            this.days = days;
            String tag = String.valueOf(days);
            // This is the fragment's own argument bundle, changed in place and handed to any chart
            // created below.
            Bundle bundle = getArguments();
            if (null != strategyDetail) {
                bundle.putString("groupAccountId", strategyDetail.getGroupAccountId());
                bundle.putString("groupId", strategyDetail.getGroupId());
            }
            // A period other than 7, 30 or 180 matches no case: all charts stay hidden and no tab
            // is selected, though this.days is already updated.
            switch (days) {
                case 7:
                    tvWeek.setSelected(true);
                    StrategyDetailChartFragment weekFragment = (StrategyDetailChartFragment) getChildFragmentManager().findFragmentByTag(tag);
                    // The first visit to a period adds its chart to fl_chart; later visits show
                    // the hidden instance, so each chart is built once.
                    if(null == weekFragment) {
                        bundle.putInt("days", days);
                        weekFragment = FragmentUtils.newInstance(StrategyDetailChartFragment.class, bundle);
                        getChildFragmentManager().beginTransaction().add(R.id.fl_chart, weekFragment, tag).commit();
                    } else {
                        getChildFragmentManager().beginTransaction().show(weekFragment).commit();
                    }
                    break;
                case 30:
                    tvMonth.setSelected(true);
                    StrategyDetailChartFragment monthFragment = (StrategyDetailChartFragment) getChildFragmentManager().findFragmentByTag(tag);
                    if(null == monthFragment) {
                        bundle.putInt("days", days);
                        monthFragment = FragmentUtils.newInstance(StrategyDetailChartFragment.class, bundle);
                        getChildFragmentManager().beginTransaction().add(R.id.fl_chart, monthFragment, tag).commit();
                    } else {
                        getChildFragmentManager().beginTransaction().show(monthFragment).commit();
                    }
                    break;
                case 180:
                    tvHalfAYear.setSelected(true);
                    StrategyDetailChartFragment halfAYearFragment = (StrategyDetailChartFragment) getChildFragmentManager().findFragmentByTag(tag);
                    if(null == halfAYearFragment) {
                        bundle.putInt("days", days);
                        halfAYearFragment = FragmentUtils.newInstance(StrategyDetailChartFragment.class, bundle);
                        getChildFragmentManager().beginTransaction().add(R.id.fl_chart, halfAYearFragment, tag).commit();
                    } else {
                        getChildFragmentManager().beginTransaction().show(halfAYearFragment).commit();
                    }
                    break;
            }
        }
    }

    private void openStockDetail(String stockCode) {
        ServiceCall call = new ServiceCall() {
            @Override
            public void onResult(String result) {
                // The service must return a decimal integer string; Integer.parseInt throws
                // NumberFormatException on anything else.
                lastQueryEventId = Integer.parseInt(result);
            }

            @Override
            public void onError(String reason) {

            }
        };
        // JsHandler is created here on the thread that handled the tap, so its messages are
        // handled on that thread's looper.
        call.setParam("handler", new JsHandler());
        call.setParam("type", 0);
        call.setParam("codeOrName", stockCode);

        // A lookup or call failure is only printed; the user gets no feedback.
        try {
            ModuleRegistry.getInstance().getService("com.cylelor.module.service.requestapi.RequestCodeQueryService").makeServiceCall(call);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Handle QueryService's message for stock query.
    class JsHandler extends Handler {
        /**
         * A message with no obj is logged as a failure. Otherwise the message, the context and the
         * last event id go to the stock query service, whose outcome is only logged.
         */
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if (msg.obj == null) {
                Log.e(TAG, "Call StockQueryService failure");
            } else {
                try {
                    ServiceCall stockQueryCall = new ServiceCall() {
                        @Override
                        public void onResult(String result) {
                            Log.d(TAG, "Stock query successfully in StockQueryHandler.");
                        }

                        @Override
                        public void onError(String reason) {
                            Log.d(TAG, "Stock query failed in StockQueryHandler, for reason: " + reason);
                        }
                    };

                    stockQueryCall.setParam("message", msg);
                    stockQueryCall.setParam("activity", getContext());
                    // If this tap's result has not arrived yet, the id from an earlier tap (or 0)
                    // is sent.
                    stockQueryCall.setParam("eventId", lastQueryEventId);

                    ModuleRegistry.getInstance().getService("com.cylelor.module.service.StockQueryService").makeServiceCall(stockQueryCall);
                } catch (Exception e) {
                    String errorMsg = "Call StockQueryService failure";
                    if(null != e.getMessage()) {
                        errorMsg = e.getMessage();
                    }
                    Log.e(TAG, errorMsg);
                }
            }
        }
    }

    /**
     * Only values that exist are written; onCreate treats a missing days as 7.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(null != strategyDetail) {
            outState.putParcelable("strategyDetail", strategyDetail);
        }
        if(null != items) {
            outState.putParcelableArrayList("items", items);
        }
        // 0 means no period was chosen, so it is not saved.
        if(days > 0) {
            outState.putInt("days", days);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(null != strategyDetail) {
            setBaseView(strategyDetail);
            // Refresh is forced because days already equals the stored period; without it the
            // chart would not be hidden and shown again, and no tab would be reselected on the new
            // views.
            setChartView(days, true);
            // Holdings are fetched again on every resume, not only the first.
            initStockList(strategyDetail.getGroupAccountId(), strategyDetail.getGroupId());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        // Saved state takes precedence over arguments. With neither, the fields stay null or 0,
        // and onResume then does nothing.
        if (null != savedInstanceState) {
            bundle.putAll(savedInstanceState);
        } else {
            bundle = getArguments();
            if (null == bundle) {
                return;
            }
        }
        strategyDetail = bundle.getParcelable("strategyDetail");
        items = bundle.getParcelableArrayList("items");
        days = bundle.getInt("days", 7);
    }
}
