/*
 * Shows one strategy taken from the launching intent's "strategy" extra: its name, total and
 * previous-day yield, maximum drawdown, description and a yield chart fragment. The description
 * ends with a link that opens ZntgIntellHisHoldActivity, and onSelectThis opens
 * ZntgIntellCombFillDemandRobotActivity; both forward the same strategy object. Without the extra,
 * the activity finishes without inflating a layout.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategy.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.app.xf.robo.advisor.format.FormatUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.incometrend.YieldChartFragment;
import com.cylelor.app.xf.robo.advisor.pages.strategycreate.activity.ZntgIntellCombFillDemandRobotActivity;
import com.cylelor.app.xf.robo.advisor.pages.strategyhold.view.activity.ZntgIntellHisHoldActivity;
import com.cylelor.app.xf.robo.advisor.pages.util.ClickThrottle;
import com.cylelor.utilities.base.Analytics;

/**
 * 查看智能组合详细信息界面
 */
public class StrategyDetailActivity extends BaseActivity {

    /**
     * Set once in onCreate; the link handler and onSelectThis forward it, and the views that
     * trigger them exist only after a non-null value built the layout.
     */
    private StrategyInfo strategy;

    private void showDescription(String desc) {
        TextView descView = (TextView) findViewById(R.id.tv_desc);
        String check_detail_jump = getResources().getString(R.string.check_detail_jump);
        // The link text is appended after the description so the span can run from desc.length()
        // to the end; e.g. a 10-character description and a 4-character link give a span of 10 to
        // 14.
        SpannableStringBuilder descBuilder = new SpannableStringBuilder(desc + check_detail_jump);
        descBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ZntgIntellHisHoldActivity.class);
                // SINGLE_TOP reuses the target activity when it is already on top of the task
                // instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("strategy",strategy);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link styling, which would use the theme's link colour and
                // an underline.
                ds.setColor(ContextCompat.getColor(StrategyDetailActivity.this, R.color.text_2977ff));
                ds.setUnderlineText(false);
            }
        }, desc.length(), descBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descView.setText(descBuilder);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // link would not react.
        descView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        strategy=getIntent().getParcelableExtra("strategy");
        if(strategy==null){
            // finish() alone ends the activity; the else branch keeps findViewById calls away from
            // a screen with no content view.
            finish();
        }else{
            setContentView(R.layout.activity_strategy_detail);
            TextView titleNameView = (TextView) findViewById(R.id.tv_title_name);
            titleNameView.setText(R.string.zninvest);
            TextView strategyNameView = (TextView) findViewById(R.id.tv_strategy_name);
            strategyNameView.setText(strategy.getName());
            TextView totalYieldView = (TextView) findViewById(R.id.tv_total_yield);
            totalYieldView.setText(FormatUtils.formatSignedPercent(strategy.getYield()));
            // The colour comes from FormatUtils.profitColor applied to the raw yield value, not to
            // the formatted text.
            totalYieldView.setTextColor(FormatUtils.profitColor(this, strategy.getYield()));
            TextView maxReturnView = (TextView) findViewById(R.id.tv_max_return);
            maxReturnView.setText(FormatUtils.formatPercentWithSymbol(strategy.getMaxDrawdown()));
            TextView yesterdayYieldView = (TextView) findViewById(R.id.tv_yesterday_yield);
            yesterdayYieldView.setText(FormatUtils.formatSignedPercent(strategy.getYstYield()));
            yesterdayYieldView.setTextColor(FormatUtils.profitColor(this, strategy.getYstYield()));
            showDescription(strategy.getDesc());
            YieldChartFragment yieldChartFragment=YieldChartFragment.newInstance(strategy.getId(), strategy.getType(), 30, 1);
            getFragmentManager().beginTransaction().add(R.id.strategy_yield_container, yieldChartFragment, "yieldLineChart").commit();
        }
    }

    public void onSelectThis(View view) {
        // The event is logged before the throttle check, so taps that ClickThrottle rejects are
        // still counted.
        Analytics.onEvent("290010");
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        Intent summaryIntent = new Intent(this, ZntgIntellCombFillDemandRobotActivity.class);
        summaryIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        summaryIntent.putExtra("strategy", strategy);
        startActivity(summaryIntent);
    }
}
