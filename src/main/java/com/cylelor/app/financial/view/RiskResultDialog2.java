/*
 * Shows a risk assessment result: a level bar, an optional remark and two buttons whose meaning
 * changes with whether the user's level qualifies. initView inflates the layout at full width with
 * wrap-content height and wires both buttons to the RiskResultListener, passing this dialog and
 * the stored info. setInfo must be called before a click for the listener to receive non-null
 * info; it fills the level view and restyles the buttons. Neither button dismisses, so the
 * listener is responsible for closing the dialog.
 */
package com.cylelor.app.financial.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.financial.AppResources;
import com.cylelor.app.financial.model.BankSurveySubmitInfo;

public class RiskResultDialog2 extends BaseDialog {
    private TextView resultTextView;
    private RiskLevelsView riskLevelsView;
    private TextView remarkView;
    private Button reEvaluateButton;
    private Button continueButton;

    private BankSurveySubmitInfo info;
    private RiskResultListener listener;

    public RiskResultDialog2(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        setupWindow();

        View view = View.inflate(getContext(), AppResources.Layout2.dialog_risk_evaluate_result, null);
        resultTextView = (TextView) view.findViewById(AppResources.Id.tv_top);
        riskLevelsView = (RiskLevelsView) view.findViewById(AppResources.Id.riskLevelsView);
        remarkView = (TextView) view.findViewById(AppResources.Id.tv_remark);
        reEvaluateButton = (Button) view.findViewById(AppResources.Id.btn_reEvaluate);
        continueButton = (Button) view.findViewById(AppResources.Id.btn_continueBuy);

        reEvaluateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReEvaluate(RiskResultDialog2.this, info);
                }
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContinueBuy(RiskResultDialog2.this, info);
                }
            }
        });

        // The height wraps the content because the remark can be shown or hidden.
        setContentView(view, new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setInfo(BankSurveySubmitInfo value) {
        // isEligibleRisk是否合格
        info = value;
        // value must be non-null, since it is dereferenced right after being stored.
        riskLevelsView.setLevels(info.getRiskLevels(), info.getMyLevel());
        if (info.isEligibleRisk()) {
            remarkView.setVisibility(View.GONE);
            reEvaluateButton.setText(AppResources.StringRes.reEvaluate);
            continueButton.setText(AppResources.StringRes.continueBuy);
            continueButton.setBackgroundResource(AppResources.ColorRes.gold);
        } else {
            remarkView.setText(info.getRiskText());
            remarkView.setVisibility(View.VISIBLE);
            reEvaluateButton.setText(AppResources.StringRes.lookOtherFinancial);
            continueButton.setText(AppResources.StringRes.reEvaluate);
            continueButton.setBackgroundResource(AppResources.ColorRes.red);
        }
    }

    public void setListener(RiskResultListener value) {
        listener = value;
    }

    public interface RiskResultListener {
        void onContinueBuy(Dialog dialog, BankSurveySubmitInfo info);

        void onReEvaluate(Dialog dialog, BankSurveySubmitInfo info);
    }
}
