/*
 * Shows a fragment with a line chart of two percentage series over time, a benchmark and a yield,
 * fetched for one asset. onCreateView reads the arguments, builds the views and configures the
 * chart, then starts an IncomeTrendLoaderImpl request with this fragment as the callback target.
 * onSuccess turns the returned trend list into two LineDataSets that share one x index per data
 * point, scales both axes and hands the data to the chart. dateLabels, markerDates and the two
 * Entry lists are filled together in buildLineData, so an x index names the same day in each, and
 * the marker callback depends on that when it reads them by index. onFinish and onFailure switch
 * the layout to the no-data tip instead.
 */
package com.cylelor.app.xf.robo.advisor.pages.incometrend;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyIncomTrend;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyIncomeTrendList;
import com.cylelor.app.xf.robo.advisor.pages.strategycreate.view.ZntgMarkerView;
import com.cylelor.app.xf.robo.advisor.pages.strategydetail.detailcallbacks.IncomeTrendCallbacks.IncomeTrendLoader;
import com.cylelor.app.xf.robo.advisor.pages.strategydetail.detailcallbacks.IncomeTrendCallbacks.IncomeTrendView;
import com.cylelor.app.xf.robo.advisor.pages.strategydetail.presenter.IncomeTrendLoaderImpl;
import com.cylelor.app.xf.robo.advisor.pages.util.GradientDrawableFactory;
import com.cylelor.app.xf.robo.advisor.pages.util.ListUtils;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.cylelor.app.xf.robo.advisor.pages.util.ViewUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.formatter.FillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史收益走势图表
 */

public class IncomeTrendFragment2 extends Fragment implements IncomeTrendView {

    /**
     * Bundle keys shared by newInstance, which writes them, and initViews, which reads them back.
     */
    private static String ARG_ASSET_ID = "assetId";
    private static String ARG_IS_TEMPLATE = "isTemplate";
    private static String ARG_DAYS = "days";

    /**
     * X-axis labels in "month-day" form; they can be longer than the data, because short series
     * are padded with extra future dates.
     */
    private List<String> dateLabels;
    private List<String> markerDates;
    /**
     * Benchmark and yield values of every point as strings, kept only so FormatUtils can find the
     * overall max and min across both series.
     */
    private List<String> allValues;
    private List<String> unusedValues;

    /**
     * Benchmark and yield entries use the same x values 0..n-1, one per trend item, so both series
     * line up under one marker.
     */
    private List<Entry> benchmarkEntries = new ArrayList<>();
    private List<Entry> yieldEntries= new ArrayList<>();

    private String assetId;
    private int days;

    private IncomeTrendLoader presenter;
    private View rootView;

    private ImageView symbolOne;
    private ImageView symbolTwo;

    private TextView chartTitleView;
    private ZntgMarkerView chartMarker;
    private TextView nameOneView;
    private TextView nameTwoView;
    private LineChart lineChart;
    private TextView noDataTextView;
    private LinearLayout proLayout;
    private LinearLayout noDataLayout;
    private RelativeLayout visTipLayout;

    private int isTemplate;

    private String yieldLabel;
    private String benchmarkLabel;

    private long lastTimestamp = 0L;
    private String fundName;
    private String benchmarkName;
    /**
     * Date of the first item after sorting; onSuccess passes it to the marker view after the data
     * is built.
     */
    private long firstDate = 0;

    /**
     * Packs the three request parameters into the arguments Bundle so they can be restored in
     * initViews when the fragment is recreated.
     */
    public static IncomeTrendFragment2 newInstance(String assetId, int days, int isTemplate) {
        Bundle args = new Bundle();
        IncomeTrendFragment2 fragment = new IncomeTrendFragment2();
        args.putString(ARG_ASSET_ID, assetId);
        args.putInt(ARG_IS_TEMPLATE, isTemplate);
        args.putInt(ARG_DAYS, days);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Milliseconds in 24 hours, used to step padded x labels forward one day at a time.
     */
    private long ONE_DAY_MILLIS = 86400000L;

    /**
     * Expects a non-empty list, since get(0) throws on an empty one; it also sorts the caller's
     * list in place.
     */
    private LineData buildLineData(List<MyIncomTrend> dataList) {
        ListUtils.sortByDate(dataList);
        benchmarkEntries = new ArrayList<>();
        yieldEntries= new ArrayList<>();
        firstDate = dataList.get(0).getDate();
        for (int i = 0; i < dataList.size(); i++) {
            MyIncomTrend trend = dataList.get(i);
            dateLabels.add(FormatUtils.formatMonthDayDash(trend.getDate()));
            // On the last item of a short list, labels are added for the following days. For
            // example, 3 items give labels for days 0, 1 and 2, then 2 more for last date +1 day
            // and +2 days, so 5 labels in all, while only 3 entries exist.
            if (i == dataList.size() - 1 && dataList.size() < 5) {//如果不够5个自动补齐到5个
                int leftDiff = 5 - dataList.size();
                for (int j = 1; j <= leftDiff; j++) {
                    dateLabels.add(FormatUtils.formatMonthDayDash(trend.getDate() + ONE_DAY_MILLIS * j));
                }
            }
            // Marker dates are added only for real items, never for padded days, so they match the
            // entry lists index for index.
            markerDates.add(FormatUtils.formatDateDots(trend.getDate()));
            float benchmark = FormatUtils.toFloatPercent(trend.getBenchmark());
            benchmarkEntries.add(new Entry(i, benchmark));
            float yield = FormatUtils.toFloatPercent(trend.getYield());
            yieldEntries.add(new Entry(i, yield));
            allValues.add(benchmark + "");
            allValues.add(yield + "");
        }
        // The max and min cover both series, so the y range fits whichever line is more extreme.
        double max = FormatUtils.maxValue(allValues);
        double min = FormatUtils.minValue(allValues);
        // More than 5 labels: force exactly 5 evenly spaced labels across the data range.
        if (dateLabels.size() > 5) {
            lineChart.getXAxis().setLabelCount(5, true);
        } else if (dateLabels.size() == 1) {//处理只有一条数据的情况
            lineChart.getXAxis().setLabelCount(1, false);
            lineChart.getXAxis().setAxisMaxValue(0);
            lineChart.getXAxis().setAxisMinValue(0);
        } else if (dateLabels.size() > 1 && dateLabels.size() <= 5) {
            lineChart.getXAxis().setAxisMaxValue(4);
            lineChart.getXAxis().setLabelCount(5, true);
        }

        // The formatter keeps a reference to dateLabels rather than a copy of it.
        lineChart.getXAxis().setValueFormatter(new DateAxisFormatter(dateLabels));

        // The y range is at least -5..5 and grows by a margin of 3 beyond any extreme. For
        // example, a max of 7.2 gives a top of 10.2, a max of 3 keeps 5, and a min of -8 gives a
        // bottom of -11.
        if (max > 5) {
            lineChart.getAxisLeft().setAxisMaxValue((float) max + 3);
        } else {
            lineChart.getAxisLeft().setAxisMaxValue(5);
        }
        if (min < -5) {
            lineChart.getAxisLeft().setAxisMinValue((float) min - 3);
        } else {
            lineChart.getAxisLeft().setAxisMinValue(-5);
        }
        lineChart.getAxisLeft().setLabelCount(5, true);
        lineChart.getAxisLeft().setValueFormatter(new PercentAxisFormatter());
        // Benchmark series: a thin line without circles or value labels, filled below, and
        // highlighted with a gradient drawable in its own color.
        LineDataSet dataSet0 = new LineDataSet(benchmarkEntries, benchmarkLabel);
        dataSet0.setLineWidth(0.5f);
        dataSet0.setCircleSize(1f);
        dataSet0.setDrawCircles(false);
        dataSet0.setColor(getResources().getColor(R.color._4b8dff));
        dataSet0.setCircleColor(getResources().getColor(R.color._4b8dff));
        dataSet0.setValueTextColor(getResources().getColor(R.color._4b8dff));
        dataSet0.setHighLightColor(getResources().getColor(R.color._adb1b8));
        dataSet0.setDrawFilled(true);
        dataSet0.setDrawValues(false);
        // The fill runs down to the lower of the series minimum and the chart's y minimum, so the
        // shaded area reaches the bottom of the visible axis even when the line stays above it.
        dataSet0.setFillFormatter(new FillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return Math.min(dataSet.getYMin(), dataProvider.getYChartMin());
            }
        });
        dataSet0.setHighLightColor(getResources().getColor(R.color._adb1b8));
        dataSet0.setHighlightLineWidth(StringUtils2.dpToPx(1));
        dataSet0.setJustDrawBelow(true);
        dataSet0.setHighlightDrawble(GradientDrawableFactory.createHighlightDrawable(getResources().getColor(R.color._4b8dff), getResources().getColor(R.color._0f1828), StringUtils2.dpToPxSize(20), StringUtils2.dpToPxSize(20)));

        LineDataSet dataSet1 = new LineDataSet(yieldEntries, yieldLabel);
        dataSet1.setHighlightLineWidth(StringUtils2.dpToPx(1));
        dataSet1.setLineWidth(0.5f);
        dataSet1.setCircleSize(1f);
        dataSet1.setDrawCircles(false);
        dataSet1.setColor(getResources().getColor(R.color._d0186b));
        dataSet1.setCircleColor(getResources().getColor(R.color._d0186b));
        dataSet1.setValueTextColor(getResources().getColor(R.color._d0186b));
        dataSet1.setHighLightColor(getResources().getColor(R.color._adb1b8));
        dataSet1.setDrawFilled(true);
        dataSet1.setDrawValues(false);
        dataSet1.setFillDrawable(getResources().getDrawable(R.drawable.bg_zntg_chart_change_purple));
        // The benchmark fill drawable is set here, after the yield set's, and overrides the plain
        // color fill for the benchmark series.
        dataSet0.setFillDrawable(getResources().getDrawable(R.drawable.bg_zntg_chart_change_blue));
        dataSet1.setFillFormatter(new FillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return Math.min(dataSet.getYMin(), dataProvider.getYChartMin());
            }
        });
        dataSet1.setHighLightColor(getResources().getColor(R.color._adb1b8));
        dataSet1.setJustDrawBelow(true);
        dataSet1.setHighlightDrawble(GradientDrawableFactory.createHighlightDrawable(getResources().getColor(R.color._d0186b), getResources().getColor(R.color._0f1828), StringUtils2.dpToPxSize(20), StringUtils2.dpToPxSize(20)));

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        if (dataSet0 != null) {
            dataSets.add(dataSet0);
        }
        if (dataSet1 != null) {
            dataSets.add(dataSet1);
        }
        return new LineData(dataSets);
    }

    /**
     * Must run before setupChart, because lineChart and the other views are looked up here; the
     * lists are created here too, before any callback can add to them.
     */
    private void initViews() {
        assetId = getArguments().getString(ARG_ASSET_ID);
        days = getArguments().getInt(ARG_DAYS);
        isTemplate = getArguments().getInt(ARG_IS_TEMPLATE);

        dateLabels = new ArrayList<>();
        markerDates = new ArrayList<>();
        allValues = new ArrayList<>();
        unusedValues = new ArrayList<>();

        chartTitleView = (TextView) rootView.findViewById(R.id.tv_line_chart_name);
        chartTitleView.setText(R.string.history_income_trend);
        visTipLayout = (RelativeLayout) rootView.findViewById(R.id.rl_vis_tip);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_nodata_tip);
        proLayout = (LinearLayout) rootView.findViewById(R.id.ll_pro);
        noDataTextView = (TextView) rootView.findViewById(R.id.tv_no_data);
        nameTwoView = (TextView) rootView.findViewById(R.id.tv_Line_two_name);
        nameOneView = (TextView) rootView.findViewById(R.id.tv_Line_one_name);
        lineChart = (LineChart) rootView.findViewById(R.id.lc_income_display);
        symbolOne = (ImageView) rootView.findViewById(R.id.sym_one);
        symbolTwo = (ImageView) rootView.findViewById(R.id.sym_two);
        noDataTextView.setText(getString(R.string.new_no_trend));
    }

    /**
     * Zoom is turned off while touch stays on, so a tap or drag highlights a point and opens the
     * marker instead of scaling the chart.
     */
    private void setupChart() {
        lineChart.setDrawGridBackground(false);//不绘制表格背景
        lineChart.setDrawBorders(false);//不绘制边框
        lineChart.setPinchZoom(false);// 不开启捏放缩放
        lineChart.setDoubleTapToZoomEnabled(false);//不开启双击缩放
        lineChart.setTouchEnabled(true);
        lineChart.setFocusable(true);
        lineChart.setExtraTopOffset(5);
        lineChart.setPinchZoom(false);
        lineChart.setDescription("");//设置描述
        lineChart.setNoDataText("");// 表格无数据显示此处文字
        //设置markerView
        chartMarker = new ZntgMarkerView(getActivity(), R.layout.zntg_line_chart_marker);//设置标签
        chartMarker.setOffset(20, 0);//设置标签偏移量
        chartMarker.setChartView(lineChart);

        // When a point is highlighted, the marker shows that day's date and both values with two
        // decimals and a percent sign, each labeled by the names received in onSuccess.
        chartMarker.setCallBack(new ZntgMarkerView.MarkerCallback() {
            @Override
            public void onValueSelected(float x, String label) {
                // The highlighted x value is cast to an index into markerDates and both entry
                // lists; a negative index leaves the marker text unchanged.
                int index = (int) x;
                if (index < 0) {
                    return;
                }
                String date = markerDates.get(index);
                String benchmarkValue = com.cylelor.app.xf.robo.advisor.format.FormatUtils.formatDecimal(benchmarkEntries.get(index).getY(), 2) + "%";
                String yieldValue = com.cylelor.app.xf.robo.advisor.format.FormatUtils.formatDecimal(yieldEntries.get(index).getY(), 2) + "%";

                chartMarker.getTvDate().setText(date);
                chartMarker.getTvValueOne().setText(benchmarkValue);
                chartMarker.getTvValueTwo().setText(yieldValue);
                chartMarker.getTvNameOne().setText(benchmarkName + "：");
                chartMarker.getTvNameTwo().setText(fundName + "：");
            }
        });

        lineChart.setMarkerView(chartMarker);

        //设置x轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//轴线设置在底部
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(getResources().getColor(R.color.bg_66253451));
        xAxis.setTextColor(Color.parseColor("#6A788F"));
        xAxis.setTextSize(9f);
        xAxis.setDrawGridLines(false);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setGridColor(0xCC253451);//标签之间的分界线
        xAxis.setEnabled(true);

        /**
         * 设置左边的y轴
         */
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // buildLineData later overrides this label count with exactly 5 forced labels and sets its
        // own min and max.
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextColor(Color.parseColor("#6A788F"));
        leftAxis.setTextSize(9f);//文字大小
        leftAxis.setDrawAxisLine(false);//不绘制轴线
        leftAxis.setDrawGridLines(true);//分界线背景
        leftAxis.setEnabled(true);
        leftAxis.setGridColor(getResources().getColor(R.color.bg_66253451));
        leftAxis.setGridLineWidth(1f);
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
    }


    @Override
    public void onRequestStart() {

    }

    @Override
    public void onSuccess(MyIncomeTrendList data) {
        this.benchmarkName = data.getBenchmarkName();
        this.fundName = data.getName();

        nameTwoView.setText(fundName);
        nameOneView.setText(benchmarkName);

        proLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        visTipLayout.setVisibility(View.VISIBLE);
        // buildLineData sets firstDate as a side effect, so the marker receives it only after this
        // call.
        LineData lineData = buildLineData(data.getYields());
        setChartData(lineData);
        chartMarker.setFirstTime(firstDate);
    }

    /**
     * Replaces the chart's data, then asks it to redraw and to recompute from the new data.
     */
    public void setChartData(LineData lineData) {
        lineChart.setData(lineData);
        lineChart.invalidate();
        lineChart.notifyDataSetChanged();
    }

    @Override
    public void onError(String msg) {
    }

    /**
     * Switches to the no-data tip and hides the chart tip and the progress layout.
     */
    @Override
    public void onFinish() {
        noDataLayout.setVisibility(View.VISIBLE);
        visTipLayout.setVisibility(View.GONE);
        proLayout.setVisibility(View.GONE);
    }

    @Override
    public void onWarning(String msg) {
    }

    /**
     * Shows the failure message, via ViewUtils.setTextFromCode, in the no-data text and switches
     * to the no-data layout.
     */
    @Override
    public void onFailure(String msg) {
        ViewUtils.setTextFromCode(noDataTextView, msg);
        noDataLayout.setVisibility(View.VISIBLE);
        visTipLayout.setVisibility(View.GONE);
        proLayout.setVisibility(View.GONE);
    }

    /**
     * Views must exist before the presenter is created and the request sent, since its callbacks
     * write straight into them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_zntg_my_detail_chart, container, false);
        initViews();
        setupChart();
        presenter = new IncomeTrendLoaderImpl(this);
        presenter.requestIncomeTrend(getActivity(), assetId, days, isTemplate);
        return rootView;
    }

    /**
     * 日期坐标轴值注入
     */
    private class DateAxisFormatter implements AxisValueFormatter {

        private List<String> xVals;

        public DateAxisFormatter(List<String> xVals) {
            this.xVals = xVals;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The cast binds before the modulo, so the value is truncated first and then wrapped.
            // With 5 labels, 4.0 maps to index 4 and 6.0 wraps to index 1.
            int index = (int) value % xVals.size();
            String xStr = xVals.get(index);
            // With a single label, only position 0 shows text, so a one-point axis draws no
            // repeated labels at other positions.
            return (xVals.size() == 1 && value != 0) ? "" : xStr;
        }

        @Override
        public int getDecimalDigits() {
            return 0;
        }

    }

    /**
     * Y轴刻度注入
     */
    private class PercentAxisFormatter implements AxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return com.cylelor.app.xf.robo.advisor.format.FormatUtils.formatDecimal(value, 2) + "%";
        }

        @Override
        public int getDecimalDigits() {
            return 0;
        }

    }
}
