/*
 * Base for trade pages: it applies a theme, builds a drop-down popup and hides the search button
 * when the requirement config allows only trading. Each setContentView(int) call runs the
 * initBusiness hook. mHandler routes network results into the handleEvent and handleErrorEvent
 * hooks. A custom title bar and the popup share one click listener, whose actions dismiss the
 * popup, close trade activities or forward to other pages.
 */
package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.R;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.activitycontrol.ActivityMapping;
import com.wellebex.winner.application.activitycontrol.HsActivityManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

public abstract class AbstractTradePage extends AbstractActivity {

	protected ImageButton popButton;
	protected Button stockButton;
	protected Button moreButton;
	private PopupWindow mPopupWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it is in place before any views are
		// created.
		setTheme(2131427817);
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate. The click listener it attaches is a field already initialised
		// at construction.
		initPopuWindow();
		if (searchBtn != null && WinnerApplication.getInstance()
				.getRequirmentConfig().isSupportOnlyTrade()) {
			searchBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// initBusiness runs right after the layout is set, so subclasses can look up their views
		// there. It runs again on every setContentView(int) call.
		super.setContentView(layoutResID);
		initBusiness();
	}

	protected void initBusiness() {

	}

	/**
	 * Return true when the subclass has dealt with the error; false lets the handler fall back to
	 * its default netWorkError.
	 */
	protected boolean handleErrorEvent(INetworkEvent errEvent) {
		return false;
	}

	protected void handleEvent(INetworkEvent message) {
	}

	/**
	 * Every result, success or error, first dismisses the progress dialog. Only messages whose obj
	 * is an INetworkEvent reach handleEvent; other messages are dropped.
	 */
	protected Handler mHandler = new HsHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			dismissProgressDialog();
			if (msg != null && msg.obj != null
					&& msg.obj instanceof INetworkEvent) {
				INetworkEvent ine = INetworkEvent.class
						.cast(msg.obj);
				handleEvent(ine);
			}
		}

		@Override
		public void errorResult() {
			dismissProgressDialog();
		}

		@Override
		protected void netWorkError(INetworkEvent event) {
			// The subclass hook gets the first chance; the inherited handling runs only when the
			// hook returns false.
			boolean hasHandle = false;
			if (!hasHandle) {
				hasHandle = handleErrorEvent(event);
			}
			if (!hasHandle) {
				super.netWorkError(event);
			}
		}
	};

	@Override
	public CharSequence getCustomeTitle() {
		// The name from the trade system config wins; the activity mapping's title is the
		// fallback. The result is null only if both give null.
		String title = WinnerApplication.getInstance().getTradeSysConfig()
				.getItemName(getActivityId());
		if (title == null) {
			title = ActivityMapping.getInstance()
					.getAcitiActivityStruct(getActivityId()).getTitle();
		}
		return title;
	}

	/**
	 * After the current trade is switched off, a remaining session sends the user to page
	 * "1-21-32". With no session, trade activities are finished and page "1-21-1" is opened.
	 */
	protected final void logoutTrade() {
		WinnerApplication.getInstance().getTradeConfig().offCurStockTrade();
		Session session = WinnerApplication.getInstance().getTradeConfig()
				.getCurrentSession();

		if (session != null) {
			ForwardUtils.forward(this, "1-21-32");
		} else {
			HsActivityManager.getInstance().finishTradeActivity();
			ForwardUtils.forward(this, "1-21-1");
		}
	}

	public Handler getHandler() {
		return mHandler;
	}

	@Override
	protected boolean onCreateTitleView() {
		// Page "1-21-1" gets no custom title and returns false. Every other page loads the custom
		// title layout and wires its buttons.
		boolean containTab = true;
		if ("1-21-1".equals(getActivityId())) {
			containTab = false;
		} else {
			// 加载标题菜单
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					2130969389);
			titleWidget = (RelativeLayout) findViewById(R.id.screen);
			titleTv = (TextView) findViewById(com.cylelor.app.kaihu.R.id.title_text);
			titleChild = (TextView) findViewById(com.cylelor.app.kaihu.R.id.title_child);

			homeBtn = (ImageButton) findViewById(2131689603);
			if (homeBtn != null) {
				homeBtn.setOnClickListener(getHomeBtnListener());
			}
			stockButton = (Button) findViewById(2131692887);
			if (stockButton != null) {
				stockButton.setOnClickListener(mTradeTitleClickListener);
			}
			moreButton = (Button) findViewById(2131692888);
			if (moreButton != null) {
				moreButton.setOnClickListener(mTradeTitleClickListener);
			}
			popButton = (ImageButton) findViewById(2131692960);
			if (popButton != null) {
				popButton.setOnClickListener(mTradeTitleClickListener);
			}
			if (titleTv != null) {
				// A "title" intent extra overrides the configured title.
				String title = getIntent().getStringExtra("title");
				if (title != null) {
					titleTv.setText(title);
				} else {
					CharSequence customeTitle = getCustomeTitle();
					if (customeTitle != null)
						titleTv.setText(getCustomeTitle().toString().trim());
				}
			}

			Tool.setTradeTitle(stockButton);
		}
		return containTab;
	}

	private void initPopuWindow() {
		// The popup fills the width, wraps its height and is focusable. A background drawable is
		// set together with outside-touchable so that touches outside dismiss it.
		View v = getLayoutInflater().inflate(2130969351, null);
		mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup's buttons reuse the title bar's button ids, so the shared listener handles
		// taps from either place the same way.
		v.findViewById(2131692887).setOnClickListener(
				mTradeTitleClickListener);
		v.findViewById(2131692888).setOnClickListener(
				mTradeTitleClickListener);
		Button tv = (Button) v.findViewById(2131692887);
		Tool.setTradeTitle(tv);
	}

	private View.OnClickListener mTradeTitleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Switches on the view id. The pop button shows the popup below titleWidget unless it
			// is already showing. The stock button dismisses the popup and finishes trade
			// activities except the trade home page, for stock, margin and option sessions alike;
			// other session types do nothing. This branch assumes a current session exists.
			switch (v.getId()) {
			case 2131692960:
				if (mPopupWindow != null && !mPopupWindow.isShowing()) {
					mPopupWindow.showAsDropDown(titleWidget);
				}
				break;
			case 2131692887: {
				Session currentSession = WinnerApplication.getInstance()
						.getTradeConfig().getCurrentSession();
				if (currentSession.isStockType()) {
					mPopupWindow.dismiss();
					HsActivityManager.getInstance()
							.finishTradeActivityWithoutTradeHomePage();
				} else if (currentSession.isMarginType()) {
					mPopupWindow.dismiss();
					HsActivityManager.getInstance()
							.finishTradeActivityWithoutTradeHomePage();
				} else if (currentSession.isOptionType()) {
					mPopupWindow.dismiss();
					HsActivityManager.getInstance()
							.finishTradeActivityWithoutTradeHomePage();
				}

			}
				break;
			// The "more" button dismisses the popup and opens page "1-21-32".
			case 2131692888:
				mPopupWindow.dismiss();
				ForwardUtils.forward(AbstractTradePage.this, "1-21-32");
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		// titleWidget is looked up again before super.onResume, so the inherited resume code sees
		// the current title view.
		titleWidget = (RelativeLayout) findViewById(R.id.screen);
		super.onResume();
	}
}
