/*
 * Shows an asset's expected return next to the bank deposit rate, as two percentage labels and two
 * vertical bars. newInstance stores the asset id and base money. On view creation the fragment
 * asks a PlanLoaderImpl for the plan, and showPlan writes both rates and calls updateBars, which
 * turns each rate into an amount on the base money. The larger amount's bar fills the available
 * height and the smaller one is sized in proportion, up to 243 pixels.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetadjust.view.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetPlanAllocationInfo;
import com.cylelor.app.xf.robo.advisor.pages.assetadjust.contract.PlanContract;
import com.cylelor.app.xf.robo.advisor.pages.assetadjust.presenter.PlanLoaderImpl;
import com.cylelor.app.xf.robo.advisor.pages.util.ViewUtils;
import com.wellebex.winner.util.StringUtils2;

import java.util.Locale;

public class RateInfoFragment extends Fragment implements PlanContract.PlanView{
    /**
     * Private keys, so only newInstance builds the arguments that initViews reads.
     */
    private static String ARG_ASSET_ID = "mAssetId";
    private static String ARG_BASE_MONEY = "mBaseMoney";
    private View rootView;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    private LinearLayout contentLayout;
    private TextView expectRateText;
    private TextView bankRateText;
    private TextView barOneNameText;
    private TextView barOneValueText;
    private View barOneBar;
    private TextView barTwoNameText;
    private TextView barTwoValueText;
    private View barTwoBar;
    private int colorTwo;
    private int colorOne;

    private PlanContract.PlanLoader presenter;
    private String assetId;
    private int baseMoney;

    /**
     * The base money is stored as an int and read back with getInt in initViews.
     */
    public static RateInfoFragment newInstance(String assetId,
                                               int baseMoney) {
        Bundle args = new Bundle();
        RateInfoFragment fragment = new RateInfoFragment();
        args.putString(ARG_ASSET_ID, assetId);
        args.putInt(ARG_BASE_MONEY, baseMoney);
        fragment.setArguments(args);

        return fragment;
    }


    private void updateBars(AssetPlanAllocationInfo info){
        // Rates are scaled by the base money, rounded to two decimals and then truncated. For example,
        // 0.05 with a base money of 500000 gives 25000. Negative results are clamped to 0 below.
        int expect = (int)Double.parseDouble(String.format(Locale.US, "%.2f", info.getExpect() * baseMoney));
        int deposite = (int)Double.parseDouble(String.format(Locale.US, "%.2f", info.getDepositRate() * baseMoney));
        if (deposite < 0){
            deposite = 0;
        }
        if (expect < 0){
            expect = 0;
        }
        barOneNameText.setText(info.getName());
        // When both amounts are 0, the bars and value labels keep whatever they showed before.
        if (!(expect == 0 && deposite == 0)) {
            // the larger value fills the height, the smaller one is scaled against it
            float scale = 0f;
            // Example: expect 10000 and deposit 25000 give scale 0.4, so bar two fills the height
            // and bar one gets (int)(0.4 * 243) = 97 pixels. A smaller value of 0 keeps scale at 0
            // and gives a zero-height bar.
            if (expect < deposite) {
                if (expect != 0) {
                    scale = (float) expect / (float) deposite;
                }

                // Both bars are 28 dp wide, converted through StringUtils2.dpToPx, and centred
                // horizontally in their column.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(StringUtils2.dpToPx(28), ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                barTwoBar.setLayoutParams(params);

                LinearLayout.LayoutParams paramsone = new LinearLayout.LayoutParams(StringUtils2.dpToPx(28), (int) (scale * 243));
                paramsone.gravity = Gravity.CENTER_HORIZONTAL;
                barOneBar.setLayoutParams(paramsone);

            } else {
                // Equal amounts take this branch too: scale becomes 1, bar one fills the height
                // and bar two is 243 pixels.
                if (deposite != 0) {
                    scale = (float) deposite / (float) expect;
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(StringUtils2.dpToPx(28), ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                barOneBar.setLayoutParams(params);

                LinearLayout.LayoutParams paramstwo = new LinearLayout.LayoutParams(StringUtils2.dpToPx(28), (int) (scale * 243));
                paramstwo.gravity = Gravity.CENTER_HORIZONTAL;
                barTwoBar.setLayoutParams(paramstwo);
            }
            // The labels show the clamped, truncated amounts rather than the rates.
            barOneValueText.setText(expect + "");
            barTwoValueText.setText(deposite + "");
        }
    }

    private void initViews() {
        assetId = getArguments().getString(ARG_ASSET_ID);
        baseMoney = getArguments().getInt(ARG_BASE_MONEY);
        expectRateText = (TextView) rootView.findViewById(R.id.tv_expect_rate);
        bankRateText = (TextView) rootView.findViewById(R.id.tv_bank_rate);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_nodata_tip);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_pro);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_data);

        barOneNameText = (TextView) rootView.findViewById(R.id.tv_bar_one_name);
        barOneValueText = (TextView) rootView.findViewById(R.id.tv_one_value);
        barOneBar = rootView.findViewById(R.id.iv_one_bar);
        barTwoNameText = (TextView) rootView.findViewById(R.id.tv_bar_two_name);
        barTwoBar = rootView.findViewById(R.id.iv_two_bar);
        barTwoValueText = (TextView) rootView.findViewById(R.id.tv_tow_value);

        presenter = new PlanLoaderImpl(this);
        presenter.loadPlan(getActivity(), assetId);

        colorOne = getActivity().getResources().getColor(R.color.bg_51abe9);
        colorTwo = getActivity().getResources().getColor(R.color.bg_567eec);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_zntg_more_info, null);
        initViews();
        return rootView;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showPlan(AssetPlanAllocationInfo allocationInfo) {
        ViewUtils.hideViews(emptyLayout, loadingLayout);
        ViewUtils.showViews(contentLayout);

        // Both rate labels format the raw rates with FormatUtils.formatPercent, while updateBars
        // works with amounts on the base money.
        expectRateText.setText(com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils.formatPercent(allocationInfo.getExpect()));
        bankRateText.setText(com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils.formatPercent(allocationInfo.getDepositRate()));
        updateBars(allocationInfo);
    }

    @Override
    public void showError(String message) {
        ViewUtils.hideViews(emptyLayout, loadingLayout);
        ViewUtils.showViews(contentLayout);
    }

    @Override
    public void showEmpty() {
        ViewUtils.hideViews(contentLayout, loadingLayout);
        ViewUtils.showViews(emptyLayout);
    }
}
