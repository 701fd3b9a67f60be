/*
 * LinearLayout that provides setters for three child text views: total income, max retrace and
 * income rate.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategycreate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class ZntgIncomeBarView extends LinearLayout {

    private Context context;

    private TextView totalIncomeView;
    private TextView maxRetraceView;
    private TextView incomeRateView;

    public ZntgIncomeBarView(Context context) {
        super(context);
        this.context = context;
    }

    public ZntgIncomeBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    private void initViews() {
        totalIncomeView = findViewById(R.id.tv_total_income);
        maxRetraceView = findViewById(R.id.tv_max_retrace);
        incomeRateView = findViewById(R.id.tv_income_rate);
    }

    /**
     * Children exist only after inflation, so the views are looked up here. The setters work only
     * on an instance inflated from a layout with those ids, and only after this has run.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initViews();
    }

    public void setIncomeRate(String rate) {
        incomeRateView.setText(rate);
    }

    public void setMaxRetrace(String retrace) {
        maxRetraceView.setText(retrace);
    }

    public void setTotalIncome(String income) {
        totalIncomeView.setText(income);
    }
}
