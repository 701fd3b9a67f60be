/*
 * Abstract base for a view-backed page hosted by an activity. The constructor stores the context,
 * title and argument bundle, creates a LayoutInflater, then calls the subclass's initViews.
 * Lifecycle, click and activity-result hooks do nothing by default, and onKeyEvent returns false.
 */
package com.wellebex.winner.application.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

public abstract class BasePage implements View.OnClickListener {

	protected Context context;

	protected ViewGroup rootView;

	protected String title;

	protected LayoutInflater inflater;

	protected Bundle arguments;

	public BasePage(Context context, String title, Bundle args) {
		this.context = context;
		this.title = title;
		arguments = args;
		inflater = LayoutInflater.from(context);
		// initViews runs inside this constructor, before any subclass field initializers, so it
		// cannot rely on subclass fields; it must set rootView, which findChildView and
		// getRootView dereference.
		initViews();

	}

	/**
	 * Searches only inside rootView, so it works only once initViews has assigned it.
	 */
	protected View findChildView(int resourceId) {
		// FIXME should turn some params to none-null or throw exception?
		return rootView.findViewById(resourceId);
	}

	protected abstract void initViews();

	protected abstract void bindListeners();

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void setArguments(Bundle args) {
		this.arguments = args;
	}

	public Bundle getArguments() {
		return arguments;
	}

	public View getRootView() {
		// Gives rootView fill-parent size in both directions only when it has no layout params
		// yet, so params set earlier are kept.
		if (rootView.getLayoutParams() == null) {
			rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT));
		}
		return rootView;
	}

	public String getTitle2() {
		return title;
	}

	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	public void showToast(String str) {
		Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 子页面中在startActivityForResult()启动的activity结束之后父Activity响应该事件，调用这里
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
