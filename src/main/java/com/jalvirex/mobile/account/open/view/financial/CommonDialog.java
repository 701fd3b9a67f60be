/*
 * Base dialog for subclasses to customize. The constructor calls the overridable init() hook, and
 * setCustomTheme() turns the window into a full-width, bottom-anchored sheet with a light dim and
 * a transparent background.
 */
package com.jalvirex.mobile.account.open.view.financial;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cylelor.app.kaihu.R;

/**
 * 用于自定义dialog样式 CustomDialog的基类
 * 注意请使用 setCustomTheme() 方法设置dialog
 */
public class CommonDialog extends Dialog {

    /**
     * 屏幕参数
     */
    protected DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

    public CommonDialog(Context context) {
        super(context);
        // Runs before subclass field initializers, so overrides must not rely on them, although
        // metrics is already set here.
        init();
    }

    /**
     * 初始化方法 可以重写
     */
    protected void init() {
    }

    /**
     * 实现自定义参数
     */
    protected void setCustomTheme() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Android requires requestFeature before content is added, so setCustomTheme() must run
        // before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background lets the layout's own background define the visible
        // shape.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = metrics.widthPixels;
        // Together with FLAG_DIM_BEHIND, this darkens the screen behind the dialog by only 10%.
        params.dimAmount = 0.1f;
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.customDialogThemeAnimation;

        getWindow().setAttributes(params);
    }

}
