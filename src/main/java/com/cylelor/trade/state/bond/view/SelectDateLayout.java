/*
 * Inflates three clickable date-range rows into this LinearLayout and reports a click on one of
 * them to the registered listener as 1, 2 or 3.
 */
package com.cylelor.trade.state.bond.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;

public class SelectDateLayout extends LinearLayout implements View.OnClickListener{


    private OnDateSelectListener listener;

    public SelectDateLayout(Context context) {
        // The shorter constructors chain to the three-argument one with null attributes and style
        // 0, so initViews runs exactly once per instance.
        this(context, null);
    }

    public SelectDateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectDateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.gznhg_select_date_layout, this, true);

        findViewById(R.id.ll_one_month).setOnClickListener(this);
        findViewById(R.id.ll_three_month).setOnClickListener(this);
        findViewById(R.id.ll_six_month).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_one_month:
                // There is no null check here, so setChangerListener must be called before the
                // rows can be clicked.
                listener.onDateSelected(1);
                break;
            case R.id.ll_three_month:
                listener.onDateSelected(2);
                break;
            case R.id.ll_six_month:
                listener.onDateSelected(3);
                break;
            default:
                break;
        }
    }

    public void setChangerListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    public interface OnDateSelectListener {
        /**
         * i is 1, 2 or 3 for the ll_one_month, ll_three_month and ll_six_month rows.
         */
        void onDateSelected(int i);
    }
}
