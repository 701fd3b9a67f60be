/*
 * Two-button dialog whose title, message and button labels come from setContent and whose button
 * clicks go to listeners. The setters only store values. onCreate inflates the layout, blocks
 * cancelling by outside touches, then copies the stored text into the views and wires the buttons.
 * setContent and both listeners must therefore be set before the dialog is first shown. A click
 * only calls its listener and leaves dismissal to it.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategycreate.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class ZntgErrorDialog extends Dialog {

    private Context context;

    private TextView titleView;
    private TextView contentView;
    private Button cancelButton;
    private Button confirmButton;


    private String title;
    private String content;
    private String cancelText;
    private String confirmText;

    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;

    public ZntgErrorDialog(Context context, int theme) {
        super(context, theme);

        this.context = context;
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_window_title);
        contentView = findViewById(R.id.tv_window_content);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);

        titleView.setText(title);
        contentView.setText(content);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelListener.onCancel();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmListener.onConfirm();
            }
        });
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * title and both button labels are string resource ids, resolved at once through the
     * constructor's context; content is used as given. Returns this so calls can be chained.
     */
    public ZntgErrorDialog setContent(int title, String content, int cancelText, int confirmText) {
        this.title = context.getString(title);
        this.cancelText = context.getString(cancelText);
        this.content = content;
        this.confirmText = context.getString(confirmText);

        return this;
    }

    public ZntgErrorDialog setCancelListener(OnCancelListener onCancelListener) {
        this.cancelListener = onCancelListener;

        return this;
    }

    public ZntgErrorDialog setConfirmListener(OnConfirmListener onConfirmListener) {
        this.confirmListener = onConfirmListener;

        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zntg_error);
        // Touches outside the window do not cancel it; the back key still follows the dialog's
        // cancelable setting.
        setCanceledOnTouchOutside(false);

        initViews();
    }
}
