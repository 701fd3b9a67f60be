/*
 * Lists past operation dates for one asset as groups of an expandable list and loads each date's
 * trade details only when needed. DatePresenterImpl supplies the dates in pages, and each date
 * becomes an AssetRecomDetailInfo group whose details start as null. Expanding a group asks
 * DetailPresenterImpl for its details, one request at a time; groups expanded while a request runs
 * wait in pendingGroups until a detail callback calls loadNextDetail. The first page opens group 0
 * automatically, and pull-up loads the next page of dates.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetsuggest.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRecomDateInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRecomDetail;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRecomDetailInfo;
import com.cylelor.app.xf.robo.advisor.pages.assetsuggest.contract.AssetRecomDateContract;
import com.cylelor.app.xf.robo.advisor.pages.assetsuggest.contract.AssetRecomDetailContract;
import com.cylelor.app.xf.robo.advisor.pages.assetsuggest.presenter.DatePresenterImpl;
import com.cylelor.app.xf.robo.advisor.pages.assetsuggest.presenter.DetailPresenterImpl;
import com.cylelor.app.xf.robo.advisor.pages.assetsuggest.view.activity.suggestlist.HistoryOperaAdapter;
import com.cylelor.app.xf.robo.advisor.pages.util.ViewUtils;
import com.cylelor.app.xf.robo.advisor.pages.view.PullToRefreshLayout;
import com.cylelor.utilities.base.Analytics;

import java.util.ArrayList;
import java.util.List;

public class ZntgAssetOperaSuggestActivity extends BaseActivity implements AssetRecomDateContract.DateView, AssetRecomDetailContract.DetailView {
    private String assetId;//资产包id
    private int pageSize;//每页数据量
    private LinearLayout noDataLayout;//无数据情况
    private LinearLayout progressLayout;//加载进度条
    private TextView noDataText;//无数据提示文字
    private ExpandableListView suggestList;//操作建议
    /**
     * Runs in step with groups: element i is the date of group i and is sent with that group's
     * detail request.
     */
    private List<Long> dateList;//操作日
    private List<AssetRecomDetailInfo> groups;//组数据
    private HistoryOperaAdapter adapter;//适配器
    private PullToRefreshLayout refreshLayout;//下拉刷新控件
    private OperaRefreshListener refreshListener;//下拉刷新监听
    /**
     * Next page of dates to request; it is raised only after a non-empty page arrives.
     */
    private int pageNumber;//页数

    private AssetRecomDateContract.DatePresenter datePresenter;//操作日presenter
    private AssetRecomDetailContract.DetailPresenter detailPresenter;//操作建议的pesenter
    /**
     * Group the awaited detail reply belongs to; it is only meaningful while detailLoading is
     * true.
     */
    private int groupPosition;//展开行
    /**
     * Set by loadDetailFor and cleared by loadNextDetail, which the data, error and empty detail
     * callbacks all call, so at most one detail request runs at a time.
     */
    private boolean detailLoading;//操作建议请求中
    /**
     * Groups expanded during a running detail request, in the order they were expanded, each at
     * most once.
     */
    private final List<Integer> pendingGroups = new ArrayList<>();//待加载的展开行

    private void initViews() {
        Analytics.onEvent("290078");
        TextView title = (TextView) this.findViewById(R.id.tv_title_name);
        noDataText = (TextView) this.findViewById(R.id.tv_no_data);
        title.setText(getResources().getString(R.string.his_opera_suggest));
        noDataLayout = (LinearLayout) this.findViewById(R.id.ll_nodata_tip);
        progressLayout = (LinearLayout) this.findViewById(R.id.ll_pro);

        refreshLayout = (PullToRefreshLayout) this.findViewById(R.id.refresh_view);
        refreshListener = new OperaRefreshListener();
        refreshLayout.setOnRefreshListener(refreshListener);

        pageNumber = 1;
        pageSize = 10;

        suggestList = (ExpandableListView) findViewById(R.id.elv_his_opera_suggest);
        suggestList.setGroupIndicator(null);//删除自带箭头
        Intent intent = getIntent();
        assetId = intent.getStringExtra("assetId");

        groups = new ArrayList<>();
        dateList = new ArrayList<>();
        adapter = new HistoryOperaAdapter(this, groups);
        suggestList.setAdapter(adapter);
        suggestList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int position) {
                // Null details mean the group has not been loaded yet, so each group's details are
                // fetched on its first expand. Requests run one at a time; groupPosition records
                // which group the reply belongs to.
                if (groups.get(position).getDetails() == null) {
                    if (!detailLoading) {
                        loadDetailFor(position);
                    } else if (!pendingGroups.contains(position)) {
                        pendingGroups.add(position);
                    }
                }
            }
        });

        // Both presenters are created before the date request, because the first date page expands
        // group 0 and that starts a detail request.
        datePresenter = new DatePresenterImpl(this);
        detailPresenter = new DetailPresenterImpl(this);
        datePresenter.loadDates(this, assetId, pageNumber, pageSize);
    }

    private void loadDetailFor(int position) {
        // Set before the request so showDetail writes its reply into the right group.
        groupPosition = position;
        detailLoading = true;
        detailPresenter.loadDetail(this, assetId, dateList.get(position));
    }

    /**
     * Clears the busy flag, then takes queued groups oldest first, skips any whose details are
     * already set, and starts the first one still without details. For example, queue [3, 5] with
     * group 3 already loaded starts group 5 and leaves the queue empty.
     */
    private void loadNextDetail() {
        detailLoading = false;
        while (!pendingGroups.isEmpty()) {
            int position = pendingGroups.remove(0);
            if (groups.get(position).getDetails() == null) {
                loadDetailFor(position);
                return;
            }
        }
    }

    //日期加载页面刷新回调接口
    public class OperaRefreshListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Asks for pageNumber as it stands; only showDates raises it, so after an empty or
            // failed page the next pull asks for the same page.
            datePresenter.loadDates(ZntgAssetOperaSuggestActivity.this, assetId, pageNumber, pageSize);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showDates(AssetRecomDateInfo data) {
        noDataLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        refreshLayout.finishLoadMore(0);// 0: 加载成功
        // Each date is added to dateList and groups at the same index, which keeps them in step; a
        // second page of 10 dates becomes groups 10 to 19.
        for (int i = 0; i < data.getDateList().size(); i++) {
            dateList.add(data.getDateList().get(i));
            AssetRecomDetailInfo detail = new AssetRecomDetailInfo();
            detail.setOperationDate(data.getDateList().get(i));
            groups.add(detail);
        }
        adapter.notifyDataSetChanged();
        // On the first page, expanding group 0 fires the expand listener, which starts its detail
        // request because its details are still null.
        if (pageNumber == 1) {
            suggestList.expandGroup(0);
        }
        ++pageNumber;
    }

    @Override
    public void showDetail(AssetRecomDetailInfo data) {
        // Non-null details mark the group as loaded, so later expands skip the request; a blank
        // AssetRecomDetail is then added after the returned rows.
        groups.get(groupPosition).setDetails(data.getDetails());
        groups.get(groupPosition).getDetails().add(new AssetRecomDetail());
        adapter.notifyDataSetChanged();
        loadNextDetail();
    }

    @Override
    public void showError(String code) {
        // The no-data tip, with text taken from the error code, shows only while no dates are
        // loaded; pageNumber is left as it is.
        if (groups.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        progressLayout.setVisibility(View.GONE);
        ViewUtils.setTextFromCode(noDataText,code);
        refreshLayout.finishLoadMore(1);// 1: 加载失败
    }

    @Override
    public void showDetailError(String error) {
        // The group keeps null details, so expanding it again retries; meanwhile the queue moves
        // on to the next group.
        loadNextDetail();
    }

    @Override
    public void showDetailLoading() {

    }

    @Override
    public void showDetailEmpty() {
        // As with an error, the group stays unloaded and the next queued group is started.
        loadNextDetail();
    }

    @Override
    public void showEmpty() {
        // Groups already loaded stay visible; pageNumber is not raised, so the next pull asks for
        // the same page again.
        if (groups.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        progressLayout.setVisibility(View.GONE);
        refreshLayout.finishLoadMore(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_his_opera_suggest);
        initViews();
    }
}
