/*
 * Hosts the margin asset screens as pages of a tab pager, built from the tab provider that
 * TradeFactory returns for this activity's id. initContent creates the pages and keeps the three
 * page types it recognises. The sync button in the title bar reloads whichever of them is at the
 * current index. currentIndex follows page changes and incoming actions, and onResume uses it, or
 * the intent's "index" extra, to select a tab while a trade session exists. The sync animation
 * also acts as a guard: while it runs, syncEnabled is false and refresh clicks do nothing.
 */
package com.cylelor.trade.margin.assets;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.assets.detail.AssetsView;
import com.cylelor.trade.margin.assets.fzassets.FzAssetDetailsPage;
import com.cylelor.trade.margin.assets.fzliabilities.FzLiabilitiesPage;
import com.cylelor.trade.margin.fzweiget.tab.ArrowTabStrip;
import com.cylelor.trade.margin.fzweiget.tab.FzTabViewPager;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.trade.tab.TabProvider;
import com.wellebex.winner.util.TradeFactory;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;
import com.wellebex.winner.views.tab.TabPagerAdapter;

import java.io.Serializable;
import java.util.List;

public class FzAssetsMainActivity extends TradeAccountActivity implements AssetActionListener, TabPageController {

    private TextView titleView;
    private TextView rightButton;
    private ImageButton leftButton;
    private ImageButton syncButton;
    private Animation syncAnimation;
    private View lineView2;
    private FzTabViewPager tabPager;

    private TabProvider tabConfig;
    /**
     * -1 means no tab has been chosen yet.
     */
    private int currentIndex = -1;
    private FzAssetDetailsPage assetsTab = null;
    private AssetsView accountTab = null;
    private FzLiabilitiesPage liabilitiesTab = null;

    private boolean syncEnabled = true;

    /**
     * Picks the tab in this order: the index already held, then the intent's "index" extra, then
     * the pager's current item. A "stock_key" extra is passed to that page as a stock_code bundle
     * and then removed from the intent, so a later onResume only switches tabs and does not pass
     * the stock again.
     */
    protected void selectInitialTab() {

        if (currentIndex == -1) {
            currentIndex = getIntent().getIntExtra("index", -1);
        }

        if (currentIndex == -1) {
            currentIndex = tabPager.getCurrentItem();
        }

        Serializable st = getIntent().getSerializableExtra("stock_key");
        if (st != null) {
            Stock stock = (Stock) st;
            Bundle b = new Bundle();
            b.putString("stock_code", stock.getCode());
            getIntent().removeExtra("stock_key");
            tabPager.showPage(currentIndex, b);
        } else {
            tabPager.setCurrentItem(currentIndex);
        }
    }

    @Override
    public void onRefresh() {
        // The pages are given this activity as their listener in initContent; starting the
        // animation here also disables the sync button until it ends.
        syncButton.startAnimation(syncAnimation);
    }

    @Override
    protected void initTitleBar() {
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.margin_title);
        titleView = (TextView) findViewById(com.facebook.react.R.id.title);
        leftButton = (ImageButton) findViewById(R.id.left_button);
        leftButton.setImageResource(R.drawable.back_btn_light);
        lineView2 = findViewById(R.id.line_view);
        lineView2.setVisibility(View.GONE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FzAssetsMainActivity.this.finish();
            }
        });

        rightButton = (TextView) findViewById(R.id.right_btn);
        rightButton.setVisibility(View.GONE);
        syncButton = (ImageButton) findViewById(R.id.trade_sync_button);
        syncButton.setVisibility(View.VISIBLE);
        titleView.setText("资产负债");
        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While a spin is running syncEnabled is false, so a click neither restarts it nor
                // reloads any page.
                if(syncEnabled){
                    syncButton.startAnimation(syncAnimation);
                }

                // A page reloads only if initContent found it and the current index matches its
                // fixed slot (1, 0 or 2 below); if the provider ordered tabs differently, a click
                // would reload nothing.
                if((assetsTab != null) && currentIndex == 1) {
                    Log.e("--hold--","hold");
                    if(syncEnabled) {
                        assetsTab.loadData(); //刷新持仓数据
                    }
                }

                if((accountTab != null)&& currentIndex == 0) {
                    Log.e("--account--","account");
                    if(syncEnabled) {
                        accountTab.reload(); //刷新账户数据
                    }
                }

                if((liabilitiesTab != null)&& currentIndex == 2) {
                    Log.e("--liability--","liability");
                    if(syncEnabled) {
                        liabilitiesTab.refreshData(); //刷新负债数据
                    }
                }
            }
        });
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.underline_dbp_tab_layout);
        tabConfig = TradeFactory.createMarginModel(getActivityId());
        ArrowTabStrip tabView = (ArrowTabStrip) findViewById(R.id.tab_view);
        tabPager = (FzTabViewPager) findViewById(R.id.tab_pager);

        // With no provider, all three page fields stay null and the sync button reloads nothing.
        if (tabConfig != null) {
            List<BaseTabPage> pages = tabConfig.createTabs(this, this);
            tabView.setTabItems(tabConfig.getTitles());
            TabPagerAdapter page = new TabPagerAdapter(pages);
            tabPager.setAdapter(page);
            for (BaseTabPage p : pages) {
                if (p instanceof FzAssetDetailsPage) {
                    assetsTab = (FzAssetDetailsPage) p;
                    assetsTab.setNotifyAnimListener(this);
                } else if (p instanceof AssetsView){
                    accountTab = (AssetsView) p;
                    accountTab.setNotifyAnimListener(this);
                } else if (p instanceof FzLiabilitiesPage) {
                    liabilitiesTab = (FzLiabilitiesPage) p;
                    liabilitiesTab.setNotifyAnimListener(this);
                }
            }
        }
        // Its listener sets syncEnabled to false when the animation starts and back to true when
        // it ends.
        syncAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sync_circle_repeat);
        syncAnimation.setInterpolator(new LinearInterpolator());
        tabPager.setTabView(tabView);
        tabPager.setOnPageChangeListener(pageChangeListener);
        // Tab 1 is shown first; selectInitialTab in onResume may switch to another tab afterwards.
        tabPager.setCurrentItem(1);
        syncAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                syncEnabled = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                syncEnabled = true;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Keeps currentIndex equal to the page selected in the pager, so the sync button targets that
     * tab.
     */
    FzTabViewPager.PageSelectListener pageChangeListener = new FzTabViewPager.PageSelectListener() {
        @Override
        public void onPageSelected(int index) {
            currentIndex = index;
        }
    };

    @Override
    public void onDataReceived(String actionId, Bundle bundle) {
        // Actions the provider does not know (indexOf returns -1) are ignored; otherwise the page
        // is shown with the bundle and becomes the current index.
        if (tabConfig != null) {
            int index = tabConfig.indexOf(actionId);
            if (index != -1) {
                tabPager.showPage(index, bundle);
                currentIndex = index;
            }
        }
    }

    private boolean firstVisit = true;

    /**
     * The first call only clears firstVisit; from the second call on, it stops the sync animation.
     */
    @Override
    public void onClose() {
        if (firstVisit) {
            firstVisit = false;
        } else {
            syncButton.clearAnimation();
        }
    }

    /**
     * After the base class handles the result, it is passed on to the pages through the pager
     * adapter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((TabPagerAdapter) (tabPager.getAdapter())).dispatchActivityResult(requestCode, resultCode, data, 3);
    }

    @Override
    protected void onPause() {
        // The page being left is deselected through the adapter before the base pause runs.
        int tabIndex = tabPager.getCurrentItem();
        if (tabIndex >= 0) {
            ((TabPagerAdapter) (tabPager.getAdapter())).deselectItem(tabIndex);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tab selection happens only while a trade session exists, and without a "type" extra that
        // session is marked as pending reload. The analytics event is sent on every resume.
        if (WinnerApplication.getInstance().getTradeConfigManager().hasCurrentSession()) {
            int type = getIntent().getIntExtra("type", -1);
            if (currentIndex == -1) {
                currentIndex = getIntent().getIntExtra("index", -1);
            }

            if (type == -1) {
                WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().markReloadPending();
            }

            setTradeTitle("资产负债");

            selectInitialTab();
        }
        Analytics.onEvent("500189");
    }
}
