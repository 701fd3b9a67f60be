/*
 * Inflates a layout holding previous and next buttons into itself and starts both disabled.
 * Callers reach the buttons through the getters to enable them and attach handlers.
 */
package com.wellebex.winner.application.hsactivity.base.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

public class NavigationView extends LinearLayout {
	private Button mPreBtn;
	private Button mNextBtn;
	public NavigationView(Context context) {
		super(context);
		LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching the layout to this view makes the inflated buttons its children, so
		// findViewById finds them.
		inflater.inflate(2130969383, this, true);
		mPreBtn = (Button)findViewById(2131692940);
		mPreBtn.setEnabled(false);
		mNextBtn = (Button)findViewById(2131692941);
		mNextBtn.setEnabled(false);
	}
	
	public Button getPreButton(){
		return mPreBtn;
	}
	public Button getNextButton(){
		return mNextBtn;
	}
}
