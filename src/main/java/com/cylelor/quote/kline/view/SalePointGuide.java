/*
 * Builds a dismissible guide banner from a layout, with a close control and an underlined tip
 * text. Closing hides the banner and then notifies the listener; tapping the tip forwards the
 * banner view to the listener. Callers place getView into their own hierarchy; the listener may be
 * left null.
 */
package com.cylelor.quote.kline.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.util.StringUtils2;

public class SalePointGuide {

	public interface GuideListener {
		void onTipClicked(View view);

		void onGuideClosed();
	}

	private View guideView;
	private TextView tipText;

	private GuideListener listener;

	public SalePointGuide(Context context) {
		guideView = LayoutInflater.from(context).inflate(R.layout.view_sale_point_user_guide, null);
		guideView.findViewById(R.id.ll_guide_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onCloseGuide();
			}
		});

		tipText = (TextView) guideView.findViewById(R.id.tv_guide_tip);
		// Underline and anti-aliasing are set on the paint so the tip looks like a link.
		tipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tipText.getPaint().setAntiAlias(true);
		tipText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onTipClicked(guideView);
				}
			}
		});
	}

	private void onCloseGuide() {
		// Hidden before the callback runs, so a listener that checks visibility sees it gone.
		guideView.setVisibility(View.GONE);
		if (listener != null)
			listener.onGuideClosed();
	}

	public View getView() {
		return guideView;
	}

	public void setListener(GuideListener listener) {
		this.listener = listener;
	}

	public void setTipText(String tip) {
		// Empty tips keep whatever text the layout already holds.
		if (!StringUtils2.isEmpty(tip)) {
			tipText.setText(tip);
		}
	}
}
