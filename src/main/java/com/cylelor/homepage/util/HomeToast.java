/*
 * Shows centered custom toasts, all built from one layout. The general toast sets its icon and
 * line break from the message length. The sync-result toast sets its icon, colours and page
 * callback from the page currently shown and the sync outcome. That variant posts page callbacks
 * to the main thread through a static handler, and it runs only while a sync is flagged as in
 * progress. Both show nothing when the context is null.
 */
package com.cylelor.homepage.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.mystock.view.MyStockRegisterGuideView;
import com.wellebex.winner.application.base.BasePage;
import com.wellebex.winner.application.base.viewImpl.HomeView.HomeConfigView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.QuoteFunctionGuideView;
import com.wellebex.winner.application.navigation.ui.PageManager;

public class HomeToast {
	/**
	 * Handler on the main looper, so page callbacks posted from showSyncResultToast run on the UI
	 * thread whichever thread calls it.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	public static Toast showToast(Context context, int res, int icon,
								  String msg, boolean isSyncException) {
		// Same as the overload below, with no previous toast to cancel.
		return showToast(null, context, res, icon, msg, isSyncException);
	}

	/**
	 * Returns the toast it shows, so the caller can pass it back as oldToast next time. Returns
	 * null when context is null. msg must not be null, because its length is read.
	 */
	public static Toast showToast(Toast oldToast, Context context, int res, int icon,
								  String msg, boolean isSyncException) {
		Toast toast;
		if (context == null) {
			toast = null;
		} else {
			// Cancelling the previous toast stops repeated calls from queueing messages one behind
			// another.
			if (oldToast != null){
				oldToast.cancel();
			}
			toast = new Toast(context);
			toast.setGravity(Gravity.CENTER, 0, 0);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate( R.layout.my_stock_sync_result_toast_view, null);
			ImageView toastIcon = (ImageView) layout.findViewById(R.id.toast_icon);
			TextView messageView = (TextView) layout.findViewById(R.id.toast_message);
			View toast_context = layout.findViewById(R.id.toast_content);
			messageView.setTextColor(context.getResources().getColor(R.color.bg_white));
			toast_context.setBackground(context.getResources().getDrawable(
					R.drawable.my_stock_sync_data_success_toast_black));

			// A message of up to 12 characters keeps the icon and is split after its sixth
			// character: "ABCDEFGHIJ" shows as "ABCDEF" over "GHIJ". Anything longer hides the
			// icon and is shown as one block of text.
			if(msg.length() <= 12){
				if(msg.length() > 6)
					messageView.setText(msg.substring(0, 6) + "\n" + msg.substring(6));
				else
					messageView.setText(msg);
				// A positive res is used as the drawable id. Otherwise isSyncException chooses
				// between the no-stock icon and the success icon.
				if (res > 0) {
					toastIcon.setBackground(context.getResources().getDrawable(res));
				} else {
					if (isSyncException) {
						toastIcon.setBackground(context.getResources().getDrawable(
								R.drawable.syn_no_stock));
					} else {
						toastIcon.setBackground(context.getResources().getDrawable(
								R.drawable.syn_successed));
					}
				}
			}else{
				// GONE takes the icon out of the layout, and a minimum height of zero lets the box
				// shrink to fit the text.
				toastIcon.setVisibility(View.GONE);
				toast_context.setMinimumHeight(0);
				messageView.setText(msg);
			}
			toast.setView(layout);
			toast.show();
		}
		return toast;
	}

	/***
	 * @param isSuccessd: 同步是否成功
	 * @param isHaveLocalStock: 是否有本地股票
	 */
	public static void showSyncResultToast(Context context, boolean isSuccessd, boolean
			isHaveLocalStock) {
		// Nothing is shown unless MyStockRegisterGuideView reports a sync in progress, so a result
		// that arrives after the flag is cleared is dropped.
		if (context != null && MyStockRegisterGuideView.getIsSyncing()) {
			Toast toast = new Toast(context);
			toast.setGravity(Gravity.CENTER, 0, 0);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.my_stock_sync_result_toast_view, null);
			ImageView icon = (ImageView) layout.findViewById(R.id.toast_icon);
			TextView messageView = (TextView) layout.findViewById(R.id.toast_message);
			View toast_context = layout.findViewById(R.id.toast_content);

			// The current page sets both the callback and the look. The home config page gets
			// onRegisterFinished and keeps the layout's own background. The quote guide page gets
			// refreshSyncState. Any other page only clears the syncing flag here.
			final BasePage page = PageManager.getInstance().getCurrentPage();
			boolean isHomeConfigView = false;
			if (page instanceof HomeConfigView) { //首页
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						((HomeConfigView)page).onRegisterFinished();
					}
				});
				isHomeConfigView = true;
			} else if (page instanceof QuoteFunctionGuideView) { //自选股
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						((QuoteFunctionGuideView)page).refreshSyncState();
					}
				});
				toast_context.setBackground(context.getResources().getDrawable(
						R.drawable.my_stock_sync_data_success_toast_black));
			} else {
				// Only this branch clears the syncing flag; for the two known pages this method
				// leaves it set.
				MyStockRegisterGuideView.setIsSyncing(false);
				toast_context.setBackground(context.getResources().getDrawable(
						R.drawable.my_stock_sync_data_success_toast_black));
			}

			// On the home config page, a failure and a success with no local stock both show the
			// black no-stock icon, and the text is dark. On other pages only success with local
			// stock shows the success icon, and the text is white.
			if (isHomeConfigView) {
				if (isSuccessd) {
					if (isHaveLocalStock) {
						icon.setBackground(context.getResources().getDrawable(
								R.drawable.syn_successed_black));
					} else {
						icon.setBackground(context.getResources().getDrawable(
								R.drawable.syn_no_stock_black));
					}
				} else {
					icon.setBackground(context.getResources().getDrawable(
							R.drawable.syn_no_stock_black));
				}
				messageView.setTextColor(context.getResources().getColor(R.color.bg_000f1a));
			} else {
				if (isSuccessd && isHaveLocalStock) {
					icon.setBackground(context.getResources().getDrawable(
							R.drawable.syn_successed));
				} else {
					icon.setBackground(context.getResources().getDrawable(
							R.drawable.syn_no_stock));
				}
				messageView.setTextColor(context.getResources().getColor(R.color.bg_white));
			}

			// The text depends only on the two flags: success with local stock, success without
			// local stock, or a fixed failure text.
			if (isSuccessd) {
				if (isHaveLocalStock) {
					messageView.setText(layout.getResources().getString(R.string.serve_syn_succeed));
				} else {
					messageView.setText(layout.getResources().getString(R.string.serve_syn_no_stock));
				}
			} else {
				messageView.setText("同步失败");
			}
			toast.setView(layout);
			toast.show();
		}
	}
}
