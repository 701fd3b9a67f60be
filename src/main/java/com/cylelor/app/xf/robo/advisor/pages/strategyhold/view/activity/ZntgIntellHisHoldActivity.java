/*
 * Shows one strategy's current holdings and its trade history on one screen, acting as the
 * HoldView for a HoldPresenter. onCreate reads the strategy from the intent, binds the views and
 * starts both loads. Holdings arrive whole, then their prices are requested and merged in by stock
 * code. History is paged: each pull-up load-more raises pageNumber before the request, and an
 * empty or failed page lowers it again. Each section switches between a progress box, a no-data
 * box and its list.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategyhold.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.IntellSAStrategy;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyCurrentPosition;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyHistory;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.pages.strategyhold.contract.StrategyHoldContract;
import com.cylelor.app.xf.robo.advisor.pages.strategyhold.presenter.HoldPresenter;
import com.cylelor.app.xf.robo.advisor.pages.strategyhold.view.adapter.CurrentPositionAdapter;
import com.cylelor.app.xf.robo.advisor.pages.strategyhold.view.adapter.HistoryAdapter;
import com.cylelor.app.xf.robo.advisor.pages.view.InnerListView;
import com.cylelor.app.xf.robo.advisor.pages.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 智能化历史调仓和当前持仓
 */
public class ZntgIntellHisHoldActivity extends BaseActivity implements StrategyHoldContract.HoldView {
    private IntellSAStrategy strategy; // 策略信息
    private TextView titleView;// 标题
    private InnerListView curHoldList; // 当前持仓组合
    private ListView hisSerialList; // 历史调仓
    private List<SAStrategyCurrentPosition> currentPositions;  // 当前持仓
    private List<SAStrategyHistory> historyList;// 历史调仓
    private CurrentPositionAdapter currentAdapter;
    private HistoryAdapter historyAdapter;

    private HoldPresenter holdPresenter;

    private PullToRefreshLayout refreshLayout;
    private RefreshListener refreshListener;
    private View histView, holdView;
    private LinearLayout hisEmptyLayout, curHoldEmptyLayout;// 没有数据时显示框
    private LinearLayout hisProgressLayout, curHoldProgressLayout;// 有数据加载时显示框

    /**
     * Page most recently requested. Example: the first load asks for page 1 and a load-more asks
     * for page 2; if page 2 is empty the value drops back to 1, so the next pull asks for page 2
     * again.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    /**
     * Falls back to an empty IntellSAStrategy when the intent has no strategy extra, so later
     * strategy.getId() calls still have an object to read.
     */
    private void loadStrategy() {
        strategy = getIntent().getParcelableExtra("strategy");
        if (strategy == null) {
            strategy = new IntellSAStrategy();
        }
    }

    private void initViews() {
        // Both sections include views with the same ids, so the empty and progress boxes are
        // looked up inside each included view rather than from the activity.
        histView = findViewById(R.id.include_hist);
        holdView = findViewById(R.id.include_hold);
        hisEmptyLayout = (LinearLayout) (histView.findViewById(R.id.ll_nodata_tip));
        hisProgressLayout = (LinearLayout) histView.findViewById(R.id.ll_pro);
        curHoldEmptyLayout = (LinearLayout) holdView.findViewById(R.id.ll_nodata_tip);
        curHoldProgressLayout = (LinearLayout) holdView.findViewById(R.id.ll_pro);
        titleView = (TextView) findViewById(R.id.tv_title_name);
        titleView.setText(this.getResources().getString(R.string.check_detail));
        curHoldList = (InnerListView) findViewById(R.id.lv_curr_hold); // 当前持仓组合
        hisSerialList = (ListView) findViewById(R.id.lv_his_serial); // 历史调仓
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshListener = new RefreshListener();
        refreshLayout.setOnRefreshListener(refreshListener);

        // The adapters are given these same list objects, so rows appended to historyList appear
        // after notifyDataSetChanged.
        currentPositions = new ArrayList<>();
        historyList = new ArrayList<>();
        currentAdapter = new CurrentPositionAdapter(this, currentPositions);
        curHoldList.setAdapter(currentAdapter);
        historyAdapter = new HistoryAdapter(historyList);
        hisSerialList.setAdapter(historyAdapter);

        holdPresenter = new HoldPresenter(this);
        loadData();
    }

    private void loadData(){
        holdPresenter.loadHoldPositions(this, strategy.getId());
        HashMap<String, Object> params = new HashMap<>();
        params.put("strategyId", strategy.getId());
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        holdPresenter.loadHistory(this, params);
    }

    @Override
    public void showHoldLoading() {
        curHoldProgressLayout.setVisibility(View.VISIBLE);
        curHoldEmptyLayout.setVisibility(View.GONE);
        curHoldList.setVisibility(View.GONE);

    }

    @Override
    public void showHoldError(String error) {
        curHoldProgressLayout.setVisibility(View.GONE);
        curHoldEmptyLayout.setVisibility(View.VISIBLE);
        curHoldList.setVisibility(View.GONE);
    }

    @Override
    public void showHistory(List<SAStrategyHistory> histories) {
        hisEmptyLayout.setVisibility(View.GONE);
        hisProgressLayout.setVisibility(View.GONE);
        hisSerialList.setVisibility(View.VISIBLE);
        refreshLayout.finishLoadMore(0);
        // Appends rather than replaces, so each successful page adds its rows below those already
        // shown.
        historyList.addAll(histories);
        historyAdapter.setItems(historyList);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void showHistoryError(String error) {
        hisProgressLayout.setVisibility(View.GONE);
        // Rows that are already loaded stay visible when a later page fails; the no-data box shows
        // only if nothing has loaded at all.
        if(historyList.isEmpty()){
            hisEmptyLayout.setVisibility(View.VISIBLE);
            hisSerialList.setVisibility(View.GONE);
        } else {
            hisEmptyLayout.setVisibility(View.GONE);
            hisSerialList.setVisibility(View.VISIBLE);
        }
        refreshLayout.finishLoadMore(1);
        // step back so the next load-more asks for the same page again
        pageNumber--;
    }

    @Override
    public void showCurrentPositions(List<SAStrategyCurrentPosition> positions) {
        curHoldEmptyLayout.setVisibility(View.GONE);
        curHoldProgressLayout.setVisibility(View.GONE);
        curHoldList.setVisibility(View.VISIBLE);
        // The list from the response replaces the field, so updatePrices later writes into these
        // same position objects.
        currentPositions = positions;
        // Prices are requested for the new positions; the rows are bound now with whatever
        // newPriceStr the positions already carry and are refreshed when updatePrices runs.
        holdPresenter.fetchStockPrices(currentPositions);
        currentAdapter.setItems(currentPositions);
        currentAdapter.notifyDataSetChanged();
    }

    @Override
    public void showHoldEmpty() {
        curHoldProgressLayout.setVisibility(View.GONE);
        curHoldEmptyLayout.setVisibility(View.VISIBLE);
        curHoldList.setVisibility(View.GONE);
    }

    @Override
    public void updatePrices(List<StockInfo> stockInfos) {
        // Each quote updates every position whose stock code equals the quote's code, found by a
        // nested scan; a quote that matches no position changes nothing.
        for (int i = 0;i<stockInfos.size();i++){
            StockInfo stockInfo = stockInfos.get(i);
            for (int j = 0;j<currentPositions.size();j++){
                SAStrategyCurrentPosition item = currentPositions.get(j);
                if(TextUtils.equals(stockInfo.getCode(),item.getStockCode())){
                    item.setNewPriceStr(stockInfo.getNewPriceStr());
                }
            }
        }
        currentAdapter.setItems(currentPositions);
        currentAdapter.notifyDataSetChanged();
    }

    @Override
    public void showHistoryEmpty() {
        hisProgressLayout.setVisibility(View.GONE);
        if(historyList.isEmpty()){
            hisEmptyLayout.setVisibility(View.VISIBLE);
            hisSerialList.setVisibility(View.GONE);
        } else {
            hisEmptyLayout.setVisibility(View.GONE);
            hisSerialList.setVisibility(View.VISIBLE);
        }
        refreshLayout.finishLoadMore(1);
        // On the very first load an empty result takes pageNumber from 1 to 0, so the next
        // load-more asks for page 1 again.
        pageNumber--;
    }

    @Override
    public void showHistoryLoading() {
        // The spinner replaces the list only when nothing is shown yet; during a load-more the
        // existing rows stay on screen.
        if(historyList.isEmpty()){
            hisProgressLayout.setVisibility(View.VISIBLE);
            hisEmptyLayout.setVisibility(View.GONE);
            hisSerialList.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views, and loadStrategy must run
        // first because initViews starts loading with strategy.getId().
        setContentView(R.layout.activity_zntg_strategy_detail);

        loadStrategy();
        initViews();
    }

    public class RefreshListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Raised before the request; showHistoryEmpty and showHistoryError lower it again, so
            // a page that fails or comes back empty is asked for again on the next pull.
            pageNumber++;
            HashMap<String, Object> params = new HashMap<>();
            params.put("strategyId", strategy.getId());
            params.put("pageNumber", pageNumber);
            params.put("pageSize", pageSize);
            holdPresenter.loadHistory(ZntgIntellHisHoldActivity.this, params);
        }
    }

}
