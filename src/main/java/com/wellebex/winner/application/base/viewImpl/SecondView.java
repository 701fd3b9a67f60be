/*
 * A placeholder page whose root view is a full-screen blue TextView with a fixed caption; its
 * listener and view hooks do nothing.
 */
package com.wellebex.winner.application.base.viewImpl;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.winner.application.base.BasePage;

public class SecondView extends BasePage {
	

	public SecondView(Context activity, String title, Bundle bundle) {
		super(activity, title, bundle);
		// Called after super, so that the base page's fields such as context are already set.
		bindListeners();
	}

	@Override
	protected void bindListeners() {
		
	}

	@Override
	protected void initViews() {
		
	}

	@Override
	public View getRootView() {
		

		// Each call builds a new view, so a caller that needs the same instance must keep the
		// first one.
		TextView textView = new TextView(context);
		textView.getLayoutParams();
		textView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		textView.setBackgroundColor(Color.BLUE);
		textView.setText("这是第二个界面");
		return textView;
	}

}
