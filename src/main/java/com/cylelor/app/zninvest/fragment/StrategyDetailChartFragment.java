/*
 * Displays a line chart that compares two percent-rate series, group rates and hs300 rates, over a
 * daily date axis. onCreate restores the account id, group id, day count and any cached chart data
 * from saved state or arguments. onViewCreated then either requests the data over HTTP or redraws
 * from the cached copy. refreshChartView first rebuilds xValues, the shared list of date strings
 * whose indices serve as x coordinates and which the x-axis formatter reads back. It then places
 * each rate at its date's index and rounds the y-axis bounds to multiples of ten.
 */
package com.cylelor.app.zninvest.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.cylelor.app.financial.R;
import com.cylelor.app.http.invest.AdviserRoboTrend;
import com.cylelor.app.zninvest.fragment.model.StrategyDetailChart;
import com.cylelor.app.zninvest.fragment.model.StrategyDetailRate;
import com.cylelor.app.zninvest.fragment.widget.StrategyRateMarkerView;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.adapter.HttpAdapter;
import com.cylelor.utilities.repo.handler.HttpHandler;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.repo.parameter.ParameterBuilder;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class StrategyDetailChartFragment extends ZnInvestBaseFragment
{
    private static final String TAG = StrategyDetailChartFragment.class.getSimpleName();

    private LineChart chart;

    /**
     * One "yyyy-MM-dd" string per day; a date's position in this list is its x coordinate.
     * resetXValues replaces the list on every refresh, and the x-axis label formatter reads it.
     */
    private ArrayList<String> xValues;

    /**
     * Restored in onCreate and written back in onSaveInstanceState; days sets the request range
     * and the fallback axis length when there is no usable rate date.
     */
    private String groupAccountId;
    private String groupId;
    private int    days;

    /**
     * Last successful response, kept across instance-state saves so a recreated view can redraw
     * without a new request.
     */
    private StrategyDetailChart info;

    @Override
    protected final String getTitle()
    {
        return null;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_invest_strategy_detail_chart;
    }

    @Override
    protected void initChildView(View parentView)
    {
        chart = (LineChart) parentView.findViewById(R.id.invest_strategy_detail_chart);
        initChartView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // No cached data means a network fetch; otherwise the chart is rebuilt straight from the
        // restored response.
        if (info == null)
        {
            initStrategyRates(groupAccountId, groupId, days);
        }
        else
        {
            refreshChartView(info, days);
        }
    }

    private void initChartView()
    {
        chart.setDescription("");
        chart.setNoDataText("");

        // Touch stays on but drag and scale are off, so a touch can only select a point and show
        // the marker view.
        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDragDecelerationEnabled(false);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        YAxis leftYAxis = chart.getAxisLeft();
        leftYAxis.setDrawAxisLine(false);
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setDrawZeroLine(false);
        leftYAxis.setGridLineWidth(1f);
        int grayLineColor = ContextCompat.getColor(getContext(), R.color.invest_strategy_detail_line_gray);
        leftYAxis.setGridColor(grayLineColor);
        leftYAxis.setGridColor(grayLineColor);

        leftYAxis.setTextSize(8);
        leftYAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.font_dark));
        // "##,###" keeps no decimals and groups thousands, so 12.6 becomes "13%" and 1234 becomes
        // "1,234%".
        leftYAxis.setValueFormatter(new AxisValueFormatter()
        {
            private DecimalFormat decimalFormat = new DecimalFormat("##,###");

            @Override
            public String getFormattedValue(float value, AxisBase axis)
            {
                return decimalFormat.format(value) + "%";
            }

            @Override
            public int getDecimalDigits()
            {
                return 0;
            }
        });

        leftYAxis.setGranularityEnabled(true);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setAxisLineWidth(1.5f);
        xAxis.setAxisLineColor(ContextCompat.getColor(getContext(), R.color.invest_strategy_detail_price_line));
        xAxis.setGridLineWidth(1f);
        xAxis.setGridColor(grayLineColor);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setTextSize(10);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.font_dark));
        xAxis.setValueFormatter(new AxisValueFormatter()
        {
            private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");

            // The float axis value is cast to an index into xValues. substring(5) drops the
            // leading year and dash, leaving "MM-dd".
            @Override
            public String getFormattedValue(float value, AxisBase axis)
            {
                // Labels may be asked for before the first refresh has built the list, and
                // positions outside it get an empty label.
                if (xValues == null) { return ""; }
                int maxIndex = xValues.size();

                int index = (int) value;

                return (index < 0 || index >= maxIndex) ? "" : xValues.get(index).substring(5);
            }

            @Override
            public int getDecimalDigits()
            {
                return 0;
            }
        });

        xAxis.setGranularityEnabled(true);

        chart.setMarkerView(new StrategyRateMarkerView(getContext(), chart));
        chart.setDrawMarkerViews(true);
        // A touch must land within 15 of a point to highlight it and show the marker.
        chart.setMaxHighlightDistance(15);
    }

    /**
     * Builds both data sets, fits the axes and redraws. A null provider is allowed, for example
     * after a failed request: it yields an empty chart over a date range taken from days and a 0
     * to 100 y axis.
     */
    private void refreshChartView(StrategyDetailChart dataProvider, int days)
    {
        // Must run first, because each rate's x index is looked up in the freshly built xValues.
        resetXValues(dataProvider, days);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        ArrayList<StrategyDetailRate> groupRates = null;
        ArrayList<StrategyDetailRate> hs300Rates = null;

        if (dataProvider != null)
        {
            groupRates = dataProvider.getGroupRates();
            hs300Rates = dataProvider.getHs300Rates();
        }

        // Both extremes start at zero, so the y range always includes zero even when every rate is
        // positive or every rate is negative.
        float maxPercent = 0f;
        float minPercent = 0f;

        int maxValue = 0;
        int minValue = 0;

        float percent;
        int index;

        ArrayList<Entry> hs300RatesYEntries = new ArrayList<>();
        if (hs300Rates != null)
        {
            // Sorting by the time string gives chronological order because the dates are
            // zero-padded "yyyy-MM-dd".
            Collections.sort(hs300Rates, new Comparator<StrategyDetailRate>()
            {
                @Override
                public int compare(StrategyDetailRate lhs, StrategyDetailRate rhs)
                {
                    return lhs.getTime().compareTo(rhs.getTime());
                }
            });

            int hs300RateSize = hs300Rates.size();

            for (int i = 0; i < hs300RateSize; i++)
            {
                StrategyDetailRate rate = hs300Rates.get(i);
                rate.setName(this.getString(R.string.invest_strategy_index));

                percent = rate.getPercentOfRate();

                if (Float.compare(percent, maxPercent) > 0) { maxPercent = percent; }

                if (Float.compare(percent, minPercent) < 0) { minPercent = percent; }

                // A rate whose time string is not in xValues gets -1 and is not plotted, yet it
                // has already widened the min and max above.
                index = xValues.indexOf(rate.getTime());

                // The rate object rides along as the entry's data, so the marker view can reach it
                // when the point is highlighted.
                if (index != -1) { hs300RatesYEntries.add(new Entry(index, percent, rate)); }
            }
        }

        dataSets.add(generateLineDataSet(hs300RatesYEntries, "hs300Rates"));

        ArrayList<Entry> groupRatesYEntries = new ArrayList<>();
        if (groupRates != null)
        {

            Collections.sort(groupRates, new Comparator<StrategyDetailRate>()
            {
                @Override
                public int compare(StrategyDetailRate lhs, StrategyDetailRate rhs)
                {
                    return lhs.getTime().compareTo(rhs.getTime());
                }
            });

            int groupRateSize = groupRates.size();

            for (int i = 0; i < groupRateSize; i++)
            {
                StrategyDetailRate rate = groupRates.get(i);
                rate.setName(this.getString(R.string.invest_strategy_detail));
                percent = rate.getPercentOfRate();

                if (Float.compare(percent, maxPercent) > 0) { maxPercent = percent; }

                if (Float.compare(percent, minPercent) < 0) { minPercent = percent; }

                index = xValues.indexOf(rate.getTime());

                if (index != -1) { groupRatesYEntries.add(new Entry(index, percent, rate)); }
            }
        }

        dataSets.add(generateLineDataSet(groupRatesYEntries, "groupRates"));

        YAxis leftYAxis = chart.getAxisLeft();

        int interval = 10;

        // All-zero extremes also cover the empty case, with no rates at all, and fall back to a
        // fixed 0 to 100 range.
        if (Float.compare(maxPercent, 0f) == 0 && Float.compare(minPercent, 0f) == 0)
        {
            maxValue = 100;
            minValue = 0;
        }
        else
        {
            // The cast applies to (max + 1), then integer division rounds toward zero. For max
            // 23.4: (int) 24.4 = 24, 24 / 10 = 2, (2 + 1) * 10 = 30. For min -5.2: (int) -6.2 =
            // -6, -6 / 10 = 0, (0 - 1) * 10 = -10. The min is therefore at most -10 here, even
            // when no rate is negative.
            maxValue = ((int) (maxPercent + 1) / interval + 1) * interval;
            minValue = ((int) (minPercent - 1) / interval - 1) * interval;
        }

        leftYAxis.setAxisMaxValue(maxValue);
        leftYAxis.setAxisMinValue(minValue);

        XAxis xAxis = chart.getXAxis();
        int xValueCount = xValues.size();
        xAxis.setAxisMinValue(0);
        // xValues always holds at least one date, so the max index is never below zero.
        xAxis.setAxisMaxValue(xValueCount - 1);

        LineData lineData = new LineData(dataSets);
        chart.setData(lineData);
        chart.setDrawMarkerViews(true);
        chart.invalidate();
    }

    /**
     * Builds a continuous list of days from the earliest rate date through today, inclusive. With
     * no parsable date it instead uses the last days days ending today; for days = 30 that is 30
     * labels.
     */
    private void resetXValues(StrategyDetailChart dataProvider, int days)
    {
        xValues = new ArrayList<>();

        ArrayList<StrategyDetailRate> groupRates = null;
        ArrayList<StrategyDetailRate> hs300Rates = null;

        if (dataProvider != null)
        {
            groupRates = dataProvider.getGroupRates();
            hs300Rates = dataProvider.getHs300Rates();
        }

        ArrayList<StrategyDetailRate> rateList = new ArrayList<>();

        // Both series are merged so the range starts at whichever series begins earlier.
        if (groupRates != null) { rateList.addAll(groupRates); }

        if (hs300Rates != null) { rateList.addAll(hs300Rates); }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        int rateListSize = rateList.size();

        Date startDate = null;

        Collections.sort(rateList, new Comparator<StrategyDetailRate>()
        {
            @Override
            public int compare(StrategyDetailRate lhs, StrategyDetailRate rhs)
            {
                return lhs.getTime().compareTo(rhs.getTime());
            }
        });

        if (rateListSize >= 1)
        {
            try
            {
                startDate = dateFormat.parse(rateList.get(0).getTime());
            }
            catch (Exception e)
            {
                Log.e(TAG, e.getMessage());
            }
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Clearing the time of day makes today comparable with the parsed midnight dates in the
        // loop below.
        clearHMSMS(calendar);
        Date today = calendar.getTime();

        if (startDate == null)
        {
            // For days = 7 this moves back 6 days, giving 7 labels including today. If days is 0
            // it moves forward one day, so the list holds just tomorrow.
            calendar.add(Calendar.DAY_OF_YEAR, 0 - days + 1);
            startDate = calendar.getTime();
        }
        else
        {
            calendar.setTime(startDate);
            clearHMSMS(calendar);
            startDate = calendar.getTime();
        }

        calendar.setTime(startDate);
        xValues.add(dateFormat.format(calendar.getTime()));

        // Steps one day at a time, adding days before today and today itself, then stops. If the
        // start date is already after today, only that single start date is in the list.
        while (true)
        {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            if (calendar.getTime().before(today))
            {
                xValues.add(dateFormat.format(calendar.getTime()));
            }
            else if (calendar.getTime().after(today))
            {
                break;
            }
            else
            {
                xValues.add(dateFormat.format(calendar.getTime()));
                break;
            }
        }
    }

    /**
     * Posts an AdviserRoboTrend request for the account and day count. The callback either caches
     * and draws the result or, on failure, draws the empty fallback chart.
     */
    private void initStrategyRates(final String groupAccountId, final String groupId, final int days)
    {
        HttpParameter parameter = ParameterBuilder.getInstance(getContext())
                .build(new AdviserRoboTrend(groupAccountId, days), HttpAdapter.RequestMethod.POST);

        RepoAccess.Builder accessBuilder = new RepoAccess.Builder().RepoType(RepoType.HTTP);

        accessBuilder.ResponseHandler(new HttpHandler<StrategyDetailChart>()
        {
            @Override
            public void onFailure(Exception e)
            {
                Log.e(TAG, e.getMessage() != null ? e.getMessage() : "init strategy rates failure");
                // getContext() is null once the fragment is detached, and the chart must not be
                // rebuilt then.
                if (getContext() != null) { refreshChartView(null, days); }
            }

            @Override
            public Type getTypeClass()
            {
                // Gson needs the full generic type of the response wrapper; the handler then
                // passes just the StrategyDetailChart payload to successWithStandardResponse.
                return new TypeToken<StandardHttpResponse<StrategyDetailChart>>()
                {
                }.getType();
            }

            @Override
            public void successWithStandardResponse(StrategyDetailChart result)
            {
                // The result is cached before the attachment check, so it is still saved and
                // reused if the view is recreated later.
                info = result;
                if (getContext() != null) { refreshChartView(result, days); }
            }

            @Override
            public void preExecute()
            {
                super.preExecute();
                // Shown while the request runs, because the chart has no data yet.
                chart.setNoDataText(getString(R.string.loading));
            }
        }).Build(parameter).execute();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Only values that were actually set are written; onCreate reads missing strings as null
        // and a missing days as 0.
        if (groupAccountId != null) { outState.putString("groupAccountId", groupAccountId); }

        if (groupId != null) { outState.putString("groupId", groupId); }

        if (days > 0) { outState.putInt("days", days); }

        if (info != null) { outState.putParcelable("info", info); }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the arguments. With neither present, the method returns
        // early and all fields keep their defaults.
        Bundle bundle = new Bundle();
        if (savedInstanceState != null)
        {
            bundle.putAll(savedInstanceState);
        }
        else
        {
            Bundle arguments = getArguments();
            if (arguments == null) { return; }
            bundle.putAll(arguments);
        }

        groupAccountId = bundle.getString("groupAccountId");
        groupId = bundle.getString("groupId");
        days = bundle.getInt("days");

        info = (StrategyDetailChart) bundle.getParcelable("info");
    }

    /**
     * Zeroes the hour, minute, second and millisecond fields so dates compare as whole days.
     */
    private void clearHMSMS(Calendar calendar)
    {
        if (calendar != null)
        {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
    }

    /**
     * The line color is chosen from the data set label. A label other than the two series names
     * leaves the color at 0.
     */
    private LineDataSet generateLineDataSet(List<Entry> values, String objectName)
    {
        LineDataSet lineDataSet = new LineDataSet(values, objectName);
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        int lineColor = 0;
        if ("groupRates".equals(objectName))
        {
            lineColor = ContextCompat.getColor(getContext(), R.color.invest_strategy_detail_line_red);
        }
        else if ("hs300Rates".equals(objectName))
        {
            lineColor = ContextCompat.getColor(getContext(), R.color.font_dark);
        }

        lineDataSet.setColor(lineColor);

        lineDataSet.setLineWidth(3f);

        lineDataSet.setDrawCircles(false);

        lineDataSet.setCircleColor(lineColor);
        lineDataSet.setCircleRadius(1.5f);
        lineDataSet.setDrawCircleHole(false);

        lineDataSet.setDrawValues(false);

        // Highlighting stays enabled so the marker view can appear, while the crosshair indicator
        // lines are hidden.
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setDrawHighlightIndicators(false);

        return lineDataSet;
    }

}
