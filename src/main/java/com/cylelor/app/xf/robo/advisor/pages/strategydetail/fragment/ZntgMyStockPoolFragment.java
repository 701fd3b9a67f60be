/*
 * Shows the stock pool of a strategy and lets the user edit it on another screen. A
 * PoolStrategyLoaderImpl presenter loads the pool by strategy id. onSuccess fills the adapter,
 * stores the allowed pool size, and copies each stock into selectedStocks. Tapping the detail text
 * sends the strategy, the size bounds and selectedStocks to ZntgMyStockPoolActivity. The edited
 * list returns in onActivityResult and replaces both the shown rows and selectedStocks.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategydetail.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyPoolStrategy;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyPoolStrategyList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyStrategy;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SearchStock;
import com.cylelor.app.xf.robo.advisor.pages.strategydetail.detailcallbacks.PoolStrategyCallbacks;
import com.cylelor.app.xf.robo.advisor.pages.strategydetail.adapter.PoolStrategyAdapter;
import com.cylelor.app.xf.robo.advisor.pages.strategydetail.presenter.PoolStrategyLoaderImpl;
import com.cylelor.app.xf.robo.advisor.pages.strategypool.activity.ZntgMyStockPoolActivity;
import com.cylelor.app.xf.robo.advisor.pages.util.ViewUtils;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.cylelor.utilities.base.Analytics;

import java.util.ArrayList;
import java.util.List;

public class ZntgMyStockPoolFragment extends Fragment implements PoolStrategyCallbacks.PoolStrategyView{

    /**
     * Identifies the edit screen's result in onActivityResult.
     */
    private final int REQUEST_CODE = 1;
    private View rootView;
    private TextView checkDetailText;
    private ListView stockListView;
    /**
     * The stock rows shown after an edit, converted from the returned list.
     */
    private List<MyPoolStrategy> poolStocks;
    /**
     * The list sent to the edit screen as "pollsend". It starts empty, grows in onSuccess and is
     * replaced by the returned list after an edit.
     */
    private List<SearchStock> selectedStocks;
    private PoolStrategyAdapter stockAdapter;
    private PoolStrategyCallbacks.PoolStrategyLoader presenter;
    private TextView noDataText;
    private LinearLayout loadingLayout;
    private LinearLayout noDataLayout;
    private MyStrategy strategy;
    private static String STRATEGY_KEY = "strategy";
    private RelativeLayout userSelectRelative;
    private LinearLayout userSelectLayout;
    private View lineView;
    private LinearLayout roboSelectLayout;
    /**
     * Pool size bounds forwarded to the edit screen. They stay 0 until onSuccess, so a tap before
     * data arrives sends 0 and 0.
     */
    private int minStock;
    private int maxStock;

    public static ZntgMyStockPoolFragment newInstance(MyStrategy strategy){
        Bundle bundle = new Bundle();
        ZntgMyStockPoolFragment poolFragment= new ZntgMyStockPoolFragment();
        bundle.putParcelable(STRATEGY_KEY, strategy);
        poolFragment.setArguments(bundle);
        return poolFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_zntg_my_self_stock_pool, container, false);
        initViews();

        return rootView;
    }

    private void initViews() {

        strategy = getArguments().getParcelable(STRATEGY_KEY);
        selectedStocks = new ArrayList<>();

        checkDetailText = (TextView)rootView.findViewById(R.id.tv_check_detail);
        noDataText = (TextView)rootView.findViewById(R.id.tv_no_data);
        lineView = rootView.findViewById(R.id.line_view);
        loadingLayout = (LinearLayout)rootView.findViewById(R.id.ll_pro);
        noDataLayout = (LinearLayout)rootView.findViewById(R.id.ll_nodata_tip);
        userSelectLayout = (LinearLayout)rootView.findViewById(R.id.ll_user_select);
        userSelectRelative = (RelativeLayout)rootView.findViewById(R.id.rl_user_select);
        roboSelectLayout = (LinearLayout)rootView.findViewById(R.id.ll_robo_select);

        checkDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("290045");
                Intent intent = new Intent(getActivity(), ZntgMyStockPoolActivity.class);
                // FLAG_ACTIVITY_SINGLE_TOP makes a launch while the edit screen is already on top
                // reuse it instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(MyStrategy.MY_STRATEGY, strategy);
                intent.putExtra("minstock", minStock);
                intent.putExtra("maxstock", maxStock);
                // The cast needs an ArrayList. That holds for the initial list, and
                // getParcelableArrayListExtra is declared to return an ArrayList.
                intent.putParcelableArrayListExtra("pollsend", (ArrayList<? extends Parcelable>) selectedStocks);
                // The activity is started from the fragment, so its result is delivered to this
                // fragment's onActivityResult.
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        stockListView = (ListView)rootView.findViewById(R.id.lv_self_stock_pool);
        poolStocks = new ArrayList<>();
        stockAdapter = new PoolStrategyAdapter();
        // The adapter is attached at once and stays empty until onSuccess fills it.
        stockListView.setAdapter(stockAdapter);

        presenter = new PoolStrategyLoaderImpl(this);

        presenter.requestPoolStrategies(getActivity(), "" + strategy.getId());
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onError(String msg) {
        ViewUtils.setTextFromCode(noDataText, msg);
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(List<MyPoolStrategy> list, boolean isFlagish, MyPoolStrategyList strategyList) {
        lineView.setVisibility(View.VISIBLE);
        // isFlagish selects the layout: true shows the robo-select section and hides both
        // user-select views, false does the reverse. The same flag turns on the adapter's industry
        // display.
        if(isFlagish){
            userSelectLayout.setVisibility(View.GONE);
            userSelectRelative.setVisibility(View.GONE);
            roboSelectLayout.setVisibility(View.VISIBLE);
        }else {
            userSelectRelative.setVisibility(View.VISIBLE);
            userSelectLayout.setVisibility(View.VISIBLE);
            roboSelectLayout.setVisibility(View.GONE);
        }
        // The bounds are read from strategyList, so it must not be null on success.
        maxStock = strategyList.getMaxStrategyStockPool();
        minStock = strategyList.getMinStrategyStockPool();
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        stockAdapter.setShowIndustry(isFlagish);
        stockAdapter.setItems(list);
        stockAdapter.notifyDataSetChanged();

        // Each response row becomes a SearchStock marked with isDelete "2". Rows are appended to
        // whatever selectedStocks already holds.
        for (int i = 0; i < list.size(); i++) {
            MyPoolStrategy poolStrategy = list.get(i);
            SearchStock stock = new SearchStock();
            stock.setStockCode(poolStrategy.getStockCode());
            stock.setStockName(poolStrategy.getStockName());
            stock.setNewPriceStr(poolStrategy.getNewPriceStr());
            stock.setIndustry(poolStrategy.getIndustry());
            stock.setMarket(poolStrategy.getMarket());
            stock.setHoldStock(poolStrategy.isHoldStock());
            stock.setIsDelete("2");
            selectedStocks.add(stock);
        }
    }

    @Override
    public void onFinish() {
        // Always ends with the no-data layout visible and the loading layout hidden.
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to this request that carries data is applied. A cancel leaves the
        // current list unchanged.
        if (REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode
                && data != null) {
            selectedStocks = data.getParcelableArrayListExtra("pollback");
            // The returned SearchStock list is converted back into pool rows, because the adapter
            // works on MyPoolStrategy items.
            poolStocks = FormatUtils.toMyPoolStrategies(selectedStocks);
            stockAdapter.setItems(poolStocks);
            stockAdapter.notifyDataSetChanged();
        }
    }

}
