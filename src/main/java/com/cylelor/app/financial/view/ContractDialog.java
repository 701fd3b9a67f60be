/*
 * Uses BaseDialog's bottom window to show a fixed-height panel with a title, content text and two
 * buttons. Cancel only closes the dialog. Confirm closes it and then notifies the optional
 * ConfirmListener.
 */
package com.cylelor.app.financial.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.financial.R;
import com.cylelor.app.financial.view.dialog.ConfirmListener;

/**
 * Bottom dialog with a title, a content text and cancel/confirm buttons.
 */
public class ContractDialog extends BaseDialog {
    private Button cancelButton;
    private Button confirmButton;
    private TextView titleView;
    private TextView contentText;
    private ConfirmListener confirmListener;

    public ContractDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        // The window is configured first, so that requestFeature runs before setContentView.
        setupWindow();
        View view = View.inflate(getContext(), R.layout.dialog_cancel_contract, null);
        cancelButton = (Button) view.findViewById(R.id.btn_contract_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        confirmButton = (Button) view.findViewById(R.id.btn_contract_sure_mark);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, so the listener sees an
                // already closed dialog and can open another one without stacking them.
                dismiss();

                if (confirmListener != null)
                    confirmListener.onConfirm(ContractDialog.this);
            }
        });

        int w = metrics.widthPixels;
        // Converts 250 dp to pixels using integer arithmetic. At densityDpi 480 this gives
        // 250*480/160 = 750 px, and at 160 it gives 250 px.
        int h = 250 * metrics.densityDpi / 160;
        setContentView(view, new ViewGroup.LayoutParams(w, h));
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;

    }

    /**
     * The title and content views exist from construction on, since initView runs in the
     * constructor, so these setters can be called before show().
     */
    public void setTitleText(CharSequence text) {
        titleView.setText(text);

    }

    public void setContentText(CharSequence text) {
        contentText.setText(text);
    }
}
