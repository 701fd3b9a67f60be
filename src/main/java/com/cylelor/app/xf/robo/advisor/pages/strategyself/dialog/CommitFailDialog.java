/*
 * Shows a modal failure message with a title, a detail text and a single confirm button, laid out
 * by dialog_zntg_commit_fail. Callers chain setContent before the dialog is first shown. onCreate
 * then inflates the layout, and initViews copies the stored texts into the views and wires the
 * button. The texts are applied only in onCreate, which a Dialog runs once. So a later setContent
 * call does not change a dialog that has already been created.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategyself.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class CommitFailDialog extends Dialog {
    public CommitFailDialog(Context context) {
        super(context, R.style.zntg_dialog);
    }

    private String confirmText;
    private String titleText;
    private String detailText;
    private TextView titleView;
    private TextView detailView;
    private Button confirmButton;
    private OnConfirmListener listener;

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        detailView = (TextView) findViewById(R.id.tv_detail);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        // A null text leaves whatever the layout already shows in that view.
        if (titleText != null) {
            titleView.setText(titleText);
        }
        if (detailText != null) {
            detailView.setText(detailText);
        }
        if (confirmText != null) {
            confirmButton.setText(confirmText);
        }
        // Without a listener the button only dismisses the dialog; with one it calls onConfirm and
        // leaves dismissing to that listener.
        if (listener != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onConfirm();
                }
            });
        } else {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                }
            });
        }
    }

    public CommitFailDialog setContent(String confirmText, String titleText, String detailText) {
        this.confirmText = confirmText;
        this.titleText = titleText;
        this.detailText = detailText;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zntg_commit_fail);
        // Touches outside the window do not close the dialog; setCancelable is not changed here,
        // so the back key still can.
        setCanceledOnTouchOutside(false);
        initViews();



    }

    public interface OnConfirmListener {
        void onConfirm();
    }

}
