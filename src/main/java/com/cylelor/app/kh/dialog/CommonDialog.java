/*
 * Base dialog that captures the screen metrics and gives subclasses an init hook. Its window
 * helpers remove the title, make the background transparent, dim lightly and place the window.
 * setCustomTheme makes a full-width, bottom-aligned window using the customDialogThemeAnimation
 * style. setTheme takes width, gravity and animation as arguments.
 */
package com.cylelor.app.kh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cylelor.app.kaihu.R;

public class CommonDialog extends Dialog {
    protected DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

    public CommonDialog(Context context) {
        super(context);
        // init() runs inside this constructor, after metrics is set but before any subclass field
        // initializers run. A subclass field given an initial value would therefore overwrite
        // whatever init assigned.
        init();
    }

    protected void init() {

    }

    protected void setCustomTheme() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // requestFeature only works before content is set, so call these helpers before
        // setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams wlp = window.getAttributes(); // 获取对话框当前的参数值
        wlp.width = metrics.widthPixels;
        wlp.dimAmount = 0.1f;
        wlp.gravity = Gravity.BOTTOM;
        wlp.windowAnimations = R.style.customDialogThemeAnimation;
        window.setAttributes(wlp);
    }

    protected void setTheme(int width, int gravity, int animationDrawable) {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams wlp = window.getAttributes(); // 获取对话框当前的参数值
        // A width of 0 or less, or an animation of -1, keeps the window's current value.
        if (width > 0) {
            wlp.width = width;
        }
        wlp.dimAmount = 0.1f;
        wlp.gravity = gravity;
        if (animationDrawable != -1) {
            wlp.windowAnimations = animationDrawable;
        }
        window.setAttributes(wlp);
    }
}
