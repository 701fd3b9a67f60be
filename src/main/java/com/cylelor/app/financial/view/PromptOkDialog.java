/*
 * A one-button warning prompt on BaseDialog. initView inflates a close icon, a warning text and a
 * bottom button, and sets them at full screen width and 250 dp high. Close only dismisses; the
 * bottom button dismisses and then calls the stored ConfirmListener with this dialog. There is a
 * single listener slot, filled either directly or by wrapping an OnConfirmListener, and whichever
 * setter is called last wins.
 */
package com.cylelor.app.financial.view;

import android.app.Dialog;
import android.content.Context;
import android.text.method.MovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.financial.AppResources;
import com.cylelor.app.financial.view.dialog.ConfirmListener;
import com.cylelor.app.financial.view.listener.OnConfirmListener;

public class PromptOkDialog extends BaseDialog {
    private ImageView closeView;
    private TextView warnView;
    private Button bottomButton;

    private ConfirmListener listener;

    public PromptOkDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        setupWindow();

        View view = View.inflate(getContext(), AppResources.Layout2.dialog_prompt_ok, null);
        closeView = (ImageView) view.findViewById(AppResources.Id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        warnView = (TextView) view.findViewById(AppResources.Id.tv_warn);
        bottomButton = (Button) view.findViewById(AppResources.Id.btn_bottom);
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm(PromptOkDialog.this);
                }
            }
        });

        int width = metrics.widthPixels;
        // Converts 250 dp to pixels with integer division; at 480 dpi this is 250 * 480 / 160 =
        // 750.
        int height = (250 * metrics.densityDpi) / 160;
        setContentView(view, new ViewGroup.LayoutParams(width, height));
    }

    public void setListener(ConfirmListener value) {
        listener = value;
    }

    public void setOnConfirmListener(final OnConfirmListener value) {
        // Adapts the other listener type into the single ConfirmListener slot. Passing null clears
        // the slot rather than wrapping null.
        listener = value == null ? null : new ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                value.onConfirm(dialog);
            }
        };
    }

    /**
     * Forwarded to the warning view, for example a scrolling or link movement method for long or
     * linked warning text.
     */
    public void setMovementMethod(MovementMethod method) {
        warnView.setMovementMethod(method);
    }

    public void setWarn(CharSequence warn) {
        warnView.setText(warn);
    }

    public void setButtonText(CharSequence text) {
        bottomButton.setText(text);
    }
}
