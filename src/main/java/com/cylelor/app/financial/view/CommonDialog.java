/*
 * Base dialog whose constructor calls the overridable init hook; subclasses use that hook to style
 * the window and set their content.
 */
package com.cylelor.app.financial.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cylelor.app.financial.R;

/**
 * 类 名:CommonDialog <br/>
 * <p/>
 * 用 途:基础弹窗<br/>
 * <p/>
 */
public class CommonDialog extends Dialog {
    /**
     * Field initializers run before the constructor body, so metrics is ready when init runs.
     */
    protected DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

    public CommonDialog(Context context) {
        super(context);
        init();
    }

    // 初始化方法
    protected void init() {

    }

    protected void setCustomTheme() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // requestFeature must come before any content is set, so subclasses call setCustomTheme
        // before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is full screen width, anchored to the bottom, with a transparent background
        // and a 30% dim behind it.
        params.width = metrics.widthPixels;
        params.dimAmount = 0.3f;
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.customDialogThemeAnimation;
        getWindow().setAttributes(params);
    }
}
