/*
 * Shows a grid of trade functions for the current account type, plus a logout button guarded by a
 * confirmation dialog. onClose builds the grid from MenuConfig items, skipping three fixed
 * function ids, and rebuilds it each time a new intent reaches the activity. Tapping a cell
 * navigates using the view's tag as the target.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.HomeIconEntry;
import com.wellebex.winner.account.MenuItem2;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TitleProvider;
import com.wellebex.winner.application.widget.HsNinecaseView;
import com.wellebex.winner.application.widget.NineCaseAdapter;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.MenuConfig;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class TradeFuctionGuideActivity extends TradeAccountActivity implements TitleProvider {

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_guide_activity);
		// 加载功能宫格
		onClose();

		// 注销按钮响应
		findViewById(R.id.loginout_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.loginout_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(TradeFuctionGuideActivity.this).setIcon(
						android.R.drawable.ic_dialog_alert).setCancelable(true).setTitle("温馨提示").setMessage("是否注销当前账号");
				// This overrides the setCancelable(true) chained above, so the dialog closes only
				// through its buttons.
				builder.setCancelable(false);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StringUtils2.showToast("注销成功");
						TradeFuctionGuideActivity.this.onLogoutDone();
					}
				});
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.create().show();
			}
		});
	}

	/**
	 * Builds the function grid. It is called from initContent and onNewIntent, so the grid follows
	 * the account type at each call.
	 */
	private void onClose() {
		HsNinecaseView ninecaseview = (HsNinecaseView) findViewById(R.id.hsninecseview);
		NineCaseAdapter adapter = new NineCaseAdapter(this);
		List<HomeIconEntry> iconEntries = new ArrayList<HomeIconEntry>();
		MenuConfig menuConfig = MenuConfig.getInstance();
		List<MenuItem2> iconItems = menuConfig.getMenuItems(getAccountType());

		for (MenuItem2 menuItem : iconItems) {
			String id = menuItem.getFunctionId();
			// These three function ids are left out of the grid.
			if (id.equals("1-21-4") || id.equals("1-21-9") || id.equals("1-21-24")) {
				continue;
			}
			HomeIconEntry entry = HomeIconEntry.create(id, menuItem.title);
			// The menu item's sortOrder is stored as the entry's icon resource.
			entry.iconRes = menuItem.sortOrder;
			iconEntries.add(entry);
		}
		adapter.setItems(iconEntries, itemClickListener);
		ninecaseview.setAdapter(adapter);
	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String tag = (String) v.getTag();
			// A cell with a null tag does nothing when tapped.
			if (tag != null) {
				ActivityNavigator.navigateTo(TradeFuctionGuideActivity.this, tag);
			}
		}
	};

	/**
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		onClose();
	}

	@Override
	public CharSequence getTitleText() {
		return "更多交易";
	}

	@Override
	protected boolean isCustomTitle() {
		// Keeps the base result, and of the three title buttons shows only the stock button.
		boolean flag = super.isCustomTitle();
		popButton.setVisibility(View.GONE);
		stockButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.GONE);
		return flag;
	}
}
