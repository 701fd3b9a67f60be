/*
 * Base dialog that supplies screen metrics to subclasses and lets them build their content in
 * initView. setupWindow makes the window span the full width, sit at the bottom and dim what is
 * behind it.
 */
package com.cylelor.app.financial.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.cylelor.app.financial.R;

public class BaseDialog extends Dialog {
    protected DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

    public BaseDialog(Context context) {
        super(context);
        // initView runs inside this constructor, before subclass field initializers. Any subclass
        // field assigned in initView must therefore have no initializer, or that initializer would
        // reset it afterwards.
        initView();
    }

    protected void initView() {
    }

    /**
     * Subclasses must call this before setContentView, because the window's requestFeature call is
     * accepted only before content is added.
     */
    protected void setupWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().requestFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = metrics.widthPixels;
        attr.dimAmount = 0.3f;
        attr.gravity = Gravity.BOTTOM;
        attr.windowAnimations = R.style.customDialogThemeAnimation;
        getWindow().setAttributes(attr);
    }

}
