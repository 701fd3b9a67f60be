/*
 * Header for the allocation detail page that shows annual income and maximum drawdown text. Both
 * constructors inflate the same layout, add it as a child and then resolve the two text views that
 * the setters write to.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetcreate.view;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class AssetAllocateDetailTitleView extends LinearLayout {

    private TextView yearIncomeView;
    private TextView maxRetraceView;
    private View titleView;

    public AssetAllocateDetailTitleView(Context context) {
        this(context, null);
    }
    public AssetAllocateDetailTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with a null parent, so layout attributes on the inflated root are not applied;
        // the view is then added with default LinearLayout params.
        titleView = LayoutInflater.from(context).inflate(R.layout.zntg_asset_allocate_title_view,null);
        addView(titleView);
        bindViews();
    }
    private void bindViews(){
        yearIncomeView = (TextView) findViewById(R.id.tv_year_income);
        maxRetraceView = (TextView) findViewById(R.id.tv_max_retrace);
    }
    public void setMaxRetrace(String maxRetrace) {
        maxRetraceView.setText(maxRetrace);
    }

    public void setYearIncom(SpannableString yearIncom) {
         yearIncomeView.setText(yearIncom);
    }
    public void setYearIncom(String income) {
        yearIncomeView.setText(income);
    }
}
