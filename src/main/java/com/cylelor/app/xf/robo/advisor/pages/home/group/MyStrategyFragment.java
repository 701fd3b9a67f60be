/*
 * Shows the user's own strategies, a trade notice when any of them has a pending operation, and an
 * edit entry that opens a sort screen. initViews finds the views, builds a MyStrategyPresenterImpl
 * with this fragment as its View2 and asks it to load. showStrategies, showError and showEmpty
 * then switch between the list and the no-data panel. onActivityResult replaces the list with the
 * sort screen's result, and update reloads it when the hosting activity sends a RefreshEvent.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.fragment.BaseFragment;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyStrategy;
import com.cylelor.app.xf.robo.advisor.pages.assetdetail.view.activity.ZntgMyAssetDetailActivty;
import com.cylelor.app.xf.robo.advisor.pages.home.contract.MyStrategyContract;
import com.cylelor.app.xf.robo.advisor.pages.home.presenter.MyStrategyPresenterImpl;
import com.cylelor.app.xf.robo.advisor.pages.home.group.adapter.MyStrategyAdapter;
import com.cylelor.app.xf.robo.advisor.pages.homeedit.view.activity.ZntgListSortActivity;
import com.cylelor.app.xf.robo.advisor.pages.homenewopera.view.activity.ZntgNewOperaActivity;
import com.cylelor.app.xf.robo.advisor.pages.strategydetail.activity.ZntgMyDetailActivity;
import com.cylelor.app.xf.robo.advisor.pages.util.ViewUtils;
import com.cylelor.app.xf.robo.advisor.pages.view.InnerListView;
import com.cylelor.utilities.base.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class MyStrategyFragment extends BaseFragment implements View.OnClickListener, MyStrategyContract.View2 {

    private RelativeLayout noticeLayout;

    private RelativeLayout editLayout;

    private LinearLayout editButton;

    private LinearLayout noDataLayout;

    private LinearLayout proLayout;

    private TextView noDataText;

    private InnerListView listView;

    /**
     * Current list: empty at first, then the presenter's list or the sorted result. Its size
     * decides how showError reports errors, and it is what the edit button sends for sorting.
     */
    private List<MyStrategy> strategies;

    private MyStrategyContract.Initializer presenter;

    private MyStrategyAdapter adapter;

    /**
     * True when at least one strategy in the last shown list has an operation; recomputed on each
     * showStrategies.
     */
    private boolean hasOperation = false;

    /**
     * Strategies with a pending operation. The same list is cleared and refilled on each
     * showStrategies, so the notice click always sends the latest contents.
     */
    private List<MyStrategy> suggestList;

    private View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_zntg_home_my_group, container, false);
        initViews();

        return rootView;
    }

    private void initViews() {

        // 无数据提示/PRO内容
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_nodata_tip);
        proLayout = (LinearLayout) rootView.findViewById(R.id.ll_pro);

        // 组合内容
        listView = (InnerListView) rootView.findViewById(R.id.lv_comb);
        Analytics.onEvent("290075");
        strategies = new ArrayList<MyStrategy>();
        presenter = new MyStrategyPresenterImpl(this);
        presenter.initialize(getActivity());

        noDataText = (TextView) rootView.findViewById(R.id.tv_no_data);
        noDataText.setText(R.string.no_comb);

        adapter = new MyStrategyAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 1 opens ZntgMyDetailActivity and type 2 opens ZntgMyAssetDetailActivty,
                // each with the strategy under MyStrategy.MY_STRATEGY and its id sent with the
                // analytics event; any other type does nothing.
                MyStrategy strategy = adapter.getItem(position);
                if (strategy.getType() == 1) {
                    Map<String, String> param = new HashMap<>();
                    // Concatenating with an empty string turns the id into its string form for the
                    // analytics parameter.
                    param.put("strategyId","" + strategy.getId());
                    Analytics.trackEventWithParams("290040",param);
                    Intent intent = new Intent(getActivity(), ZntgMyDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    Bundle bundle = new Bundle();
                    bundle.putParcelable(MyStrategy.MY_STRATEGY, strategy);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);

                } else if (strategy.getType() == 2){
                    Map<String, String> param = new HashMap<>();
                    param.put("strategyId","" + strategy.getId());
                    Analytics.trackEventWithParams("290048",param);
                    Intent intent = new Intent(getActivity(), ZntgMyAssetDetailActivty.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    Bundle bundle = new Bundle();
                    bundle.putParcelable(MyStrategy.MY_STRATEGY, strategy);
                    intent.putExtras(bundle);

                    getActivity().startActivity(intent);
                }
            }
        });

        suggestList = new ArrayList<MyStrategy>();
        editLayout = (RelativeLayout) rootView.findViewById(R.id.rl_edit);
        editButton = (LinearLayout) rootView.findViewById(R.id.ll_edit);
        editButton.setOnClickListener(this);

        // 交易通知
        noticeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_notice);

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showError(String msg) {
        // With nothing shown yet the error fills the no-data panel. Once a list is shown it stays,
        // and only the part of msg before the first dash is toasted, e.g. "Timeout-503" shows
        // "Timeout"; a message with no dash is shown whole.
        if (strategies.size() <= 0) {
            ViewUtils.setTextFromCode(noDataText, msg);
            noDataLayout.setVisibility(View.VISIBLE);
            proLayout.setVisibility(View.GONE);
        } else {
            Toast.makeText(getActivity(), msg.split("-")[0], Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showStrategies(List<MyStrategy> strategies) {
        // 隐藏无数据提示框
        noDataLayout.setVisibility(View.GONE);
        proLayout.setVisibility(View.GONE);
        // The edit entry appears only with a list; showEmpty hides it again along with the notice.
        editLayout.setVisibility(View.VISIBLE);

        // The presenter's list becomes the field, so later sorting and showError use it.
        this.strategies = strategies;
        adapter.setItems(strategies);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        this.hasOperation = false;
        suggestList.clear();
        // Example: for three strategies where only the second has an operation, hasOperation
        // becomes true and suggestList holds just that one.
        for (MyStrategy strategy : strategies) {
            if (strategy.isHasOperation()) {
                this.hasOperation = true;
                suggestList.add(strategy);
            }
        }

        if (hasOperation) {
            noticeLayout.setVisibility(View.VISIBLE);
            // A new listener replaces the old one on each call; it passes suggestList to
            // ZntgNewOperaActivity.
            noticeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onEvent("290038");
                    Intent intent = new Intent(getActivity(), ZntgNewOperaActivity.class);
                    intent.putParcelableArrayListExtra("suggest", (ArrayList<? extends Parcelable>) suggestList);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                }
            });
        } else {
            noticeLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void showEmpty() {
        noDataLayout.setVisibility(View.VISIBLE);
        proLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.GONE);
        noticeLayout.setVisibility(View.GONE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 0x1 is the request code the edit button uses. The sorted list fully replaces the
        // current one.
        if (requestCode == 0x1 && resultCode == Activity.RESULT_OK) {
            // The sorted list read under ZntgListSortActivity.sortResultKey becomes the field, so
            // the next edit starts from the sorted order; the notice and suggestList are not
            // recomputed.
            strategies = data.getParcelableArrayListExtra(ZntgListSortActivity.sortResultKey);
            adapter.setItems(strategies);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_notice:
                Intent intent = new Intent(getActivity(), ZntgNewOperaActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_edit:
                // The current list goes inside a nested bundle under "bundle" with key
                // my_strategy_list. The cast needs it to be an ArrayList, and the result comes
                // back with request code 0x1.
                Intent sortIntent = new Intent(getActivity(), ZntgListSortActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("my_strategy_list", (ArrayList<? extends Parcelable>) strategies);
                sortIntent.putExtra("bundle", bundle);
                startActivityForResult(sortIntent, 0x1);
                break;
            default:
                break;
        }
    }

    /**
     * Marker type with no fields; update only checks the event's class.
     */
    public static class RefreshEvent {
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);

        // After super.update, only a RefreshEvent acts: the presenter loads again, and its
        // callbacks redraw the list, notice and panels; any other data is ignored here.
        if (data instanceof MyStrategyFragment.RefreshEvent) {
            presenter.initialize(getActivity());
        }
    }
}
