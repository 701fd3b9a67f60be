/*
 * A one-button prompt built on BaseDialog. initView inflates a layout with a close icon, title,
 * description and bottom button, and installs it at full screen width and a fixed height of 350
 * dp. Close only dismisses; the bottom button dismisses and then notifies the ConfirmListener. The
 * setters write straight into the views found in initView, so they work only once initView has
 * run. setPositive switches the button between two background and text-color styles.
 */
package com.cylelor.app.financial.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.financial.AppResources;
import com.cylelor.app.financial.view.dialog.ConfirmListener;

public class PromptNewDialog extends BaseDialog {
    private ImageView closeView;
    private TextView titleView;
    private TextView descView;
    private Button bottomButton;

    private ConfirmListener listener;

    public PromptNewDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        setupWindow();

        View view = View.inflate(getContext(), AppResources.Layout2.dialog_prompt_ok_new, null);
        closeView = (ImageView) view.findViewById(AppResources.Id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleView = (TextView) view.findViewById(AppResources.Id.tvTitle);
        descView = (TextView) view.findViewById(AppResources.Id.tvDesc);
        bottomButton = (Button) view.findViewById(AppResources.Id.btn_bottom);
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm(PromptNewDialog.this);
                }
            }
        });

        int width = metrics.widthPixels;
        // Converts 350 dp to pixels with integer division; at 420 dpi, 350 * 420 / 160 = 918.75,
        // truncated to 918.
        int height = (350 * metrics.densityDpi) / 160;
        setContentView(view, new ViewGroup.LayoutParams(width, height));
    }

    public void setListener(ConfirmListener value) {
        listener = value;
    }

    public void setTitleText(CharSequence title) {
        // A null title is replaced by a fixed default string; empty text is kept as is.
        CharSequence shownTitle = title == null? "提示": title;
        titleView.setText(shownTitle);
    }

    public void setPositive(boolean ispositive) {
        if (ispositive) {
            bottomButton.setBackgroundResource(AppResources.Drawable2.positive_btn_bg);
            bottomButton.setTextColor(Color.WHITE);
        } else {
            bottomButton.setBackgroundResource(AppResources.Drawable2.negative_btn_bg);
            bottomButton.setTextColor(Color.parseColor("#FF4A5359"));
        }
    }

    public void setDesc(CharSequence desc) {
        descView.setText(desc);
    }

    public void setButtonText(CharSequence text) {
        bottomButton.setText(text);
    }
}
