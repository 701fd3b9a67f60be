/*
 * Lets the user edit a strategy's stock pool. The stocks passed in by the launching intent are
 * converted into MyPoolStrategy rows in poolStocks; the adapter shows that list and every action
 * edits it in place. The add button round-trips the pool through ZntgSearchActivity and merges its
 * result. The delete and select-all handlers change rows through their checkType flag ("1"
 * checked, "0" not), and rows with a held position are never removed. Leaving by the title back
 * button or the system back key checks the pool size against the intent bounds and, if it fits,
 * sends the codes through StrategyPoolPresenter; returnResult hands the pool back to the caller
 * and finishes.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategypool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyPoolStrategy;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyStrategy;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SearchStock;
import com.cylelor.app.xf.robo.advisor.pages.search.activity.ZntgSearchActivity;
import com.cylelor.app.xf.robo.advisor.pages.strategypool.contract.StrategyPoolContract;
import com.cylelor.app.xf.robo.advisor.pages.strategypool.activity.adapter.MyStockPoolAdapter;
import com.cylelor.app.xf.robo.advisor.pages.strategypool.activity.dialog.DeleteStockDialog;
import com.cylelor.app.xf.robo.advisor.pages.strategypool.presenter.StrategyPoolPresenter;
import com.cylelor.app.xf.robo.advisor.pages.strategyself.dialog.CommitFailDialog;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.cylelor.app.xf.robo.advisor.pages.util.ListUtils;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements StrategyPoolContract.PoolView so the presenter built with this activity can call back
 * into it.
 */
public class ZntgMyStockPoolActivity extends BaseActivity implements StrategyPoolContract.PoolView {
    private ImageButton backButton;
    private TextView titleText;
    private ImageView addButton;
    private ListView listView;
    private MyStockPoolAdapter adapter;
    /**
     * Working list shown by the adapter: add merges into it, delete removes from it, select-all
     * changes its rows, and it is what gets submitted and returned.
     */
    private List<MyPoolStrategy> poolStocks;
    /**
     * Size bounds read from the "minstock" and "maxstock" extras, each 1 when absent;
     * validateAndSubmit refuses to submit outside them.
     */
    private int minStockCount;
    private int maxStockCount;
    /**
     * Rebuilt on each select-all click with the rows currently checked, to tell whether every row
     * is already checked.
     */
    private List<MyPoolStrategy> checkedStocks;
    private MyStrategy strategy;
    private StrategyPoolPresenter presenter;
    private ImageView selectAllButton;
    /**
     * Stocks received through the "pollsend" extra; read once in initViews to build poolStocks.
     */
    private List<SearchStock> pollStocks;
    /**
     * Reused buffer of checked rows without a held position, cleared and refilled by each delete
     * click.
     */
    private List<MyPoolStrategy> selectedStocks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_my_stock_pool);
        initViews();
    }

    private void initViews() {
        Analytics.onEvent("290079");
        // Falls back to an empty MyStrategy so submitStocks can still call getId when the extra is
        // missing.
        strategy = getIntent().getParcelableExtra(MyStrategy.MY_STRATEGY);
        if (strategy == null) {
            strategy = new MyStrategy();
        }
        pollStocks = getIntent().getParcelableArrayListExtra("pollsend");
        minStockCount = getIntent().getIntExtra("minstock", 1);
        maxStockCount = getIntent().getIntExtra("maxstock", 1);
        presenter = new StrategyPoolPresenter(this);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title back button does not simply finish: it runs the same size check and
                // submit as the system back key.
                validateAndSubmit();
            }
        });
        titleText = (TextView) findViewById(R.id.tv_title_name);
        titleText.setText(getResources().getString(R.string.stock_pool));
        addButton = (ImageView) findViewById(R.id.iv_right);
        addButton.setVisibility(View.VISIBLE);
        addButton.setImageResource(R.drawable.zntg_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onEvent("290046");
                // Each pool row is copied into a SearchStock marked checkType "1" and isDelete
                // "2"; unlike returnResult, the price is not copied here.
                ArrayList<SearchStock> stockList = new ArrayList<SearchStock>();
                for (int i = 0; i < poolStocks.size(); i++) {
                    MyPoolStrategy poolStrategy = poolStocks.get(i);
                    SearchStock searchStock = new SearchStock();
                    searchStock.setStockCode(poolStrategy.getStockCode());
                    searchStock.setStockName(poolStrategy.getStockName());
                    searchStock.setMarket(poolStrategy.getMarket());
                    searchStock.setHoldStock(poolStrategy.isHoldStock());
                    searchStock.setCheckType("1");
                    searchStock.setIsDelete("2");
                    stockList.add(searchStock);
                }
                Intent intent = new Intent(ZntgMyStockPoolActivity.this, ZntgSearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putParcelableArrayListExtra("searchStock", stockList);
                // Request code 1 is the only one onActivityResult handles.
                startActivityForResult(intent, 1);
            }
        });
        selectAllButton = (ImageView) findViewById(R.id.iv_select_all);
        listView = (ListView) findViewById(R.id.lv_stock);
        selectedStocks = new ArrayList<>();
        poolStocks = new ArrayList<MyPoolStrategy>();
        // poolStocks is set here, before any click can reach the add, delete or select-all
        // handlers that iterate it.
        poolStocks = FormatUtils.toMyPoolStrategies(pollStocks);
        adapter = new MyStockPoolAdapter(poolStocks);
        listView.setAdapter(adapter);
    }

    /**
     * Returns true as soon as one row has checkType "1", and false for an empty list.
     * onDeleteStock has already filtered the list to checked rows, so there this amounts to a
     * non-empty test.
     */
    private boolean hasCheckedStock(List<MyPoolStrategy> selectedStocks) {
        boolean isSelected = false;
        for (int i = 0; i < selectedStocks.size(); i++) {
            if (TextUtils.equals(selectedStocks.get(i).getCheckType(), "1")) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * Removes every checked row without a held position, in place, then redraws the list.
     */
    private void removeCheckedStocks() {
        String stockCodes = "";
        for (int i = 0; i < poolStocks.size(); i++) {
            MyPoolStrategy poolStrategy = poolStocks.get(i);
            if (TextUtils.equals(poolStrategy.getCheckType(), "0")) {
                stockCodes += poolStrategy.getStockCode() + "-" + poolStrategy.getMarket() + ",";
            }
            //选中，不是持仓
            if (TextUtils.equals(poolStrategy.getCheckType(), "1") && !poolStrategy.isHoldStock()) {
                // Removing shifts later rows down one index. For example, with [A checked, B], A
                // is removed at index 0, i drops to -1 and the loop brings it back to 0, so B is
                // still examined.
                poolStocks.remove(poolStrategy);
                i--;//剩余的items重组，i要自减
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Puts the strategy id under "strategyId" and the joined code string under "stocks", then
     * hands them with this view to presenter.loadStrategies.
     */
    public void submitStocks(String stockCodes) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("strategyId", strategy.getId());
        params.put("stocks", stockCodes);
        presenter.loadStrategies(this, params);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    /**
     * A null poolStocks counts as size 0, so it fails the minimum check whenever minStockCount is
     * above 0.
     */
    public void validateAndSubmit() {
        int size = 0;
        if (poolStocks != null) {
            size = poolStocks.size();
        }
        // The maximum is checked first. With min 1 and max 5, six rows show the max-count dialog,
        // zero rows show the min-count dialog, and one to five rows are submitted.
        if (size > maxStockCount) {
            showDialog(getString(R.string.commit_fail_detail, maxStockCount));
        } else if (size < minStockCount) {
            showDialog(getString(R.string.commit_fail_detail_two, minStockCount));
        } else {
            String stockCodes = "";
            // Joins rows as code-market pairs separated by commas, with none after the last: code
            // "000001" with market "0" and code "600000" with market "1" give "000001-0,600000-1".
            for (int i = 0; i < size; i++) {
                MyPoolStrategy poolStrategy = poolStocks.get(i);
                if (i + 1 == size) {
                    stockCodes += poolStrategy.getStockCode() + "-" + poolStrategy.getMarket();
                } else {
                    stockCodes += poolStrategy.getStockCode() + "-" + poolStrategy.getMarket() + ",";
                }
            }
            submitStocks(stockCodes);
        }
    }

    @Override
    public void onSkip() {

    }

    /**
     * Copies the pool back into SearchStock objects, including the price, puts them under
     * "pollback" with RESULT_OK and closes the screen.
     */
    @Override
    public void returnResult() {
        Intent intent = new Intent();
        //直接传SearchStock对象
        ArrayList<SearchStock> returnStocks = new ArrayList<SearchStock>();
        for (int i = 0; i < poolStocks.size(); i++) {
            MyPoolStrategy poolStrategy = poolStocks.get(i);
            SearchStock searchStock = new SearchStock();
            searchStock.setStockCode(poolStrategy.getStockCode());
            searchStock.setStockName(poolStrategy.getStockName());
            searchStock.setMarket(poolStrategy.getMarket());
            searchStock.setNewPriceStr(poolStrategy.getNewPriceStr());
            searchStock.setHoldStock(poolStrategy.isHoldStock());
            returnStocks.add(searchStock);
        }
        intent.putParcelableArrayListExtra("pollback", returnStocks);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1 || data == null) {
            return;
        }
        List<SearchStock> searchStockList = data.getParcelableArrayListExtra("searchStockList");
        if (searchStockList == null) {
            return;
        }
        for (int i = 0; i < searchStockList.size(); i++) {
            if (TextUtils.equals(searchStockList.get(i).getIsDelete(), "1")) {
                // Only the first row with the same code is considered, and a held row stays even
                // when the search marks it deleted.
                for (int j = 0; j < poolStocks.size(); j++) {
                    if (TextUtils.equals(poolStocks.get(j).getStockCode(), searchStockList.get(i).getStockCode())) {
                        //从poolStocks删除，如果是持仓就不能删除
                        if (!poolStocks.get(j).isHoldStock()) {
                            poolStocks.remove(j);
                        }
                        break;
                    }
                }
            } else {
                // hasSameCode stays true only when no row carries this code. A match sets it
                // false, so a stock is added only when its code is new, and isHold is then still
                // false.
                boolean isHold = false;
                boolean hasSameCode = true;
                for (int j = 0; j < poolStocks.size(); j++) {
                    if (TextUtils.equals(poolStocks.get(j).getStockCode(), searchStockList.get(i).getStockCode())) {
                        isHold = poolStocks.get(j).isHoldStock();
                        hasSameCode = false;
                        break;
                    }
                }
                if (!isHold && hasSameCode) {
                    SearchStock searchStock = searchStockList.get(i);
                    MyPoolStrategy myPoolStrategy = new MyPoolStrategy();
                    myPoolStrategy.setStockName(searchStock.getStockName());
                    myPoolStrategy.setStockCode(searchStock.getStockCode());
                    myPoolStrategy.setNewPriceStr(searchStock.getNewPriceStr());
                    myPoolStrategy.setMarket(searchStock.getMarket());
                    // New rows start with checkType "1", the checked state.
                    myPoolStrategy.setCheckType("1");
                    // prependItem's result is assigned back to poolStocks, so the adapter is
                    // pointed at poolStocks again with setItems before redrawing.
                    poolStocks = ListUtils.prependItem(poolStocks, myPoolStrategy);
                }
            }
        }
        adapter.setItems(poolStocks);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        validateAndSubmit();
    }

    /**
     * Shows the failure text in a CommitFailDialog, passing null for its first two content
     * arguments.
     */
    private void showDialog(String message) {
        CommitFailDialog dialog = new CommitFailDialog(this);
        dialog.setContent(null, null, message);
        dialog.show();
    }

    /**
     * Toggles all rows. If every row already has checkType "1", all are set to "0" and the
     * unchecked image is shown; otherwise all are set to "1". An empty pool counts as all checked
     * (0 equals 0), so it takes the unchecking branch. Held rows are switched too, since only
     * their checkbox is made unclickable in the adapter.
     */
    public void onSelectAll(View view) {
        //判断是否全选
        checkedStocks = new ArrayList<MyPoolStrategy>();
        for (int i = 0; i < poolStocks.size(); i++) {
            MyPoolStrategy poolStrategy = poolStocks.get(i);
            if (TextUtils.equals(poolStrategy.getCheckType(), "1")) {
                checkedStocks.add(poolStrategy);
            }
        }
        if (checkedStocks.size() == poolStocks.size()) {//已全选，点击变为未选中
            selectAllButton.setBackground(getResources().getDrawable(R.drawable.zntg_unchecked));
            for (int i = 0; i < poolStocks.size(); i++) {
                MyPoolStrategy poolStrategy = poolStocks.get(i);
                poolStrategy.setCheckType("0");
            }
        } else {
            selectAllButton.setBackground(getResources().getDrawable(R.drawable.zntg_select_all));
            for (int i = 0; i < poolStocks.size(); i++) {
                MyPoolStrategy poolStrategy = poolStocks.get(i);
                poolStrategy.setCheckType("1");
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects checked rows without a held position. With none, a toast is shown; otherwise a
     * confirm dialog runs removeCheckedStocks on confirm, and cancelling only closes the dialog.
     */
    public void onDeleteStock(View view) {
        Analytics.onEvent("290047");
        selectedStocks.clear();
        for (MyPoolStrategy poolStrategy : poolStocks) {
            if (!poolStrategy.isHoldStock() && TextUtils.equals(poolStrategy.getCheckType(), "1")) {
                selectedStocks.add(poolStrategy);
            }
        }
        if (!hasCheckedStock(selectedStocks)) {
            StringUtils2.showToast(this, getString(R.string.delete_fail_detail_one));
        } else {//dialog
            final DeleteStockDialog dialog = new DeleteStockDialog(this, getString(R.string.delete_stock_title),
                    getString(R.string.delete_stock_des), getString(R.string.delete_stock_confim), getString(R.string.delete_stock_cancel));
            dialog.show();
            dialog.setCallback(new DeleteStockDialog.Callback() {
                @Override
                public void onConfirm() {
                    removeCheckedStocks();
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });

        }
    }

    public void onCheck(View view) {

    }

    /**
     * Performs a click on the select-all view, so whatever click handler is attached to it runs.
     */
    public void onSelectStock(View view) {
        selectAllButton.performClick();
    }
}
