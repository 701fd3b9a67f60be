/*
 * Base for one page of a tabbed pager. Subclasses build views in onCreate, do one-time setup in
 * onStart and refresh in onResume, while TabPageAdapter drives resume and onStop. A page reaches
 * other tabs through its controller, carries an arguments Bundle, and may own a soft keyboard that
 * is dismissed on stop.
 */
package com.wellebex.winner.views.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.winner.application.items.MySoftKeyBoard;

public abstract class TabPage extends LinearLayout {

	private TabViewPagerController mController;
	private Bundle bundle;
	private boolean hasInit = false;
	private View focus;
	protected MySoftKeyBoard keyBoard;

	public TabPage(Context context) {
		super(context);
	}

	public TabPage(Context context, TabViewPagerController mController) {
		super(context);
		setTabViewPagerController(mController);
	}

	// 首次调用时先执行onStart，初始化成功后再执行onResume
	public void resume() {
		// onStart is retried on each resume until it returns true, and onResume runs only after
		// that, so a page whose setup keeps failing is never resumed.
		if (!hasInit){
			hasInit = onStart();
		}
		if (hasInit){
			onResume();
		}
	}

	protected void onResume(){
		if (focus != null){
			focus.requestFocus();
		}
	}

	// 第一次初始化时，会调用该函数
	protected boolean onStart() {
		return true;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	protected void onStop() {
		if (keyBoard != null){
			keyBoard.dismiss();
		}
		// The focused child is remembered here and given focus again in the next onResume.
		focus = findFocus();
	}

	public void setTabViewPagerController(TabViewPagerController mController) {
		this.mController = mController;
	}

	/**
	 * 用于界面跳转，冲撞组件反向调用
	 * 
	 * @param id
	 * @param bundle
	 */
	protected final void changePage(String id, Bundle bundle) {
		// Needs a controller from the two-argument constructor or setTabViewPagerController;
		// otherwise this throws NullPointerException.
		mController.onTabChange(id, bundle);
	}

	/**
	 * 在界面创建ViewPage时就会调用该函数
	 */
	protected abstract void onCreate();

	public final void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public final Bundle getBundle() {
		if (bundle == null) {
			bundle = new Bundle();
		}
		return bundle;
	}
	
	public final void createKeyBoard(Activity activity){
		keyBoard = new MySoftKeyBoard(activity, 0);
	}
	
	public MySoftKeyBoard getKeyBoard(){
		return keyBoard;
	}

	public void submitOk() {
	};
}
