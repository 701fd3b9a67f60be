/*
 * Presents the strategies passed in the intent as selectable risk-level tabs. The screen also
 * shows a header of annual income and drawdown, a description with a detail link, and an income
 * chart whose time range is picked from a second row of tabs. onCreate runs initViews, which
 * creates the lists, and then initData, which fills them, shows the first strategy and starts the
 * risk-level load. The selected index, risk level and day range are shared fields that the tab
 * listeners update before calling loadChart. The result of the risk-level load decides where
 * onSelectThis sends the user.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetcreate.view.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.ui.widget.TabSelector;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.app.xf.route.FragmentSwitcher;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRiskLevel;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRiskLevelInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.IntellSAStrategy;
import com.cylelor.app.xf.robo.advisor.pages.common.StyleGroupTabAdapter;
import com.cylelor.app.xf.robo.advisor.pages.common.YieldTabAdapter;
import com.cylelor.app.xf.robo.advisor.pages.assetadjust.view.activity.ZntgRiskAdjustActivity;
import com.cylelor.app.xf.robo.advisor.pages.assetassess.contracts.RiskLevelContract;
import com.cylelor.app.xf.robo.advisor.pages.assetassess.presenters.RiskLevelPresenter;
import com.cylelor.app.xf.robo.advisor.pages.assetassess.view.acticity.ZntgRiskAssessActivity;
import com.cylelor.app.xf.robo.advisor.pages.assetcreate.view.AssetAllocateDetailTitleView;
import com.cylelor.app.xf.robo.advisor.pages.assethold.view.activity.ZntgAssetHisHoldActivity;
import com.cylelor.app.xf.robo.advisor.pages.incometrend.IncomeTrendFragment;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.network.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZntgAssetAllocateActivity extends BaseActivity implements RiskLevelContract.LevelView {
    /**
     * The default of 30 days matches chart tab 0; the chart tabs change it to 90, 180 or 360.
     */
    private int investDays = 30;
    private LinearLayout chartTabsLayout;
    private LinearLayout levelTabsLayout;
    private TextView tipsView;
    private TextView jumpView;
    private ScrollView scrollView;
    private RiskLevelContract.LevelLoader presenter;
    /**
     * Stays false until the risk-level loader answers with either outcome; until then onSelectThis
     * does nothing.
     */
    private Boolean hasRiskInfo = false;
    private String userLevel;
    /**
     * Starts at 1 and is used as a 1-based index into strategies when a chart is built.
     */
    private int riskLevel = 1;
    /**
     * Keeps onResume from issuing a second load while the load started in initData has not yet
     * answered.
     */
    private boolean isFirstLoad = true;
    private List<IntellSAStrategy> strategies;
    private String currentKey;
    private List<AssetRiskLevel> riskLevels;
    private List<String> riskNames;
    private AssetAllocateDetailTitleView detailTitle;
    private IntellSAStrategy intellStrategy;
    private int selectedIndex;


    /**
     * Builds a tag from the day range and level: 30 days at level 2 gives "302", and 180 days at
     * level 1 gives "1801". The previous tag and the new one are handed to FragmentSwitcher. Its
     * factory makes a chart for strategies.get(riskLevel - 1), so riskLevel must lie between 1 and
     * the number of strategies.
     */
    private void loadChart(final int rangeDays, final int riskLevel) {
        String key = String.valueOf(rangeDays) + String.valueOf(riskLevel);
        FragmentSwitcher.switchFragment(getFragmentManager(),
                R.id.rl_fragment_container, currentKey, key, new FragmentSwitcher.FragmentFactory() {
            @Override
            public Fragment createFragment(String tag) {
                return IncomeTrendFragment.newInstance(
                        strategies.get(riskLevel - 1).getId(), rangeDays, 1, ""
                );
            }
        });
        // Recorded after the switch so the next call knows which tag is currently shown.
        currentKey = key;
    }

    private void initViews() {
        TextView textView = (TextView) findViewById(R.id.tv_title_name);
        String name = getResources().getString(R.string.xiao_fang_niu);
        textView.setText(name);
        selectedIndex = 0;
        detailTitle = (AssetAllocateDetailTitleView) findViewById(R.id.detail_title);
        // Created here because initData appends to them, so initViews must run first.
        riskLevels = new ArrayList<>();
        riskNames = new ArrayList<>();
        Analytics.onEvent("290070");
        scrollView = (ScrollView) findViewById(R.id.sv_asset_allocate);
        chartTabsLayout = (LinearLayout) findViewById(R.id.ll_chart_tabs);
        levelTabsLayout = (LinearLayout) findViewById(R.id.ll_level_tabs);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        jumpView = (TextView) findViewById(R.id.tv_desc_jump);
    }

    private void initData() {
        presenter = new RiskLevelPresenter(this);
        strategies = getIntent().getParcelableArrayListExtra("origDatas");
        intellStrategy = (IntellSAStrategy) getIntent().getParcelableExtra("intellStrategy");
        // Requires the "origDatas" extra. Each strategy becomes an AssetRiskLevel whose level,
        // message and yearly yield come from its risk, risk name and yield string;
        // Double.parseDouble throws on a non-numeric yield.
        for (int i = 0; i < strategies.size(); i++) {
            AssetRiskLevel assetRiskLevel = new AssetRiskLevel();
            assetRiskLevel.setLevel(strategies.get(i).getRisk());
            assetRiskLevel.setMsg(strategies.get(i).getRiskName());
            assetRiskLevel.setYearYield(Double.parseDouble(strategies.get(i).getYearYield()));

            riskNames.add(strategies.get(i).getRiskName());
            riskLevels.add(assetRiskLevel);
        }

        // 默认第一个策略
        detailTitle.setYearIncom(FormatUtils.colorizePercent(strategies.get(selectedIndex).getProfit(), this));
        // Drawdown is shown without its sign: "-0.12" becomes 0.12 before formatting.
        double pullDown = Double.valueOf(strategies.get(selectedIndex).getDrawdown());
        detailTitle.setMaxRetrace(FormatUtils.formatPercent(Math.abs(pullDown)));

        // If the first level is null, riskLevel keeps its default of 1.
        if (riskLevels.get(0).getLevel() != null) {
            riskLevel = Integer.parseInt(riskLevels.get(0).getLevel());
        }
        // The first chart is loaded for 30 days and the first strategy's level before any tab is
        // touched.
        loadChart(investDays, riskLevel);
        initChartTabs();

        // Its answer sets hasRiskInfo, userLevel and isFirstLoad through onLevelLoaded or
        // onLevelFailure.
        presenter.loadRiskLevel(this);

        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_level_tabs);
        TabSelector selector = new TabSelector(layout);
        selector.setAdapter(new StyleGroupTabAdapter(riskNames));
        selector.setListener(new TabSelector.TabSelectListener() {
            @Override
            public boolean canSelect(int position) {
                return true;
            }

            @Override
            public void onSelected(int position) {
                selectedIndex = position;
                detailTitle.setYearIncom(FormatUtils.colorizePercent(strategies.get(selectedIndex).getProfit(), ZntgAssetAllocateActivity.this));
                detailTitle.setMaxRetrace(FormatUtils.formatPercent(Math.abs(Double.parseDouble(strategies.get(selectedIndex).getDrawdown()))));
                // A null level falls back to the tab's 1-based position: tab index 2 becomes level
                // 3.
                if (riskLevels.get(position).getLevel() != null) {
                    riskLevel = Integer.parseInt(riskLevels.get(position).getLevel());
                } else {
                    riskLevel = position + 1;
                }
                showDesc(strategies.get(position).getDesc());
                // The chart keeps the current day range and switches only the level.
                loadChart(investDays, riskLevel);
            }
        });
    }

    private void initChartTabs() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_chart_tabs);
        TabSelector selector = new TabSelector(layout);
        String[] tabNames = getResources().getStringArray(R.array.chart_tabs);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // One density-independent pixel, made negative and converted: at densityDpi 320 this is
        // -1*320/160 = -2 pixels, passed as the tab spacing.
        int overlayGravity = -1 * metrics.densityDpi / 160;
        selector.setAdapterWithSpacing(new YieldTabAdapter(Arrays.asList(tabNames)), overlayGravity);
        selector.setListener(new TabSelector.TabSelectListener() {
            @Override
            public boolean canSelect(int position) {
                return true;
            }

            @Override
            public void onSelected(int position) {
                // Positions outside 0 to 3 leave investDays unchanged and just reload the chart.
                switch (position) {
                    case 0:
                        Analytics.onEvent("290060");
                        investDays = 30;
                        break;
                    case 1:
                        Analytics.onEvent("290061");
                        investDays = 90;
                        break;
                    case 2:
                        Analytics.onEvent("290062");
                        investDays = 180;
                        break;
                    case 3:
                        Analytics.onEvent("290063");
                        investDays = 360;
                        break;
                }
                loadChart(investDays, riskLevel);
            }
        });
        // The initial description comes from the "intellStrategy" extra, not from the first tab's
        // strategy.
        showDesc(intellStrategy.getDesc());
    }

    @Override
    public void onLevelStart() {

    }

    @Override
    public void onLevelLoaded(AssetRiskLevelInfo info) {
        // userLevel may still be null here, which makes onSelectThis open the assessment.
        hasRiskInfo = true;
        userLevel = info.getUserLevel();
        isFirstLoad = false;
    }

    /**
     * 显示策略描述
     *
     * @param desc
     */
    public void showDesc(String desc) {
        // 添加descText+descLink显示
        String descLink = getResources().getString(R.string.check_detail_jump);
        // The link text is appended to the description, and both spans cover only the range from
        // desc.length() to the end, so only the link is clickable and colored. For example, a
        // 10-character description with a 4-character link gives spans from 10 to 14.
        SpannableString ss = new SpannableString(desc + descLink);
        ClickableSpan clickSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent revaluatation = new Intent(ZntgAssetAllocateActivity.this, ZntgAssetHisHoldActivity.class);
                revaluatation.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // selectedIndex is read when the link is tapped, so the detail page opens at the
                // tab selected at that moment.
                revaluatation.putExtra("position", selectedIndex);
                revaluatation.putParcelableArrayListExtra("origDatas", (ArrayList<? extends Parcelable>) strategies);
                revaluatation.putParcelableArrayListExtra("risk", (ArrayList<? extends Parcelable>) riskLevels);
                ZntgAssetAllocateActivity.this.startActivity(revaluatation);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Because super is not called, the default link styling is skipped; only the
                // underline is turned off, and the color comes from the ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        };

        ss.setSpan(clickSpan, desc.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.text_2977ff)),
                desc.length(), ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        jumpView.setText(ss);
        // LinkMovementMethod is needed for the TextView to pass taps to the ClickableSpan.
        jumpView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onLevelFailure(String reason) {
        // A failure still marks the info as present, so onSelectThis proceeds with whatever
        // userLevel holds, which is null unless an earlier load set it.
        hasRiskInfo = true;
        isFirstLoad = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_asset_allocate);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume after the first answer has arrived, so a level changed while
        // another screen was in front is picked up.
        if (isFirstLoad == false)
            presenter.loadRiskLevel(this);
    }

    public void onSelectThis(View view) {
        Analytics.onEvent("290020");
        // With no answer yet nothing happens. A null user level leads to the risk assessment with
        // the strategies; otherwise the adjust page opens with the level, risk list and
        // strategies, provided the network is available.
        if (hasRiskInfo) {
            if (userLevel == null) {
                Intent intent = new Intent(this, ZntgRiskAssessActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("origDatas", (ArrayList<? extends Parcelable>) strategies);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            } else if (!NetworkUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.please_check_your_network, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, ZntgRiskAdjustActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("riskLevel", userLevel);
                bundle.putParcelableArrayList("risks", (ArrayList<? extends Parcelable>) riskLevels);
                bundle.putParcelableArrayList("origDatas", (ArrayList<? extends Parcelable>) strategies);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        }
    }

}
