/*
 * A LinearLayout that builds an AnnouncementWidget inside itself when made visible and tears it
 * down when hidden. Network events posted to mHandler are handed to the current widget, if one
 * exists. setActivity must be called before the view is made visible, or no widget is created.
 */
package com.wellebex.winner.application.hsactivity.base.items;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.home.components.AnnouncementWidget;

public class MarqueeView extends LinearLayout {
	private Activity activity;
	private AnnouncementWidget announcementWidget;

	/**
	 * Bound to the looper of the thread that created the view; msg.obj must be an INetworkEvent,
	 * and messages arriving while no widget exists are dropped.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			INetworkEvent obj = (INetworkEvent) msg.obj;
			if (announcementWidget != null) {
				announcementWidget.ReceiveData(obj);
			}
		}
	};

	public MarqueeView(Context context) {
		super(context);
		this.init(context);
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void init(Context context) {
	}

	@Override
	public void setVisibility(int visibility) {
		if (visibility == View.VISIBLE) {
			// A widget is built only when none exists, so repeated VISIBLE calls do not create a
			// second one.
			if (this.announcementWidget == null && this.activity != null) {
				this.announcementWidget = new AnnouncementWidget(activity, mHandler);
				announcementWidget.getView(this);
				announcementWidget.OnCreate();
			}
		} else {
			// The widget is paused, its child views removed and the reference cleared, so the next
			// VISIBLE call builds a fresh one.
			if (announcementWidget != null) {
				announcementWidget.OnPause();
				this.removeAllViews();
				this.announcementWidget = null;
			}
		}
		super.setVisibility(visibility);
	}

}
