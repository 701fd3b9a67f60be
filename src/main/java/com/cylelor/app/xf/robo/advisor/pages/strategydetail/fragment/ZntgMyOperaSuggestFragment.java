/*
 * Shows the operation suggestions for the strategy passed in through the fragment arguments. The
 * structure matches the other detail fragments. onCreateView inflates the layout, and initViews
 * binds the views, creates a SuggestStrategyLoaderImpl presenter and requests the suggestions by
 * strategy id. The presenter calls back into onSuccess, onError and onFinish to switch the
 * loading, data and no-data layouts, and into onSelected to update the operation-time label. A
 * link text opens the suggestion history screen for the same strategy.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategydetail.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyStrategy;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MySuggestStrategy;
import com.cylelor.app.xf.robo.advisor.pages.strategydetail.detailcallbacks.SuggestStrategyCallbacks;
import com.cylelor.app.xf.robo.advisor.pages.strategydetail.adapter.SuggestStrategyAdapter;
import com.cylelor.app.xf.robo.advisor.pages.strategydetail.presenter.SuggestStrategyLoaderImpl;
import com.cylelor.app.xf.robo.advisor.pages.strategysuggest.view.activity.ZntgStrategyOperaSuggestActivity;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.cylelor.app.xf.robo.advisor.pages.util.ListUtils;
import com.cylelor.app.xf.robo.advisor.pages.util.ViewUtils;
import com.cylelor.utilities.base.Analytics;

import java.util.List;

public class ZntgMyOperaSuggestFragment extends Fragment implements SuggestStrategyCallbacks.SuggestStrategyView{

    private View rootView;
    private TextView suggestLinkText;
    private TextView operaTimeText;
    private ListView suggestListView;
    private SuggestStrategyAdapter suggestAdapter;
    private SuggestStrategyCallbacks.SuggestStrategyLoader presenter;
    private LinearLayout loadingLayout;
    private LinearLayout noDataLayout;
    private LinearLayout dataLayout;
    private TextView noDataText;
    /**
     * The key is shared by newInstance, which writes the strategy, and initViews, which reads it
     * back.
     */
    private static String STRATEGY_KEY = "strategy";
    private MyStrategy strategy;

    /**
     * The strategy is kept in the arguments Bundle, so it is still there if the framework
     * recreates the fragment.
     */
    public static ZntgMyOperaSuggestFragment newInstance(MyStrategy strategy){
        Bundle bundle = new Bundle();
        ZntgMyOperaSuggestFragment suggestFragment = new ZntgMyOperaSuggestFragment();
        bundle.putParcelable(STRATEGY_KEY, strategy);
        suggestFragment.setArguments(bundle);
        return suggestFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_zntg_my_opera_suggest, container, false);

        initViews();

        return rootView;
    }

    private void initViews() {

        // The fragment must come from newInstance, otherwise getArguments() is null and this line
        // throws.
        strategy = getArguments().getParcelable(STRATEGY_KEY);
        noDataLayout = (LinearLayout)rootView.findViewById(R.id.ll_nodata_tip);
        loadingLayout = (LinearLayout)rootView.findViewById(R.id.ll_pro);
        dataLayout = (LinearLayout)rootView.findViewById(R.id.ll_data_tip);
        suggestLinkText = (TextView)rootView.findViewById(R.id.tv_his_opera_suggest);
        noDataText = (TextView)rootView.findViewById(R.id.tv_no_data);

        // Logs the analytics event, then opens the history screen. It passes the id as a decimal
        // string under the "strategyId" extra.
        suggestLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("290044");
                Intent intent = new Intent(getActivity(), ZntgStrategyOperaSuggestActivity.class);
                intent.putExtra("strategyId", String.valueOf(strategy.getId()));
                startActivity(intent);
            }
        });
        operaTimeText = (TextView)rootView.findViewById(R.id.tv_opera_time);
        suggestListView = (ListView)rootView.findViewById(R.id.lv_opera_suggest);

        suggestAdapter = new SuggestStrategyAdapter(getActivity());

        presenter = new SuggestStrategyLoaderImpl(this);
        // The request is sent each time the view is created, after all views it may update have
        // been bound.
        presenter.requestSuggestStrategies(getActivity(), "" + strategy.getId());
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onSelected(long date) {
        operaTimeText.setText(this.getActivity().getResources().getString(R.string.opera_time)
         + FormatUtils.formatDateDots(date));
    }

    @Override
    public void onError(String msg) {
        ViewUtils.setTextFromCode(noDataText, msg);
        ListUtils.switchThreeLayouts(loadingLayout, dataLayout, noDataLayout);
    }

    @Override
    public void onSuccess(List<MySuggestStrategy> list) {
        ListUtils.showFirstHideSecond(loadingLayout, dataLayout);
        // The items are handed to the adapter first, and the adapter is attached on success, so
        // the list is empty until data arrives.
        suggestAdapter.setItems(list);
        suggestListView.setAdapter(suggestAdapter);
    }

    @Override
    public void onFinish() {
        // Uses the same layout switch as onError.
        ListUtils.switchThreeLayouts(loadingLayout, dataLayout, noDataLayout);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
