/*
 * Base activity for trade screens. It sets the trade theme and builds a drop-down popup in
 * onCreate, then fills the custom title bar and attaches one shared click listener in
 * isCustomTitle. Network replies go to tradeResponseHandler, which closes the loading dialog and
 * passes ResponseMessage objects to the onDataResponse and handleCustomResponse hooks. The popup,
 * created in onCreate, and screenLayout, found in isCustomTitle and again in onResume, are the
 * state shared by the click listener. setContentView calls onLayoutReady only after the content
 * view exists.
 */
package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.application.navigation.ActivityStack;
import com.wellebex.winner.application.navigation.PageRegistry;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

public abstract class AbstractTradeActivity extends WinnerBaseActivity {

	protected Button stockButton, moreButton;

	protected ImageButton popButton;

	/**
	 * Created in onCreate and null until then, which is why the pop-button branch checks it for
	 * null.
	 */
	private PopupWindow popupWindow;

	/**
	 * Drops the current session and then picks a target from what remains: with another session
	 * open it goes to "1-21-32"; with none left it closes every trade activity first and goes to
	 * "1-21-1".
	 */
	protected final void goToAccountPage() {
		WinnerApplication.getInstance().getTradeConfigManager().popSession();
		if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null) {
			ActivityNavigator.navigateTo(this, "1-21-32");
		} else {
			ActivityStack.getInstance().finishTradeActivities();
			ActivityNavigator.navigateTo(this, "1-21-1");

		}

	}

	/**
	 * Hook that gets each ResponseMessage handleResult accepts; the default ignores it.
	 */
	protected void onDataResponse(ResponseMessage message) {

	}

	/**
	 * Return true to claim an error reply and skip the default error handling in onErrorMessage.
	 */
	protected boolean handleCustomResponse(ResponseMessage message) {
		return false;
	}

	/**
	 * Handler that requests should report to, so replies reach this activity's hooks.
	 */
	public Handler getHandler() {
		return tradeResponseHandler;
	}

	protected Handler tradeResponseHandler = new ResponseHandler() {

		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}

		@Override
		protected void onErrorMessage(ResponseMessage response) {
			if (!handleCustomResponse(response)) {
				super.onErrorMessage(response);
			}
		}

		@Override
		public void handleResult(Message msg) {
			dismissLoadingDialog();
			// Empty messages and payloads that are not ResponseMessage are dropped silently, but
			// the loading dialog has already been dismissed.
			if (msg == null || msg.obj == null
					|| !(msg.obj instanceof ResponseMessage)) {
				return;
			}
			ResponseMessage resMsg = ResponseMessage.class.cast(msg.obj);
			onDataResponse(resMsg);
		}

		@Override
		public void onNetworkError(ResponseMessage errMsg) {
			super.onNetworkError(errMsg);
			// After the base handling, the error text from the reply is also shown to the user.
			StringUtils2.showError(AbstractTradeActivity.this, errMsg.getErrorInfo());
		}

	};

	@Override
	public CharSequence getTitleText() {
		// Uses the title configured for this activity id, and falls back to the name of the
		// registered page when there is none.
		String title = WinnerApplication.getInstance().getTradeSysConfig()
				.getTitle(getActivityId());
		return title == null ? PageRegistry.getInstance()
				.getPage(getActivityId()).getName() : title;

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ClientSession session;
			switch (v.getId()) {
			case R.id.trade_pop_button:
				// Shows the popup only when it exists and is hidden, anchored under screenLayout.
				if (popupWindow != null && !popupWindow.isShowing()) {
					popupWindow.showAsDropDown(screenLayout);
				}
				break;
			case R.id.trade_stock_button:

				// Stock, credit and option sessions all get the same result: the popup closes and
				// the higher-level trade activities are finished. Any other session type does
				// nothing.
				session = WinnerApplication.getInstance()
						.getTradeConfigManager().getCurrentSession();
				if (session.isStockTrade()) {
					popupWindow.dismiss();
					ActivityStack.getInstance().finishHighLevelTrade();

				} else if (session.isCreditAccount()) {
					popupWindow.dismiss();
					ActivityStack.getInstance().finishHighLevelTrade();
				} else if (session.isOptionAccount()) {
					popupWindow.dismiss();
					ActivityStack.getInstance().finishHighLevelTrade();
				}
				break;
			case R.id.trade_more_button:
				// Closes the popup before leaving for "1-21-32" so it is not left over this
				// window.
				popupWindow.dismiss();
				ActivityNavigator.navigateTo(AbstractTradeActivity.this,
						"1-21-32");
				break;

			}

		}

	};

	/**
	 * Hook that runs right after the content view is set, so subclasses can look up their views
	 * here.
	 */
	protected void onLayoutReady() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it applies to the views created there.
		setTheme(R.style.tradeTheme);
		super.onCreate(savedInstanceState);

		View layout = getLayoutInflater().inflate(R.layout.trade_title_pop,
				null);
		// Width -1 matches the parent and height -2 wraps the content; the popup takes focus.
		popupWindow = new PopupWindow(layout, -1, -2, true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// The popup's buttons use the same listener as the title-bar buttons, so a single switch
		// on view id serves both.
		layout.findViewById(R.id.trade_stock_button).setOnClickListener(
				clickListener);
		layout.findViewById(R.id.trade_more_button).setOnClickListener(
				clickListener);
		StringUtils2.applyStyle((Button) layout.findViewById(R.id.trade_stock_button));
		// The search button is hidden on trade-type data.
		if (searchButton != null) {
			if (WinnerApplication.getInstance().getDataRepository().isTradeType()) {
				searchButton.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onLayoutReady();
	}

	/**
	 * For "1-21-1" it returns false and keeps the default title. Every other page gets the trade
	 * title layout, and each view lookup is null-checked before a listener is attached.
	 */
	@Override
	protected boolean isCustomTitle() {
		if ("1-21-1".equals(getActivityId())) {
			return false;
		}
		this.getWindow().setFeatureInt(7, R.layout.winner_title_trade);
		screenLayout = (RelativeLayout) findViewById(com.facebook.react.R.id.screen);
		titleText = (TextView) findViewById(R.id.title_text);
		titleChild = (TextView) findViewById(R.id.title_child);
		homeButton = (ImageButton) findViewById(R.id.home_button);
		if (homeButton != null) {
			homeButton.setOnClickListener(getHomeClickListener());
		}
		stockButton = (Button) findViewById(R.id.trade_stock_button);
		if (stockButton != null) {
			stockButton.setOnClickListener(clickListener);
		}
		moreButton = (Button) findViewById(R.id.trade_more_button);
		if (moreButton != null) {
			moreButton.setOnClickListener(clickListener);
		}
		popButton = (ImageButton) findViewById(R.id.trade_pop_button);
		if (popButton != null) {
			popButton.setOnClickListener(clickListener);
		}

		if (titleText != null) {
			// A "title" extra on the intent takes precedence over getTitleText.
			String titleTextStr = getIntent().getStringExtra("title");
			if (titleTextStr != null) {
				titleText.setText(titleTextStr);
			} else if (getTitleText() != null) {

				titleText.setText(getTitleText().toString().trim());
			}
		}
		StringUtils2.applyStyle(stockButton);
		return true;
	}

	@Override
	protected void onResume() {
		// The popup anchor is looked up again before super.onResume, so it matches the current
		// content.
		screenLayout = (RelativeLayout) findViewById(com.facebook.react.R.id.screen);
		super.onResume();
	}

}
