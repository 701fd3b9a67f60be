/*
 * Shows the detail page for one strategy that arrives in the launching Intent. The page has a
 * header with yield, assets and position, a chart area switched by period tabs, and a list area
 * that switches among three fragments. onCreate sets the layout and calls initViews. initViews
 * reads the strategy and fills the header, then builds the fragments, and initTabs wires both tab
 * rows and shows the first chart and the first list fragment. The order of the fragments list must
 * match the order of the list tab titles, because a tab position is used directly as a list index.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategydetail.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.ui.widget.TabSelector;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyStrategy;
import com.cylelor.app.xf.robo.advisor.pages.common.YieldTabAdapter;
import com.cylelor.app.xf.robo.advisor.pages.incometrend.IncomeTrendFragment2;
import com.cylelor.app.xf.robo.advisor.pages.strategydetail.activity.view.ZntgMyDetailTitleView;
import com.cylelor.app.xf.robo.advisor.pages.strategydetail.fragment.ZntgMyHoldFragment;
import com.cylelor.app.xf.robo.advisor.pages.strategydetail.fragment.ZntgMyOperaSuggestFragment;
import com.cylelor.app.xf.robo.advisor.pages.strategydetail.fragment.ZntgMyStockPoolFragment;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.cylelor.app.xf.route.FragmentSwitcher;
import com.cylelor.utilities.base.Analytics;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 点击策略方案列表进入的详情页面
 * 包括我的 操作建议、股票池、持仓信息
 */

public class ZntgMyDetailActivity extends BaseActivity {

    private ZntgMyDetailTitleView titleView;
    private MyStrategy strategy;
    private ZntgMyOperaSuggestFragment suggestFragment = null;
    private ZntgMyStockPoolFragment stockPoolFragment = null;
    private ZntgMyHoldFragment holdFragment = null;
    /**
     * Day span passed to each new chart fragment. The default 30 matches the first period tab,
     * which is shown at start-up.
     */
    private int periodDays = 30;
    //添加fragment管理容器
    ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tag of the fragment most recently shown in the list area.
     */
    private String currentTag;
    /**
     * Tag of the chart fragment now on screen. It is null until the first showChartFragment call,
     * and it is handed to FragmentSwitcher as the tag being left.
     */
    private String currentChartTab;

    /**
     * Shows the fragment at position and hides every other added fragment, all in one transaction.
     * A fragment is added to the container only the first time its tab is picked, so its view and
     * network request start lazily. A position outside the list matches nothing, so every added
     * fragment is hidden.
     */
    private void showFragment(int position) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == position) {
                if (fragment.isAdded()) {
                    currentTag = fragment.getTag();
                    ft.show(fragment);
                } else {
                    // The tag is derived from the index, for example position 2 gives (2+1)*101 =
                    // "303", so each index gets its own tag.
                    currentTag = "" + (position + 1) * 101;
                    ft.add(R.id.fl_fragment_container, fragment, currentTag);
                }
            } else {
                if (fragment.isAdded()) {
                    ft.hide(fragment);
                }
            }
        }
        ft.commit();
    }

    /**
     * The parameter shadows the field. this.currentChartTab is the tag being left and the argument
     * is the tag to show. The field is updated only after the switch, so the next call knows what
     * to leave.
     */
    private void showChartFragment(String currentChartTab) {
        FragmentSwitcher.switchFragment(getFragmentManager(), R.id.rl_fragment_container, this.currentChartTab, currentChartTab, new FragmentSwitcher.FragmentFactory() {
            @Override
            public Fragment createFragment(String tag) {
                // The factory reads periodDays when it is invoked, which is why onSelected must
                // set periodDays before it calls showChartFragment.
                return IncomeTrendFragment2.newInstance(String.valueOf(strategy.getId()), periodDays, 0);
            }
        });
        this.currentChartTab = currentChartTab;
    }

    private void initViews() {

        TextView tvTitle = (TextView) findViewById(R.id.tv_title_name);
        titleView = (ZntgMyDetailTitleView)findViewById(R.id.detail_title);

        Analytics.onEvent("290077");

        Intent myStrategy = getIntent();
        myStrategy.getBundleExtra("bundle");
        // The Intent must carry the strategy under MyStrategy.MY_STRATEGY. The header below and
        // all three fragments dereference it.
        strategy = myStrategy.getParcelableExtra(MyStrategy.MY_STRATEGY);
        tvTitle.setText(strategy.getName());

        double incomeRate = strategy.getYield();
        // The sign of the yield picks the text colour: positive uses text_ff322f, zero uses
        // _ffffff, negative uses text_00e004. A NaN yield fails all three tests and keeps the
        // view's default colour.
        if(incomeRate > 0){
            int color = this.getResources().getColor(R.color.text_ff322f);
            titleView.setYieldColor(color);
        }else if(incomeRate == 0){
            int color = this.getResources().getColor(R.color._ffffff);
            titleView.setYieldColor(color);
        }else if(incomeRate < 0){
            int color = this.getResources().getColor(R.color.text_00e004);
            titleView.setYieldColor(color);
        }

        String firstText = FormatUtils.formatSignedPercent(incomeRate);

        // Two different FormatUtils classes are used here. Assets are first formatted to 2
        // decimals by the format package, then passed through the pages.util trimming formatter.
        String secondValue =  FormatUtils.formatPriceTrimmed(com.cylelor.app.xf.robo.advisor.format.FormatUtils.formatDecimal(strategy.getAssets(), 2));
        String secondName = getResources().getString(R.string.group_asset);

        String thirdValue = FormatUtils.formatPercent(strategy.getPosition());
        String thirdName = getResources().getString(R.string.total_position);

        titleView.setSummary(firstText, secondValue, secondName, thirdValue, thirdName);

        // updateDate is a string holding a long. A non-numeric value makes Long.valueOf throw
        // NumberFormatException.
        String tempUpdateDate = FormatUtils.formatDateDots(Long.valueOf(strategy.getUpdateDate()));
        // Keeps everything after the first five characters of the formatted date. A formatted
        // string shorter than five characters would throw StringIndexOutOfBoundsException.
        String month = tempUpdateDate.substring(5, tempUpdateDate.length());

        String tips = "已运行" + strategy.getDuration() + "天，收益更新时间 " +month;
        titleView.setTips(tips);

        // Must run before initTabs, because addFragments there stores these fields and
        // showFragment(0) then uses them.
        createFragments();
        initTabs();
    }

    private void createFragments() {
        suggestFragment = ZntgMyOperaSuggestFragment.newInstance(strategy);
        stockPoolFragment = ZntgMyStockPoolFragment.newInstance(strategy);
        holdFragment = ZntgMyHoldFragment.newInstance(strategy);
    }

    private void initTabs() {
        LinearLayout layoutTabs = (LinearLayout) findViewById(R.id.ll_chart_tabs);
        TabSelector tabSelector = new TabSelector(layoutTabs);
        String[] tabTitles = getResources().getStringArray(R.array.income_tabs);
        int deviceDensity = getResources().getDisplayMetrics().densityDpi;
        // This is a negative spacing that scales with screen density, using integer division that
        // truncates toward zero. At 480 dpi it is -480/160 = -3, and at 240 dpi it is -240/160 =
        // -1.
        int rightMargin = -1 * deviceDensity / DisplayMetrics.DENSITY_DEFAULT;
        tabSelector.setAdapterWithSpacing(new YieldTabAdapter(Arrays.asList(tabTitles)), rightMargin);
        tabSelector.setListener(new PeriodTabListener());
        // Tag "0" is the first period tab, which matches the default periodDays of 30.
        showChartFragment("0");

        LinearLayout layoutListTabs = (LinearLayout) findViewById(R.id.ll_list_tabs);
        TabSelector listTabSelector = new TabSelector(layoutListTabs);
        String[] listTabTitles = getResources().getStringArray(R.array.list_tabs);
        listTabSelector.setAdapter(new YieldTabAdapter(Arrays.asList(listTabTitles)));
        listTabSelector.setListener(new ListTabListener());

        // No list-tab analytics event is sent for this initial selection, only for later taps.
        addFragments();
        showFragment(0);
    }

    private void addFragments() {
        fragments.add(suggestFragment);
        fragments.add(stockPoolFragment);
        fragments.add(holdFragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zntg_my_opera);

        initViews();
    }

    public void onFastDocument(View document) {

    }

    /**
     * Maps the period tab index to a day count: 0→30, 1→90, 2→180, 3→360. Any other index leaves
     * periodDays unchanged but still switches the chart, using that position as the tag.
     */
    public class PeriodTabListener implements TabSelector.TabSelectListener {

        @Override
        public boolean canSelect(int position) {
            return true;
        }

        @Override
        public void onSelected(int position) {
            switch (position) {
                case 0:
                    periodDays = 30;
                    break;
                case 1:
                    periodDays = 90;
                    break;
                case 2:
                    periodDays = 180;
                    break;
                case 3:
                    periodDays = 360;
                    break;
                default:
                    break;
            }
            showChartFragment(String.valueOf(position));
        }
    }

    /**
     * Logs one analytics event per tab, where position 2 and any higher position share the default
     * event, then shows the list fragment at the same index.
     */
    public class ListTabListener implements TabSelector.TabSelectListener {

        @Override
        public boolean canSelect(int position) {
            return true;
        }

        @Override
        public void onSelected(int position) {
            switch (position) {
                case 0:
                    Analytics.onEvent("290041");
                    break;
                case 1:
                    Analytics.onEvent("290042");
                    break;
                default:
                    Analytics.onEvent("290043");
                    break;
            }
            showFragment(position);
        }
    }
}
