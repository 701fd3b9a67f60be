/*
 * Base activity for account-related trade pages. setContentView wraps the page layout in an
 * account title row when the concrete class directly implements TradeAccountTitle, and then
 * bindAccountRow fills that row with the masked fund account, a login date and a switch-account
 * button. onResume refreshes the masked account through onClose. The menu route "1-21-3" asks for
 * confirmation and then calls onLogoutDone, which drops the current session and moves to a page
 * chosen by the type of the session that remains.
 */
package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.MenuItem2;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeAccountTitle;
import com.wellebex.winner.application.navigation.ActivityStack;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public class TradeAccountActivity extends WinnerBaseActivity {

	protected Button stockButton, moreButton;
	protected ImageButton popButton;
	private TextView accountValueView;

	// Masks the first half of the account with '*'
	private String maskAccount(String account) {
		if (!StringUtils2.isBlank(account)) {
			// Worked example: "12345678" has length 8, so indexes 0 to 3 are masked, giving
			// "****5678". "1234567" has length 7, so 7/2 = 3 characters are masked, giving
			// "***4567". Blank input is returned unchanged.
			char[] accountChars = account.toCharArray();
			for (int i = 0; i < accountChars.length / 2; i++) {
				accountChars[i] = '*';
			}
			account = new String(accountChars);
		}
		return account;
	}

	/**
	 * Writes the current session's masked fund account into the row. With no row, no session or an
	 * empty account, the text is left as it was.
	 */
	private void onClose() {
		if (accountValueView != null) {
			ClientSession activeSession = getWinnerApp().getTradeConfigManager()
					.getCurrentSession();
			if (activeSession != null) {
				String account = activeSession.getFundAccount();
				if (!TextUtils.isEmpty(account)) {
					accountValueView.setText(maskAccount(account));
				}
			}
		}
	}

	@Override
	public void initContent(Bundle savedInstanceState) {

	}

	@Override
	public DialogInterface.OnClickListener getPositiveClickListener() {
		// Confirming the dialog runs the same logout path as the menu item.
		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				onLogoutDone();
			}

		};
	};

	@Override
	public DialogInterface.OnClickListener getNegativeClickListener() {
		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}

		};
	};

	/**
	 * The session is popped before the lookup, so the type checked is that of the next session.
	 * The order of checks sets precedence: stock goes to "1-21-4", then credit to "1-21-9", then
	 * futures to "2-6", and anything else to "1-21-1". With no session left, every trade activity
	 * is finished before going to "1-21-1".
	 */
	protected void onLogoutDone() {
		WinnerApplication.getInstance().getTradeConfigManager().popSession();
		ClientSession session = WinnerApplication.getInstance()
				.getTradeConfigManager().getCurrentSession();
		if (session != null) {
			if (session.isStockTrade()) {
				ActivityNavigator.navigateTo(TradeAccountActivity.this,
						"1-21-4");
			} else if (session.isCreditAccount()) {
				ActivityNavigator.navigateTo(TradeAccountActivity.this,
						"1-21-9");
			} else if (session.isFuturesTrade()) {
				ActivityNavigator.navigateTo(TradeAccountActivity.this, "2-6");
			} else {
				ActivityNavigator.navigateTo(TradeAccountActivity.this,
						"1-21-1");
			}
		} else {
			ActivityStack.getInstance().finishTradeActivities();
			ActivityNavigator.navigateTo(this, "1-21-1");

		}
	}

	/**
	 * Precedence is futures, then margin, then option; a session that is both credit and option
	 * yields "margin". It returns "general" when there is no manager, no session, or none of the
	 * three flags is set.
	 */
	protected final String getAccountType() {
		String operationFlag = "general";
		if (getWinnerApp().getTradeConfigManager() != null
				&& getWinnerApp().getTradeConfigManager().getCurrentSession() != null) {
			boolean isFutAcc = getWinnerApp().getTradeConfigManager().getCurrentSession().isFuturesTrade();
			boolean isCreditAcc = getWinnerApp().getTradeConfigManager().getCurrentSession().isCreditAccount();
			boolean isOptionAcc = getWinnerApp().getTradeConfigManager().getCurrentSession().isOptionAccount();
			operationFlag = isFutAcc ? "futures" : (isCreditAcc ? "margin"
					: (isOptionAcc ? "option" : operationFlag));
		}
		return operationFlag;
	}

	protected void bindAccountRow(ViewGroup view) {
		// These ids come from trade_title, so this method expects the wrapped layout that
		// setContentView builds.
		accountValueView = (TextView) view.findViewById(R.id.account_row_accountValue);
		TextView accountLoginValue = (TextView) view.findViewById(R.id.account_row_lastLoginDate);
		Button accountChangeBtn = (Button) view.findViewById(R.id.account_row_accountChangeBtn);
		Set<String> funcSet = WinnerApplication.getInstance().getDataRepository().getMenuIds();
		HashMap<String, String> map=WinnerApplication.getInstance().getDataRepository().getAddedFunctions();
		if(funcSet.contains("1-21-10")&& map.get("1-21-10")==null){
			//如果功能集合包含该功能并且功能配置列表中不存在该功能则将切换用户按钮隐藏掉
			accountChangeBtn.setVisibility(View.GONE);
		}
		accountChangeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.navigateTo(TradeAccountActivity.this,
						"1-21-10");
			}
		});

		// Fills the account value now; onResume fills it again later.
		onClose();

		// When a subclass returns true, the row shows the current time in the "yyyyMMdd/HH:mm:ss"
		// pattern instead of the session's stored login date.
		if (loadPreviousPage()) {
			accountLoginValue.setVisibility(View.VISIBLE);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd/HH:mm:ss");
			accountLoginValue.setText(sdf.format(new Date()));
		} else {
			if (accountLoginValue != null
					&& TradeAccountHelper.isAppReady()) {
				String date = getWinnerApp().getTradeConfigManager().getCurrentSession().getLoginDate();
				if (date != null && date.trim().length() > 0) {
					accountLoginValue.setText(date);
				} else {
					accountLoginValue.setVisibility(View.GONE);
				}
			}
		}
	}
	@Override
	protected boolean handleSpecialMenuClick(final View view, MenuItem2 item) {
		// Returns true only for route "1-21-3", which shows the logout dialog; every other route
		// returns false.
		boolean logout = true;
		final String url = item.getRoute();
		if (url != null && url.equals("1-21-3")) {
			AlertDialog.Builder builder;
			builder = new AlertDialog.Builder(this).setIcon(
					android.R.drawable.ic_dialog_alert).setCancelable(true)
					.setTitle("温馨提示").setMessage("是否注销当前账号");
			// This later call is the one that counts, so the back key cannot dismiss the dialog;
			// only its buttons close it.
			builder.setCancelable(false);
			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							StringUtils2.showToast("注销成功");
							onLogoutDone();
						}
					});
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.create().show();
		} else {
			logout = false;
		}
		return logout;
	};

	/**
	 * Hook for subclasses; returning true makes bindAccountRow show the current time as the login
	 * date.
	 */
	protected boolean loadPreviousPage() {
		return false;
	}

	@Override
	protected boolean isCustomTitle() {
		// Like the base trade title, "1-21-1" keeps the default title and other pages get the
		// trade title layout. Here, though, the pop button starts hidden.
		if (getActivityId().equals("1-21-1")) {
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
			// Its listener opens nothing for it, so it is hidden unless a page shows it.
			moreButton.setVisibility(View.GONE);
		}
		popButton = (ImageButton) findViewById(R.id.trade_pop_button);
		if (popButton != null) {
			popButton.setOnClickListener(clickListener);
			popButton.setVisibility(View.GONE);
		}

		// The intent's "title" extra wins; otherwise the trimmed getTitleText value is used.
		if (titleText != null) {
			String titleTextStr = getIntent().getStringExtra("title");
			if (titleTextStr != null) {
				titleText.setText(titleTextStr);
			} else {
				titleText.setText(getTitleText().toString().trim());
			}
		}
		StringUtils2.applyStyle(stockButton);
		return true;
	}

	/** 设置交易标题栏的标题 */
	public void setTradeTitle(String title) {
		if (titleText != null) {
			titleText.setText(title);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the stock button is handled. Stock, credit and option sessions all finish the
			// higher-level trade activities, and no popup is involved here.
			switch (v.getId()) {
			case R.id.trade_stock_button:

				ClientSession session = WinnerApplication.getInstance()
						.getTradeConfigManager().getCurrentSession();

				if (session.isStockTrade()) {
					ActivityStack.getInstance().finishHighLevelTrade();
				} else if (session.isCreditAccount()) {
					ActivityStack.getInstance().finishHighLevelTrade();
				} else if (session.isOptionAccount()) {
					ActivityStack.getInstance().finishHighLevelTrade();
				}
				break;

			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void setContentView(int layoutResID) {

		boolean hasTradeTitle = false;
		// getInterfaces lists only the interfaces the runtime class declares itself, so a subclass
		// inherits no wrapping from a superclass that implements TradeAccountTitle.
		// isAssignableFrom also accepts interfaces that extend it.
		for (Class<?> itf : getClass().getInterfaces()) {
			if (TradeAccountTitle.class.isAssignableFrom(itf)) {
				hasTradeTitle = true;
				break;
			}
		}

		// Pages marked with TradeAccountTitle get the layout wrapped in the account title row
		if (hasTradeTitle) {
			ViewGroup layout = (ViewGroup) getLayoutInflater().inflate(
					R.layout.trade_title, null);

			layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

			// The page layout is inflated as a child of the title row, below the row's own views.
			getLayoutInflater().inflate(layoutResID, layout);

			// This calls the View overload, so the wrapped layout is set without going back
			// through this method.
			setContentView(layout);
			// The account row is bound only after the wrapped layout is installed, so its views
			// can be found.
			bindAccountRow(layout);
		} else {
			super.setContentView(layoutResID);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the masked account on each resume, so it shows whichever session is current at
		// that moment.
		onClose();
		if (searchButton != null) {
			if (WinnerApplication.getInstance().getDataRepository().isTradeType()) {
				searchButton.setVisibility(View.GONE);
			}
		}
	}
}
