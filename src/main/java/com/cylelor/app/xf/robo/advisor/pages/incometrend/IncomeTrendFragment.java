/*
 * Shows a line chart that compares an asset's yield with its benchmark over a span of days.
 * newInstance stores the asset id, days, template flag and title in the arguments. onCreateView
 * runs initViews, which reads those arguments, creates the label lists and finds views, then
 * setupChart, which styles the axes and the marker, and only then asks the presenter for the
 * trend. The result comes back through onSuccess, which builds percent entries with buildChartData
 * and installs them, or through onFailure, which shows a message. The axis formatter and the
 * marker callback read the label and entry lists that buildChartData fills, looking them up by the
 * same x index.
 */
package com.cylelor.app.xf.robo.advisor.pages.incometrend;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetIncomeTrend;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetIncomeTrendList;
import com.cylelor.app.xf.robo.advisor.pages.assetcreate.contract.AssetIncomeCallbacks;
import com.cylelor.app.xf.robo.advisor.pages.assetcreate.presenter.AssetIncomeTrendPresenter;
import com.cylelor.app.xf.robo.advisor.pages.strategycreate.view.ZntgMarkerView;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.cylelor.app.xf.robo.advisor.pages.util.GradientDrawableFactory;
import com.cylelor.app.xf.robo.advisor.pages.util.ViewUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IncomeTrendFragment extends Fragment implements AssetIncomeCallbacks.TrendCallback {
    /**
     * Argument keys written by newInstance and read back in initViews.
     */
    private static String ARG_ASSET_ID = "assetId";
    private static String ARG_DAYS = "days";
    private static String ARG_IS_TEMPLATE = "isTemplate";
    private static String ARG_TV_STR = "tvstr";

    private View rootView;

    private TextView titleView;
    private TextView nameOneView;
    private TextView nameTwoView;
    private ImageView symbolOne;
    private ImageView symbolTwo;

    private LineChart chart;

    private LinearLayout noDataLayout;
    private LinearLayout proLayout;
    private RelativeLayout visTipLayout;
    private TextView noDataText;

    private AssetIncomeCallbacks.TrendRequester presenter;

    private String assetId;
    private int days;
    private int isTemplate;

    private List<String> xLabels; //x轴真实标签
    /**
     * The text of every plotted value from both series; buildChartData parses these to find the
     * chart's max and min.
     */
    private List<String> valueLabels;
    private List<String> unusedLabels;
    private List<String> dateLabels;  //用于显示 maker的 标签显示

    private ZntgMarkerView markerView;

    /**
     * Rebuilt by buildChartData; the marker callback reads them by x index to show the values at a
     * touched point.
     */
    private List<Entry> benchmarkEntries = new ArrayList<>();
    private List<Entry> yieldEntries = new ArrayList<>();
    private String titleText;
    /**
     * Date of the earliest point after sorting; it is passed to the marker once the data is built.
     */
    private long firstDate = 0;
    private long lastDate = 0;
    /**
     * One day in milliseconds, used to create placeholder x labels after the last real date.
     */
    private long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    private String benchmarkName;
    private String yieldName;
    private String yieldSeriesLabel;
    private String benchmarkSeriesLabel;


    /**
     * isTemplate is passed as an int and forwarded unchanged to the presenter request.
     */
    public static IncomeTrendFragment newInstance(String assetId, int days, int isTemplate,String titleText) {
        Bundle args = new Bundle();
        IncomeTrendFragment fragment = new IncomeTrendFragment();
        args.putString(ARG_ASSET_ID, assetId);
        args.putString(ARG_TV_STR, titleText);
        args.putInt(ARG_IS_TEMPLATE, isTemplate);
        args.putInt(ARG_DAYS, days);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requires a non-empty list, since the first element is read, and sorts the caller's list in
     * place. The label lists are appended to and not cleared here.
     */
    private LineData buildChartData(List<AssetIncomeTrend> yields) {

        // Sort trend entries by date key
        Collections.sort(yields, new Comparator<AssetIncomeTrend>() {
            @Override
            public int compare(AssetIncomeTrend lhs, AssetIncomeTrend rhs) {
                // Orders by date ascending using explicit comparisons rather than subtracting
                // longs, which avoids int overflow.
                return lhs.getDate() < rhs.getDate() ? -1 : (lhs.getDate() == rhs.getDate() ? 0 : 1);
            }
        });

        // Create Entries
        benchmarkEntries = new ArrayList<>();
        yieldEntries = new ArrayList<>();
        // After the sort, index 0 holds the earliest date.
        firstDate = yields.get(0).getDate();

        float temp;
        for (int i = 0; i < yields.size(); i++) {

            AssetIncomeTrend yield = yields.get(i);
            this.xLabels.add(FormatUtils.formatMonthDayDash(yield.getDate()));
            // With fewer than five points, labels for the following days are added after the last
            // one so there are five x labels. For example, three points add day+1 and day+2,
            // giving five labels.
            if (i == yields.size() - 1 && yields.size() < 5) {
                int ins = yields.size();
                for (int j = 1; j <= 5 - ins; j++) {
                    this.xLabels.add(FormatUtils.formatMonthDayDash(yield.getDate() + ONE_DAY_MILLIS * j));
                }
            }
            // The full date label for the marker shares index i with both entries.
            dateLabels.add(FormatUtils.formatDateDots(yield.getDate()));

            // Both series use the loop index as x, so point i of each line lines up with
            // xLabels[i] and dateLabels[i].
            temp = FormatUtils.toFloatPercent(yield.getBenchmark());
            benchmarkEntries.add(new Entry(i, temp));
            valueLabels.add(temp + "");
            temp = FormatUtils.toFloatPercent(yield.getYield());
            yieldEntries.add(new Entry(i, temp));
            valueLabels.add(temp + "");

        }

        // Max and min cover both series, because valueLabels holds the values of both lines.
        double maxValue = FormatUtils.maxValue(valueLabels);
        double minValue = FormatUtils.minValue(valueLabels);

        //根据xAxis的数量设置是否显示5个label
        //当数据点大于5时，仅仅显示 5个标签  && 数据点为2 3 4 5个时
        if (this.xLabels.size() > 5) {
            chart.getXAxis().setLabelCount(5, true);

        } else if (this.xLabels.size() == 1) {
            chart.getXAxis().setLabelCount(1, false);
            chart.getXAxis().setAxisMaxValue(0);
            chart.getXAxis().setAxisMinValue(0);

        } else if (this.xLabels.size() > 1 && this.xLabels.size() <= 5) {
            chart.getXAxis().setAxisMaxValue(4);
            chart.getXAxis().setLabelCount(5, true);
        }
        // The formatter keeps a reference to xLabels and turns each axis value into a date label.
        chart.getXAxis().setValueFormatter(new DateAxisFormatter(this.xLabels));

        // setup Left axis value format and max&min value
        if (maxValue > 5) {
            chart.getAxisLeft().setAxisMaxValue((float) maxValue + 3);
        } else {
            chart.getAxisLeft().setAxisMaxValue(5);
        }
        if (minValue < -5) {
            chart.getAxisLeft().setAxisMinValue((float) minValue - 3);
        } else {
            chart.getAxisLeft().setAxisMinValue(-5);
        }
        chart.getAxisLeft().setLabelCount(5, true);

        chart.getAxisLeft().setValueFormatter(new PercentAxisFormatter());

        LineDataSet yieldLine = null;
        LineDataSet bencHmarkLine = null;

        bencHmarkLine = new LineDataSet(benchmarkEntries, this.benchmarkSeriesLabel);
        bencHmarkLine.setLineWidth(0.5f);
        bencHmarkLine.setCircleSize(1f);
        bencHmarkLine.setDrawCircles(false);

        bencHmarkLine.setColor(getResources().getColor(R.color._4b8dff));
        bencHmarkLine.setCircleColor(getResources().getColor(R.color._4b8dff));
        bencHmarkLine.setValueTextColor(getResources().getColor(R.color._4b8dff));

        bencHmarkLine.setHighLightColor(getResources().getColor(R.color._4b8dff));

        bencHmarkLine.setDrawFilled(true);
        bencHmarkLine.setDrawValues(false);
        // The fill is drawn down to the lower of the dataset minimum and the chart's visible
        // bottom, so the shaded area reaches the axis floor.
        bencHmarkLine.setFillFormatter(new FillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return Math.min(dataSet.getYMin(), dataProvider.getYChartMin());
            }
        });

        // This replaces the blue highlight colour set earlier; the grey set last is the one used.
        bencHmarkLine.setHighLightColor(getResources().getColor(R.color._adb1b8));
        bencHmarkLine.setHighlightLineWidth(StringUtils2.dpToPx(1f));
        bencHmarkLine.setJustDrawBelow(true);
        bencHmarkLine.setHighlightDrawble(GradientDrawableFactory.createHighlightDrawable(
                getResources().getColor(R.color._4b8dff),
                getResources().getColor(R.color._0f1828),
                StringUtils2.dpToPxSize(20), StringUtils2.dpToPxSize(20)));

        yieldLine = new LineDataSet(yieldEntries, this.yieldSeriesLabel);
        yieldLine.setHighlightLineWidth(StringUtils2.dpToPx(1f));
        yieldLine.setLineWidth(0.5f);
        yieldLine.setCircleSize(1f);
        yieldLine.setDrawCircles(false);
        yieldLine.setColor(getResources().getColor(R.color._d0186b));// #d0186b
        yieldLine.setCircleColor(getResources().getColor(R.color._d0186b));
        yieldLine.setValueTextColor(getResources().getColor(R.color._d0186b));

        yieldLine.setHighLightColor(getResources().getColor(R.color._adb1b8));
        yieldLine.setDrawFilled(true);
        yieldLine.setDrawValues(false);
        yieldLine.setFillDrawable(getResources().getDrawable(R.drawable.bg_zntg_chart_change_purple));
        // The benchmark fill drawable is set here, next to the yield fill.
        bencHmarkLine.setFillDrawable(getResources().getDrawable(R.drawable.bg_zntg_chart_change_blue));


        yieldLine.setFillFormatter(new FillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return Math.min(dataSet.getYMin(), dataProvider.getYChartMin());
            }
        });

        yieldLine.setHighLightColor(getResources().getColor(R.color._adb1b8));
        yieldLine.setJustDrawBelow(true);
        yieldLine.setHighlightDrawble(GradientDrawableFactory.createHighlightDrawable(
                getResources().getColor(R.color._d0186b),
                getResources().getColor(R.color._0f1828),
                StringUtils2.dpToPxSize(20), StringUtils2.dpToPxSize(20)));


        // The benchmark is added first and the yield second, which fixes their dataset indices and
        // drawing order.
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        if (bencHmarkLine != null) {
            dataSets.add(bencHmarkLine);
        }
        if (yieldLine != null) {
            dataSets.add(yieldLine);
        }

        return new LineData(dataSets);
    }

    /**
     * Must run before setupChart and before the trend request, because it finds the chart and
     * reads the asset id, days and template flag.
     */
    private void initViews() {
        assetId = getArguments().getString(ARG_ASSET_ID);
        titleText = getArguments().getString(ARG_TV_STR);
        days = getArguments().getInt(ARG_DAYS);
        isTemplate = getArguments().getInt(ARG_IS_TEMPLATE);
        this.xLabels = new ArrayList<>();
        this.valueLabels = new ArrayList<>();
        this.unusedLabels = new ArrayList<>();
        this.dateLabels = new ArrayList<>();

        titleView = (TextView) this.rootView.findViewById(R.id.tv_line_chart_name);

        // An empty or null title falls back to the default trend title resource.
        if(!TextUtils.isEmpty(titleText) )
        {
            titleView.setText(titleText);
        }
        else {
            titleView.setText(R.string.history_income_trend);
        }

        visTipLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_vis_tip);
        noDataLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_nodata_tip);
        proLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_pro);
        noDataText = (TextView) this.rootView.findViewById(R.id.tv_no_data);
        //第一个线段的名字
        nameOneView = (TextView) this.rootView.findViewById(R.id.tv_Line_one_name);
        //第二个线段的名字
        nameTwoView = (TextView) this.rootView.findViewById(R.id.tv_Line_two_name);

        chart = (LineChart) this.rootView.findViewById(R.id.lc_income_display);


        symbolOne = (ImageView) rootView.findViewById(R.id.sym_one);
        symbolTwo = (ImageView) rootView.findViewById(R.id.sym_two);
        noDataText.setText(getString(R.string.new_no_trend));
    }

    /**
     * The chart view must already be found by initViews, and the marker set up here is later given
     * its first date in onSuccess.
     */
    private void setupChart() {
        this.chart.setDrawGridBackground(false);
        this.chart.setPinchZoom(false);
        this.chart.setDoubleTapToZoomEnabled(false);
        this.chart.setTouchEnabled(true);

        this.chart.setFocusable(true);
        this.chart.setExtraTopOffset(5);


        chart.setPinchZoom(false);
        chart.setDescription("");
        chart.setNoDataText("");

        markerView = new ZntgMarkerView(getActivity(), R.layout.zntg_line_chart_marker);
        markerView.setChartView(chart);
        // The selected x value is used as an index into dateLabels and both entry lists, and each
        // value is shown with two decimals and a "%". The series names come from fields set in
        // onSuccess.
        markerView.setCallBack(new ZntgMarkerView.MarkerCallback() {
            @Override
            public void onValueSelected(float value, String tag) {
                int index = (int) value;
                // Negative indices are ignored and leave the marker unchanged.
                if (index >= 0) {
                    String date = dateLabels.get(index);
                    String one = com.cylelor.app.xf.robo.advisor.format.FormatUtils
                            .formatDecimal(benchmarkEntries.get(index).getY(), 2) + "%";
                    String two = com.cylelor.app.xf.robo.advisor.format.FormatUtils
                            .formatDecimal(yieldEntries.get(index).getY(), 2) + "%";
                    markerView.getTvDate().setText(date);
                    markerView.getTvValueOne().setText(one);
                    markerView.getTvValueTwo().setText(two);
                    markerView.getTvNameOne().setText(benchmarkName + "：");
                    markerView.getTvNameTwo().setText(yieldName + "：");
                }
            }
        });
        chart.setMarkerView(markerView);


        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(getResources().getColor(R.color.bg_66253451));
        xAxis.setTextColor(Color.parseColor("#6A788F"));
        xAxis.setTextSize(11f);
        xAxis.setDrawGridLines(false);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setGridColor(0xcc253451);
        xAxis.setEnabled(true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(Color.parseColor("#6A788F"));
        leftAxis.setTextSize(11f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setEnabled(true);
        leftAxis.setGridColor(getResources().getColor(R.color.bg_66253451));
        leftAxis.setGridLineWidth(1f);


        // The right axis and the legend are turned off; the series names appear in nameOneView and
        // nameTwoView.
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);
    }


    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccess(AssetIncomeTrendList result) {
        this.benchmarkName = result.getBenchmarkName();
        this.yieldName = result.getName();

        nameOneView.setText(benchmarkName);
        nameTwoView.setText(yieldName);


        // Hides the no-data and progress layouts and shows the chart tip layout.
        noDataLayout.setVisibility(View.GONE);
        visTipLayout.setVisibility(View.VISIBLE);
        proLayout.setVisibility(View.GONE);
        setChartData(buildChartData(result.getYields()));
        // Runs after buildChartData, because that is where firstDate is computed.
        markerView.setFirstTime(firstDate);
    }

    /**
     * invalidate forces a redraw with the new data.
     */
    public void setChartData(LineData lineData) {
        chart.setData(lineData);
        chart.invalidate();
    }

    @Override
    public void onFailure(String msg) {
        ViewUtils.setTextFromCode(noDataText, msg);
        proLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        visTipLayout.setVisibility(View.GONE);
    }

    public IncomeTrendFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters: initViews finds the views, setupChart styles them, and only then is
        // the request sent, since its callbacks touch those views.
        rootView = inflater.inflate(R.layout.fragment_zntg_my_detail_chart, container, false);
        initViews();
        setupChart();
        presenter = new AssetIncomeTrendPresenter(this);

        presenter.requestTrend(getActivity(), assetId, days, isTemplate);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Maps an x axis value to a label by taking its integer part modulo the list size. With five
     * labels, value 4 gives labels[4] and value 5 would wrap to labels[0].
     */
    private class DateAxisFormatter implements AxisValueFormatter {
        private List<String> dates;

        public DateAxisFormatter(List<String> dates) {
            this.dates = dates;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // With a single label, only x = 0 is labelled; every other value returns an empty
            // string.
            if (dates.size() == 1) {
                if (value == 0f) {
                    return dates.get((int) value % dates.size());
                } else {
                    return "";
                }
            }

            return dates.get((int) value % dates.size());
        }

        @Override
        public int getDecimalDigits() {
            return 0;
        }
    }

    /**
     * Formats left-axis values with two decimals through formatDecimal and adds a percent sign.
     */
    private class PercentAxisFormatter implements AxisValueFormatter {

        public PercentAxisFormatter() {
        }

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
