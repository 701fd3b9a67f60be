/*
 * Locks a view for a given number of seconds from a background thread by sending lock, countdown
 * and unlock messages to a Handler that makes every view change. With showCount on, the view's
 * text at construction is saved and restored at unlock.
 */
package com.wellebex.winner.application.hsactivity.other;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

public class ProtectViewThread extends Thread {
	final int ACTION_LOCK = 1;
	final int ACTION_UNLOCK = 2;
	final int ACTION_TEXT = 3;
	private View mView;
	private int mTime;
	private boolean showCount = false;
	private String mText;

	public ProtectViewThread(View view, int time, boolean showcount) {
		this.mView = view;
		this.mTime = time;
		// A countdown is only possible for a TextView, since the handler casts mView to one; for
		// other views showCount stays false.
		if (view != null && view instanceof TextView) {
			if (showcount) {
				showCount = true;
				mText = ((TextView) view).getText().toString();
			}
		}
	}

	// Disables the view for mTime seconds, optionally showing a countdown in its text
	@Override
	public void run() {
		if (mView != null) {
			mHandler.sendEmptyMessage(ACTION_LOCK);
			while (mTime > 0) {
				if (showCount) {
					Message msg = new Message();
					msg.what = ACTION_TEXT;
					msg.obj = mText + "(" + mTime + "s)";
					// Each label is posted one second late. With mTime 3, the labels 3s, 2s and 1s
					// appear at about 1, 2 and 3 seconds, and the unlock follows the extra sleep
					// at about 4 seconds.
					mHandler.sendMessageDelayed(msg, 1000);
				}
				mTime--;
				try {
					sleep(1000);
				} catch (Exception ex) {
				}
			}
			try {
				sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(ACTION_UNLOCK);
		}
	}

	/**
	 * Built with no Looper argument, the handler binds to the Looper of the thread that constructs
	 * this object, so view changes run there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ACTION_LOCK:
				mView.setEnabled(false);
				break;
			case ACTION_UNLOCK:
				if (showCount) {
					((TextView) mView).setText(mText);
				}
				mView.setEnabled(true);
				break;
			case ACTION_TEXT:
				if (showCount) {
					String text = msg.obj.toString();
					((TextView) mView).setText(text);
				}
				break;
			}
		}

	};
}
