/*
 * Shows a centred dialog, sized to its content, with the ID-card-recognised prompt layout; tapping
 * the OK text closes it. onCreate sizes the window and sets the layout before it wires the button,
 * because the button lookup only works once the content is set.
 */
package com.jalvirex.mobile.account.open.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cylelor.app.account.R;

public class IdCardRecognizedDialog extends Dialog {

    public IdCardRecognizedDialog(Context context) {
        super(context, R.style.SelectBankPopupMenu);
    }

    /**
     * Must run after setContentView, or findViewById returns null and setting the listener throws.
     */
    private void bindDismissButton() {
        TextView okButton = (TextView) findViewById(R.id.tv_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        setContentView(R.layout.idcard_recognized_prompt);

        bindDismissButton();
    }
}
