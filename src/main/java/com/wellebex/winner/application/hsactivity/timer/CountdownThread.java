/*
 * Disables a view for a number of seconds and then enables it again, optionally counting down on a
 * TextView. run works off the calling thread, sleeping one second per step, and sends each change
 * through handler so that the view is touched only on that handler's looper. The handler is bound
 * to the thread that constructs the object, so that thread needs a looper, such as the UI thread.
 */
package com.wellebex.winner.application.hsactivity.timer;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

/**
 * 
 * 根据传入view,进行秒数减计数。 秒数减为0后，重新激活该组件
 * 
 * 
 */
public class CountdownThread extends Thread {
	final int MSG_DISABLE = 1;// 使该view不可点击
	final int MSG_ENABLE = 2;// 使该view可点击
	final int MSG_UPDATE_TEXT = 3; // 更新view的文本显示

	private int seconds;// 需要等待的秒数
	private View view;// 当秒数减到0后--可用该组件
	private String text;// TextView上的字样
	private boolean showText = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DISABLE:
				view.setEnabled(false);
				break;
			case MSG_ENABLE:
				if (showText) {
					((TextView) view).setText(text);
				}
				view.setEnabled(true);
				break;
			case MSG_UPDATE_TEXT:
				if (showText) {
					String text = msg.obj.toString();
					((TextView) view).setText(text);
				}
				break;

			default:
				break;
			}

		}

	};

	/**
	 * Countdown text is shown only for a TextView with showText set; its current text is kept to
	 * add the seconds to and to restore at the end.
	 */
	public CountdownThread(View view, int second, boolean showText) {
		this.view = view;
		this.seconds = second;
		if (view != null && view instanceof TextView && showText) {
			this.showText = true;
			this.text = ((TextView) view).getText().toString();
		}
	}

	@Override
	public void run() {
		// A null view makes run do nothing.
		if (this.view != null) {
			handler.sendEmptyMessage(MSG_DISABLE);
			while (this.seconds > 0) {
				if (showText) {
					Message msg = new Message();
					msg.what = MSG_UPDATE_TEXT;
					msg.obj = text + "(" + this.seconds + "s)";
					// Each label is delayed one second: with 3 seconds, "(3s)", "(2s)" and "(1s)"
					// appear about one, two and three seconds after the start.
					handler.sendMessageDelayed(msg, 1000);
				}
				seconds--;
				try {
					Thread.sleep(1000);
				} catch (Exception ex) {
				}
			}
			try {
				// The extra second lets the last delayed label show before the original text is
				// restored.
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(MSG_ENABLE);
		}
	}

}
