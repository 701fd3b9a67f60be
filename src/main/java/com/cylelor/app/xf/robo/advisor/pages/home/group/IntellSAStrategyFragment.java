/*
 * Lists strategy templates and opens the one the user picks. onCreateView inflates the layout, and
 * initViews builds an IntellStrategyPresenterImpl with this fragment as its View2 and then asks it
 * to load. The presenter reports back through showStrategies, showError or showEmpty. Tapping a
 * row stores its position and starts ZntgMiddleActivity for a result. Only on RESULT_OK is the
 * stored row opened: as an asset allocation for type 2, or as a strategy selection for any other
 * type.
 */
package com.cylelor.app.xf.robo.advisor.pages.home.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.fragment.BaseFragment;
import com.cylelor.app.xf.robo.advisor.models.entities.response.IntellSAStrategy;
import com.cylelor.app.xf.robo.advisor.models.entities.response.IntellSAStrategyList;
import com.cylelor.app.xf.robo.advisor.pages.assetcreate.view.activity.ZntgAssetAllocateActivity;
import com.cylelor.app.xf.robo.advisor.pages.home.contract.IntellSAStrategyContract;
import com.cylelor.app.xf.robo.advisor.pages.home.presenter.IntellStrategyPresenterImpl;
import com.cylelor.app.xf.robo.advisor.pages.home.group.adapter.IntellStrategyAdapter;
import com.cylelor.app.xf.robo.advisor.pages.middle.ZntgMiddleActivity;
import com.cylelor.app.xf.robo.advisor.pages.strategycreate.activity.ZntgIntellCombSelectStrategyActivity;
import com.cylelor.app.xf.robo.advisor.pages.util.ViewUtils;
import com.cylelor.utilities.base.Analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 智能策略Fragment
 */
public class IntellSAStrategyFragment extends BaseFragment implements IntellSAStrategyContract.View2 {

    private LinearLayout noDataLayout;

    private IntellSAStrategyContract.Initializer presenter;

    private LinearLayout proLayout;

    private IntellStrategyAdapter adapter;

    /**
     * Initial empty backing list handed to the adapter; showStrategies later replaces the
     * adapter's items with the templates.
     */
    private ArrayList<IntellSAStrategy> strategies;

    /**
     * List from getOrig, reversed in showStrategies and passed to the asset allocation screen as
     * origDatas; null until strategies have been shown.
     */
    private List<IntellSAStrategy> origStrategies;

    private TextView noDataText;

    private ListView listView;

    private View rootView = null;

    /**
     * Row tapped before ZntgMiddleActivity was started, read back in onActivityResult because the
     * result arrives in a separate callback.
     */
    private int clickedPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_zntg_home_intelligence_group, container, false);
        initViews();

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 4368 matches the one used on row click, so only that flow opens a strategy.
        if (4368 == requestCode &&
                Activity.RESULT_OK == resultCode) {
            openStrategy(adapter.getItem(clickedPosition));
        }
    }

    private void openStrategy(IntellSAStrategy strategy) {
        // Type 2 goes to ZntgAssetAllocateActivity with the reversed orig list and the strategy,
        // and every other type goes to ZntgIntellCombSelectStrategyActivity with just the
        // strategy; both send the strategy id with their analytics event.
        if(2 == strategy.getType()){
            Map<String, String> param = new HashMap<>();
            param.put("strategyId",strategy.getId());
            Analytics.trackEventWithParams("290019",param);

            Intent intent = new Intent(getActivity(), ZntgAssetAllocateActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The cast needs origStrategies to be an ArrayList at runtime.
            intent.putParcelableArrayListExtra("origDatas", (ArrayList<? extends Parcelable>) origStrategies);
            intent.putExtra("intellStrategy", strategy);
            startActivity(intent);
        }
        else{
            Map<String, String> param = new HashMap<>();
            param.put("strategyId",strategy.getId());
            Analytics.trackEventWithParams("290008",param);

            Intent intent = new Intent(getActivity(), ZntgIntellCombSelectStrategyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("strategy", strategy);
            startActivity(intent);
        }
    }

    private void initViews() {

        presenter = new IntellStrategyPresenterImpl(this);
        Analytics.onEvent("290064");

        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_nodata_tip);
        proLayout = (LinearLayout) rootView.findViewById(R.id.ll_pro);

        listView = (ListView) rootView.findViewById(R.id.lv_comb);
        noDataText = (TextView) rootView.findViewById(R.id.tv_no_data);
        noDataText.setText(R.string.no_comb);

        strategies = new ArrayList<IntellSAStrategy>();
        adapter = new IntellStrategyAdapter(getActivity(), strategies);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                clickedPosition = position;

                Intent intent = new Intent(getActivity(), ZntgMiddleActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 4368);
            }
        });

        // initialize is called last, after all views and the adapter exist, so the presenter's
        // callbacks can use them.
        presenter.initialize(getActivity());
    }

    /**
     * No loading indicator is shown; the current panels stay as they are.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showStrategies(IntellSAStrategyList Strategies) {
        // 隐藏无数据提示框
        noDataLayout.setVisibility(View.GONE);
        proLayout.setVisibility(View.GONE);

        // The same adapter is set again after its items change and then notified, so the list
        // redraws from the new templates.
        adapter.setItems(Strategies.getTemplates());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // reverse works in place on the list getOrig returned, e.g. [a, b, c] becomes [c, b, a].
        origStrategies = Strategies.getOrig();
        Collections.reverse(origStrategies);
    }

    @Override
    public void showError(String msg) {
        // The error text goes through ViewUtils.setTextFromCode into the no-data text, which
        // showEmpty later reuses as is.
        ViewUtils.setTextFromCode(noDataText, msg);

        noDataLayout.setVisibility(View.VISIBLE);
        proLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // Shows the no-data panel with whatever text noDataText last had: no_comb from initViews
        // or an earlier error message.
        noDataLayout.setVisibility(View.VISIBLE);
        proLayout.setVisibility(View.GONE);

    }

}
