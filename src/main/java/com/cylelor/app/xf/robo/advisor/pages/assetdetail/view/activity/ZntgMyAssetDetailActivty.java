/*
 * Shows the detail screen for one managed strategy passed in the launching intent: a summary
 * header, a chart area switched between income-trend periods, and a list area switched between two
 * fragments. onCreate recovers the list fragments by tag after recreation, then initView fills the
 * header, wires both tab rows and shows the starting chart and list. Chart tabs go through
 * showIncomeTrend, which records the last shown chart tag in currentTab. List tabs go through
 * showHoldingFragment and showAllocationFragment, which create their fragment on first use and
 * afterwards only hide and show it.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetdetail.view.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.ui.widget.TabSelector;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyStrategy;
import com.cylelor.app.xf.robo.advisor.pages.common.YieldTabAdapter;
import com.cylelor.app.xf.robo.advisor.pages.assetdetail.view.strategy.HoldProductFragment;
import com.cylelor.app.xf.robo.advisor.pages.assetdetail.view.strategy.OperaSuggestFragment;
import com.cylelor.app.xf.robo.advisor.pages.incometrend.IncomeTrendFragment;
import com.cylelor.app.xf.robo.advisor.pages.strategydetail.activity.view.ZntgMyDetailTitleView;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.cylelor.app.xf.route.FragmentSwitcher;
import com.cylelor.utilities.base.Analytics;

import java.util.Arrays;
import java.util.Locale;

/**
 * 正在托管详情页面
 */
public class ZntgMyAssetDetailActivty extends BaseActivity {

    private LinearLayout chartTabs;
    private LinearLayout listTabs;
    private ZntgMyDetailTitleView titleView;
    /**
     * Tag of the income-trend tab shown last, null before the first showIncomeTrend call; the
     * switcher receives it as the outgoing tab.
     */
    private String currentTab;
    /**
     * Strategy read from the intent, or an empty MyStrategy when none was sent; its id feeds the
     * trend and holding fragments, and the whole object goes to the allocation fragment.
     */
    private MyStrategy strategy;
    /**
     * Null until the holding fragment is first added, or recovered through TAG_HOLDING after
     * recreation; showHoldingFragment uses null to decide between add and show.
     */
    private OperaSuggestFragment holdingFragment = null;
    private HoldProductFragment allocationFragment = null;
    /**
     * Tags given when the list fragments are added, so findFragmentByTag can locate them after the
     * activity is recreated.
     */
    private static final String TAG_HOLDING = "holding";
    private static final String TAG_ALLOCATION = "allocation";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_my_asset_allocate_detail);
        // The fragment manager restores the fragments it had added, so looking them up here keeps
        // the show methods from adding a second copy into the same container.
        if (savedInstanceState != null) {
            holdingFragment = (OperaSuggestFragment) getFragmentManager().findFragmentByTag(TAG_HOLDING);
            allocationFragment = (HoldProductFragment) getFragmentManager().findFragmentByTag(TAG_ALLOCATION);
        }
        initView();
    }

    /**
     * The factory builds a trend fragment for the strategy id covering the given number of days.
     * currentTab is updated only after the switch, so the next call passes this type as the
     * previous tab; for example, choosing chart tab 2 arrives here as "2" with 180 days.
     */
    private void showIncomeTrend(String type, final int days) {
        FragmentSwitcher.switchFragment(getFragmentManager(), R.id.rl_fragment_container,
                currentTab, type, new FragmentSwitcher.FragmentFactory() {
                    @Override
                    public Fragment createFragment(String currentTab) {
                        return IncomeTrendFragment.newInstance(String.valueOf(strategy.getId()),
                                days, 0, getString(R.string.income_trend));
                    }
                });
        currentTab = type;
    }

    private void initView() {
        // A missing extra falls back to an empty MyStrategy, so the getters below always have an
        // object to read.
        strategy = getIntent().getParcelableExtra(MyStrategy.MY_STRATEGY);
        if (strategy == null) {
            strategy = new MyStrategy();
        }
        Analytics.onEvent("290080");
        ((TextView) findViewById(R.id.tv_title_name)).setText(strategy.getName());
        titleView = (ZntgMyDetailTitleView) findViewById(R.id.v_detail_title);
        double yield = strategy.getYield();
        // The title's yield color follows the sign of the yield: positive uses text_ff322f, zero
        // uses _ffffff and negative uses text_00e004.
        if (yield > 0) {
            titleView.setYieldColor(getResources().getColor(R.color.text_ff322f));
        } else if (yield == 0) {
            titleView.setYieldColor(getResources().getColor(R.color._ffffff));
        } else if (yield < 0) {
            titleView.setYieldColor(getResources().getColor(R.color.text_00e004));
        }
        String strYield = FormatUtils.formatSignedPercent(strategy.getYield());
        // Locale.US keeps a dot as the decimal separator before trimming, so 1234.567 becomes
        // "1234.57" whatever the device locale is.
        String strAssetValue = FormatUtils.formatPriceTrimmed(String.format(Locale.US, "%.2f", strategy.getAssets()));
        String strPos = FormatUtils.formatPercent(strategy.getPosition());
        String strPosName = getString(R.string.total_position);
        titleView.setSummary(strYield, strAssetValue, "组合资产(元)", strPos, strPosName);
        String strDuration = String.valueOf(strategy.getDuration());
        String strUpdateTime = FormatUtils.formatMonthDay(strategy.getUpdateDate());
        // The tip line joins the running duration in days with the update date in month-day form.
        titleView.setTips("已运行" + strDuration + "天，收益更新时间 " + strUpdateTime);
        chartTabs = (LinearLayout) findViewById(R.id.ll_chart_tabs);
        listTabs = (LinearLayout) findViewById(R.id.ll_list_tabs);
        initChartTabs();
        initListTabs();
        // The starting content matches position 0 of each tab listener: the 30-day trend under tag
        // "0" and the holding list.
        showIncomeTrend("0", 30);
        showHoldingFragment();
    }

    private void initChartTabs() {
        LinearLayout tabsHost = (LinearLayout) findViewById(R.id.ll_chart_tabs);
        TabSelector incomeTrendTabSelector = new TabSelector(tabsHost);
        String[] chartTabs = getResources().getStringArray(R.array.income_tabs);
        // tabs overlap by one dp
        int tabSpace = getResources().getDisplayMetrics().densityDpi * -1 / 160;
        incomeTrendTabSelector.setAdapterWithSpacing(new YieldTabAdapter(Arrays.asList(chartTabs)), tabSpace);
        incomeTrendTabSelector.setListener(new ChartPeriodListener());
    }

    private void initListTabs() {
        LinearLayout tabsHost = (LinearLayout) findViewById(R.id.ll_list_tabs);
        TabSelector tabSelector = new TabSelector(tabsHost);
        String[] tabs = getResources().getStringArray(R.array.fragment_two_tabs);
        // tabs overlap by one dp
        int tabSpace = getResources().getDisplayMetrics().densityDpi * -1 / 160;
        tabSelector.setAdapterWithSpacing(new YieldTabAdapter(Arrays.asList(tabs)), tabSpace);
        tabSelector.setListener(new ListTabListener());
    }

    /**
     * Hides the allocation fragment if it exists, then adds the holding fragment on first use or
     * just shows it. Both list fragments share fl_fragment_container, and hiding rather than
     * replacing keeps both instances added.
     */
    private void showHoldingFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (allocationFragment != null) {
            transaction.hide(allocationFragment);
        }
        if (holdingFragment == null) {
            holdingFragment = OperaSuggestFragment.newInstance(String.valueOf(strategy.getId()));
            transaction.add(R.id.fl_fragment_container, holdingFragment, TAG_HOLDING);
        } else {
            transaction.show(holdingFragment);
        }
        transaction.commit();
    }

    /**
     * Mirrors showHoldingFragment for the allocation list; this fragment is built from the whole
     * strategy rather than from its id alone.
     */
    private void showAllocationFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (holdingFragment != null) {
            transaction.hide(holdingFragment);
        }
        if (allocationFragment == null) {
            allocationFragment = HoldProductFragment.newInstance(strategy);
            transaction.add(R.id.fl_fragment_container, allocationFragment, TAG_ALLOCATION);
        } else {
            transaction.show(allocationFragment);
        }
        transaction.commit();
    }

    public void onFastDocument(View v) {

    }

    /**
     * Maps chart positions 0 to 3 to 30, 90, 180 and 360 days and reuses the position as the
     * switcher tag; any other position keeps the 30-day default. Every tab may be selected.
     */
    public class ChartPeriodListener implements TabSelector.TabSelectListener {

        @Override
        public boolean canSelect(int pos) {
            return true;
        }

        @Override
        public void onSelected(int pos) {
            int period = 30;
            switch (pos) {
                case 0:
                    Analytics.onEvent("290049");
                    period = 30;
                    break;
                case 1:
                    Analytics.onEvent("290050");
                    period = 90;
                    break;
                case 2:
                    Analytics.onEvent("290051");
                    period = 180;
                    break;
                case 3:
                    Analytics.onEvent("290052");
                    period = 360;
                    break;
            }
            showIncomeTrend(String.valueOf(pos), period);
        }
    }

    /**
     * Position 0 shows the holding fragment and position 1 the allocation fragment; any other
     * position does nothing. Every tab may be selected.
     */
    public class ListTabListener implements TabSelector.TabSelectListener {

        @Override
        public boolean canSelect(int pos) {
            return true;
        }

        @Override
        public void onSelected(int pos) {
            switch (pos) {
                case 0:
                    Analytics.onEvent("290053");
                    showHoldingFragment();
                    break;
                case 1:
                    Analytics.onEvent("290054");
                    showAllocationFragment();
                    break;
            }
        }
    }
}
