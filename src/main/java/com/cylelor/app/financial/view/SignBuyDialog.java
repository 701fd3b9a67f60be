/*
 * A sign-and-buy confirmation on BaseDialog with a warning text, a cancel button and a confirm
 * button, laid out at full screen width and 250 dp high. Cancel dismisses the dialog. Confirm only
 * calls the ConfirmListener and leaves the dialog open, so the listener must dismiss it after
 * acting. setWarn needs initView to have run first.
 */
package com.cylelor.app.financial.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.financial.AppResources;
import com.cylelor.app.financial.view.dialog.ConfirmListener;

public class SignBuyDialog extends BaseDialog {
    private Button cancelButton;
    private TextView warnView;
    private Button sureButton;

    private ConfirmListener listener;

    public SignBuyDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        setupWindow();

        View view = View.inflate(getContext(), AppResources.Layout2.dialog_sign_buy, null);
        cancelButton = (Button) view.findViewById(AppResources.Id.btn_sign_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        warnView = (TextView) view.findViewById(AppResources.Id.tv_warn);
        sureButton = (Button) view.findViewById(AppResources.Id.btn_sign_sure_mark);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike cancel, this does not dismiss. With no listener set, the confirm button
                // does nothing.
                if (listener != null) {
                    listener.onConfirm(SignBuyDialog.this);
                }
            }
        });

        int width = metrics.widthPixels;
        // Converts 250 dp to pixels with truncating integer division.
        int height = (250 * metrics.densityDpi) / 160;
        setContentView(view, new ViewGroup.LayoutParams(width, height));
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setWarn(CharSequence warn) {
        this.warnView.setText(warn);
    }
}
