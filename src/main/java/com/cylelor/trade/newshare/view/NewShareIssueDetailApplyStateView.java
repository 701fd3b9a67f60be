/*
 * Apply-state panel: shows apply code, apply date, lucky date and lucky rate in four text views,
 * which are bound once the XML layout finishes inflating. Each setter puts its string in as given.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

/**
 * 申购状态
 */
public class NewShareIssueDetailApplyStateView extends LinearLayout {

    private TextView applyCodeText, applyDateText, luckyDateText, luckyRateText;
    private Context context;

    public NewShareIssueDetailApplyStateView(Context context) {
        super(context);
        this.context = context;
    }


    public NewShareIssueDetailApplyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Must run after inflation; the ids must exist in this view's XML children, or the fields stay
     * null.
     */
    protected void findViews() {
        applyDateText = (TextView) findViewById(R.id.tv_apply_date);
        applyCodeText = (TextView) findViewById(R.id.tv_apply_code);
        luckyDateText = (TextView) findViewById(R.id.tv_lucky_date);
        luckyRateText = (TextView) findViewById(R.id.tv_lucky_rate);
    }

    /**
     * The text views are bound only here, so the setters work only on a panel inflated from XML.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    public void setApplyCode(String applyCode) {
        applyCodeText.setText(applyCode);
    }

    public void setApplyDate(String applyDate) {
        applyDateText.setText(applyDate);
    }

    public void setLuckyDate(String luckyDate) {
        luckyDateText.setText(luckyDate);
    }

    public void setLuckyRate(String luckyRate) {
        luckyRateText.setText(luckyRate);
    }
}
