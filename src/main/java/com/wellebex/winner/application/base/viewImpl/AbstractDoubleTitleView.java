/*
 * Hosts child activities inside a page: bindListeners inflates the layout, finds the content
 * container and creates a LocalActivityManager that is taken through its create step. Subclasses
 * supply loadTabs and bindViews and can embed screens through startSubActivity.
 */
package com.wellebex.winner.application.base.viewImpl;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.BasePage;

/**
 * 带子title标签的 viewimpl，主要的功能是显示自带的二级标题页
 */
public abstract class AbstractDoubleTitleView extends BasePage {
	protected LinearLayout contentLayout;
	protected LocalActivityManager activityManager;

	public AbstractDoubleTitleView(Context context, String title, Bundle bundle) {
		super(context, title, bundle);
	}

	/**
	 * Returns null until bindListeners has created the manager; otherwise it starts the activity
	 * under the id and returns its window's decor view.
	 */
	protected View startSubActivity(String id, Intent intent) {
		if (activityManager == null)
			return null;
		Window window = activityManager.startActivity(id, intent);
		return window.getDecorView();
	}

	public abstract void loadTabs();

	public abstract void bindViews();

	@Override
	public void bindListeners() {
		rootView = (LinearLayout) inflater.inflate(
				R.layout.product_main_activity, null);
		contentLayout = (LinearLayout) findChildView(R.id.finance_main_linear);
		activityManager = new LocalActivityManager((Activity) this.context, true);
		activityManager.dispatchCreate(null);
	}
}
