/*
 * A base screen whose title bar shows two buttons that behave as a pair of tabs, with subclasses
 * supplying the labels and reacting to the chosen tab. onWellebexCreate sets the page layout and
 * keeps its linear container in contentLayout for subclasses to fill. createTitleView hides the
 * screen view, reveals the alternate title layout, labels both buttons and gives them one shared
 * listener. A click swaps which button has the highlighted background and red text, then calls the
 * matching abstract hook.
 */
package com.wellebex.winner.application.hsactivity.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cylelor.app.xf.R;
import com.wellebex.winner.application.activitycontrol.ActivityMapping;

public abstract class AbstractDoubleTitleActivity extends AbstractActivity {

	protected LinearLayout contentLayout;
	private Button leftBtn;
	private Button rightBtn;

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.product_main_activity);
		contentLayout = (LinearLayout) findViewById(R.id.finance_main_linear);
	}

	/**
	 * Final, so subclasses cannot change this wiring; leftBtn and rightBtn are only assigned here,
	 * and the click listener relies on them.
	 */
	@Override
	protected final void createTitleView() {
		super.createTitleView();
		findViewById(com.facebook.react.R.id.screen).setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.title_other_layout)).setVisibility(View.VISIBLE);
		leftBtn = (Button) findViewById(R.id.product_finance_btn);
		rightBtn = (Button) findViewById(R.id.product_info_btn);
		leftBtn.setText(getLeftTitle());
		rightBtn.setText(getRightTitle());
		leftBtn.setOnClickListener(clickListener);
		rightBtn.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both buttons share this listener, so any click whose id is not the left button is
			// treated as the right one.
			if (v.getId() == R.id.product_finance_btn) {
				leftBtn.setBackgroundResource(R.drawable.tape_bg_left_h);
				leftBtn.setTextColor(getResources().getColor(R.color.product_store_text_red));
				rightBtn.setBackgroundResource(R.drawable.tape_bg_right);
				rightBtn.setTextColor(getResources().getColor(R.color.white));
				onLeftTitleChecked();
			} else {

				rightBtn.setBackgroundResource(R.drawable.tape_bg_right_h);
				rightBtn.setTextColor(getResources().getColor(R.color.product_store_text_red));
				leftBtn.setBackgroundResource(R.drawable.tape_bg_left);
				leftBtn.setTextColor(getResources().getColor(R.color.white));
				onRightTitleChecked();
			}
		}
	};

	/**
	 * Default labels; subclasses override these to show other tab names.
	 */
	protected String getLeftTitle() {
		return "理财";
	}

	protected String getRightTitle() {
		return "资讯";
	}

	/**
	 * The title comes from the ActivityMapping entry registered under this activity's id.
	 */
	@Override
	public CharSequence getCustomeTitle() {
		return ActivityMapping.getInstance()
				.getAcitiActivityStruct(getActivityId()).getTitle();
	}

	protected abstract void onLeftTitleChecked();

	protected abstract void onRightTitleChecked();

}
