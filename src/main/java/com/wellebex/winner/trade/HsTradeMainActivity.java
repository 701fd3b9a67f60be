/*
 * Hosts the trade section as swipeable tab pages supplied by a TabProvider chosen from the
 * activity id, and tracks which tab should be shown. The selected index lives in currentTabIndex,
 * which the page listener and onDataReceived update; onDataReceived maps a sender name to its tab
 * and passes a bundle along. onResume acts only while a trade session is logged in: it sets the
 * title from the trade type and calls onClose. onClose restores the tab from currentTabIndex, then
 * the intent's "index" extra, then the pager's current item, and can pass a stock code to the
 * page.
 */
package com.wellebex.winner.trade;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.stock.StockHoldView;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.trade.tab.TabProvider;
import com.wellebex.winner.util.TradeFactory;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabIndicatorView;
import com.wellebex.winner.views.tab.TabPageController;
import com.wellebex.winner.views.tab.TabPagerAdapter;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.List;

public class HsTradeMainActivity extends TradeAccountActivity implements TabPageController {
    private TabViewPager tabPager;
    private StockHoldView stockTab = null;
    private TabProvider tabProvider;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.underline_tab_layout);
        tabProvider = TradeFactory.createTradeModel(getActivityId());
        TabIndicatorView tabView = (TabIndicatorView) findViewById(R.id.tab_view);
        tabPager = (TabViewPager) findViewById(R.id.tab_pager);
        if (tabProvider != null) {
            List<BaseTabPage> views = tabProvider.createTabs(this, this);

            // The holdings page is looked for only when the default title is "普通交易"; isCustomTitle
            // later gives it the sync button.
            if ("普通交易".equals(tabProvider.getDefaultTitle()) && views != null) {
                for (BaseTabPage p : views) {
                    if (p instanceof StockHoldView) {
                        stockTab = (StockHoldView) p;
                        break;
                    }
                }
            }

            tabView.setTabItems(tabProvider.getTitles());
            TabPagerAdapter adapter = new TabPagerAdapter(views);
            tabPager.setAdapter(adapter);
        }
        // The tab view and listener are attached even when no provider was found, in which case
        // the pager has no adapter.
        tabPager.setTabView(tabView);
        tabPager.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onDataReceived(String sender, Bundle extra) {
        if (tabProvider != null) {
            int pageIndex = tabProvider.indexOf(sender);
            // indexOf returns -1 for an unknown sender, and the request is then ignored.
            if (pageIndex != -1) {
                tabPager.selectPage(pageIndex, extra);
                currentTabIndex = pageIndex;
            }
        }
    }

    /**
     * -1 means no tab has been chosen yet.
     */
    private int currentTabIndex = -1;

    TabViewPager.TabSelectListener pageChangeListener = new TabViewPager.TabSelectListener() {

        @Override
        public void onTabSelected(int position) {
            currentTabIndex = position;
        }
    };

    protected void onClose() {
        // Without an adapter there are no pages to select.
        if (tabPager.getAdapter() == null) {
            return;
        }
        if (currentTabIndex == -1) {
            currentTabIndex = getIntent().getIntExtra("index", -1);
        }
        if (currentTabIndex == -1) {
            currentTabIndex = tabPager.getCurrentItem();
        }

        Object stock = getIntent().getSerializableExtra("stock_key");
        if (stock != null) {
            Stock selectedStock = (Stock) stock;
            Bundle req = new Bundle();
            req.putString("stock_code", selectedStock.getCode());
            // The stock extra is removed after use, so a later resume does not select the same
            // stock again; its code reaches the page as "stock_code".
            getIntent().removeExtra("stock_key");
            tabPager.selectPage(currentTabIndex, req);
        } else {
            tabPager.setCurrentItem(currentTabIndex);
        }
    }

    @Override
    protected boolean isCustomTitle() {
        // Returns the base class's result unchanged; the override only hands the title bar's sync
        // button to the holdings page.
        boolean result = super.isCustomTitle();

        if (stockTab != null) {
            stockTab.setSyncButton((ImageButton) screenLayout.findViewById(R.id.trade_sync_button));
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the pages through the adapter, passing the fixed value
        // 3.
        TabPagerAdapter pagerAdapter = (TabPagerAdapter)tabPager.getAdapter();
        pagerAdapter.dispatchActivityResult(requestCode, resultCode, data,
                3);
    }

    @Override
    protected void onPause() {
        // Deselects the visible page before the activity pauses, guarded for a negative item and a
        // missing adapter.
        int currentProxyItem = tabPager.getCurrentItem();
        if (currentProxyItem >= 0) {
            TabPagerAdapter pagerAdapter = (TabPagerAdapter)tabPager.getAdapter();
            if (pagerAdapter != null) {
                pagerAdapter.deselectItem(currentProxyItem);
            }
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (WinnerApplication.getInstance().getTradeManager().isLoggedIn()) {
            // A "type" extra takes precedence over the session's trade type; with no extra and a
            // session type of 3, the title becomes "融资融券". Other types leave the title unchanged.
            int transIndex = getIntent().getIntExtra("type", -1);
            if (currentTabIndex == -1) {
                currentTabIndex = getIntent().getIntExtra("index", -1);
            }
            if (transIndex == -1) {
                transIndex = WinnerApplication.getInstance().getTradeManager().getCurrentSession().getTradeAccount().getTradeType();
            }
            switch (transIndex) {
                case 1:
                    setTitle3("普通交易");
                    break;
                case 3:
                    setTitle3("融资融券");
                    break;
                case 4:
                    setTitle3("股票期权");
                    break;
                default:
                    break;
            }
            this.onClose();
        }
    }
}
