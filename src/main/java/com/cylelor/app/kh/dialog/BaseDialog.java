/*
 * Dialog base that applies a fixed style, caches display metrics and calls initViews from its
 * constructor so subclasses build their content there. Two helpers set window width, gravity, dim
 * and animation.
 */
package com.cylelor.app.kh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.cylelor.app.activitystack.R;

public class BaseDialog extends Dialog {

    protected DisplayMetrics displayMetrics;

    public BaseDialog(Context context) {
        super(context, R.style.KaiHu_Dialog);
        displayMetrics = getContext().getResources().getDisplayMetrics();
        // initViews runs inside this constructor, before a subclass's own field initializers, so
        // subclass fields assigned in initViews must have no initializers or they would be
        // overwritten.
        initViews();
    }

    protected void initViews() {
    }

    protected void setDialogSize(int width, int gravity) {

        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            int size = width;
            // A width of 0 or less falls back to the full screen width.
            if (size > 0) {
                layoutParams.width = size;
            } else {
                layoutParams.width = displayMetrics.widthPixels;
            }
            layoutParams.gravity = gravity;
            window.setAttributes(layoutParams);
        }

    }

    protected void setWindowStyle(int width, int gravity, int windowAnimations) {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // requestFeature must come before content is set, so callers invoke this before
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (width > 0) {
            lp.width = width;
        }
        lp.dimAmount = 0.1f;
        lp.gravity = gravity;
        // Passing -1 keeps the style's default animation.
        if (windowAnimations != -1) {
            lp.windowAnimations = windowAnimations;
        }
        getWindow().setAttributes(lp);
    }

}
