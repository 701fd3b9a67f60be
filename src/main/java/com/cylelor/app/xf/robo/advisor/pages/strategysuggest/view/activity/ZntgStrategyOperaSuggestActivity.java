/*
 * Lists the past operation dates of one strategy as groups of an expandable list, loading each
 * date's details when its group is expanded. Dates arrive a page at a time, first from initViews
 * and then on each pull-up load-more. Each page appends to detailList and operationDates, which
 * stay index-aligned with the adapter's groups. Details are fetched one request at a time:
 * groupPosition names the group in flight, and groups expanded meanwhile wait in pendingGroups
 * until loadNextDetail sends them. The callbacks hide the loading and no-data layouts and report
 * each load-more result to the refresh layout.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategysuggest.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyRecomDateInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyRecomDetail;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyRecomDetailInfo;
import com.cylelor.app.xf.robo.advisor.pages.strategysuggest.contract.StrategyRecomContract;
import com.cylelor.app.xf.robo.advisor.pages.strategysuggest.contract.StrategyRecomDetailContract;
import com.cylelor.app.xf.robo.advisor.pages.strategysuggest.presenter.RecomDatePresenter;
import com.cylelor.app.xf.robo.advisor.pages.strategysuggest.presenter.RecomDetailPresenter;
import com.cylelor.app.xf.robo.advisor.pages.strategysuggest.view.activity.adapter.HistoryOperaAdapter;
import com.cylelor.app.xf.robo.advisor.pages.util.ViewUtils;
import com.cylelor.app.xf.robo.advisor.pages.view.PullToRefreshLayout;
import com.cylelor.utilities.base.Analytics;

import java.util.ArrayList;
import java.util.List;

public class ZntgStrategyOperaSuggestActivity extends BaseActivity implements
        StrategyRecomContract.RecomDateView, StrategyRecomDetailContract.RecomDetailView {
    private ExpandableListView expandList;
    private LinearLayout noDataLayout;
    private LinearLayout loadingLayout;
    private TextView noDataText;
    private PullToRefreshLayout refreshLayout;
    private PullRefreshListener refreshListener;
    private HistoryOperaAdapter adapter;
    private StrategyRecomContract.RecomDateModel recomDateModel;
    private StrategyRecomDetailContract.RecomDetailModel recomDetailModel;
    private String strategyId;
    private int pageIndex;
    private int pageSize;
    private StrategyRecomDateInfo dateInfo;
    /**
     * Group whose detail request is in flight; showDetail gets no index, so this is how the reply
     * finds its group.
     */
    private int groupPosition;
    /**
     * True while a detail request is outstanding; only one is sent at a time.
     */
    private boolean detailLoading;
    /**
     * Groups expanded while a detail request was outstanding; each is asked for once, in turn.
     */
    private List<Integer> pendingGroups = new ArrayList<>();
    /**
     * One entry per loaded date, in page order; the adapter shows these as its groups, and a null
     * details list means not loaded yet.
     */
    private List<StrategyRecomDetailInfo> detailList;
    /**
     * operationDates.get(i) is the date sent when group i asks for details, so it must grow in
     * step with detailList.
     */
    private List<Long> operationDates;


    private void initViews() {
        Analytics.onEvent("290081");
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        noDataText = (TextView) findViewById(R.id.tv_no_data);
        tv_title_name.setText(getResources().getString(R.string.his_opera_suggest));
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata_tip);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_pro);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshListener = new ZntgStrategyOperaSuggestActivity.PullRefreshListener();
        refreshLayout.setOnRefreshListener(refreshListener);
        expandList = (ExpandableListView) findViewById(R.id.elv_his_opera_suggest);
        expandList.setGroupIndicator(null);
        Intent intent = getIntent();
        strategyId = intent.getStringExtra("strategyId");
        // Pages count from 1, and pageIndex is advanced only in showDates. A failed or empty
        // load-more therefore asks for the same page again next time.
        pageIndex = 1;
        pageSize = 10;
        dateInfo = new StrategyRecomDateInfo();
        detailList = new ArrayList<>();
        operationDates = new ArrayList<>();
        adapter = new HistoryOperaAdapter(this, detailList);
        expandList.setAdapter(adapter);
        expandList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                // Load the details of a date only the first time its group is expanded
                if (detailList.get(i).getDetails() == null && detailLoading) {
                    // Queued rather than sent so only one detail request runs; loadNextDetail
                    // picks it up when the current one finishes.
                    pendingGroups.add(i);
                } else if (detailList.get(i).getDetails() == null) {
                    groupPosition = i;
                    detailLoading = true;
                    recomDetailModel.loadRecomDetail(ZntgStrategyOperaSuggestActivity.this, strategyId, operationDates.get(i));
                }
            }
        });
        recomDateModel = new RecomDatePresenter(this);
        recomDetailModel = new RecomDetailPresenter(this);
        // The first page is requested once the views, lists, listener and both presenters are
        // ready, since its callbacks use all of them.
        recomDateModel.loadRecomDates(this, strategyId, pageIndex, pageSize);


    }

    @Override
    public void showLoading() {
    }


    @Override
    public void showEmpty() {
        // An empty page after earlier pages keeps the loaded groups visible; the no-data tip
        // appears only when no date has been loaded at all.
        if (detailList.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);

        }
        loadingLayout.setVisibility(View.GONE);
        refreshLayout.finishLoadMore(1); // 1: failed

    }

    @Override
    public void showDates(StrategyRecomDateInfo dateInfo) {

        noDataLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        refreshLayout.finishLoadMore(0); // 0: succeeded
        // Each date is appended to both lists at the same index. For example, a first page of 10
        // dates and a second of 3 give groups 0 to 12 matching those 13 dates in order.
        for (int i = 0; i < dateInfo.getDateList().size(); i++) {
            operationDates.add(dateInfo.getDateList().get(i));
            StrategyRecomDetailInfo recomDetailInfo = new StrategyRecomDetailInfo();
            recomDetailInfo.setOperationDate(dateInfo.getDateList().get(i));
            detailList.add(recomDetailInfo);
        }
        adapter.notifyDataSetChanged();
        if (pageIndex == 1) {
            // Expanding group 0 fires onGroupExpand, so the first date's details start loading
            // without a tap. The presenter guarantees the page is non-empty, so group 0 exists.
            expandList.expandGroup(0);
        }
        pageIndex++;

    }

    @Override
    public void showError(String errorMessage) {
        if (detailList.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);

        }
        loadingLayout.setVisibility(View.GONE);
        // The error text replaces the no-data message, which only shows when no dates have been
        // loaded.
        ViewUtils.setTextFromCode(noDataText, errorMessage);
        refreshLayout.finishLoadMore(1);
    }

    @Override
    public void showDetail(StrategyRecomDetailInfo detailInfo) {
        // Safe to use groupPosition because only one detail request is in flight at a time.
        detailList.get(groupPosition).setDetails(detailInfo.getDetails());
        // One blank StrategyRecomDetail is appended after the fetched entries, so the list from
        // getDetails must accept additions.
        detailList.get(groupPosition).getDetails().add(new StrategyRecomDetail());
        adapter.notifyDataSetChanged();
        loadNextDetail();
    }

    private void loadNextDetail() {
        // Cleared first so that, if nothing below is sent, the next expansion requests directly
        // instead of queueing.
        detailLoading = false;
        while (!pendingGroups.isEmpty()) {
            int i = pendingGroups.remove(0);
            // Entries are dropped if their group was collapsed after being queued or already has
            // details, e.g. a group queued twice is sent only once after a successful load.
            if (expandList.isGroupExpanded(i) && detailList.get(i).getDetails() == null) {
                groupPosition = i;
                detailLoading = true;
                recomDetailModel.loadRecomDetail(this, strategyId, operationDates.get(i));
                // Stops after one request so the rest stay queued and only one request is
                // outstanding.
                return;
            }
        }
    }

    @Override
    public void showDetailError(String errorMessage) {
        // A failed detail load leaves the group empty; a page load-more running meanwhile is left
        // to finish on its own.
        loadNextDetail();
    }

    @Override
    public void showDetailLoading() {
    }

    @Override
    public void showDetailEmpty() {
        // The group's details stay null, so collapsing and expanding it again sends a new request.
        loadNextDetail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_his_opera_suggest);
        initViews();
    }

    public class PullRefreshListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Uses the current pageIndex, which showDates advances only after a page succeeds.
            recomDateModel.loadRecomDates(ZntgStrategyOperaSuggestActivity.this, strategyId, pageIndex, pageSize);
        }
    }
}
