/*
 * Presents a bank survey result made of a risk-level scale, an optional remark and two buttons
 * whose text and color depend on eligibility. init inflates the layout once, at full screen width
 * with wrap-content height, and wires the buttons. setView stores the info and refreshes all of
 * these views, so it must follow init and may be called again for a new result.
 */
package com.cylelor.app.financial.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.financial.R;
import com.cylelor.app.financial.model.BankSurveySubmitInfo;

public class RiskEvaluateResultDialog extends CommonDialog {

    private TextView tvTop;
    private RiskLevelsView riskLevelsView;
    private TextView tvRemark;
    private Button btnReEvaluate;
    private Button btnContinueBuy;
    private OnRiskEvaluateDialogListener onRiskEvaluateDialogListener;

    /**
     * Holds the result from the last setView call and is handed back in both callbacks; it is null
     * before setView.
     */
    private BankSurveySubmitInfo info;

    public RiskEvaluateResultDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();

        setCustomTheme();

        final View view = View.inflate(getContext(), R.layout.dialog_risk_evaluate_result, null);

        tvTop = (TextView) view.findViewById(R.id.tv_top);
        riskLevelsView = (RiskLevelsView) view.findViewById(R.id.riskLevelsView);
        tvRemark = (TextView) view.findViewById(R.id.tv_remark);

        btnReEvaluate = (Button) view.findViewById(R.id.btn_reEvaluate);
        btnContinueBuy = (Button) view.findViewById(R.id.btn_continueBuy);

        // Neither button dismisses the dialog; that is left to the listener, which receives the
        // dialog.
        btnReEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRiskEvaluateDialogListener != null) {
                    onRiskEvaluateDialogListener.onReEvaluate(RiskEvaluateResultDialog.this, info);
                }
            }
        });

        btnContinueBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRiskEvaluateDialogListener != null) {
                    onRiskEvaluateDialogListener.onContinueBuy(RiskEvaluateResultDialog.this, info);
                }
            }
        });

        // The height wraps the content, so showing or hiding the remark changes the dialog's
        // height.
        ViewGroup.LayoutParams vgParams = new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view, vgParams);
    }

    public void setOnRiskEvaluateDialogListener(OnRiskEvaluateDialogListener onRiskEvaluateDialogListener) {
        this.onRiskEvaluateDialogListener = onRiskEvaluateDialogListener;
    }

    public void setView(BankSurveySubmitInfo info) {
        this.info = info;
        // levels
        riskLevelsView.setLevels(info.getRiskLevels(), info.getMyLevel());
        // remark & btns
        if (info.isEligibleRisk()) {
            // Eligible results hide the remark and use the normal labels with a gold continue
            // button.
            tvRemark.setVisibility(View.GONE);
            btnReEvaluate.setText(R.string.reEvaluate);
            btnContinueBuy.setText(R.string.continueBuy);
            btnContinueBuy.setBackgroundResource(R.color.gold);
        } else {
            // When the result is not eligible the labels shift but the callbacks do not. The
            // button labeled re-evaluate still calls onContinueBuy, and the other button calls
            // onReEvaluate. The listener must therefore read isEligibleRisk from info to tell
            // which action was meant.
            tvRemark.setText(info.getRiskText());
            tvRemark.setVisibility(View.VISIBLE);
            btnReEvaluate.setText(R.string.lookOtherFinancial);
            btnContinueBuy.setText(R.string.reEvaluate);
            btnContinueBuy.setBackgroundResource(R.color.red);
        }
    }

    /**
     * Uses the same method names as the fund dialog's listener but takes BankSurveySubmitInfo, so
     * one listener type cannot stand in for the other.
     */
    public interface OnRiskEvaluateDialogListener {
        void onReEvaluate(Dialog dialog, BankSurveySubmitInfo info);

        void onContinueBuy(Dialog dialog, BankSurveySubmitInfo info);
    }
}
