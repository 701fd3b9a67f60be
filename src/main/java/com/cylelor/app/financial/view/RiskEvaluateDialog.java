/*
 * A risk-assessment prompt on BaseDialog with a close icon, a remark text, an agreements area and
 * one bottom button whose label and color depend on a level. initView inflates the layout, wraps
 * the agreements view in an AgreementHelper that callers reach through getAgreements, and sets the
 * content at full screen width and 250 dp high. The bottom button dismisses and then notifies the
 * ConfirmListener whichever style setStyleByLevel chose, so the listener must tell the cases apart
 * itself.
 */
package com.cylelor.app.financial.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.financial.AppResources;
import com.cylelor.app.financial.view.dialog.ConfirmListener;

/**
 * 风险测评对话框
 */
public class RiskEvaluateDialog extends BaseDialog {
    private ImageView closeView;
    private TextView warnView;
    private TextView remarkView;
    private AgreementHelper agreements;
    private Button bottomButton;

    private ConfirmListener listener;

    public RiskEvaluateDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        setupWindow();

        View view = View.inflate(getContext(), AppResources.Layout2.dialog_risk_evaluate, null);
        closeView = (ImageView) view.findViewById(AppResources.Id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        warnView = (TextView) view.findViewById(AppResources.Id.tv_warn);
        remarkView = (TextView) view.findViewById(AppResources.Id.tv_remark);
        // Created once in initView and kept for getAgreements; callers configure it through that
        // getter.
        agreements = new AgreementHelper(view.findViewById(AppResources.Id.agreements));

        bottomButton = (Button) view.findViewById(AppResources.Id.btn_bottom);
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener runs with the dialog already closed.
                dismiss();
                if (listener != null) {
                    listener.onConfirm(RiskEvaluateDialog.this);
                }
            }
        });

        int width = metrics.widthPixels;
        int height = (250 * metrics.densityDpi) / 160;
        setContentView(view, new ViewGroup.LayoutParams(width, height));
    }

    public void setStyleByLevel(int level) {
        // Level 2 gets the re-evaluate label on red. Any other value, including 0 or a negative
        // number, gets the continue-buy label on gold.
        if (2 == level) {
            bottomButton.setText(AppResources.StringRes.reEvaluateMyLevel);
            bottomButton.setBackgroundResource(AppResources.ColorRes.red);
        } else {
            bottomButton.setText(AppResources.StringRes.continueBuy);
            bottomButton.setBackgroundResource(AppResources.ColorRes.gold);
        }
    }

    public void setListener(ConfirmListener value) {
        listener = value;
    }

    public void setRemark(CharSequence remark) {
        remarkView.setText(remark);
    }

    public AgreementHelper getAgreements() {
        return agreements;
    }
}
