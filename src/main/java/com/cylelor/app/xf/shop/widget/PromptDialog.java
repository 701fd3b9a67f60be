/*
 * Bottom dialog that shows a title, a description and one confirm button. setupContent inflates
 * and binds the views, so the text and style setters work only after it has run. The close icon
 * and the confirm button both dismiss the dialog, but only confirm then calls the listener from
 * setListener.
 */
package com.cylelor.app.xf.shop.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.xf.shop.R;

public class PromptDialog extends BottomDialog {

    private ImageView closeIcon;

    private TextView titleView;

    private TextView descView;

    private Button confirmButton;

    private OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);
    }

    public PromptDialog(Context context) {
        super(context);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void setTitleText(CharSequence title) {
        // A null title falls back to the default prompt text instead of clearing the view.
        if (title == null) {
            title = "提示";
        }
        titleView.setText(title);
    }

    public void setDesc(CharSequence desc) {
        descView.setText(desc);
    }

    public void setConfirmText(CharSequence txt) {
        confirmButton.setText(txt);
    }

    /**
     * true gives the positive background with white text; false gives the negative background with
     * dark gray text.
     */
    public void setConfirmStyle(boolean positive) {
        if(positive) {
            confirmButton.setBackgroundResource(R.drawable.shop_positive_btn_bg);
            confirmButton.setTextColor(Color.WHITE);
        }else{
            confirmButton.setBackgroundResource(R.drawable.shop_negative_btn_bg);
            confirmButton.setTextColor(Color.parseColor("#FF4A5359"));
        }
    }

    @Override
    protected void setupContent() {
        super.setupContent();
        setupWindow();
        View view = View.inflate(getContext(), R.layout.shop_dialog_prompt_ok_new, null);

        closeIcon = (ImageView) view.findViewById(R.id.shop_iv_close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        titleView = (TextView) view.findViewById(R.id.shop_tvTitle);
        descView = (TextView) view.findViewById(R.id.shop_tvDesc);
        confirmButton = (Button) view.findViewById(R.id.shop_btn_bottom);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, so the dialog is already closing when the listener runs.
                dismiss();
                if (listener != null) {
                    listener.onConfirm(PromptDialog.this);
                }
            }
        });

        // Converts 350 dp to pixels, with densityDpi / 160 as the scale. At 320 dpi this is 350 *
        // 320 / 160 = 700 px. Multiplying before dividing leaves the integer truncation to the
        // last step.
        int height = 350 * displayMetrics.densityDpi / 160;
        setContentView(view, new ViewGroup.LayoutParams(displayMetrics.widthPixels, height));
    }
}
