package com.cylelor.app.xf.robo.advisor.pages.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the robo-advisor's dialogs: an untitled, transparent window; initView runs from this
 * constructor, before subclass field initializers.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        initView(context);
    }

    protected void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    protected void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    /**
     * The window takes this share of the screen height, e.g. 80 for four fifths.
     */
    protected void setHeightPercent(int percent) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = getContext().getResources().getDisplayMetrics().heightPixels * percent / 100;
        getWindow().setAttributes(attributes);
    }
}
