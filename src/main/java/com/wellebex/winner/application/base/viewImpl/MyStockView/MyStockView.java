package com.wellebex.winner.application.base.viewImpl.MyStockView;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.cylelor.mystock.view.MyStockRegisterGuideView;
import com.cylelor.mystock.widget.MyStockWidget;
import com.wellebex.winner.application.base.BasePage;

/**
 * The watch list page (1-7) of the quote tab: the sync guide above the watch list. As with the
 * other pages, onPause comes when the page is shown (the list is refreshed and follows the quote
 * pushes) and onResume when it is left (the pushes stop).
 */
public class MyStockView extends BasePage {

	/**
	 * Told when a pull on the list has synchronised the watch list.
	 */
	public interface OnDataChangedListener {
		void onDataChanged();
	}

	private MyStockRegisterGuideView registerGuide;

	private MyStockWidget stockWidget;

	public MyStockView(Context context, String pageId, Bundle bundle) {
		super(context, pageId, bundle);
	}

	@Override
	protected void initViews() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		registerGuide = new MyStockRegisterGuideView(context);
		layout.addView(registerGuide, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		stockWidget = new MyStockWidget(context);
		layout.addView(stockWidget, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		rootView = layout;
	}

	@Override
	protected void bindListeners() {
	}

	@Override
	public void onPause() {
		stockWidget.refreshData();
	}

	@Override
	public void onResume() {
		stockWidget.onResume();
	}

	@Override
	public void onDestroy() {
		stockWidget.onResume();
		stockWidget.releaseGuide();
	}

	/**
	 * Synchronises the watch list when the guide finds it is due.
	 */
	public void refreshGuide() {
		registerGuide.syncIfNeeded(true);
	}

	public void setDataChangedListener(final OnDataChangedListener listener) {
		stockWidget.setOnSyncMyStockListener(new MyStockWidget.OnSyncListener() {
			@Override
			public void onSync() {
				listener.onDataChanged();
			}
		});
	}
}
