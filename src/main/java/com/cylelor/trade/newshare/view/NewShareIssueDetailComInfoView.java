/*
 * Displays company information text in a single text view, which is bound when the panel's XML
 * finishes inflating.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

/**
 * 公司信息
 */
public class NewShareIssueDetailComInfoView extends LinearLayout{

    private TextView comInfoText;
    private Context context;

    public NewShareIssueDetailComInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    /**
     * setComInfo needs a panel inflated from XML, because comInfoText is looked up only in
     * onFinishInflate.
     */
    public NewShareIssueDetailComInfoView(Context context) {
        this(context, null);
    }

    protected void findViews() {
        comInfoText = (TextView) findViewById(R.id.tv_comp_info);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    public void setComInfo(String comInfo) {
        comInfoText.setText(comInfo);
    }
}
