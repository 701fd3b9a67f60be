/*
 * Shows the trade main menu: a list of configured function items, grouped under tabs when
 * TradeSysConfig defines tabs for the current trade type and activity. Choosing an item opens its
 * page. Each category's items are fetched once and cached in categoryItems. A horizontal swipe,
 * picked up in dispatchTouchEvent, moves to the next or previous function in MenuConfig's order,
 * and the swiping flag stops that same gesture from also opening a list item. In trade mode, back
 * and home lead to the home screen, and the activity finishes at once if there is no current trade
 * session.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.MenuItem2;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeTabListActivity;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TitleProvider;
import com.wellebex.winner.application.hsactivity.trade.base.items.MainMenuAdapter;
import com.wellebex.winner.application.navigation.MenuConfigManager;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.MenuConfig;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeMainActivity extends TradeTabListActivity implements TitleProvider {

	private MainMenuAdapter adapter;

	/** Tab对应的数据项缓存 */
	private HashMap<String, ArrayList<TradeSysConfig.TradeSysConfigItem>> categoryItems;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Once onScroll has flagged a swipe, item taps in that gesture are ignored.
			if (!swiping) {
				// The item's name is used as the page id, and its caption is passed as the title
				// extra.
				TradeSysConfig.TradeSysConfigItem menuItem = (TradeSysConfig.TradeSysConfigItem) parent.getAdapter().getItem(position);
				openPage(menuItem.getName(), menuItem.getCaption());
			}
		}
	};

	protected void openPage(String pageId, String title) {
		Intent intent = new Intent();
		intent.putExtra("title", title);
		ActivityNavigator.navigateWithIntent((Context) this, pageId, intent);
	}

	/**
	 * 切换到上一页
	 */
	private boolean switchToPrevious() {
		// Finds the current activity's id in the menu list and goes to the entry before it. If the
		// id is first or absent, index stays below 0 and the fixed page 1-21-32 opens instead. It
		// returns true so that onScroll consumes the gesture.
		String currentActivity = TradeMainActivity.this.getActivityId();
		ArrayList<MenuItem2> funcs = MenuConfig.getInstance().getMenuItems(getTradeType());
		int index = -1;
		for (int i = 0; i < funcs.size(); i++) {
			MenuItem2 item = funcs.get(i);
			if (item.getFunctionId().equals(currentActivity)) {
				index = i - 1;
				break;
			}
		}

		if (index < 0) {
			ActivityNavigator.navigateTo(TradeMainActivity.this, "1-21-32");
		} else {
			ActivityNavigator.navigateTo(TradeMainActivity.this, funcs.get(index).getFunctionId());
		}
		return true;
	}

	/**
	 * 切换到下一页
	 */
	private boolean switchToNext() {
		// Scans from the end and goes to the entry after the current id. When that id is last or
		// absent, the same fixed fallback page opens.
		String currentActivity = TradeMainActivity.this.getActivityId();
		ArrayList<MenuItem2> funcs = MenuConfig.getInstance().getMenuItems(getTradeType());
		int index = -1;
		for (int i = funcs.size() - 1; i >= 0; i--) {
			MenuItem2 item = funcs.get(i);
			if (item.getFunctionId().equals(currentActivity)) {
				index = i + 1;
				break;
			}
		}

		if (index < 0 || index >= funcs.size()) {
			ActivityNavigator.navigateTo(TradeMainActivity.this, "1-21-32");
		} else {
			ActivityNavigator.navigateTo(TradeMainActivity.this, funcs.get(index).getFunctionId());
		}
		return true;
	}

	private GestureDetector gestureDetector;
	/**
	 * Set when a swipe navigates and cleared on each new touch-down; the list click listener reads
	 * it.
	 */
	protected boolean swiping = false;

	GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		// These thresholds are compared against onScroll's per-event distances, not the total
		// drag.
		private float horizontalThreshold = 30;
		private float verticalThreshold = 10;
		private float diagonalLimit = 120;

		@Override
		public boolean onDown(MotionEvent e) {
			swiping = false;
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			float f = distanceX;
			// Swipes within 500 ms of the last navigation are ignored. Because lastSwipeTime is
			// static, this holds across instances.
			if (System.currentTimeMillis() - lastSwipeTime < 500) {
				return false;
			}
			if (Math.abs(distanceX) < Math.abs(distanceY)) {
				return false;
			}
			// Near-diagonal moves are ignored. For example, distanceX 40 with distanceY 15 passes
			// the test above, but 15 > 10 and |40 - 15| = 25 < 120, so nothing happens. distanceX
			// 40 with distanceY 5 passes this test and, being above 30, opens the next page.
			if (Math.abs(distanceY) > verticalThreshold && Math.abs(Math.abs(distanceX) - Math.abs(distanceY)) < diagonalLimit) {
				return false;
			}
			// The scroll distance is the previous position minus the current one, so a positive
			// value means the finger moved left, which opens the next page; a rightward move opens
			// the previous one.
			if (f > horizontalThreshold) {
				swiping = true;
				lastSwipeTime = System.currentTimeMillis();
				return switchToNext();
			} else if (f < -horizontalThreshold) {
				swiping = true;
				lastSwipeTime = System.currentTimeMillis();
				return switchToPrevious();
			}
			return false;
		}
	};

	/**
	 * 主菜单使用的交易类型
	 */
	protected final String getTradeType() {
		// Reads the current session three times. Futures takes precedence over margin and margin
		// over option, and general is the default.
		boolean isFutures = getWinnerApp().getTradeConfigManager().getCurrentSession().isFuturesTrade();
		boolean isMargin = getWinnerApp().getTradeConfigManager().getCurrentSession().isMarginAccount();
		boolean isOption = getWinnerApp().getTradeConfigManager().getCurrentSession().isOptionAccount();
		String tab = "general";
		if (isFutures) {
			tab = "futures";
		} else if (isMargin) {
			tab = "margin";
		} else if (isOption) {
			tab = "option";
		}
		return tab;
	}

	private static long lastSwipeTime = 0;

	@Override
	public void initContent(Bundle savedInstanceState) {
		// Without a session the activity finishes before any of the fields below are set, so
		// gestureDetector stays null.
		if (getWinnerApp().getTradeConfigManager().getCurrentSession() == null) {
			finish();
		} else {
			super.initContent(savedInstanceState);
			adapter = new MainMenuAdapter(this);
			setListAdapter(adapter);
			setListItemClickListener(itemClickListener);
			// Builds the tabs or the items. Clicking the first tab fills the list through
			// onTabSelected.
			loadNextPage();
			gestureDetector = new GestureDetector(this, gestureListener);
		}
	}

	/**
	 * 由子类填充
	 * 
	 * @param items
	 */
	protected void onItemsBound(ArrayList<TradeSysConfig.TradeSysConfigItem> items) {

	};

	/**
	 * 由子类填充
	 * 
	 * @param items
	 */
	protected void onItemsLoaded(ArrayList<TradeSysConfig.TradeSysConfigItem> items) {

	};

	@Override
	protected boolean handleSpecialMenuClick(View v, MenuItem2 item) {
		boolean isHandled = true;
		String id = item.getFunctionId();
		// Only function 1-21-3 is handled here: it asks for logout confirmation and returns true.
		// Every other item returns false for the base class to handle.
		if (id != null && id.equals("1-21-3")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
					.setCancelable(true).setTitle("温馨提示").setMessage("是否注销当前账号");
			builder.setCancelable(false);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					StringUtils2.showToast("注销成功");
					TradeMainActivity.this.goToAccountPage();
				}
			});
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.create().show();
		} else {
			isHandled = false;
		}
		return isHandled;
	};

	@Override
	public void onHomeButtonClick() {
		if (WinnerApplication.getInstance().getDataRepository().isTradeType()) {
			// Open soft keyboards are dismissed before going home.
			if ((softKeyBoard != null && softKeyBoard.isShowing()) || secondarySoftKeyBoard != null && secondarySoftKeyBoard.isShowing()) {
				dismissPopups();
			}
			WinnerApplication.getInstance().goHome(this);
		} else {
			super.onHomeButtonClick();
		}
	};

	@Override
	public CharSequence getTitleText() {
		return WinnerApplication.getInstance().getTradeSysConfig().getFunctionCaption(getActivityId());
	}

	/**
	 * 详细设置Tab下的子项列表
	 * 
	 * @param items
	 * @see #loadNextPage()
	 */
	protected void showItems(ArrayList<TradeSysConfig.TradeSysConfigItem> items) {
		onItemsBound(items);
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onTabSelected(Object tag) {
		if (tag != null) {
			String category = tag.toString();
			// Created on first use. Each category's list comes from config only the first time its
			// tab is selected, and later selections reuse the cached list.
			if (categoryItems == null) {
				categoryItems = new HashMap<String, ArrayList<TradeSysConfig.TradeSysConfigItem>>(2);
			}
			ArrayList<TradeSysConfig.TradeSysConfigItem> items;
			if (categoryItems.containsKey(category)) {
				items = categoryItems.get(category);
			} else {
				items = getWinnerApp().getTradeSysConfig().getItemsInTab(getTradeType(), this.getActivityId(), category);
				categoryItems.put(category, items);
			}
			showItems(items);
		}
	}

	/**
	 * 加载Tab，子项由onTabSelected绑定；没有Tab时直接显示子项<br>
	 * 
	 * @see #onTabSelected(Object)
	 */
	protected void loadNextPage() {
		ArrayList<TradeSysConfig.TradeSysConfigItem> items = getWinnerApp().getTradeSysConfig().getTabItems(getTradeType(), getActivityId());
		// With no tabs, the tab bar is hidden and items are loaded with a null category; a null
		// result leaves the list as it was.
		if (items == null || items.size() == 0) {
			hideTabs();
			items = getWinnerApp().getTradeSysConfig().getItemsInTab(getTradeType(), getActivityId(), null);
			if (items != null) {
				showItems(items);
			}
		} else {
			onItemsLoaded(items);
			for (int i = 0; i < items.size(); i++) {
				TradeSysConfig.TradeSysConfigItem item = items.get(i);
				View tab = addTab(item.getCaption(), (Object) item.getName());
				if (i == 0) {
					// Clicking the first tab calls onTabSelected with that tab's name, which loads
					// and shows its items.
					tab.performClick();
				}
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture detector sees touches only when sdkVersionOk is set. The event goes on to
		// the base dispatch in every case, so normal touch handling continues.
		if (TradeConstants.sdkVersionOk) {
			if (gestureDetector != null) {
				gestureDetector.onTouchEvent(ev);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected List<MenuItem2> getPageItems() {
		List<MenuItem2> menus = new ArrayList<MenuItem2>();
		// Copies the trade menu array into a new list; a null array gives an empty list.
		MenuItem2[] array = MenuConfigManager.getInstance().buildMenuConfig().tradeMenu;
		if (array == null) {
			return menus;
		}
		for (int i = 0; i < array.length; i++) {
			menus.add(array[i]);
		}
		return menus;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// In trade mode, back first closes any open soft keyboard and otherwise goes home. The key
		// is reported as consumed in both cases.
		if (WinnerApplication.getInstance().getDataRepository().isTradeType() && keyCode == KeyEvent.KEYCODE_BACK) {
			if ((softKeyBoard != null && softKeyBoard.isShowing()) || secondarySoftKeyBoard != null && secondarySoftKeyBoard.isShowing()) {
				dismissPopups();
			} else {
				WinnerApplication.getInstance().goHome(this);
			}

		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void setContentView(int layoutResID) {
		// The passed layout id is ignored; this activity always uses winner_trade_main_activity.
		super.setContentView(R.layout.winner_trade_main_activity);
	}
}
