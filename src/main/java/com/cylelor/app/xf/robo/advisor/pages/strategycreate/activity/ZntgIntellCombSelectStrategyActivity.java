/*
 * Shows one strategy passed in through the "strategy" intent extra: its name, a description ending
 * in a tappable link to ZntgIntellHisHoldActivity, a coloured total yield and yst yield, the
 * absolute max drawdown, and an income-trend chart fragment. onCreate inflates the layout and runs
 * initViews, which reads the extra and then calls bindData to fill the views and show the first
 * chart. Four chart tabs set the shared period field before showFragment runs, and the fragment
 * factory reads period when it builds a chart. onSelectThis passes the same strategy on to the
 * next screen.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategycreate.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.ui.widget.TabSelector;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.IntellSAStrategy;
import com.cylelor.app.xf.robo.advisor.pages.common.YieldTabAdapter;
import com.cylelor.app.xf.robo.advisor.pages.incometrend.IncomeTrendFragment2;
import com.cylelor.app.xf.robo.advisor.pages.strategyhold.view.activity.ZntgIntellHisHoldActivity;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.cylelor.app.xf.route.FragmentSwitcher;
import com.cylelor.utilities.base.Analytics;

import java.util.Arrays;

public class ZntgIntellCombSelectStrategyActivity extends BaseActivity {

    private TextView titleView;
    private TextView combNameView;
    private TextView descView;
    private TextView maxRetraceView;
    private TextView totalIncomeView;
    private TextView maxDrawDownView;
    private TextView ystYieldView;
    private IntellSAStrategy strategy;

    /**
     * Tag of the fragment currently shown. It is handed to the switcher as the one being replaced
     * and is then updated to the new tag. It is null before the first showFragment.
     */
    private String fragmentTag;

    /**
     * Chart span passed to IncomeTrendFragment2. It starts at 30 to match tab 0, which bindData
     * shows first, and only TabSelectListener changes it.
     */
    private int period = 30;

    /**
     * Asks FragmentSwitcher to move the container from fragmentTag to tag. The factory ignores its
     * tag argument and builds from the current strategy id and period, so period must already hold
     * the new value when this is called.
     */
    private void showFragment(String tag) {
        FragmentSwitcher.switchFragment(getFragmentManager(), R.id.rl_fragment_container, fragmentTag, tag,
                new FragmentSwitcher.FragmentFactory() {
                    @Override
                    public Fragment createFragment(String tag) {
                        return IncomeTrendFragment2.newInstance(strategy.getId(), period, 1);
                    }
                });
        fragmentTag = tag;
    }

    private void initViews() {
        strategy = getIntent().getParcelableExtra("strategy");
        // A missing extra is replaced by a new empty IntellSAStrategy rather than ending the
        // screen.
        if (strategy == null) {
            strategy = new IntellSAStrategy();
        }

        Analytics.onEvent("290065");
        titleView = findViewById(R.id.tv_title_name);
        titleView.setText(getResources().getString(R.string.xiao_fang_niu));
        combNameView = findViewById(R.id.tv_comb_name);
        combNameView.setText(strategy.getName());
        descView = findViewById(R.id.tv_desc_jump);
        maxRetraceView = findViewById(R.id.tv_max_retrace);
        ystYieldView = findViewById(R.id.tv_yst_yield);
        totalIncomeView = findViewById(R.id.tv_total_income);
        maxDrawDownView = findViewById(R.id.tv_max_draw_down);

        bindData();
    }

    private void bindData() {
        LinearLayout llChartTabs = findViewById(R.id.ll_chart_tabs);
        TabSelector tabSelector = new TabSelector(llChartTabs);
        String[] chartTabs = getResources().getStringArray(R.array.chart_tabs);
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        // -1dp converted to pixels
        int spacing = ((-1) * densityDpi) / 160;
        tabSelector.setAdapterWithSpacing(new YieldTabAdapter(Arrays.asList(chartTabs)), spacing);
        // Tab selections change period and the chart through TabSelectListener.
        tabSelector.setListener(new TabSelectListener());

        String strClickText = getResources().getString(R.string.check_detail_jump);
        String strContent = strategy.getDesc();
        // The link text is appended after the description so the spans below can start at
        // strContent.length() and cover only the appended part. For example, a 20-character
        // description with 4 characters of link text gives spans over 20 to 24.
        String summary = strContent + strClickText;

        SpannableString sstr = new SpannableString(summary);
        // Opens ZntgIntellHisHoldActivity with the same strategy under the "strategy" key.
        // SINGLE_TOP reuses that activity if it is already on top instead of stacking another one.
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(ZntgIntellCombSelectStrategyActivity.this,
                        ZntgIntellHisHoldActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("strategy", strategy);
                startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setUnderlineText(false);
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps the spans from growing when text is inserted at either
        // boundary.
        sstr.setSpan(clickSpan, strContent.length(), sstr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sstr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_2977ff)), strContent.length(),
                sstr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        descView.setText(sstr);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, and
        // the link would do nothing.
        descView.setMovementMethod(LinkMovementMethod.getInstance());

        // Positive, zero and negative values each pick a different colour resource. A NaN passes
        // none of the three tests and keeps the view's current colour. formatSignedPercent puts
        // the sign in the text.
        double yield = Double.valueOf(strategy.getYield());
        if (yield > 0) {
            totalIncomeView.setTextColor(getResources().getColor(R.color.text_ff322f));
        } else if (yield == 0) {
            totalIncomeView.setTextColor(getResources().getColor(R.color.text_c6d1e4));
        } else if (yield < 0) {
            totalIncomeView.setTextColor(getResources().getColor(R.color.text_00e004));
        }
        totalIncomeView.setText(FormatUtils.formatSignedPercent(yield));

        double drawDown = Double.valueOf(strategy.getMaxDrawdown());
        // Drawdown is shown as its magnitude, so -0.12 and 0.12 display the same.
        maxDrawDownView.setText(FormatUtils.formatPercent(Math.abs(drawDown)));

        double ystYield = Double.valueOf(strategy.getYstYield());
        if (ystYield > 0) {
            ystYieldView.setTextColor(getResources().getColor(R.color.text_ff322f));
        } else if (ystYield == 0) {
            ystYieldView.setTextColor(getResources().getColor(R.color.text_c6d1e4));
        } else if (ystYield < 0) {
            ystYieldView.setTextColor(getResources().getColor(R.color.text_00e004));
        }
        ystYieldView.setText(FormatUtils.formatSignedPercent(ystYield));

        // init
        showFragment("0");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_intell_comb_select_strategy);
        initViews();
    }

    /**
     * Logs an analytics event, then hands the same strategy to
     * ZntgIntellCombFillDemandRobotActivity under the "strategy" key with SINGLE_TOP.
     */
    public void onSelectThis(View view) {
        Analytics.onEvent("290010");
        Intent intent = new Intent(this, ZntgIntellCombFillDemandRobotActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("strategy", strategy);
        startActivity(intent);
    }

    /**
     * Maps tab indexes 0 to 3 onto periods of 30, 90, 180 and 360. Any other index keeps the
     * current period but still switches to a fragment tagged with that index. period is set before
     * showFragment because the factory reads it.
     */
    public class TabSelectListener implements TabSelector.TabSelectListener {

        @Override
        public void onSelected(int index) {
            switch (index) {
                case 0:
                    Analytics.onEvent("290056");
                    period = 30;
                    break;
                case 1:
                    Analytics.onEvent("290057");
                    period = 90;
                    break;
                case 2:
                    Analytics.onEvent("290058");
                    period = 180;
                    break;
                case 3:
                    Analytics.onEvent("290059");
                    period = 360;
                    break;
            }
            showFragment(String.valueOf(index));
        }

        @Override
        public boolean canSelect(int index) {
            // Every tab may be selected; no index is refused.
            return true;
        }
    }
}
