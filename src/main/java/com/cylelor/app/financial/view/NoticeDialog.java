/*
 * Shows a notice with a title, a scrollable body text and one bottom button that dismisses the
 * dialog and then notifies the listener. It extends Dialog directly, so it sets its own window
 * theme. The constructor reads the display metrics and then calls init, which applies the window
 * theme and sets the layout, and each step depends on that order.
 */
package com.cylelor.app.financial.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.financial.R;
import com.cylelor.app.financial.view.listener.OnConfirmListener;

public class NoticeDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvDesc;
    private Button btnBottom;
    private OnConfirmListener onConfirmListener;

    protected DisplayMetrics metrics;

    public NoticeDialog(Context context) {
        super(context);
        // This must be set before init runs, because setCustomTheme reads widthPixels.
        metrics = getContext().getResources().getDisplayMetrics();
        init();
    }

    protected void init() {

        // The theme is applied before setContentView because Android requires requestFeature to be
        // called before any content is added.
        setCustomTheme();

        setContentView(R.layout.dialog_notice_detail);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvDesc = (TextView) findViewById(R.id.tvDesc);
        // Lets text that exceeds the view's bounds be scrolled inside the TextView.
        tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        btnBottom = (Button) findViewById(R.id.btn_bottom);
        btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(NoticeDialog.this);
                }
            }
        });
    }

    protected void setCustomTheme() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background means only the layout's own drawing shows, while
        // dimAmount below dims the screen behind to 30%.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = metrics.widthPixels;
        lp.dimAmount = 0.3f;
        lp.gravity = Gravity.CENTER;
        lp.windowAnimations = R.style.customDialogThemeAnimation;

        getWindow().setAttributes(lp);
    }

    public void setDialogTitle(CharSequence title){
        // A null title falls back to a built-in default string.
        if(title == null){
            title = "标题";
        }
        tvTitle.setText(title);
    }

    public void setDialogContent(CharSequence warn) {
        tvDesc.setText(warn);
    }
}
