/*
 * Displays a strategy's yield against its benchmark as a two-line chart, with tabs that pick a 30,
 * 90, 180 or 360 day window. The creation arguments seed the request fields, and onViewCreated
 * builds the tabs, the status helper and the presenter, then asks for data. Each tab selection or
 * retry asks again with the current field values. The presenter answers through the view
 * callbacks: showLoading and showError go to the status helper, while showYields builds the chart
 * once, on the first non-empty result, and redraws it with each later list. The days field is
 * shared state that tab selections overwrite before each reload.
 */
package com.cylelor.app.xf.robo.advisor.pages.incometrend;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.ui.widget.TabSelector;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.fragment.BaseFragment;
import com.cylelor.app.xf.robo.advisor.models.entities.response.YieldInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.YieldInfoList;
import com.cylelor.app.xf.robo.advisor.pages.common.StatusViewHelper;
import com.cylelor.app.xf.robo.advisor.pages.incometrend.adapter.YieldTabAdapter;
import com.cylelor.app.xf.robo.advisor.pages.incometrend.chart.LabelAxisFormatter;
import com.cylelor.app.xf.robo.advisor.pages.incometrend.chart.PercentAxisFormatter;
import com.cylelor.app.xf.robo.advisor.pages.incometrend.chart.YieldMarkerView;
import com.cylelor.app.xf.robo.advisor.pages.incometrend.contract.YieldChartContract;
import com.cylelor.app.xf.robo.advisor.pages.incometrend.model.YieldLineChartItem;
import com.cylelor.app.xf.robo.advisor.pages.incometrend.presenter.YieldChartPresenter;
import com.cylelor.app.xf.robo.advisor.pages.util.GradientDrawableFactory;
import com.cylelor.utilities.base.Analytics;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.FillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.wellebex.winner.util.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class YieldChartFragment extends BaseFragment implements YieldChartContract.YieldChartView {

    /**
     * Request parameters, read from the arguments in onViewCreated; days is later overwritten by
     * tab selections, so a retry reloads the window picked last.
     */
    private String strategyId;
    private int strategyType;
    private int days;
    private int extraParam;

    /**
     * Stays null until initChart runs on the first non-empty result, then the same chart is reused
     * for every reload.
     */
    private LineChart chart;
    private TextView legendOne;
    private TextView legendTwo;

    private StatusViewHelper loadingView;

    private YieldChartContract.YieldDataLoader presenter;

    /**
     * Packs the four request parameters into the arguments bundle; onViewCreated reads each back
     * under the same key it is stored with here.
     */
    public static YieldChartFragment newInstance(String strategyId, int strategyType, int days, int extraParam) {
        YieldChartFragment fragment = new YieldChartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("strategyId", strategyId);
        bundle.putInt("strategyType", strategyType);
        bundle.putInt("days", days);
        bundle.putInt("", extraParam);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_yield_line_chart, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TabSelector tabSelector = new TabSelector((LinearLayout) view.findViewById(R.id.ll_chart_tabs));
        String[] chartTabStrings = getResources().getStringArray(R.array.chart_tabs);
        List<String> tabStrings = Arrays.asList(chartTabStrings);
        int dpiScale = getResources().getDisplayMetrics().densityDpi;
        // Integer arithmetic on the screen density: at 480 dpi this gives -1 * 480 / 160 = -3, and
        // at 240 dpi it gives -240 / 160 = -1, because Java division truncates toward zero.
        int tabWeightSum = -1 * dpiScale / DisplayMetrics.DENSITY_DEFAULT;
        tabSelector.setAdapterWithSpacing(new YieldTabAdapter(tabStrings), tabWeightSum);
        tabSelector.setListener(new TabSelector.TabSelectListener() {
            @Override
            public boolean canSelect(int index) {
                return true;
            }

            @Override
            public void onSelected(int index) {
                // Tab indexes map to windows in tab order; an index outside 0 to 3 leaves days
                // unchanged but still triggers a reload.
                switch (index) {
                    case 0:
                        Analytics.onEvent("290056");
                        days = 30;
                        break;
                    case 1:
                        Analytics.onEvent("290057");
                        days = 90;
                        break;
                    case 2:
                        Analytics.onEvent("290058");
                        days = 180;
                        break;
                    case 3:
                        Analytics.onEvent("290059");
                        days = 360;
                        break;
                }
                presenter.loadYieldData(getActivity(), strategyId, strategyType, days, extraParam);
            }
        });

        this.legendOne = (TextView) view.findViewById(R.id.tv_line_chart_legend_one);
        this.legendTwo = (TextView) view.findViewById(R.id.tv_line_chart_legend_two);

        FrameLayout loadingContainer = (FrameLayout) view.findViewById(R.id.custom_load_data);
        loadingView = new StatusViewHelper(loadingContainer);
        loadingView.setRetryListener(new StatusViewHelper.OnRetryListener() {
            @Override
            public void onRetry() {
                presenter.loadYieldData(getActivity(), strategyId, strategyType, days, extraParam);
            }
        });

        // The listeners above read these fields when they fire, not when they are registered, so
        // they see the values assigned here.
        Bundle args = getArguments();
        strategyId = args.getString("strategyId");
        strategyType = args.getInt("strategyType");
        days = args.getInt("days");
        extraParam = args.getInt("");

        // The presenter reports back through this fragment's view methods; this first load uses
        // the window from the arguments, before any tab is picked.
        presenter = new YieldChartPresenter(this);
        presenter.loadYieldData(getActivity(), strategyId, strategyType, days, extraParam);
    }

    private void initChart() {

        // Inflated with no parent, so the chart stays detached until showYields hands it to the
        // status helper; this method only styles it, and drawChart attaches the data.
        this.chart = (LineChart) View.inflate(getActivity(), R.layout.custom_line_chart, null);

        chart.setDrawGridBackground(false);

        // no description text
        chart.setDescription("");
        chart.setNoDataText("");
        chart.setDoubleTapToZoomEnabled(false);
        // Touch stays enabled so a tap can raise the marker, while zoom and drag are off so the
        // whole window always stays in view.
        chart.setScaleEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);

        chart.setExtraTopOffset(5f);

        final YieldMarkerView mv = new YieldMarkerView(getActivity());
        mv.setChart(chart);

        chart.setMarkerView(mv);

        int axisLineColor = ContextCompat.getColor(getActivity(), R.color._253451);
        int labelColor = ContextCompat.getColor(getActivity(), R.color._6a788f);

        final XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(axisLineColor);
        xAxis.setTextColor(labelColor);
        xAxis.setTextSize(11f);
        xAxis.setDrawGridLines(false);

        final YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setValueFormatter(new PercentAxisFormatter());
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Forces exactly five evenly spaced labels from the axis minimum to its maximum, formatted
        // as percentages.
        leftAxis.setLabelCount(5, true);
        leftAxis.setTextColor(labelColor);
        leftAxis.setTextSize(11f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(axisLineColor);
        leftAxis.setGridLineWidth(1);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        // The built-in legend is off because the two legend TextViews, filled in showYields, take
        // its place.
        chart.getLegend().setEnabled(false);
    }

    private void drawChart(YieldInfoList yieldList) {

        // Sorting by timestamp matters because each point's x value is its position in this list,
        // not its date.
        List<YieldInfo> yields = yieldList.getYields();

        // 确保收益率是按顺序排列的
        Collections.sort(yields, new Comparator<YieldInfo>() {
            @Override
            public int compare(YieldInfo o1, YieldInfo o2) {
                return Long.compare(o1.getDate(), o2.getDate());
            }
        });

        // Each label's index equals the x value of the points drawn for the same day, which lets
        // LabelAxisFormatter map an axis position back to a date.
        final List<String> labels = new ArrayList<>();

        List<Entry> benchmarkList = new ArrayList<>();
        List<Entry> yieldEntries = new ArrayList<>();
        // The benchmark series comes first, then the strategy yield; the names, colors and
        // drawable arrays below are indexed in the same order.
        List<List<Entry>> entryList = new ArrayList<>();

        entryList.add(benchmarkList);
        entryList.add(yieldEntries);

        List<ILineDataSet> sets = new ArrayList<>();

        String benchmarkName = yieldList.getBenchmarkName();
        String yieldName = getString(R.string.strategy_yield);

        SimpleDateFormat labelFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
        SimpleDateFormat stringFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

        for (int i = 0; i < yields.size(); i++) {
            YieldInfo yieldInfo = yields.get(i);
            Date date = new Date(yieldInfo.getDate());
            labels.add(labelFormat.format(date));

            // A single item carries both values and the full date, and both entries of the day
            // share it, so the marker can show both series at any point.
            YieldLineChartItem item = new YieldLineChartItem(i,
                    stringFormat.format(date),
                    yieldList.getBenchmarkName(),
                    yieldInfo.getBenchmark(),
                    yieldName,
                    yieldInfo.getYield());

            // For example, three points whose dates fall several days apart still get x = 0, 1 and
            // 2, so they are spaced evenly along the axis.
            Entry benchmarkEntry = new Entry(i, (float) yieldInfo.getBenchmark(), item);
            Entry yieldEntry = new Entry(i, (float) yieldInfo.getYield(), item);

            benchmarkList.add(benchmarkEntry);
            yieldEntries.add(yieldEntry);
        }

        String[] names = new String[]{benchmarkName, yieldName};
        int[] colors = new int[]{ContextCompat.getColor(getActivity(), R.color._4b8dff),
                ContextCompat.getColor(getActivity(), R.color._d0186b)};
        Drawable[] fillDrawableArray = new Drawable[]{
                ContextCompat.getDrawable(getActivity(), R.drawable.bg_zntg_chart_change_blue),
                ContextCompat.getDrawable(getActivity(), R.drawable.bg_zntg_chart_change_purple)
        };

        Drawable[] drawableArray = new Drawable[]{
                GradientDrawableFactory.createHighlightDrawable(getResources().getColor(R.color._4b8dff),
                        getResources().getColor(R.color._0f1828),
                        StringUtils2.dip2px(20f), StringUtils2.dip2px(20f)),
                GradientDrawableFactory.createHighlightDrawable(getResources().getColor(R.color._d0186b),
                        getResources().getColor(R.color._0f1828),
                        StringUtils2.dip2px(20f), StringUtils2.dip2px(20f))
        };

        // Builds one styled data set per series, taking element i of each parallel array.
        for (int i = 0, size = entryList.size(); i < size; i++) {

            LineDataSet set = new LineDataSet(entryList.get(i), names[i]);
            set.setLineWidth(0.5f);
            set.setDrawCircles(false);
            set.setColor(colors[i]);

            set.setDrawFilled(true);
            set.setDrawValues(false);
            set.setFillDrawable(fillDrawableArray[i]);
            set.setFillFormatter(new FillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // The fill reaches whichever is lower, the series minimum or the chart's axis
                    // minimum: with a series minimum of -2.3 and an axis minimum of -3, the fill
                    // goes down to -3, so the shaded area meets the bottom of the plot.
                    return Math.min(dataSet.getYMin(), dataProvider.getYChartMin());
                }
            });

            set.setHighLightColor(ContextCompat.getColor(getActivity(), R.color._adb1b8));
            set.setJustDrawBelow(true);
            set.setHighlightDrawble(drawableArray[i]);

            sets.add(set);
        }

        XAxis xAxis = chart.getXAxis();
        // The formatter is replaced on every draw, so its labels always match the newly built
        // entries.
        xAxis.setValueFormatter(new LabelAxisFormatter(labels));

        LineData data = new LineData(sets);
        // setData replaces the previous window's data, and invalidate forces a redraw with it.
        chart.setData(data);
        chart.invalidate();
    }

    @Override
    public void showLoading() {
        loadingView.showLoading();
    }

    @Override
    public void showYields(YieldInfoList yieldList) {
        // A null or empty list shows the no-data state and returns before the chart is created or
        // touched.
        if (yieldList.getYields() == null || yieldList.getYields().isEmpty()) {
            loadingView.showNoData(getString(R.string.no_yield_data));
            return;
        }

        if (this.chart == null) {
            initChart();
        }

        // The legend texts match the series names used in drawChart: the benchmark name, then the
        // strategy yield string.
        this.legendOne.setText(yieldList.getBenchmarkName());
        this.legendTwo.setText(getString(R.string.strategy_yield));
        drawChart(yieldList);
        // Runs after drawChart, so the chart is handed to the status helper with its data already
        // set.
        loadingView.showContent(chart);
    }

    @Override
    public void showError(String errorMessage) {
        loadingView.showError(errorMessage);
    }

}
