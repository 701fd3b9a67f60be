/*
 * Focusable popup that shows a horizontal row of equal-width buttons built from an array of labels
 * and reports which one was tapped by its index. setButtons builds the content view, so it must
 * run before the popup is shown; showBelow then places the popup at the anchor's left edge,
 * directly beneath it. A tap forwards the button's index to the OnButtonClickListener, if one is
 * set, and closes the popup either way.
 */
package com.wellebex.winner.application.hsactivity.base.items;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cylelor.app.activitystack.R;

public class OverlapButtonPopup extends PopupWindow {
	private Context context;
	private int screenHeight;
	private int buttonHeight;
	private OnButtonClickListener buttonListener;
	private LinearLayout buttonContainer;

	public OverlapButtonPopup(Context context) {
		super(context);

		this.context = context;
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.bg_overlap_border));

		buttonContainer = new LinearLayout(this.context);

		screenHeight = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		// The popup height equals one button height from resources, and the width is a fixed
		// dimension.
		buttonHeight = this.context.getResources().getDimensionPixelSize(R.dimen.jiaoyi_height);

		setWidth(this.context.getResources().getDimensionPixelSize(R.dimen.jiaoyi_width));
		setHeight(buttonHeight);
	}

	android.view.View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (buttonListener != null) {
				// The tag is the index set in setButtons, so the listener gets 0 for the first
				// label, 1 for the second, and so on.
				buttonListener.onButtonClick((Integer) v.getTag());
			}

			// The popup is dismissed even when no listener is set.
			dismiss();
		}
	};

	public void showBelow(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);

		// getLocationOnScreen gives the anchor's top-left, and adding its height puts the popup's
		// top at the anchor's bottom; e.g. an anchor at (40, 300) with height 60 shows the popup
		// at (40, 360).
		showAtLocation(view, Gravity.TOP | Gravity.LEFT, location[0], (location[1] + view.getHeight()));
	}

	public void setButtons(String[] buttonTexts, OnButtonClickListener listener) {
		buttonListener = listener;

		LayoutInflater inflater = LayoutInflater.from(context);

		Button b;
		for (int i = 0; i < buttonTexts.length; i++) {
			b = (Button) inflater.inflate(R.layout.quote_trend_overlay_button, null);
			// Zero width with weight 1 splits the row evenly; e.g. three labels each get a third.
			b.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			b.setText(buttonTexts[i]);
			b.setTag(i);
			b.setGravity(Gravity.CENTER);
			b.setOnClickListener(buttonClickListener);
			// The container is not cleared first, so a second call appends to the buttons already
			// there.
			buttonContainer.addView(b);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		buttonContainer.setLayoutParams(params);
		buttonContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		buttonContainer.setOrientation(LinearLayout.HORIZONTAL);

		setContentView(buttonContainer);
	}

	public interface OnButtonClickListener {
		public void onButtonClick(int id);
	}
}
