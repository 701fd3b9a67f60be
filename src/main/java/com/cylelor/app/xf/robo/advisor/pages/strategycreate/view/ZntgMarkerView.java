/*
 * MPAndroidChart marker that sits over the highlighted point and gives callers its date, name and
 * value text views. When a point is highlighted, refreshContent formats the point's value and
 * passes it with the x position to an optional MarkerCallback, then lets the base class redraw.
 * The three offsets place the marker centred, left-aligned or right-aligned over the point.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategycreate.view;

import android.content.Context;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.github.mikephil.charting.components.NewMarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

public class ZntgMarkerView extends NewMarkerView {

    public interface MarkerCallback {
        void onValueSelected(float x, String value);
    }

    private MarkerCallback callback;

    private Context context;

    private TextView dateView;
    private TextView valueOneView;
    private TextView nameOneView;

    private TextView valueTwoView;
    private TextView nameTwoView;

    private long firstTime;

    public ZntgMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;

        initViews();
    }

    private void initViews() {
        dateView = findViewById(R.id.tv_chart_date);
        valueOneView = findViewById(R.id.tv_value_one);
        valueTwoView = findViewById(R.id.tv_value_two);
        nameOneView = findViewById(R.id.tv_name_one);
        nameTwoView = findViewById(R.id.tv_name_two);
    }

    @Override
    public MPPointF getOffset() {
        // Centres the marker horizontally with its bottom at the point. Example: a 200 by 80 px
        // marker gives (-100, -80).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public MPPointF getOffsetLeft() {
        // Puts the marker's left edge and bottom at the point.
        return new MPPointF(0, -getHeight());
    }

    @Override
    public MPPointF getOffsetRight() {
        // Puts the right edge and bottom at the point; a 200 by 80 px marker gives (-200, -80).
        return new MPPointF(-getWidth(), -getHeight());
    }

    /**
     * These getters expose the inner views so callers can fill them; refreshContent writes none of
     * them itself.
     */
    public TextView getTvDate() {
        return this.dateView;
    }

    public TextView getTvNameOne() {
        return this.nameOneView;
    }

    public TextView getTvNameTwo() {
        return this.nameTwoView;
    }

    public TextView getTvValueOne() {
        return this.valueOneView;
    }

    public TextView getTvValueTwo() {
        return this.valueTwoView;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String content = "";

        // Candle entries report their high and all other entries report y. Both are formatted with
        // no decimals and with thousands separators.
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            content += Utils.formatNumber(ce.getHigh(), 0, true);
        } else {
            content += Utils.formatNumber(e.getY(), 0, true);
        }

        // The callback is optional; without one, the formatted value is simply dropped.
        if (callback != null) {
            callback.onValueSelected(e.getX(), content);
        }

        super.refreshContent(e, highlight);
    }

    public void setCallBack(MarkerCallback callback) {
        this.callback = callback;
    }

    public void setFirstTime(long firstTime) {
        this.firstTime = firstTime;
    }
}
