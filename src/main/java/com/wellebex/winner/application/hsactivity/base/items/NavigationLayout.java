/*
 * Inflates a bar with previous and next navigation buttons, both disabled at construction; callers
 * reach them through the getters to enable them and attach click handling.
 */
package com.wellebex.winner.application.hsactivity.base.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;

public class NavigationLayout extends LinearLayout {

	private Button preButton;
	private Button nextButton;

	public NavigationLayout(Context context) {
		super(context);
		LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.winner_list_navigation_layout, this, true);
		preButton = (Button) findViewById(R.id.nav_pre_btn);
		// Nothing in this class enables either button again, so the owner must.
		preButton.setEnabled(false);
		nextButton = (Button) this.findViewById(R.id.nav_next_btn);
		nextButton.setEnabled(false);
	}

	public Button getNextButton() {
		return nextButton;
	}

	public Button getPreButton() {
		return preButton;
	}

}
