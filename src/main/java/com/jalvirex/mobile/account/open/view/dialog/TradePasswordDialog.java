/*
 * Builds a vertical layout in code with the message and OK and Cancel buttons. OK passes the
 * dialog to the confirm listener, if one is set, and leaves dismissing to it; Cancel only
 * dismisses, and no listener hears of it.
 */
package com.jalvirex.mobile.account.open.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.financial.view.dialog.ConfirmListener;
import com.cylelor.app.xf.R;

/**
 * Asks the applicant to confirm that the passwords being set also replace the passwords of the
 * existing account; cancel keeps the screen as it is.
 */
public class TradePasswordDialog extends Dialog {

    private ConfirmListener confirmListener;

    public TradePasswordDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView messageText = new TextView(context);
        messageText.setText(R.string.account_trade_password_confirm);
        layout.addView(messageText);
        Button confirmButton = new Button(context);
        // The platform's own strings, so the labels follow the device language.
        confirmButton.setText(android.R.string.ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, OK does nothing and the dialog stays shown.
                if (confirmListener != null) {
                    confirmListener.onConfirm(TradePasswordDialog.this);
                }
            }
        });
        layout.addView(confirmButton);
        Button cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; the screen behind is left unchanged.
                dismiss();
            }
        });
        layout.addView(cancelButton);
        setContentView(layout);
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }
}
