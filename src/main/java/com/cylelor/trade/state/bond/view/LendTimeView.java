/*
 * Shows a lending period as three dates formatted as year.month.day in views inflated from a
 * layout: the first clearing date, the expire clearing date in the middle, and the expire settle
 * date. Every constructor inflates the layout and looks up the three text views, so setLendTime
 * works on any instance.
 */
package com.cylelor.trade.state.bond.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.state.bond.BondUtils;
import com.cylelor.trade.state.bond.trading.GznhgUsableDate;

public class LendTimeView extends LinearLayout {
    //时间View
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView midTimeView;

    public LendTimeView(Context context) {
        super(context);
        initViews(context);
    }

    public LendTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LendTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Inflates with this view as the attached parent, so the lookups below find the inflated
     * children.
     */
    private void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.lend_time_gznhg_view, this, true);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        midTimeView = (TextView) findViewById(R.id.tv_mid_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
    }

    public void setLendTime(GznhgUsableDate usableDate) {

        String start = "";
        String end = "";
        String mid = "";

        // If a call throws, the dates formatted before it keep their text and the rest stay empty;
        // a null usableDate leaves all three empty.
        try {
            start = BondUtils.formatDate(usableDate.getFirstClearingDate(), "yyyy.MM.dd");
            mid = BondUtils.formatDate(usableDate.getExpireClearingDate(), "yyyy.MM.dd");
            end = BondUtils.formatDate(usableDate.getExpireSettleDate(), "yyyy.MM.dd");
        } catch (Exception e) {
            e.printStackTrace();
        }

        startTimeView.setText(start);
        midTimeView.setText(mid);
        endTimeView.setText(end);
    }
}
