/*
 * Shows one strategy, picked by a risk-level tab, as two lists: its current holdings and a paged
 * history, each with its own progress, no-data and list views. onCreate reads the intent extras
 * first and then builds the views, the adapters and the presenter. Picking a tab, including the
 * first one, resets both lists and the page and asks HoldPresenter for the positions and for
 * history page 1. Replies come back through the HoldView callbacks, and each holdings reply starts
 * a second request that fills in the latest prices. Pulling up asks for the next history page;
 * page is raised before the request and lowered again on an error or empty reply.
 */
package com.cylelor.app.xf.robo.advisor.pages.assethold.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.ui.widget.TabSelector;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRiskLevel;
import com.cylelor.app.xf.robo.advisor.models.entities.response.IntellSAStrategy;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyCurrentPosition;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyHistory;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.pages.assethold.contract.HoldContract;
import com.cylelor.app.xf.robo.advisor.pages.assethold.presenter.HoldPresenter;
import com.cylelor.app.xf.robo.advisor.pages.assethold.view.adapter.CurrentPositionAdapter;
import com.cylelor.app.xf.robo.advisor.pages.assethold.view.adapter.HistoryAdapter;
import com.cylelor.app.xf.robo.advisor.pages.assethold.view.adapter.TabAdapter;
import com.cylelor.app.xf.robo.advisor.pages.view.InnerListView;
import com.cylelor.app.xf.robo.advisor.pages.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 智能投顾持仓与历史流水页面
 */
public class ZntgAssetHisHoldActivity extends BaseActivity implements HoldContract.HoldView {
    /**
     * One tab per risk-level message from the intent; the index of the selected tab is also used
     * as the index into strategies.
     */
    private TabSelector levelTabs;// 风险等级Tab
    /**
     * Tab and strategy index to select on entry, from the "position" extra, default 0.
     */
    private int position;
    private List<IntellSAStrategy> strategies;
    private TextView titleView;
    private PullToRefreshLayout refreshLayout;//下拉刷新控件
    private HoldRefreshListener refreshListener;//下拉刷新监听

    private InnerListView holdListView;// 当前持仓列表
    private InnerListView histListView;// 历史流水列表
    /**
     * Points at the list given to showCurrentPositions, so showStockInfos updates the same objects
     * the adapter is showing.
     */
    private List<SAStrategyCurrentPosition> holdings;// 当前持仓
    /**
     * Holds every history page loaded for the selected strategy; it is cleared only when a
     * strategy is selected.
     */
    private List<SAStrategyHistory> histories;// 历史流水
    private CurrentPositionAdapter holdAdapter;// 当前持仓适配器
    private HistoryAdapter histAdapter;// 历史流水
    private HoldPresenter presenter;

    /**
     * Id of the selected strategy, kept so load-more requests go to the same asset as page 1.
     */
    private String assetId;//资产包id
    /**
     * 1-based page of the last history request; onLoadMore raises it and the error and empty
     * callbacks lower it.
     */
    private int page = 1;//页数
    private int pageSize = 10;//每页条目
    private LinearLayout histNoDataLayout;//历史数据加载为空
    private LinearLayout histProgressLayout;//历史数据加载进度条
    private LinearLayout holdNoDataLayout;//当前持仓数据加载为空
    private LinearLayout holdProgressLayout;//当前持仓加载进度条
    private View holdView;
    private View histView;
    private IntellSAStrategy selectedStrategy;
    private List<AssetRiskLevel> riskLevels;
    private List<String> riskMsgs;

    /**
     * Must run before initViews, because the tab adapter is built from riskMsgs. Each risk level
     * adds its message as one tab title, in list order; with no "risk" extra, riskMsgs stays
     * empty.
     */
    private void readIntent() {
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        strategies= intent.getParcelableArrayListExtra("origDatas");
        riskLevels = intent.getParcelableArrayListExtra("risk");
        riskMsgs = new ArrayList<>();
        //保存tab信息
        if(riskLevels != null){
            for(AssetRiskLevel item: riskLevels){
                riskMsgs.add(item.getMsg());
            }
        }
    }

    /**
     * 风格tab页面选择回调
     */
    private void selectStrategy(int position) {
        // The tab index is used directly as the index into strategies, so tab n loads element n.
        selectedStrategy = this.strategies.get(position);
        loadStrategy(selectedStrategy);
    }

    private void loadStrategy(IntellSAStrategy selectedStrategy) {
        // Resets paging and drops the previous strategy's rows so the lists never mix two
        // strategies; the adapters are notified at once so the old rows disappear while both
        // requests run.
        page = 1;
        histories.clear();
        holdings.clear();
        histProgressLayout.setVisibility(View.VISIBLE);
        holdProgressLayout.setVisibility(View.VISIBLE);
        holdListView.setVisibility(View.GONE);
        histListView.setVisibility(View.GONE);
        assetId = selectedStrategy.getId();
        holdAdapter.notifyDataSetChanged();// 更新界面
        histAdapter.notifyDataSetChanged();
        // Positions and history page 1 are requested separately; their replies may arrive in any
        // order and update different views.
        presenter.loadCurrentPositions(this, selectedStrategy.getId());
        HashMap<String, Object> params = new HashMap<>();
        params.put("assetId", selectedStrategy.getId());
        params.put("pageNumber", page);
        params.put("pageSize", pageSize);
        presenter.loadHistory(this, params);
    }

    private void initViews() {
        histView = findViewById(R.id.include_hist);
        holdView = findViewById(R.id.include_hold);
        // 历史流水
        histNoDataLayout = (LinearLayout) histView.findViewById(R.id.ll_nodata_tip);
        histProgressLayout = (LinearLayout) histView.findViewById(R.id.ll_pro);
        // 当前持仓
        holdNoDataLayout = (LinearLayout) holdView.findViewById(R.id.ll_nodata_tip);
        holdProgressLayout = (LinearLayout) holdView.findViewById(R.id.ll_pro);

        strategies = getIntent().getParcelableArrayListExtra("origDatas");
        titleView = (TextView) this.findViewById(R.id.tv_title_name);
        titleView.setText(getResources().getString(R.string.check_detail));
        refreshLayout = (PullToRefreshLayout) this.findViewById(R.id.refresh_view);
        refreshListener = new HoldRefreshListener();
        refreshLayout.setOnRefreshListener(refreshListener);

        holdListView = (InnerListView) findViewById(R.id.lv_curr_hold);// 当前持仓列表
        histListView = (InnerListView) findViewById(R.id.lv_his_serial);// 历史流水列表

        levelTabs = new TabSelector((LinearLayout) findViewById(R.id.ll_level_tabs));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Divider width is half a density-independent pixel in whole pixels, at least 1: 160 dpi
        // gives 0.5, cut to 0, raised to 1; 480 dpi gives 1.5, cut to 1; 640 dpi gives 2.
        int lineWidth = Math.max(1, (int) (0.5 * metrics.densityDpi / 160));
        // 15 dp in pixels by integer math; at 480 dpi this is 480*15/160 = 45 px.
        int space = metrics.densityDpi * 15 / 160;
        int lineColor = ContextCompat.getColor(this, R.color._0c3472);
        levelTabs.setAdapterWithDivider(new TabAdapter(riskMsgs), lineWidth, space, lineColor);
        levelTabs.setListener(new TabSelector.TabSelectListener() {

            @Override
            public boolean canSelect(int position) {
                // No tab is ever blocked from selection.
                return true;
            }

            @Override
            public void onSelected(int position) {
                selectStrategy(position);
            }
        });

        // Lists, adapters and presenter must exist before the selectStrategy call below, because
        // loadStrategy clears these lists, notifies both adapters and calls the presenter.
        holdings = new ArrayList<>();
        histories = new ArrayList<>();
        holdAdapter = new CurrentPositionAdapter(this, holdings);
        holdListView.setAdapter(holdAdapter);
        histAdapter = new HistoryAdapter(histories);
        histListView.setAdapter(histAdapter);
        presenter = new HoldPresenter(this);

        // The tab is highlighted, and the first strategy load is then started by an explicit
        // selectStrategy call.
        levelTabs.setSelected(position);
        selectStrategy(position);
    }

    @Override
    public void showCurrentLoading() {
        holdProgressLayout.setVisibility(View.VISIBLE);
        holdNoDataLayout.setVisibility(View.GONE);
        holdListView.setVisibility(View.GONE);
    }

    @Override
    public void showCurrentError(String error) {
        holdProgressLayout.setVisibility(View.GONE);
        holdNoDataLayout.setVisibility(View.VISIBLE);
        holdListView.setVisibility(View.GONE);
    }

    @Override
    public void showHistory(List<SAStrategyHistory> data) {
        histListView.setVisibility(View.VISIBLE);
        histNoDataLayout.setVisibility(View.GONE);
        histProgressLayout.setVisibility(View.GONE);
        refreshLayout.finishLoadMore(0);// 0: 加载成功
        // Each new page is added after the pages already shown instead of replacing them.
        histories.addAll(data);
        histAdapter.setItems(histories);
        histAdapter.notifyDataSetChanged();
    }

    @Override
    public void showHistoryError(String error) {
        histProgressLayout.setVisibility(View.GONE);
        // If earlier pages are on screen, a failed page keeps the list visible instead of showing
        // the no-data tip.
        if(histories.isEmpty()){
            histNoDataLayout.setVisibility(View.VISIBLE);
            histListView.setVisibility(View.GONE);
        }else{
            histNoDataLayout.setVisibility(View.GONE);
            histListView.setVisibility(View.VISIBLE);
        }
        refreshLayout.finishLoadMore(1);// 1: 加载失败
        // Undoes the raise made in onLoadMore, so the next pull-up asks for the same page again:
        // after page 2 has loaded, a failed page 3 sets page back to 2 and the next pull asks for
        // 3.
        --page;
    }

    @Override
    public void showCurrentPositions(List<SAStrategyCurrentPosition> data) {
        holdListView.setVisibility(View.VISIBLE);
        holdNoDataLayout.setVisibility(View.GONE);
        holdProgressLayout.setVisibility(View.GONE);
        // From here holdings is the reply's list; the stock-info request below returns prices to
        // showStockInfos, which matches them against this list.
        holdings = data;
        presenter.loadStockInfos(data);
        holdAdapter.setItems(data);
        holdAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCurrentEmpty() {
        holdProgressLayout.setVisibility(View.GONE);
        holdNoDataLayout.setVisibility(View.VISIBLE);
        holdListView.setVisibility(View.GONE);
    }

    @Override
    public void showStockInfos(List<StockInfo> data) {
        // For each returned quote, every holding with the same stock code gets the new price
        // string (TextUtils.equals also counts two null codes as equal); holdings with no quote
        // keep their old value. This takes quotes times holdings comparisons.
        for (int j = 0; j < data.size(); j++) {
            StockInfo bean = data.get(j);
            for (int k = 0; k < holdings.size(); k++) {
                SAStrategyCurrentPosition position = holdings
                        .get(k);
                if (TextUtils.equals(bean.getCode(),
                        position.getStockCode())) {
                    position.setNewPriceStr(bean.getNewPriceStr());
                }
            }
        }
        holdAdapter.setItems(holdings);
        holdAdapter.notifyDataSetChanged();
    }

    @Override
    public void showHistoryEmpty() {
        histProgressLayout.setVisibility(View.GONE);
        // An empty page is handled like a failed one: rows already loaded stay visible and the
        // page is lowered so the same page is asked for on the next pull.
        if(histories.isEmpty()){
            histNoDataLayout.setVisibility(View.VISIBLE);
            histListView.setVisibility(View.GONE);
        }else{
            histNoDataLayout.setVisibility(View.GONE);
            histListView.setVisibility(View.VISIBLE);
        }
        refreshLayout.finishLoadMore(1);
        --page;
    }

    @Override
    public void showHistoryLoading() {
        // The spinner shows only while no rows are loaded, so during load-more the rows on screen
        // stay visible.
        if(histories.isEmpty()){
            histProgressLayout.setVisibility(View.VISIBLE);
            histNoDataLayout.setVisibility(View.GONE);
            histListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_asset_detail);
        // readIntent must come before initViews, which builds the tabs from riskMsgs and selects
        // the strategy at position.
        readIntent();
        initViews();
    }

    //上拉加载回调
    public class HoldRefreshListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // The page is raised before the request and lowered again by the error and empty
            // callbacks; assetId ties the request to the strategy selected last.
            ++page;
            HashMap<String, Object> params = new HashMap<>();
            params.put("assetId", assetId);
            params.put("pageNumber", page);
            params.put("pageSize", pageSize);
            presenter.loadHistory(ZntgAssetHisHoldActivity.this, params);

        }
    }
}
