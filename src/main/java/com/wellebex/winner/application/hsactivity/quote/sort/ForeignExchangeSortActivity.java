/*
 * Shows a sorted quote list for market groups whose code lies in 32768..36862. The tab bar holds
 * up to three market names plus an "其他" tab that opens a popup with the remaining groups.
 * getTitles builds the tab names, the name-to-code map and that popup from the CodeTable groups,
 * and sets the first group as the default. initData sets the columns and sort settings, and
 * initMoreMenu picks the title and category from the intent or from the first matching group. Tab
 * taps go through the filter from getTextWatcher, and popup picks through handleSpecialMenuClick;
 * both end in setCategory. onNewIntent repeats the intent handling and reapplies the category.
 */
package com.wellebex.winner.application.hsactivity.quote.sort;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;
import com.wellebex.armo.sdk.common.stock.block.StockRecord;
import com.wellebex.winner.account.MenuItem2;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.base.activity.QuoteListActivity;
import com.wellebex.winner.application.hsactivity.base.callback.InputProvider;
import com.wellebex.winner.application.hsactivity.base.callback.ViewFilter;
import com.wellebex.winner.util.ViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ForeignExchangeSortActivity extends QuoteListActivity implements
		InputProvider {

	/**
	 * Market shown, taken from the intent or the default group's name; onNewIntent passes it to
	 * setCategory with categoryId.
	 */
	private String marketName;
	private boolean initialLoad = true;

	protected List<Stock> items = new ArrayList<Stock>();

	private String otherLabel = "其他";
	/**
	 * Tab name to group code. Only the first maxTopMarkets groups are entered, because overflow
	 * groups are picked through the popup with their code in the menu item.
	 */
	private HashMap<String, Integer> marketTypes = new HashMap<String, Integer>();
	ArrayList<String> subMarketNames = new ArrayList<String>();
	/**
	 * Count of markets given their own tab; the "其他" tab sits at this index.
	 */
	private int maxTopMarkets = 3;
	/**
	 * Tab labels in order, filled by getTitles; initMoreMenu looks up tab positions in it.
	 */
	ArrayList<String> topMarketNames = new ArrayList<String>();

	@Override
	protected void initData() {
		columnTitles = new String[] { "现价", "涨跌幅", "涨跌", "买价", "卖价", "昨收", "今开",
				"最高", "最低", "振幅" };
		sortTypes = new byte[] { 1, 49, 2, 79, 46, 78, 50, 51, 47, 48, 40, 41,
				53, 63 };
		columnIds = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
		columnFlags = new byte[] { 0, 1, 2, 4, 3, 43, 44, 5, 21, 22, 23, 10 };
		sortField = 10058;
		sortColumnIndex = 2;

		initMoreMenu();
	}

	/** Initialize main menu state. */
	private void initMoreMenu() {
		Intent intent = getIntent();

		marketName = intent.getStringExtra("market_name");
		if (marketName == null) {
			/* Default setting. */
			List<StockRecord> records = CodeTable.getInstance().getAllGroups();
			for (StockRecord rec : records) {
				// The first group in 32768..36862 (upper bound exclusive) becomes the default; if
				// none match, title and categoryId keep their prior values.
				if (rec.header.code >= 32768 && rec.header.code < 36863) {
					this.title = rec.name.trim();
					this.categoryId = rec.header.code;
					break;
				}
			}

			marketName = this.title;
		} else {
			/* Find matched tab. */
			int index = 0;
			// "上证A股" and "深证A股" skip the lookup and keep index 0. Any other name selects its
			// position in topMarketNames, and a name not found (-1) selects tab 3, the "其他" slot.
			if (!marketName.equals("上证A股")
					&& !marketName.equals("深证A股")
					&& (index = topMarketNames.indexOf(marketName)) == -1) {
				this.menuView.selectTab(maxTopMarkets);
				
			} else {
				this.menuView.selectTab(index);
			}

			this.title = marketName;
			// The category code comes from the intent, with a fixed default when the extra is
			// absent.
			this.categoryId = intent.getShortExtra("market_type",
					(short) 0x1101);
		}
	}

	@Override
	protected boolean handleSpecialMenuClick(View view, MenuItem2 item) {
		boolean handled = false;
		switch (item.getTitleResId()) {
		// The market button opens the popup menu and counts as handled.
		case com.cylelor.app.activitystack.R.string.mt_ShiChang: {
			MenuItem2[] items;
			ArrayList<MenuItem2> subMarketItems = ViewFactory.loadStockSubMarkets(4096);
			items = new MenuItem2[subMarketItems.size()];
			for (int i = 0; i < items.length; i++)
				items[i] = subMarketItems.get(i);
			this.showMoreMenu();
			handled = true;
		}
			break;

		case com.cylelor.app.activitystack.R.string.mt_stockSubMarket: {
			// The item's extra holds the group code as an Integer. Casting to short keeps its low
			// 16 bits, so 32768 becomes -32768 before the CodeTable lookup and setCategory.
			final short subMarketCode = (short) ((Integer) item.getExtra())
					.intValue();
			StockLevel stockLevel = CodeTable.getInstance().getCodeInfo(
					subMarketCode);
			// The code table's name is preferred; when the code is unknown, the menu item's own
			// title is used instead.
			if (stockLevel != null) {
				this.setCategory(subMarketCode, stockLevel.name.trim());
				this.menuView.commitSelection();
			} else {
				setCategory(subMarketCode, item.resolveTitle(this).toString());
				this.menuView.commitSelection();
			}
			handled = true;
		}
			break;
		default:
			break;
		}
		return handled;
	}

	ViewFilter menuListener2;

	@Override
	public ViewFilter getTextWatcher() {
		// Built once and reused for every tab tap.
		if (menuListener2 == null) {
			menuListener2 = new ViewFilter() {
				@Override
				public boolean accept(View view) {
					boolean result = true;
					final String menuText = ((TextView) view).getText()
							.toString();
					// The "其他" tab returns false and opens the popup 3 px below the tab's bottom
					// edge on screen. Market tabs return true after switching category.
					if (menuText.equals(otherLabel)) {
						/*
						 * bring up magic window alignment to the 'Other' button
						 * in main menu bar.
						 */
						result = false;
						Rect outRect = new Rect(); // buffer for receiving
						// results
						view.getGlobalVisibleRect(outRect); // effective at any
						// level of the
						// view hierarchy

						setWindowOffset(outRect.bottom + 3);

						showMoreMenu();
					} else {
						// Switches to the code that getTitles recorded for this tab name.
						setCategory(marketTypes.get(menuText), menuText);
					}
					return result;
				}
			};
		}
		return menuListener2;
	}

	@Override
	public ViewGroup getViewGroup() {
		return null;
	}

	@Override
	public String[] getTitles() {
		List<String> names = new ArrayList<String>();
		List<Integer> types = new ArrayList<Integer>();
		List<StockRecord> marketGroups = CodeTable.getInstance()
				.getAllGroups();
		// columnInfo is rebuilt on each pass, so after the loop it holds every matching group in
		// table order.
		for (StockRecord group : marketGroups) {
			if (group.header.code >= 32768 && group.header.code < 36863) {
				names.add(group.name.trim());
				types.add(group.header.code);
			}
			columnInfo = new ColumnInfo(names, types);
		}

		/* Build top menu */
		if (columnInfo.columnCount <= 0)
			return null;

		// The first matching group is the default market.
		title = columnInfo.names[0];
		categoryId = columnInfo.ids[0];

		int i;
		// With five groups, the first three become tabs and enter marketTypes; groups four and
		// five go to the popup below the "其他" tab.
		for (i = 0; i < columnInfo.columnCount && i < maxTopMarkets; i++) {
			topMarketNames.add(columnInfo.names[i]);
			marketTypes.put(columnInfo.names[i], columnInfo.ids[i]);
		}

		/* Build second menu */
		if (columnInfo.columnCount > maxTopMarkets) {
			topMarketNames.add(otherLabel);

			ArrayList<MenuItem2> menuItemList = new ArrayList<MenuItem2>();
			for (i = maxTopMarkets; i < columnInfo.columnCount; i++) {
				subMarketNames.add(columnInfo.names[i]);
				menuItemList
						.add(new MenuItem2(
								com.cylelor.app.activitystack.R.string.mt_stockSubMarket,
								columnInfo.names[i], 0, columnInfo.ids[i]));
				// Called on each pass with the growing list, so the last call carries every
				// overflow group.
				showMenuItems(
						menuItemList.toArray(new MenuItem2[0]),
						20, 3, 3, 3);
			}
		}
		return topMarketNames.toArray(new String[0]);
	}

	@Override
	public ArrayList<Integer> getIndexes() {
		// Reports index 3, the slot the "其他" tab takes when there are more than three markets.
		ArrayList<Integer> list = new ArrayList<Integer>();
		list.add(3);
		return list;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The new intent must be set before initMoreMenu, which reads its extras; the page is then
		// adjusted and the category reapplied.
		setIntent(intent);
		initMoreMenu();
		adjustPage(this.getCurrentPage());
		setCategory(categoryId, marketName);
	}
}
