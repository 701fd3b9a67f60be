/*
 * Runs the welcome step of the account-opening flow: it shows the user agreement and lets the user
 * leave the step only after ticking the agreement checkbox. Leaving the step means posting a
 * StepNavigation event on the default EventBus; an unticked box posts a TextPayload prompt
 * instead. "Next" resets the OpenAccountActivity state and goes to the "phone" step. A second
 * entry, shown only when a stored preference allows it, goes to the "financialLogin" step.
 * onCreateView must call initViews before bindListeners, because the listeners read the view
 * fields that initViews assigns.
 */
package com.jalvirex.mobile.account.open.fragment;

import de.greenrobot.event.EventBus;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cylelor.app.res.R;
import com.cylelor.app.kh.callback.ObjectStore;
import com.cylelor.app.kh.config.KhPreferencesStore;
import com.cylelor.utilities.base.Analytics;
import com.jalvirex.mobile.account.open.OpenAccountActivity;
import com.jalvirex.mobile.account.open.api.response.model.OpenAccountInfo;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.event.TextPayload;
import com.jalvirex.mobile.account.open.support.ContractFragmentLauncher;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountBaseFragment;

import java.util.HashMap;
import java.util.Map;

public class WelcomeFragment extends OpenAccountBaseFragment {

    private TextView nextView;
    private CheckBox agreementCheckBox;
    private TextView agreementView;
    private TextView agreementPrefixView;
    private TextView financialToTradeView;

    /**
     * The handlers here read the view fields when they fire, so those fields must already be set
     * by initViews.
     */
    private void bindListeners() {
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });
        agreementView.setClickable(true);
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Analytics.onEvent("160001");
                // Opens the contract screen, passing the openaccount_contract string; the other
                // two arguments are passed as null.
                ContractFragmentLauncher.openContract(
                        getResources().getString(R.string.openaccount_contract), null, null
                );
            }
        });
        financialToTradeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same agreement gate as onNextClicked, but changes no activity state
                // before navigating; FinancialLoginFragment sets it after a login succeeds.
                if (agreementCheckBox.isChecked()) {
                	Analytics.onEvent("160002");
                	EventBus.getDefault().post(new StepNavigation("financialLogin"));
                } else {
                	EventBus.getDefault().post(new TextPayload("请勾选用户协议"));
                }
            }
        });
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A new map is built for each toggle, so each event carries only the current
                // state: "1" when ticked, "0" when cleared.
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("checked", isChecked ? "1" : "0");
                Analytics.trackEventWithParams("160003", paramMap);
            }
        });
    }

    private void initViews(View content) {
        nextView = (TextView) content.findViewById(R.id.tv_next);
        agreementCheckBox = (CheckBox)content.findViewById(R.id.cb_agreement);
        agreementView = (TextView) content.findViewById(R.id.tv_agreement);
        agreementPrefixView = (TextView) content.findViewById(R.id.tv_agreement_prefix);
        // Paint.setFlags replaces the paint's whole flag set with the underline flag rather than
        // adding it to the existing flags.
        agreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        financialToTradeView = (TextView) content.findViewById(R.id.tv_financialToTrade);

        // GONE also removes the financial-account entry from layout, so no empty space is left
        // when the preference is off.
        if (KhPreferencesStore.loadPreferences(getContext()).isUpgradeMyFinancialAccount()) {
            financialToTradeView.setVisibility(View.VISIBLE);
        } else {
            financialToTradeView.setVisibility(View.GONE);
        }

        // If the key is absent, the default is put into the agreement format string in its place.
        String companyInfo = ObjectStore.getInstance().getOrDefault("company_name_short", "");
        agreementPrefixView.setText(getString(R.string.agree_format_args, companyInfo));
    }

    private void onNextClicked() {
        if (agreementCheckBox.isChecked()) {
            // The step index is 1 on this path; the financial-login path sets 2 instead.
            int nextStep = 1;
            OpenAccountActivity activity = (OpenAccountActivity) getActivity();

            activity.setStepIndex(nextStep);
            // Any OpenAccountInfo from an earlier pass is replaced by a new one before navigation
            // is posted.
            activity.setOpenAccountInfo(new OpenAccountInfo());

            EventBus.getDefault().post(new StepNavigation("phone"));
        }else {
        	EventBus.getDefault().post(new TextPayload("请勾选用户协议"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout params; the fragment
        // framework attaches the returned view itself.
        View content = inflater.inflate(R.layout.fragment_account_open_welcome, container, false);
        initViews(content);
        bindListeners();
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so returning to this fragment posts its title and step 0
        // again.
        postTitleRes(R.string.openaccount_welcome);
        postStep(0);
        Analytics.onEvent("160000");
    }
}
