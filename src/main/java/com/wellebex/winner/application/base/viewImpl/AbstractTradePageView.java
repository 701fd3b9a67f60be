/*
 * A base page for trade screens that routes server replies through responseHandler. Errors go to
 * interceptError first and fall back to the default handling only when it returns false.
 * Completion and results dismiss the host's progress indicator, and ResponseMessage results are
 * passed to handleMessage. bindListeners applies the trade theme and builds a popup from the trade
 * title layout. The context must be an HsMainActivity, because it is cast to one.
 */
package com.wellebex.winner.application.base.viewImpl;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.BasePage;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

public abstract class AbstractTradePageView extends BasePage {

	private PopupWindow popupWindow;

	public AbstractTradePageView(Context activity, String title, Bundle bundle) {
		super(activity, title, bundle);
	}

	protected Handler responseHandler = new ResponseHandler() {

		@Override
		protected void onErrorMessage(ResponseMessage errorResponse) {
			// A subclass that handles the error itself suppresses the default error handling.
			if (!interceptError(errorResponse)) {
				super.onErrorMessage(errorResponse);
			}
		}

		@Override
		public void onComplete() {
			((HsMainActivity) context).dismissProgress();
		}

		@Override
		public void handleResult(Message msg) {
			((HsMainActivity) context).dismissProgress();

			// Other payloads are dropped after the progress indicator is dismissed.
			if (msg != null && msg.obj != null && msg.obj instanceof ResponseMessage) {
				ResponseMessage resp = ResponseMessage.class.cast(msg.obj);
				AbstractTradePageView.this.handleMessage(resp);
			}

		}

	};

	/**
	 * Return true to claim the error and skip the default handling.
	 */
	protected boolean interceptError(ResponseMessage msg) {
		return false;
	}

	@Override
	protected void bindListeners() {
		context.setTheme(R.style.tradeTheme);

		View view = inflater.inflate(R.layout.trade_title_pop, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// On older platform versions a PopupWindow closes on an outside touch only when it has a
		// background, so an empty drawable is set.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		StringUtils2.applyStyle((Button) view.findViewById(R.id.trade_stock_button));
	}

	protected void handleMessage(ResponseMessage msg) {
	}

}
