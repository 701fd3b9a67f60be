/*
 * Builds a one-button prompt with a close icon, a title, a description and a bottom button whose
 * style switches between a positive and a negative look. init inflates the layout, wires both
 * clicks and sets it as content at full screen width and a fixed height. The setters only update
 * the views init created, so they must be called after it.
 */
package com.cylelor.app.financial.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.financial.R;
import com.cylelor.app.financial.view.listener.OnConfirmListener;

public class NewPromptOkDialog extends CommonDialog{

    private ImageView ivClose;
    private TextView tvTitle;
    private TextView tvDesc;
    private Button btnBottom;
    private OnConfirmListener onConfirmListener;

    public NewPromptOkDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();

        setCustomTheme();

        final View view = View.inflate(getContext(), R.layout.dialog_prompt_ok_new, null);

        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvDesc = (TextView) view.findViewById(R.id.tvDesc);

        btnBottom = (Button) view.findViewById(R.id.btn_bottom);
        // Dismisses before notifying, so the listener runs after the dialog has closed. The close
        // icon dismisses without calling the listener at all.
        btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(NewPromptOkDialog.this);
                }
            }
        });

        // Converts 350 dp to pixels; at densityDpi 320 this is 350*320/160 = 700 px.
        int height = 350 * metrics.densityDpi / 160;

        ViewGroup.LayoutParams vgParams = new ViewGroup.LayoutParams(metrics.widthPixels, height);
        setContentView(view, vgParams);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * true selects the positive background with white text; false selects the negative background
     * with a fixed opaque ARGB text color.
     */
    public void setToPositive(boolean ok){
        if(ok){
            btnBottom.setBackgroundResource(R.drawable.positive_btn_bg);
            btnBottom.setTextColor(Color.WHITE);
        }else{
            btnBottom.setBackgroundResource(R.drawable.negative_btn_bg);
            btnBottom.setTextColor(Color.parseColor("#FF4A5359"));
        }
    }

    /**
     * A null title falls back to the built-in default text, while an empty string is shown as it
     * is.
     */
    public void setConfirmTitle(CharSequence title){
        if(title == null){
            title = "提示";
        }
        tvTitle.setText(title);
    }

    public void setConfirm(CharSequence warn) {
        tvDesc.setText(warn);
    }

    public void setConfirmBtn(CharSequence btnName) {
        btnBottom.setText(btnName);
    }
}
