/*
 * A one-button risk warning on BaseDialog. initView inflates a layout whose close icon, warning
 * text and button have their own risk-evaluation ids, then installs it at full screen width and
 * 250 dp high. Closing only dismisses; the button dismisses and then passes this dialog to the
 * ConfirmListener, if one is set. setWarn and setButtonText write directly to the views and need
 * initView to have run.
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

public class RiskPromptDialog extends BaseDialog {
    private ImageView closeView;
    private TextView warnView;
    private Button bottomButton;

    private ConfirmListener listener;

    public RiskPromptDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        setupWindow();

        View view = View.inflate(getContext(), AppResources.Layout2.dialog_prompt_risk, null);
        closeView = (ImageView) view.findViewById(AppResources.Id.iv_risk_evaluation_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        warnView = (TextView) view.findViewById(AppResources.Id.tv_risk_evaluation_warn);
        bottomButton = (Button) view.findViewById(AppResources.Id.btn_risk_evaluation);
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener runs with the dialog already closed.
                dismiss();
                if (listener != null) {
                    listener.onConfirm(RiskPromptDialog.this);
                }
            }
        });

        int width = metrics.widthPixels;
        // Converts 250 dp to pixels; at 160 dpi the result is exactly 250.
        int height = (250 * metrics.densityDpi) / 160;
        setContentView(view, new ViewGroup.LayoutParams(width, height));
    }

    public void setListener(ConfirmListener value) {
        listener = value;
    }

    public void setWarn(CharSequence warn) {
        warnView.setText(warn);
    }

    public void setButtonText(CharSequence text) {
        bottomButton.setText(text);
    }
}
