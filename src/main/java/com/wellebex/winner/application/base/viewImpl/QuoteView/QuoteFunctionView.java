/*
 * Shows one of four quote panels at a time inside a shared frame, chosen by a tab strip. The
 * constructor calls bindListeners, which inflates the layout, creates the four panels once and
 * wires the tab listener. A tab selection calls showTab, which clears the frame, adds the chosen
 * panel, starts its refresh and stops the others. onPause picks the tab from the "index" argument
 * (default 0) and consumes that argument so it applies only once. It then reapplies theme colours
 * to the tab texts, the root and the divider line.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.widget.JtTabsView;
import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.winner.application.base.BasePage;
import com.wellebex.winner.application.hsactivity.quote.main.view.HkShQuoteView;
import com.wellebex.winner.application.hsactivity.quote.main.view.HkSzMainQuoteView;
import com.wellebex.winner.application.hsactivity.quote.main.view.HuShenMainQuoteView;
import com.wellebex.winner.application.hsactivity.quote.main.view.QuoteExpandView;
import com.wellebex.winner.application.navigation.ui.HomeTitleBar;

public class QuoteFunctionView extends BasePage {
    private HuShenMainQuoteView huShenView;
    private HkShQuoteView shanghaiTongView;
    private HkSzMainQuoteView shanghaiTongTabView;
    private QuoteExpandView moreView;

    private JtTabsView tabsView;
    private FrameLayout contentLayout;
    private FrameLayout.LayoutParams contentLayoutParams;
    private View lineView;

    /**
     * -1 means no tab has been shown yet. Any real index differs from it, so the first selection
     * through the listener always runs showTab, and onPause uses -1 to tell a first display from a
     * return.
     */
    private int selectedTab = -1;

    public QuoteFunctionView(Context context, String title, Bundle arguments) {
        super(context, title, arguments);
        bindListeners();
    }

    /**
     * 切换tab或重新显示页面时，隐藏topbar
     */
    private void clearQuoteCache(int tab) {
        // The tab argument is not read. Each call, after any tab selection or any re-show in
        // onPause, only hides the full title bar.
        HomeTitleBar.getInstance().hideTitleBarFull();
    }

    /**
     * Removes the current panel without requesting a layout pass, then attaches the chosen one
     * using the shared match-parent params. Tabs 0 to 2 start their panel's refresh, while tab 3
     * only re-themes moreView. An index outside 0..3 leaves the frame empty.
     */
    private void showTab(int tab) {
        contentLayout.removeAllViewsInLayout();
        if (tab == 0) {
            Analytics.trackEvent(context, "quotation_HuShen");
            huShenView.startRefresh();
            contentLayout.addView(huShenView, contentLayoutParams);
            // The two panels that stay hidden are halted so only the visible one refreshes.
            // HkShQuoteView is halted with cancelRefresh and the others with stopRefresh.
            shanghaiTongTabView.stopRefresh();
            shanghaiTongView.cancelRefresh();
        } else if (tab == 1) {
            Analytics.trackEvent(context, "quotation_ShanghaiTong");
            shanghaiTongView.startRefresh();
            contentLayout.addView(shanghaiTongView, contentLayoutParams);
            shanghaiTongTabView.stopRefresh();
            huShenView.stopRefresh();
        } else if (tab == 2) {
            // Tabs 1 and 2 report the same event name.
            Analytics.trackEvent(context, "quotation_ShanghaiTong");
            shanghaiTongTabView.startRefresh();
            contentLayout.addView(shanghaiTongTabView, contentLayoutParams);
            shanghaiTongView.cancelRefresh();
            huShenView.stopRefresh();
        } else if (tab == 3) {
            Analytics.trackEvent(context, "quotation_more");
            // moreView has no refresh to start, so it is re-themed each time it is shown.
            moreView.onThemeChanged();
            contentLayout.addView(moreView, contentLayoutParams);
            shanghaiTongView.cancelRefresh();
            shanghaiTongTabView.stopRefresh();
            huShenView.stopRefresh();
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void bindListeners() {
        this.rootView = (LinearLayout) inflater.inflate(R.layout.quote_function_view, null);
        tabsView = (JtTabsView) findChildView(R.id.qma_tabsView);
        contentLayout = (FrameLayout) findChildView(R.id.qma_fl_content);
        lineView = findChildView(R.id.qma_viewLine);
        // The panels are built once here and reused. Switching tabs only removes them from the
        // frame and re-adds them.
        huShenView = new HuShenMainQuoteView(context);
        shanghaiTongView = new HkShQuoteView(context);
        shanghaiTongTabView = new HkSzMainQuoteView(context);
        moreView = new QuoteExpandView(context);
        // One params object is shared by all four panels, each filling the frame.
        contentLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        tabsView.setupTabClickListeners();
        tabsView.setOnTabListener(new JtTabsView.OnTabListener() {

            @Override
            public boolean shouldSelectTab(int index) {
                return true;
            }

            @Override
            public void onTabSelected(int index) {
                // Re-selecting the current tab skips showTab, so the panel is not re-added or
                // restarted, but the title bar is still hidden.
                if (selectedTab != index) {
                    selectedTab = index;
                    showTab(selectedTab);
                }
                clearQuoteCache(selectedTab);
            }
        });
    }

    @Override
    public void onResume() {
        // All three refreshing panels are stopped here, and nothing restarts until showTab runs
        // again.
        shanghaiTongView.cancelRefresh();
        huShenView.stopRefresh();
        shanghaiTongTabView.stopRefresh();
    }

    @Override
    public void onPause() {
        if (selectedTab == -1) {
            int index = 0;
            if (arguments != null) {
                index = arguments.getInt("index", 0);
                // Clearing and nulling the arguments makes the requested index apply once. Later
                // passes fall to the else branch and re-show selectedTab.
                arguments.clear();
                arguments = null;
            }

            tabsView.setSelected(index);
        } else {
            if (arguments == null) {
                showTab(selectedTab);
                clearQuoteCache(selectedTab);
            } else {
                int index = arguments.getInt("index", 0);
                arguments.clear();
                arguments = null;
                // The same tab is re-shown directly because selecting it again would hit the guard
                // in onTabSelected and skip showTab.
                if (index == selectedTab) {
                    showTab(selectedTab);
                    clearQuoteCache(selectedTab);
                } else {
                    tabsView.setSelected(index);
                }
            }
        }

        rootView.setBackgroundColor(ResourceManager.getColorValue("stockFunctionJtTabsView"));
        // Every child of the tab strip is cast to TextView, so any other child type would throw
        // ClassCastException.
        for (int i = 0; i < tabsView.getChildCount(); i++) {
            TextView tv = (TextView) tabsView.getChildAt(i);
            tv.setTextColor(context.getResources().getColorStateList(
                    ResourceManager.getResourceId("stockFunctionJtTabsViewText")));
            tv.setBackground(ResourceManager.getDrawable("stockFunctionJtTabsViewBg"));
        }
        lineView.setBackgroundColor(ResourceManager.getColorValue("stockFunction_qma_viewLine"));
        Analytics.trackEvent(context, "quotation");

    }
}
