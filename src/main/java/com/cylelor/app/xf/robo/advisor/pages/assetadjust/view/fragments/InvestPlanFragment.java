/*
 * Lists how an asset's money is split across its planned allocations. On view creation it reads
 * the asset id and base money and asks a PlanLoaderImpl to load the plan. The loader answers
 * through the PlanView callbacks: showPlan fills an AllocationAdapter with the allocations and the
 * base money as its total, while showError and showEmpty show the no-data tip. updateBaseMoney
 * later changes that total in place.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetadjust.view.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetPlanAllocation;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetPlanAllocationInfo;
import com.cylelor.app.xf.robo.advisor.pages.assetadjust.contract.PlanContract;
import com.cylelor.app.xf.robo.advisor.pages.assetadjust.presenter.PlanLoaderImpl;
import com.cylelor.app.xf.robo.advisor.pages.assetadjust.view.adapters.AllocationAdapter;
import com.cylelor.app.xf.robo.advisor.pages.util.ViewUtils;
import com.cylelor.app.xf.robo.advisor.pages.view.InnerListView;

import java.util.List;

public class InvestPlanFragment extends Fragment implements PlanContract.PlanView{
    public static String ARG_ASSET_ID = "mAssetId";
    public static String ARG_BASE_MONEY = "mBaseMoney";
    private View rootView;
    private String assetId;
    private double baseMoney = 0;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    private LinearLayout contentLayout;
    private TextView noDataText;
    private InnerListView planListView;
    private AllocationAdapter adapter;
    private PlanContract.PlanLoader presenter;

    private void initViews() {
        assetId = getArguments().getString(ARG_ASSET_ID);
        // The adapter outlives a view recreation, so its total, which updateBaseMoney may have
        // changed, takes precedence over the base money from the arguments.
        if (null != adapter) {
            baseMoney = adapter.getTotalAmount();
        } else {
            baseMoney = getArguments().getDouble(ARG_BASE_MONEY);
        }

        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_nodata_tip);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_pro);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_data);
        noDataText = (TextView) rootView.findViewById(R.id.tv_no_data);
        presenter = new PlanLoaderImpl(this);
        presenter.loadPlan(getActivity(), assetId);

        planListView = (InnerListView) rootView.findViewById(R.id.lv_invest_plan);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_zntg_invest_plan,
                container, false);
        initViews();
        return rootView;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showPlan(AssetPlanAllocationInfo allocationInfo) {
        List<AssetPlanAllocation> lists = allocationInfo.getAllocations();
        // An empty allocation list shows the no-data tip but still gets an adapter below, so the
        // list is reset and later updateBaseMoney calls apply to it.
        if (lists.size() > 0) {
            ViewUtils.hideViews(emptyLayout, loadingLayout);
            ViewUtils.showViews(contentLayout);
        } else {
            ViewUtils.hideViews(contentLayout, loadingLayout);
            ViewUtils.showViews(emptyLayout);
        }
        // Each response replaces the adapter, carrying over the current baseMoney field rather
        // than any total set on the previous adapter.
        adapter = new AllocationAdapter(lists);
        adapter.setTotalAmount(baseMoney);
        planListView.setAdapter(adapter);
    }

    @Override
    public void showError(String message) {
        ViewUtils.hideViews(contentLayout, loadingLayout);
        ViewUtils.showViews(emptyLayout);
    }

    @Override
    public void showEmpty() {
        ViewUtils.hideViews(contentLayout, loadingLayout);
        ViewUtils.showViews(emptyLayout);
    }

    /**
     * Has no effect before the first showPlan, when there is no adapter yet. Double.parseDouble
     * throws NumberFormatException for a non-numeric string, and notifyDataSetChanged redraws the
     * rows with the new total.
     */
    public void updateBaseMoney(String basrMoney) {
        if (null != adapter) {
            adapter.setTotalAmount(Double.parseDouble(basrMoney));
            adapter.notifyDataSetChanged();
        }
    }
}
