/*
 * Shows an income-trend chart for one asset as a child fragment, with a row of four period tabs
 * above it. Position and period come from the arguments built by newInstance, or from
 * restoreSelection when that was called before the view is created. The child is keyed by a tag
 * made of the numeric risk id plus the period in days, and currentTag holds the key of the child
 * on screen so each switch can replace it. Picking a tab sets the period, swaps the child and
 * reports the new position and period to an OnPeriodChangeListener if one is set.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetadjust.view.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.app.ui.widget.TabSelector;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.route.FragmentSwitcher;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetIncomeTrendList;
import com.cylelor.app.xf.robo.advisor.pages.common.StyleGroupTabAdapter;
import com.cylelor.app.xf.robo.advisor.pages.assetcreate.contract.AssetIncomeCallbacks;
import com.cylelor.app.xf.robo.advisor.pages.assetcreate.presenter.AssetIncomeTrendPresenter;
import com.cylelor.utilities.base.Analytics;

import java.util.Arrays;

public class IncomeTrendFragment extends Fragment implements AssetIncomeCallbacks.TrendCallback {
    /**
     * Argument keys written by newInstance and read back by initData; both sides must use the same
     * strings.
     */
    public static String ARG_ASSET_ID = "mAssetId";
    public static String ARG_BASE_MONEY = "mBaseMoney";
    public static String ARG_RISK_ID = "riskid";
    public static String ARG_TIME = "time";
    public static String ARG_POSITION = "position";
    private View rootView;
    private int period;
    private String currentTag;
    private String assetId;
    private int baseMoney;
    private String riskId;
    private OnPeriodChangeListener periodChangeListener;
    private int selectedPosition;

    private AssetIncomeCallbacks.TrendRequester trendPresenter;
    /**
     * Set when a selection was restored; it then takes precedence over the arguments.
     */
    private boolean restored = false;

    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccess(AssetIncomeTrendList list) {
    }

    @Override
    public void onFailure(String message) {

    }

    /**
     * Packs every value into the arguments bundle that initData reads, so a fragment built without
     * this method has null arguments and initData would dereference null.
     */
    public static IncomeTrendFragment newInstance(String assetId,
                                                  int baseMoney, String riskid, int time, int position) {
        Bundle args = new Bundle();
        IncomeTrendFragment fragment = new IncomeTrendFragment();
        args.putString(ARG_ASSET_ID, assetId);
        args.putInt(ARG_BASE_MONEY, baseMoney);
        args.putString(ARG_RISK_ID, riskid);
        args.putInt(ARG_TIME, time);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Must run before onCreateView to take effect, because initData checks restored only there.
     * The flag is never cleared, so any later view recreation also keeps the current position and
     * period instead of the arguments.
     */
    public void restoreSelection(int position, int period) {
        this.selectedPosition = position;
        this.period = period;
        restored = true;
    }

    /**
     * Passes the tag of the child now shown and the new tag to FragmentSwitcher, with a factory
     * that builds a trend chart for this asset and the current period. currentTag is updated
     * afterwards so the next switch starts from this child.
     */
    private void showTrend(String riskid) {
        FragmentSwitcher.switchFragmentDetach(
                this.getChildFragmentManager(),
                R.id.rl_fragment_container, currentTag,
                riskid,
                new FragmentSwitcher.FragmentFactory() {
                    @Override
                    public Fragment createFragment(String tag) {
                        return com.cylelor.app.xf.robo.advisor.pages.incometrend.IncomeTrendFragment.newInstance(
                                assetId, period,
                                1, getString(R.string.strategy_income_trend));
                    }
                });
        currentTag = riskid;
    }

    private void initData() {
        trendPresenter = new AssetIncomeTrendPresenter(this);
        assetId = getArguments().getString(ARG_ASSET_ID);
        baseMoney = getArguments().getInt(ARG_BASE_MONEY);
        riskId = getArguments().getString(ARG_RISK_ID);
        // When restored, the getters return the fields set by restoreSelection, so those values
        // are kept; otherwise position and period come from the arguments.
        if (restored) {
            selectedPosition = getSelectedTab();
            period = getPeriod();
        } else {
            selectedPosition = getArguments().getInt(ARG_POSITION);
            period = getArguments().getInt(ARG_TIME);
        }
        // The tag is a sum, not a concatenation: risk id "3" with period 90 gives "93".
        // Integer.parseInt throws NumberFormatException if the risk id is null or not numeric.
        showTrend("" + (Integer.parseInt(riskId) + period));
        setupTabs();

    }

    public int getPeriod() {
        return period;
    }

    public int getSelectedTab() {
        return selectedPosition;
    }

    /**
     * Binds the titles from the asset_income_tabs array and maps tab indices 0 to 3 to periods of
     * 30, 90, 180 and 360 days.
     */
    private void setupTabs() {
        LinearLayout tabLayout = (LinearLayout) rootView.findViewById(R.id.ll_chart_tabs);
        TabSelector tabSelector = new TabSelector(tabLayout);
        String[] periodTitle = getActivity().getResources().getStringArray(R.array.asset_income_tabs);
        tabSelector.setAdapter(
                new StyleGroupTabAdapter(Arrays.asList(periodTitle)));
        tabSelector.setListener(
                new TabSelector.TabSelectListener() {
                    @Override
                    public boolean canSelect(int i) {
                        return true;
                    }

                    @Override
                    public void onSelected(int index) {
                        // each tab selects a period in days
                        switch (index) {
                            case 0:
                                Analytics.onEvent("290028");
                                period = 30;
                                break;
                            case 1:
                                Analytics.onEvent("290029");
                                period = 90;
                                break;
                            case 2:
                                Analytics.onEvent("290030");
                                period = 180;
                                break;
                            case 3:
                                Analytics.onEvent("290031");
                                period = 360;
                                break;
                        }
                        // An index outside 0 to 3 leaves period unchanged, but the position is
                        // still stored and the child is still shown again under the same tag.
                        selectedPosition = index;
                        showTrend("" + (Integer.parseInt(riskId) + period));
                        if (null != periodChangeListener) {
                            periodChangeListener.onPeriodChanged(index, period);
                        }
                    }
                });
        // currentTag is recomputed after setSelected from the period as it then stands, so the
        // next showTrend passes the key of the child on screen.
        tabSelector.setSelected(selectedPosition);
        currentTag = "" + (Integer.parseInt(riskId) + period);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView must be assigned before initData, because setupTabs looks up the tab layout in
        // it.
        rootView = inflater.inflate(R.layout.fragment_zntg_his_income,
                container, false);
        initData();
        return rootView;
    }

    public interface OnPeriodChangeListener {
        void onPeriodChanged(int position, int period);
    }

}
