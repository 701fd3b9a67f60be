/*
 * Builds and shows a full-screen announcement popup that lists new shares from a TradeQuery. The
 * constructor inflates the layout, sets up the window and its two buttons, and hands the query to
 * the list adapter; show later picks an activity window to anchor it. An analytics event is logged
 * when the popup appears, when the open button is used and when the close icon is used. Opening
 * forwards to a trade activity and then closes the popup.
 */
package com.cylelor.trade.newshare.view;

import com.cylelor.app.xf.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cylelor.trade.newshare.adapter.NewShareAnnouncementListAdapter;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.application.activitycontrol.HsActivityManager;
import com.wellebex.winner.tools.ForwardUtils;

public class NewShareAnnouncementView {

	private PopupWindow popupWindow;
	private Context mContext;

	public NewShareAnnouncementView(Context context,
			TradeQuery tradeQuery) {
		mContext = context;
		initView(tradeQuery);
	}

	/**
	 * Everything is wired here once; calling show again reuses the same window and list.
	 */
	private void initView(TradeQuery tradeQuery) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.new_share_announcement,
				null);
		// The final true makes the window focusable, so it takes key input while open.
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// The ARGB value is black at alpha 0xB0, giving a translucent dark backdrop behind the
		// content.
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		popupWindow.setBackgroundDrawable(dw);

		Button openNewShareButton = (Button) contentView.findViewById(R.id.share_purchase_button);
		openNewShareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The event is logged before forwarding, so it is counted even if the forward
				// fails to open anything.
				AnalyticsUtil.onEvent(mContext, "trade_ipo_one_purchase_notice_open_count");
				
				ForwardUtils.openTradeActivity(mContext, "1-21-4-32-2", new Intent(), true, false) ;
				
				popupWindow.dismiss();
			}
		});

		ImageView closeView = (ImageView) contentView.findViewById(R.id.close);
		closeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsUtil.onEvent(mContext, "trade_ipo_one_purchase_notice_close_count");

				popupWindow.dismiss();
			}
		});

		ListView newShareList = (ListView) contentView.findViewById(R.id.share_new_list);
		NewShareAnnouncementListAdapter adapter = new NewShareAnnouncementListAdapter(mContext);
		newShareList.setAdapter(adapter);
		// Items are set after the adapter is attached to the ListView.
		adapter.setItemsWithTradeQuery(tradeQuery);
	}

	/**
	 * The current top activity is preferred over the constructor's context, so the popup lands on
	 * whatever screen is in front; the context is used only when no top activity exists and it is
	 * itself an Activity. If neither applies, nothing is shown and no appear event is logged.
	 */
	public void show() {
		Activity topActivity = HsActivityManager.getInstance().getTopActivity();
		if (topActivity != null) {
			View view = topActivity.getWindow().getDecorView();
			showPopupView(view);
		} else if (mContext != null && mContext instanceof Activity) {
			View view = ((Activity) mContext).getWindow().getDecorView();
			showPopupView(view);
		}
	}
	
	/**
	 * The appear event is logged only when a window was actually requested.
	 */
	private void showPopupView(View view){
		if (view != null) {
			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			AnalyticsUtil.onEvent(mContext, "trade_ipo_one_purchase_notice_appear_count");
		}
	}
}
