/*
 * A fragment that shows the positions of one MyStrategy, which `newInstance` parcels into its
 * arguments. When the view is created, `initViews` finds the widgets and reads the strategy back.
 * It then hands itself to a new `AssetPositionPresenter` and asks it to load by the strategy id.
 * The presenter answers through `showPositions`, `showError` or `showEmpty`, which switch between
 * the product, data-tip and no-data layouts.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetdetail.view.strategy;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetPositionInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyStrategy;
import com.cylelor.app.xf.robo.advisor.pages.assetdetail.contract.AssetPositionContract;
import com.cylelor.app.xf.robo.advisor.pages.assetdetail.presenter.AssetPositionPresenter;
import com.cylelor.app.xf.robo.advisor.pages.assetdetail.view.adapter.PositionAdapter;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.cylelor.app.xf.robo.advisor.pages.util.ListUtils;
import com.cylelor.app.xf.robo.advisor.pages.util.ViewUtils;
import com.cylelor.app.xf.robo.advisor.pages.view.InnerListView;
import com.github.mikephil.charting.charts.PieChart;

/**
 *  持仓个股，饼图和底部列表
 */
public class HoldProductFragment extends Fragment implements AssetPositionContract.PositionView {

    private View rootView;

    private PieChart pieChart;
    private InnerListView holdProductList;
    private TextView totalPositionText;

    private TextView noDataText;
    private LinearLayout productLayout;
    private LinearLayout noDataTipLayout;
    private LinearLayout dataTipLayout;

    private static String KEY_STRATEGY = "mMyStrategy";
    private MyStrategy strategy;

    private AssetPositionContract.PositionLoader presenter;

    /**
     * Use this factory rather than the constructor: `initViews` reads the strategy from
     * `getArguments()`, which stays null for a fragment built with `new`.
     */
    public static HoldProductFragment newInstance(MyStrategy strategy) {
        Bundle args = new Bundle();
        HoldProductFragment fragment = new HoldProductFragment();
        args.putParcelable(KEY_STRATEGY, strategy);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_zntg_asset_hold_product, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        strategy = getArguments().getParcelable(KEY_STRATEGY);

        //初始化饼图控件
        pieChart = (PieChart)rootView.findViewById(R.id.pie_chart);

        //底部列表
        holdProductList = (InnerListView)rootView.findViewById(R.id.lv_hold_product);
        //总仓位
        totalPositionText = (TextView)rootView.findViewById(R.id.tv_total_positiion);

        noDataText = (TextView)rootView.findViewById(R.id.tv_no_data);

        productLayout = (LinearLayout)rootView.findViewById(R.id.ll_pro);
        noDataTipLayout = (LinearLayout)rootView.findViewById(R.id.ll_nodata_tip);
        dataTipLayout = (LinearLayout)rootView.findViewById(R.id.ll_data_tip);

        // Sets the default no-data text. `showError` overwrites it, so after an error `showEmpty`
        // keeps showing the error message rather than this string.
        noDataText.setText(getString(R.string.no_stock));

        // A fresh presenter and load are made each time the view is inflated, so recreating the
        // view re-queries the server.
        presenter = new AssetPositionPresenter(this);
        // The id is passed as text through `String.valueOf`; an id of 42 is sent as "42".
        presenter.load(getActivity(), String.valueOf(strategy.getId()));
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showPositions(AssetPositionInfo info) {
        ListUtils.showFirstHideSecond(productLayout, dataTipLayout);
        // The total comes from the strategy given in the arguments, not from the loaded info.
        totalPositionText.setText("总仓位：" + FormatUtils.formatPercent(strategy.getPosition()));
        // A new adapter is built for each response, replacing any previous list contents.
        PositionAdapter positionAdapter = new PositionAdapter(getActivity(),info.getStocks());
        holdProductList.setAdapter(positionAdapter);
    }

    @Override
    public void showError(String message) {
        ViewUtils.setTextFromCode(noDataText, message);
        ListUtils.switchThreeLayouts(productLayout, dataTipLayout, noDataTipLayout);
    }

    /**
     * Uses the same layout switch as `showError` but leaves the text from `initViews` or from the
     * last error.
     */
    @Override
    public void showEmpty() {
        ListUtils.switchThreeLayouts(productLayout, dataTipLayout, noDataTipLayout);
    }
}
