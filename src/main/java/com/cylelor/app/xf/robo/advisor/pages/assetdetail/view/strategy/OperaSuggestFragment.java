/*
 * A fragment that shows the operation suggestions for one asset id, passed in through its
 * arguments. `initViews` finds the widgets and wires the history button to open
 * `ZntgAssetOperaSuggestActivity`. It then creates a `RecommendPresenter` with this fragment as
 * its view and starts the load. The presenter reports back through `showRecommends` or
 * `showError`, which toggle the product, data-tip and no-data layouts.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetdetail.view.strategy;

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
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRecommendInfo;
import com.cylelor.app.xf.robo.advisor.pages.assetdetail.contract.RecommendContract;
import com.cylelor.app.xf.robo.advisor.pages.assetdetail.presenter.RecommendPresenter;
import com.cylelor.app.xf.robo.advisor.pages.assetdetail.view.adapter.RecommendAdapter;
import com.cylelor.app.xf.robo.advisor.pages.assetsuggest.view.activity.ZntgAssetOperaSuggestActivity;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.cylelor.app.xf.robo.advisor.pages.util.ListUtils;
import com.cylelor.app.xf.robo.advisor.pages.util.ViewUtils;
import com.cylelor.utilities.base.Analytics;

/**
 * 操作建议
 */
public class OperaSuggestFragment extends Fragment implements RecommendContract.RecommendView {

    private String assetId;
    /**
     * This is the argument key under which `newInstance` stores the asset id and `initViews` reads
     * it back.
     */
    private static String ARG_ASSET_ID = "assetId";

    private View rootView;

    private TextView operaTimeText;

    private LinearLayout noDataTipLayout;
    private LinearLayout productLayout;
    private LinearLayout dataTipLayout;
    private TextView noDataText;

    private ListView suggestList;
    private TextView hisSuggestButton;

    private RecommendContract.RecommendLoader presenter;

    /**
     * The fragment depends on this factory, because `initViews` calls `getArguments().getString`
     * and would throw if no arguments were set.
     */
    public static OperaSuggestFragment newInstance(String assetId) {
        Bundle args = new Bundle();
        OperaSuggestFragment fragment = new OperaSuggestFragment();
        args.putString(ARG_ASSET_ID, assetId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_zntg_asset_opera_suggest, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        // The asset id is read once here and shared by the load request and the history button's
        // intent.
        assetId = getArguments().getString(ARG_ASSET_ID);

        operaTimeText = (TextView)rootView.findViewById(R.id.tv_opera_time);
        noDataText = (TextView) rootView.findViewById(R.id.tv_no_data);

        noDataTipLayout = (LinearLayout) rootView.findViewById(R.id.ll_nodata_tip);
        productLayout = (LinearLayout) rootView.findViewById(R.id.ll_pro);
        dataTipLayout = (LinearLayout) rootView.findViewById(R.id.ll_data_tip);

        suggestList = (ListView) rootView.findViewById(R.id.lv_opera_suggest);

        hisSuggestButton = (TextView)rootView.findViewById(R.id.tv_his_opera_suggest);
        // Each click logs an analytics event and then starts the history activity, so the event
        // fires even if the launch fails.
        hisSuggestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点：历史操作建议
                Analytics.onEvent("290044");
                Intent intent = new Intent(getActivity(), ZntgAssetOperaSuggestActivity.class);
                // The extra key is the literal "assetId", written apart from `ARG_ASSET_ID`;
                // changing one does not change the other, and the target activity reads this
                // literal.
                intent.putExtra("assetId", assetId);
                startActivity(intent);
            }
        });

        // This is the default empty-state text, shown until `showError` writes a message over it.
        noDataText.setText(getString(R.string.no_suggest));
        presenter = new RecommendPresenter(this);
        // The view must be fully looked up before this call, because a quick answer from the
        // presenter touches the layouts and list.
        presenter.load(getActivity(), assetId);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showRecommends(AssetRecommendInfo info) {
        ListUtils.showFirstHideSecond(productLayout, dataTipLayout);
        // The operation date is passed straight from the info to `FormatUtils.formatDateDots` and
        // prefixed with a fixed label.
        operaTimeText.setText("操作时间：" + FormatUtils.formatDateDots(info.getOperationDate()));
        // Unlike `HoldProductFragment`'s adapter, this one takes only the list and no context.
        RecommendAdapter recommendAdapter = new RecommendAdapter(info.getRecommends());
        suggestList.setAdapter(recommendAdapter);
    }

    @Override
    public void showError(String message) {
        // The message replaces the no-data text, and that same layout switch then makes it
        // visible.
        ViewUtils.setTextFromCode(noDataText, message);
        ListUtils.switchThreeLayouts(productLayout, dataTipLayout, noDataTipLayout);
    }
}
