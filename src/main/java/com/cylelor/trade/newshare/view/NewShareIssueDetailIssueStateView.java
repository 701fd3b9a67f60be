/*
 * Issue-info panel with eight rows, each a RelativeLayout holding a text view. setMode shows or
 * hides rows by issue state, and the setters fill the texts without touching visibility. Both the
 * text views and their row containers are bound in onFinishInflate, so the panel must come from
 * XML that has these ids. State 1 shows only the price and market place rows, and state 2 adds
 * four more. The capital upper-limit and plate rows are hidden in both handled states.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

/**
 * 发行信息
 */
public class NewShareIssueDetailIssueStateView extends LinearLayout {

    /**
     * Text holders filled by the setters below; each sits inside the matching row container in the
     * next field line.
     */
    private TextView peRatioText, issueTotalText, preIssuePriceText, applyUpperLimitText, applyCapitalUpperLimitText, applyMarketValueText, marketPlaceText, plateText;
    private Context context;
    /**
     * Row containers toggled by setMode; hiding a container hides its text view too.
     */
    private RelativeLayout peRatioLayout, issueTotalLayout, preIssuePriceLayout,  applyUpperLimitLayout, applyCapitalUpperLimitLayout, applyMarketValueLayout, marketPlaceLayout, plateLayout;

    public NewShareIssueDetailIssueStateView(Context context) {
        super(context);
        this.context = context;
    }

    public NewShareIssueDetailIssueStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    protected void findViews() {
        peRatioText = (TextView) findViewById(R.id.tv_pe_ratio);
        issueTotalText = (TextView) findViewById(R.id.tv_issue_total);
        preIssuePriceText = (TextView) findViewById(R.id.tv_pre_issue_price);
        applyUpperLimitText = (TextView) findViewById(R.id.tv_apply_upper_limit);
        applyCapitalUpperLimitText = (TextView) findViewById(R.id.tv_apply_capital_upper_limit);
        applyMarketValueText = (TextView) findViewById(R.id.tv_apply_market_value);
        marketPlaceText = (TextView) findViewById(R.id.tv_market_place);
        plateText = (TextView) findViewById(R.id.tv_plate);

        peRatioLayout = (RelativeLayout) findViewById(R.id.rl_pe_ratio);
        issueTotalLayout = (RelativeLayout) findViewById(R.id.rl_issue_total);
        preIssuePriceLayout = (RelativeLayout) findViewById(R.id.rl_pre_issue_price);
        applyUpperLimitLayout = (RelativeLayout) findViewById(R.id.rl_apply_upper_limit);
        applyCapitalUpperLimitLayout = (RelativeLayout) findViewById(R.id.rl_apply_capital_upper_limit);
        applyMarketValueLayout = (RelativeLayout) findViewById(R.id.rl_apply_market_value);
        marketPlaceLayout = (RelativeLayout) findViewById(R.id.rl_market_place);
        plateLayout = (RelativeLayout) findViewById(R.id.rl_plate);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    public void setApplyCapitalUpperLimit(String applyCapitalUpperLimit) {
        applyCapitalUpperLimitText.setText(applyCapitalUpperLimit);

    }

    public void setApplyMarketValue(String applyMarketValue) {
        applyMarketValueText.setText(applyMarketValue);
    }

    public void setApplyUpperLimit(String applyUpperLimit) {
        applyUpperLimitText.setText(applyUpperLimit);
    }

    public void setIssueTotal(String issueTotal) {
        issueTotalText.setText(issueTotal);
    }

    public void setMarketPlace(String marketPlace) {
        marketPlaceText.setText(marketPlace);
    }

    /**
     * State 1 leaves two rows visible and hides six; state 2 leaves six visible and hides the
     * capital upper-limit and plate rows. Any other state changes nothing, so the rows keep their
     * XML default or their last state.
     */
    public void setMode(int istState) {
        switch (istState) {
            case 1:
                preIssuePriceLayout.setVisibility(View.VISIBLE);
                marketPlaceLayout.setVisibility(View.VISIBLE);
                peRatioLayout.setVisibility(View.GONE);
                issueTotalLayout.setVisibility(View.GONE);
                applyCapitalUpperLimitLayout.setVisibility(View.GONE);
                applyUpperLimitLayout.setVisibility(View.GONE);
                applyMarketValueLayout.setVisibility(View.GONE);
                plateLayout.setVisibility(View.GONE);
                break;
            case 2:
                preIssuePriceLayout.setVisibility(View.VISIBLE);
                marketPlaceLayout.setVisibility(View.VISIBLE);
                peRatioLayout.setVisibility(View.VISIBLE);
                issueTotalLayout.setVisibility(View.VISIBLE);
                applyUpperLimitLayout.setVisibility(View.VISIBLE);
                applyMarketValueLayout.setVisibility(View.VISIBLE);
                applyCapitalUpperLimitLayout.setVisibility(View.GONE);
                plateLayout.setVisibility(View.GONE);
                break;
        }
    }

    public void setPeRatio(String peRatio) {
        peRatioText.setText(peRatio);
    }

    /**
     * Setting this text does not make the plate row visible, and setMode hides that row in both
     * states it handles.
     */
    public void setPlate(String plate) {
        plateText.setText(plate);
    }

    public void setPreIssuePrice(String preIssuePrice) {
        preIssuePriceText.setText(preIssuePrice);
    }
}
