/*
 * Base dialog that caches the screen's display metrics and offers subclasses two hooks:
 * setupContent, which the constructor runs once the metrics are cached, and setupWindow, which
 * makes the window a full-width, dimmed, bottom-anchored sheet with a transparent background and
 * custom animation.
 */
package com.cylelor.app.xf.shop.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cylelor.app.xf.shop.R;

public class BottomDialog extends Dialog {

	protected DisplayMetrics displayMetrics;

	public BottomDialog(Context context) {
		super(context);
		displayMetrics = getContext().getResources().getDisplayMetrics();
		setupContent();
	}

	protected void setupWindow() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// requestFeature only works before the window's content is set, so setupWindow has to run
		// before any setContentView call.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		WindowManager.LayoutParams windowAttributes = getWindow().getAttributes();
		windowAttributes.width = displayMetrics.widthPixels;
		windowAttributes.dimAmount = 0.3f;
		windowAttributes.gravity = Gravity.BOTTOM;
		windowAttributes.windowAnimations = R.style.customDialogThemeAnimation;
		getWindow().setAttributes(windowAttributes);
	}

	protected void setupContent(){

	}

}
