/*
 * Provides a base for full-screen notice popups whose layout and wiring come from a subclass. The
 * constructor first settles a context, then inflates the subclass's layout into a focusable
 * PopupWindow, and only then calls the subclass's initView. Because of that order,
 * getContentViewResource and initView run before any subclass constructor body or field
 * initialiser, so they must not rely on subclass fields. show fills the message and then centres
 * the window over the activity's decor view. cancel closes the window and tells an optional
 * dismiss listener.
 */
package com.cylelor.trade.newshare.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.cylelor.trade.newshare.model.INoticePopupView;
import com.wellebex.winner.application.activitycontrol.HsActivityManager;

public abstract class AbstractNoticePopupView implements INoticePopupView {
	
	private PopupWindow popupWindow;
	private View contentView;
	protected Context mContext;
	
	private OnNoticePopupViewDismissListener onNoticePopupViewDismissListener;
	
	public void setOnNoticePopupViewDismissListener(
			OnNoticePopupViewDismissListener listener){
		onNoticePopupViewDismissListener = listener;
	}
	
	public AbstractNoticePopupView(Context context,boolean bWithGoButton) {
		setContext(context);
		init();
		initView(bWithGoButton);
	}
	
	/**
	 * A null context falls back to the top activity reported by the activity manager, so mContext
	 * can still be null if no activity is on top.
	 */
	private void setContext(Context context){
		if (context != null) {
			mContext = context;
		}else{
			mContext = HsActivityManager.getInstance().getTopActivity();
		}
	}
	
	private void init(){
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(getContentViewResource(),
				null);
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		// Returning false leaves every touch to the PopupWindow's normal handling.
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}
	
	protected View getContentView(){
		return contentView;
	}
	
	public void show(String noticeMsg) {
		setNoticeMessage(noticeMsg);
		// Nothing is shown unless the context is an Activity, but setNoticeMessage still runs.
		if (mContext != null && mContext instanceof Activity) {
			View view = ((Activity) mContext).getWindow().getDecorView();
			if (view != null) {
				popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			}
		}
	}

	/**
	 * Only this method notifies the listener; a dismissal that does not go through cancel is not
	 * reported.
	 */
	public void cancel() {
		popupWindow.dismiss();
		if (onNoticePopupViewDismissListener != null) {
			onNoticePopupViewDismissListener.noticePopupWindowDismiss();
		}
	}
	
	public interface OnNoticePopupViewDismissListener {

		public void noticePopupWindowDismiss();
	}
}
