/*
 * Runs the repo trading home screen. onCreate creates a BondHomePresenter with this activity as
 * its view, wires the title bar, bottom buttons and tabs, and then asks the presenter for the
 * product groups. The presenter answers through the View2 callbacks. onDataLoaded builds one
 * GovernSecRepHomeView page per group, asks the presenter to query each entity, and sets the pager
 * adapter. onRateUpdated writes the new rate into an entity and rebinds every page that holds it.
 * Tabs 1 and 2 switch between pages 0 and 1 and change the yield column title. The position,
 * revoke and query buttons open trade flows by activity id, and help opens a local activity.
 */
package com.cylelor.trade.state.bond.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.state.bond.BondFormatUtils;
import com.cylelor.trade.state.bond.adapter.PageViewAdapter;
import com.cylelor.trade.state.bond.base.BaseTradeActivity;
import com.cylelor.trade.state.bond.helper.GznhgHelperActivity;
import com.cylelor.trade.state.bond.view.GovernSecRepHomeView;
import com.cylelor.trade.state.bond.view.MyTabLayout;
import com.cylelor.trade.state.bond.view.NoScrollViewPager;
import com.wellebex.armo.sdk.common.report.TrendBase;
import com.wellebex.winner.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 国债逆回购主界面
 */

public class GznhgHomeActivity extends BaseTradeActivity
        implements View.OnClickListener, RepoHomeContract.View2, MyTabLayout.OnTabChangeListener  {

    /**
     * Created in onCreate before initViews and loadData, because both the retry click and loadData
     * call it.
     */
    private BondHomePresenter handler;

    private RelativeLayout loadingLayout;
    private LinearLayout errorLayout;
    private NoScrollViewPager viewPager;
    private TextView yieldTitle;
    /**
     * After onDataLoaded this points to the last page built. onPause and onResume register and
     * unregister listeners only on this page, and onRateUpdated rebinds only while it is non-null.
     */
    private GovernSecRepHomeView groupView;
    /**
     * Index i here pairs with index i in groups. onRateUpdated relies on this pairing to find
     * which page to rebind.
     */
    private ArrayList<GovernSecRepHomeView> groupViews;
    private ArrayList<GovernSecRepEntity> currentGroup;
    private List<ArrayList<GovernSecRepEntity>> groups;

    private void initViews() {

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);

        TextView tvYieldTitleRight = (TextView) findViewById(R.id.tv_right);

        yieldTitle = (TextView) findViewById(R.id.tv_yield);

        ImageView atBackIv = (ImageView) findViewById(R.id.at_back);

        loadingLayout = (RelativeLayout) findViewById(R.id.rl_pb);

        errorLayout = (LinearLayout) findViewById(R.id.rl_data_error);

        View tvRetry = findViewById(R.id.tv_retry);

        // Retry empties the current groups and reloads; onDataLoaded then builds fresh lists and
        // pages.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (groups != null) {
                    for (ArrayList<GovernSecRepEntity> group : groups) {
                        for (int j = 0; j < group.size(); j++) {
                        }
                    }
                    groups.clear();
                }

                handler.loadGovernSec();
            }
        });

        tvTitle.setText("国债逆回购");
        tvYieldTitleRight.setVisibility(View.VISIBLE);

        tvYieldTitleRight.setText("");

        TextView tvHelp = (TextView) findViewById(R.id.tv_help);
        tvHelp.setOnClickListener(this);

        atBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvPosition = (TextView) findViewById(R.id.tv_position);
        TextView tvRevoke = (TextView) findViewById(R.id.tv_revoke);
        TextView tvSearch = (TextView) findViewById(R.id.tv_search);

        tvYieldTitleRight.setOnClickListener(this);
        tvPosition.setOnClickListener(this);
        tvRevoke.setOnClickListener(this);
        tvSearch.setOnClickListener(this);

        MyTabLayout tabLayout = (MyTabLayout) findViewById(R.id.view_tab);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpage);

        // Listener is set before the call below, and viewPager must already be found, because
        // onTabSelected uses it.
        tabLayout.setOnTabChangeLister(this);
        // the first tab shows as selected from the start, and so does its yield column's title
        onTabSelected(1);
    }

    private void loadData() {
        handler.loadGovernSec();
    }

    /**
     * Positions are 1-based. Tab 1 shows page 0 with the per-thousand yield title, tab 2 shows
     * page 1 with the per-hundred-thousand title, and any other value changes nothing.
     */
    @Override
    public void onTabSelected(int position) {
        switch (position) {
            case 1:
                viewPager.setCurrentItem(0, false);
                yieldTitle.setText("1千收益(元)");
                break;
            case 2:
                viewPager.setCurrentItem(1, false);
                yieldTitle.setText("10万收益(元)");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRateUpdated(TrendBase trendBase, GovernSecRepEntity routeEntity) {

        if (routeEntity != null) {
            // The rate from TrendBase goes through truncateDecimals with 3 and gets a "%" suffix.
            // The text is written into the shared entity, so rebinding its page shows it.
            routeEntity.setRate(BondFormatUtils
                    .truncateDecimals("" + trendBase.getRate(),3) + "%");
        }

        // groups is always set before groupViews, since both are assigned in onDataLoaded, so a
        // non-null groupViews means groups is usable. After onDestroy clears groupView, updates
        // still change the entity but no page is rebound.
        if (groupView != null && groupViews != null) {
            for (int i = 0; i < groups.size(); i++) {
                // GovernSecRepEntity does not override equals, so contains matches only the same
                // object that was passed to queryGovernSec, not a copy with equal fields.
                if (groups.get(i).contains(routeEntity))
                    groupViews.get(i).bindEntities(groups.get(i));
            }
        }

    }

    @Override
    public void onDataLoaded(final ArrayList<ArrayList<GovernSecRepEntity>> data) {
        // The loader's callback may arrive off the main thread. Everything that touches views or
        // the fields read by onRateUpdated therefore runs here on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
               
                // A new list each time, so the groups from an earlier load, such as before a
                // retry, are dropped whole.
                groups = new ArrayList<>();
                groups.clear();
                groups.addAll(data);

                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);

                ArrayList<GovernSecRepHomeView> views = new ArrayList<>();

                for (int i = 0; i < groups.size(); i++) {
                    groupView = new GovernSecRepHomeView(GznhgHomeActivity.this);

                    currentGroup = groups.get(i);

                    for (int j = 0; j < currentGroup.size(); j++) {
                        if (currentGroup.get(j) != null) {
                            // Passes the group index i and row index j with each entity. Null
                            // slots are skipped, so they get no rate query.
                            handler.queryGovernSec(currentGroup.get(j), i, j);
                        }
                    }

                    // Bound before any rate arrives, so rows first show without a rate until
                    // onRateUpdated rebinds them.
                    groupView.bindEntities(currentGroup);
                    views.add(groupView);

                    groupView.unregisterListener();
                    groupView.registerListener();
                }


                groupViews = views;
                // One page per group. With the loader's order, the R group is page 0 and the GC
                // group is page 1, matching tabs 1 and 2.
                viewPager.setAdapter(new PageViewAdapter(views));
            }
        });

    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        // Hides the spinner and shows the error panel, whose retry view reloads.
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        // Each trade button passes the same activity id twice: as the "activity_id" extra and as
        // the navigator's target argument.
        switch (v.getId()) {
            case R.id.tv_position://持仓
                intent = new Intent();
                intent.putExtra("activity_id", "1-21-60-2");

                ActivityNavigator.navigateTradeFlow(this,
                        "1-21-60-2", intent, true, false);

                break;
            case R.id.tv_search://查询
                intent = new Intent();
                intent.putExtra("activity_id", "1-21-60-4");

                ActivityNavigator.navigateTradeFlow(this,
                        "1-21-60-4", intent, true, false);
                break;
            case R.id.tv_revoke://撤单
                intent = new Intent();
                intent.putExtra("activity_id", "1-21-60-3");

                ActivityNavigator.navigateTradeFlow(this,
                        "1-21-60-3", intent, true, false);
                break;

            case R.id.tv_help:
                intent = new Intent(new Intent(GznhgHomeActivity.this, GznhgHelperActivity.class));
                intent.putExtra("activity_id", "1-21-60-4-1");
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests after
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gznhg_home);
        showNetworkStatus();
        handler = new BondHomePresenter(this);

        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing it stops onPause, onResume and onRateUpdated from reaching the page after
        // destruction.
        groupView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the last-built page is unregistered here and registered again in onResume.
        if (groupView != null) {
            groupView.unregisterListener();
            groupView.unregisterListener();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (groupView != null)
            groupView.registerListener();
    }


}
