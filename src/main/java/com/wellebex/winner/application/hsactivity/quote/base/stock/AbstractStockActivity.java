/*
 * Base activity for screens that show one stock, read from the stock_key intent extra. setStock
 * records the stock as recent and rebuilds stockIdList, the ring of sibling screen ids. Horizontal
 * swipes finish this activity and open the neighbouring screen id for the same stock. The title's
 * left and right buttons instead pick the previous or next stock in the holder's list and pass it
 * to the subclass. isCustomTitle must run before updateButtonVisibility, and onStart throws unless
 * initContent, onRestart or onNewIntent ran since the previous start.
 */
package com.wellebex.winner.application.hsactivity.quote.base.stock;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.winner.account.MenuItem2;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.application.navigation.MenuConfig;
import com.wellebex.winner.application.navigation.MenuConfigManager;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.data.function.FunctionConfig;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractStockActivity extends WinnerBaseActivity {

	protected Stock stock;
	protected View leftButtonLayout;
	protected View rightButtonLayout;

	/**
	 * Handles home, search and the two stock-switch buttons; clicks on any other id do nothing.
	 */
	protected View.OnClickListener titleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.home_button:
					onHomeButtonClick();
					break;
				case com.facebook.react.R.id.search_button:
					Analytics.trackEvent(AbstractStockActivity.this, "stock_detail_search_click_count");
					showSoftKeyBoard();
					break;
				case R.id.left_button_layout:
					Analytics.trackEvent(AbstractStockActivity.this, "my_stock_list_switch_button_click_count");
					switchToPreviousStock();
					break;
				case R.id.right_button_layout:
					Analytics.trackEvent(AbstractStockActivity.this, "my_stock_list_switch_button_click_count");
					switchToNextStock();
					break;
			}
		}

	};

	/**
	 * Ordered ring of screen ids walked by getPreviousStockId and getNextStockId; it is empty
	 * until a non-null stock is set.
	 */
	private List<String> stockIdList = new ArrayList<String>();

	/**
	 * Every branch adds the same three ids in the same order, so the ring is identical for index,
	 * futures and other securities. With no stock the list stays empty, and both id lookups then
	 * return null.
	 */
	private void onClose() {
		stockIdList.clear();
		if (stock != null) {
			if (StringUtils2.isIndexType(stock.getSecurity().getCodeType())) {
				stockIdList.add("1-6-1");
				stockIdList.add("1-6-2");
				stockIdList.add("1-6-3");
			}else if(16384 == (stock.getSecurity().getMarket())
					&& WinnerApplication.getInstance().getDataRepository().isFutureType()){
				stockIdList.add("1-6-1");
				stockIdList.add("1-6-2");
				stockIdList.add("1-6-3");
				
			} else {
				stockIdList.add("1-6-1");
				stockIdList.add("1-6-2");
				stockIdList.add("1-6-3");
			}
		}
	}

	protected abstract boolean isSwipeEnabled();
	
	/**
	 * Runs on the UI thread, so callers may be on any thread. The switch buttons show only when
	 * the holder list has more than one stock. With no stock the title is left as it was, but the
	 * badges are still updated.
	 */
	protected void refreshTitle() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				List<Stock> stockList = WinnerApplication.getInstance().getHolderInfo().getStockList();
				if (stockList != null && stockList.size() > 1 && stock != null) {
					leftButtonLayout.setVisibility(View.VISIBLE);
					rightButtonLayout.setVisibility(View.VISIBLE);

					titleChild.setVisibility(View.VISIBLE);
					titleText.setText(StringUtils2.formatStockName(stock.getName()));
					titleChild.setText(stock.getCode());

				} else if (stock != null) {
					leftButtonLayout.setVisibility(View.GONE);
					rightButtonLayout.setVisibility(View.GONE);

					titleChild.setVisibility(View.VISIBLE);
					titleText.setText(StringUtils2.formatStockName(stock.getName()));
					titleChild.setText(stock.getCode());
				}
				updateButtonVisibility();
			}
		});

	}
	
	private ImageView marginImage;
	private ImageView tongImage;

	/**
	 * Needs isCustomTitle to have run, since that assigns both badge views; the timestamp is
	 * narrowed to int before both checks.
	 */
	protected void updateButtonVisibility() {
		if (stock != null && StringUtils2.isMarginStock((int) stock.getTimestamp())) {
			marginImage.setVisibility(View.VISIBLE);
		} else {
			marginImage.setVisibility(View.GONE);
		}
		if (stock != null && StringUtils2.isStockConnect((int) stock.getTimestamp())) {
			tongImage.setVisibility(View.VISIBLE);
		} else {
			tongImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Finds the current stock by security equality, falling back to index 0 if it is absent, then
	 * wraps backwards: in a four-stock list, index 0 gives 3. The list must be non-empty because
	 * its size is the divisor. The intent extra is updated so later reads of getIntent see the new
	 * stock.
	 */
	protected void switchToPreviousStock() {
		List<Stock> stockList = WinnerApplication.getInstance().getHolderInfo().getStockList();
		if (null != stockList) {
			int index = 0;
			if (stock != null) {
				for (int i = 0; i < stockList.size(); i++) {
					if (stockList.get(i).getSecurity().equals(stock.getSecurity())) {
						index = i;
						break;
					}
				}
			}
			Stock prevStock = stockList.get((index + stockList.size() - 1) % stockList.size());
			getIntent().putExtra("stock_key", prevStock);
			showPreviousStock(prevStock);
		}

	}

	/**
	 * Does the same search as switchToPreviousStock but wraps forwards: in a four-stock list,
	 * index 3 gives 0.
	 */
	protected void switchToNextStock() {
		List<Stock> stockList = WinnerApplication.getInstance().getHolderInfo().getStockList();
		int index = 0;
		if (stockList != null && stock != null) {
			for (int i = 0; i < stockList.size(); i++) {
				if (stockList.get(i).getSecurity().equals(stock.getSecurity())) {
					index = i;
					break;
				}
			}
		}

		if (null != stockList) {
			Stock nextStock = stockList.get((index + 1) % stockList.size());
			getIntent().putExtra("stock_key", nextStock);
			showNextStock(nextStock);
		}
	}

	protected abstract void showPreviousStock(final Stock stock);
	
	protected abstract void showNextStock(final Stock stock);

	/**
	 * Finishes this activity before opening the neighbour screen, so it is removed from the back
	 * stack; the current stock is passed along.
	 */
	protected void openPreviousStock() {
		finish();
		Log.d("guaji", "startRightActivity");
		if (getPreviousStockId() != null) {
			Log.d("AbstractStockActivity", "leftId=" + getPreviousStockId());
		}
		ActivityNavigator.openStockWithId(this, getPreviousStockId(), stock);

	}

	protected void openNextStock() {
		finish();
		Log.d("guaji", "startLeftActivity");
		if (getNextStockId() != null) {
			Log.d("AbstractStockActivity", "rightId=" + getNextStockId());
		}

		ActivityNavigator.openStockWithId(this, getNextStockId(), stock);

	}

	/**
	 * Walks backwards around stockIdList from the current screen id. It skips ids while
	 * isVisibleFunction returns true and returns the first id for which it returns false. With
	 * 1-6-1, 1-6-2, 1-6-3 and current 1-6-1, the first candidate is index (0+3-1)%3 = 2, which is
	 * 1-6-3. Returns null when the current screen id is not in the list.
	 */
	protected String getPreviousStockId() {
		String leftId = null;
		int i = stockIdList.indexOf(getActivityId());
		if (i != -1) {
			FunctionConfig functionConfig = WinnerApplication.getInstance().getDataRepository();
			do {
				i = (i + stockIdList.size() - 1) % stockIdList.size();
				leftId = stockIdList.get(i);
			} while (functionConfig.isVisibleFunction(leftId));
			return leftId;
		}
		return null;
	}

	/**
	 * Forward counterpart: from 1-6-3 at index 2, the first candidate is (2+3+1)%3 = 0, which is
	 * 1-6-1.
	 */
	protected String getNextStockId() {
		String rightId = null;
		int i = stockIdList.indexOf(getActivityId());
		if (i != -1) {
			FunctionConfig functionConfig = WinnerApplication.getInstance().getDataRepository();
			do {
				i = (i + stockIdList.size() + 1) % stockIdList.size();
				rightId = stockIdList.get(i);
			} while (functionConfig.isVisibleFunction(rightId));
			return rightId;
		}
		return null;
	}

	/**
	 * Static, so the 500 ms gap also holds across instances: the activity opened by a swipe sees
	 * the time set just before the previous one finished.
	 */
	private static long lastGestureTime = 0L;

	protected GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		private float min_distance = 30f;      // 触发手势滑动的最小距离
		private float max_vertical = 10f;      // 手势滑动时，发生竖直方向偏移的最大高度
		private float max_diagonal = 120F;	    // 左右滑动时发生与滑动方向相反轴的最大距离差

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return super.onFling(e1, e1, velocityX, velocityX);
		}

		// GestureDetector reports distanceX as previous x minus current x, so a finger moving left
		// gives a positive value. Example for the diagonal rule: distanceX 40 with distanceY 15 is
		// rejected, because 15 exceeds 10 and 40-15 = 25 is under 120.
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
								float distanceX, float distanceY) {

			if (!isSwipeEnabled()) {
				return false;
			}

			// 两次切换之间至少间隔500毫秒
			if (System.currentTimeMillis() - lastGestureTime < 500) {
				return false;
			}

			// 判断横竖方向滑动距离
			if (Math.abs(distanceX) < Math.abs(distanceY)) { return false; }
			// 竖直偏移超过允许范围且与水平距离相差不大时不处理
			if (Math.abs(distanceY) > max_vertical
					&& Math.abs(Math.abs(distanceX) - Math.abs(distanceY)) < max_diagonal) {
				return false;
			}

			// A non-null id from either lookup means the current screen is in stockIdList, since
			// both return null only when it is absent. In landscape, any switch whose target id is
			// 1-6-1 is refused.
			if (distanceX > min_distance) {
				String nextId = getPreviousStockId();

				if (nextId != null) {
					if (getNextStockId() != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && getNextStockId().equals("1-6-1")) {
						return false;
					}
					System.err.println("right " + distanceX + " y: " + distanceY);
					openNextStock();
					// The time is recorded only after a switch, so rejected scrolls do not delay
					// the next attempt.
					lastGestureTime = System.currentTimeMillis();
					return true;
				}
			}
			else if (distanceX < -min_distance) {
				String pervId = getNextStockId();

				if (pervId != null) {
					if (getPreviousStockId() != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && getPreviousStockId().equals("1-6-1")) {
						return false;
					}
					System.err.println("left " + distanceX + " y: " + distanceY);
					openPreviousStock();
					lastGestureTime = System.currentTimeMillis();
					return true;
				}
			}
			return false;
		}
	};

	protected GestureDetector gestureDetector;

	protected void initGestureDetector() {
		gestureDetector = new GestureDetector(this, gestureListener);
	}

	/**
	 * A subclass that overrides this must call super, otherwise the flag stays unset and onStart
	 * throws.
	 */
	@Override
	public void initContent(Bundle savedInstanceState) {
		stock = (Stock) getIntent().getSerializableExtra("stock_key");
		setStock(stock);
		lifecycleChecked = true;
	}

	public void setSubtitle(String text, int textColor) {
		titleChild.setTextColor(textColor);
		titleChild.setText(text);
	}

	/**
	 * Maps menu titles to pages for the current stock, and buy and sell open the order screen at
	 * the latest price. Returns true only for the titles handled here.
	 */
	@Override
	protected boolean handleSpecialMenuClick(View view, MenuItem2 item) {
		switch (item.getTitleResId()) {
			case R.string.mt_GeZi:
				ActivityNavigator.openInformationPage(this, stock);
				return true;
			case R.string.mt_composite:
				ActivityNavigator.openStockDetail(this,stock);
				return true;
			case R.string.mt_MingXi:
				ActivityNavigator.openTickPage(this, stock);
				return true;
			case R.string.mt_StockBlock:
				ActivityNavigator.openBlockPage(this,stock);
				return true;
			case R.string.mt_MaiRu:
				ActivityNavigator.openTradeOrder(this, stock, true, false, stock.getLatestPrice());
				return true;
			case R.string.mt_MaiChu:
				ActivityNavigator.openTradeOrder(this, stock, false, false, stock.getLatestPrice());
				return true;
		}
		return false;
	}

	/**
	 * A null argument changes nothing here, so stockIdList keeps its old ids. initContent and
	 * onNewIntent assign the field before calling this, so the field itself still becomes null in
	 * that case.
	 */
	protected void setStock(Stock stockP) {
		if (stockP != null) {
			WinnerApplication app = getWinnerApp();
			app.getFlowStore().addRecentStock(stockP);
			this.stock = stockP;
			onClose();
		}
	}

	private boolean lifecycleChecked;

	@Override
	protected void onRestart() {
		super.onRestart();
		lifecycleChecked = true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		stock = (Stock) intent.getSerializableExtra("stock_key");
		setStock(stock);
		refreshTitle();
		lifecycleChecked = true;
	}

	/**
	 * Each start consumes the flag, so every onStart needs a fresh call to initContent, onRestart
	 * or onNewIntent before it.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (lifecycleChecked) {
			lifecycleChecked = false;
		} else {
			throw new RuntimeException("must call super.onHundunCreate() or super.onNewIntent()");
		}
	}

	/**
	 * Feeds every touch to the detector but ignores its result, then always passes the event on so
	 * child views still receive it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		if (TradeConstants.sdkVersionOk && gestureDetector != null) {
			gestureDetector.onTouchEvent(event);
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Installs the custom title layout and binds its views and listeners. The title comes from the
	 * title extra if present, otherwise from the activity's title text.
	 */
	@Override
	protected boolean isCustomTitle() {
		
		Window window = getWindow();
		window.setFeatureInt (Window.FEATURE_CUSTOM_TITLE, R.layout.abstract_stock_winner_title);
		// 请求自定义窗口标题

		screenLayout = (RelativeLayout) findViewById(com.facebook.react.R.id.screen);

		titleText = (TextView) findViewById(R.id.title_text);
		titleChild = (TextView) findViewById(R.id.title_child);
		homeButton = (ImageButton) findViewById(R.id.home_button);
		homeButton.setOnClickListener(getHomeClickListener());

		searchButton = (ImageButton) findViewById(com.facebook.react.R.id.search_button);
		searchButton.setOnClickListener(titleClickListener);

		screenLayout = (RelativeLayout) findViewById(com.facebook.react.R.id.screen);
		leftButtonLayout = findViewById(R.id.left_button_layout);
		rightButtonLayout = findViewById(R.id.right_button_layout);
		
		marginImage = (ImageView) findViewById(R.id.TV_margin);
		tongImage = (ImageView) findViewById(R.id.TV_tong);
		marginImage.setBackground(ResourceManager.getDrawable("drawable_header_Stock_Detail_margin"));
		tongImage.setBackground(ResourceManager.getDrawable("drawable_header_Stock_Detail_tong"));
		

		leftButtonLayout.setOnClickListener(titleClickListener);
		rightButtonLayout.setOnClickListener(titleClickListener);

		String titleStr = getIntent().getStringExtra("title");

		if (titleStr != null) {
			titleText.setText(titleStr);
		} else {
			titleStr = getTitleText().toString().trim();
			titleText.setText(titleStr);
		}
		refreshTitle();
		
		return true;
	}

	/**
	 * An empty list from super is returned unchanged. Otherwise the security type picks one menu:
	 * index gives mainMenu, fund gives quickMenu, B share gives tradeMenu, other non-stock types
	 * give secondaryMenu, and a plain stock gives homeMenu. That menu then replaces the items.
	 * With no stock, or a null menu array, super's items stay.
	 */
	@Override
	protected List<MenuItem2> getPageItems() {
		List<MenuItem2> menuItems = super.getPageItems();
		if (menuItems.size() == 0) {
			return menuItems;
		}

		MenuItem2[] QuickMenu = null;
		if (stock != null) {
			MenuConfig menuConfig = MenuConfigManager.getInstance().buildMenuConfig();
			if (StringUtils2.isIndexType(stock.getCodeType())) {
				QuickMenu = menuConfig.mainMenu;
			} else if (StringUtils2.isFundType(stock.getCodeType())) {
				QuickMenu = menuConfig.quickMenu;
			} else if (!StringUtils2.isStockType(stock.getCodeType())
					|| StringUtils2.isBStockType(stock.getCodeType())) {
				if (StringUtils2.isBStockType(stock.getCodeType())) {
					QuickMenu = menuConfig.tradeMenu;
				} else {
					QuickMenu = menuConfig.secondaryMenu;
				}
			} else {
				QuickMenu = menuConfig.homeMenu;
			}
		}

		if (QuickMenu != null) {
			menuItems.clear();
			for (int i = 0; i < QuickMenu.length; i++) {
				menuItems.add(QuickMenu[i]);
			}
		}
		return menuItems;
	}
}
