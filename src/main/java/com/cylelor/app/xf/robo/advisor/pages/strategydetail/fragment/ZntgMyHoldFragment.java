/*
 * Shows the current holdings of the strategy passed in through the fragment arguments. newInstance
 * stores the strategy, and onCreateView inflates the layout and calls initViews. initViews binds
 * the views, builds the adapter and a HoldStrategyLoaderImpl presenter, and starts the request
 * with the strategy id. The presenter reports back through onSuccess, onError and onFinish, which
 * toggle the loading, data and no-data layouts through ListUtils.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategydetail.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyHoldStrategy;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyStrategy;
import com.cylelor.app.xf.robo.advisor.pages.strategydetail.detailcallbacks.StrategyDetailCallbacks;
import com.cylelor.app.xf.robo.advisor.pages.strategydetail.adapter.HoldStrategyAdapter;
import com.cylelor.app.xf.robo.advisor.pages.strategydetail.presenter.HoldStrategyLoaderImpl;
import com.cylelor.app.xf.robo.advisor.pages.util.ListUtils;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.cylelor.app.xf.robo.advisor.pages.util.ViewUtils;

import java.util.List;

public class ZntgMyHoldFragment extends Fragment implements StrategyDetailCallbacks.StrategyDetailView {

    private TextView noDataText;
    private LinearLayout loadingLayout;
    private LinearLayout noDataLayout;
    private LinearLayout dataLayout;
    private ListView holdListView;
    private View rootView;
    private HoldStrategyAdapter holdAdapter;
    private StrategyDetailCallbacks.StrategyDetailLoader presenter;
    /**
     * The same key is used to write the argument in newInstance and to read it in initViews.
     */
    private static String STRATEGY_KEY = "strategy";
    private MyStrategy strategy;
    private TextView totalPositionText;

    /**
     * The strategy goes into the arguments Bundle rather than a field, so the framework keeps it
     * when it recreates the fragment.
     */
    public static ZntgMyHoldFragment newInstance(MyStrategy strategy){
        Bundle baggage = new Bundle();
        ZntgMyHoldFragment holdFragment = new ZntgMyHoldFragment();
        baggage.putParcelable(STRATEGY_KEY, strategy);
        holdFragment.setArguments(baggage);
        return holdFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_zntg_my_hold, container, false);
        initViews();

        return rootView;
    }

    private void initViews() {

        // This requires the fragment to have been built by newInstance; otherwise getArguments()
        // returns null.
        strategy = getArguments().getParcelable(STRATEGY_KEY);
        holdListView = (ListView)rootView.findViewById(R.id.lv_hold);
        loadingLayout = (LinearLayout)rootView.findViewById(R.id.ll_pro);
        noDataLayout = (LinearLayout)rootView.findViewById(R.id.ll_nodata_tip);
        dataLayout = (LinearLayout)rootView.findViewById(R.id.ll_data_tip);
        noDataText = (TextView)rootView.findViewById(R.id.tv_no_data);
        totalPositionText = (TextView)rootView.findViewById(R.id.tv_total_positiion);

        holdAdapter = new HoldStrategyAdapter(getActivity());

        presenter = new HoldStrategyLoaderImpl(this);
        // The request fires every time onCreateView runs, so recreating the view loads the
        // holdings again.
        presenter.requestDetail(getActivity(), "" + strategy.getId());

        noDataText.setText(getString(R.string.no_stock));
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onError(String msg) {
        ViewUtils.setTextFromCode(noDataText, msg);
        ListUtils.switchThreeLayouts(loadingLayout, dataLayout, noDataLayout);
    }

    @Override
    public void onSuccess(List<MyHoldStrategy> list) {
        ListUtils.showFirstHideSecond(loadingLayout, dataLayout);

        // The total position comes from the strategy passed in, not from the response list.
        totalPositionText.setText("总仓位：" + FormatUtils.formatPercent(strategy.getPosition()));

        holdAdapter.setItems(list);
        // The adapter is attached only on success, so the list view has no adapter before the
        // first successful response.
        holdListView.setAdapter(holdAdapter);
    }

    @Override
    public void onFinish() {
        // Uses the same three-layout switch as onError.
        ListUtils.switchThreeLayouts(loadingLayout, dataLayout, noDataLayout);
    }
}
