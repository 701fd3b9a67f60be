/*
 * Shows a global index quote list. Its tabs are market families whose group code lies in
 * 0x5100..0x52FE. getTitles keeps each such group for which CodeTable returns a sub-market list,
 * stores that group's named sub-markets (names and codes) in marketData under the group name, and
 * returns the group names as tabs. It also takes the first sub-market of the first group as the
 * default title and category. Tapping a tab opens a popup of that group's sub-markets, and picking
 * one goes through handleSpecialMenuClick into setCategory. initMoreMenu separately builds one
 * list of sub-market items from all matching groups, ordered by code.
 */
package com.wellebex.winner.application.hsactivity.quote.sort;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;
import com.wellebex.armo.sdk.common.stock.block.StockRecord;
import com.wellebex.armo.market.BitMasks;
import com.wellebex.winner.account.MenuItem2;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.base.activity.QuoteListActivity;
import com.wellebex.winner.application.hsactivity.base.callback.InputProvider;
import com.wellebex.winner.application.hsactivity.base.callback.ViewFilter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

// Table Index(指数) presentation activity
public class GlobalIndexActivity extends QuoteListActivity implements
		InputProvider {

	protected List<Stock> items = new ArrayList<Stock>();

	private int initialIndex = 1;
	/**
	 * Tab labels in display order, rebuilt by each getTitles; the tab filter indexes it by the
	 * view's tag.
	 */
	private ArrayList<String> marketNames;
	protected int sortIndex = 1;
	/**
	 * Group names in the order found. It is only appended to, so index 0 stays the first group
	 * even though marketData iterates sorted by name.
	 */
	private ArrayList<String> marketKeys = new ArrayList<String>();
	/**
	 * Group name to its sub-market names and codes. A repeated group name keeps the last group's
	 * sub-markets.
	 */
	private TreeMap<String, ColumnInfo> marketData = new TreeMap<String, ColumnInfo>();

	@Override
	protected void initData() {
		this.columnTitles = new String[] { "现价", "涨跌幅", "涨跌", "昨收", "最高", "最低",
				"成交额", "买价", "卖价", "开盘", "振幅" };

		this.sortTypes = new byte[] { 1, 49, 2, 79, 46, 78, 50, 51, 47, 48, 40,
				41, 53, 63 };
		this.columnIds = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1, -1, -1, -1 };
		this.columnFlags = new byte[] { 0, 1, 2, 4, 3, 5, 22, 23, 7, 43, 44,
				21, 10 };

		this.sortField = 10058;
		this.sortColumnIndex = 2;
		this.title = "全球指数";

	}

	/** Builds the sub-market menu items, ordered by market type. */
	public List<MenuItem2> initMoreMenu() {
		List<MenuItem2> menuItems = new LinkedList<MenuItem2>();
		List<StockRecord> recordGroups = CodeTable.getInstance().getAllGroups();
		if (recordGroups != null) {
			for (StockRecord recGroup : recordGroups) {
				StringBuffer sb = new StringBuffer();
				if (recGroup.header.code >= 0x5100 && recGroup.header.code < 0x52FF) {
					// Sub-markets are looked up by the group code after BitMasks.maskHighByte;
					// blank names are skipped below.
					StockLevel[] fStockSubMarkets = CodeTable.getInstance()
							.getCodesOfType(
									BitMasks.maskHighByte(recGroup.header.code));
					if (fStockSubMarkets != null) {
						for (StockLevel subMarket : fStockSubMarkets) {
							if (subMarket != null && subMarket.name != null
									&& subMarket.name.trim().length() > 0) {
								MenuItem2 menuItem = new MenuItem2(
										com.cylelor.app.activitystack.R.string.mt_FShiChangs,
										subMarket.name.trim(), 0,
										subMarket.volume);
								sb.append(subMarket.name.trim() + "-0x"
										+ Integer.toHexString(subMarket.volume)
										+ ",");
								// Insertion sort by code: the item goes before the first item with
								// a larger code. With codes 3 and 7 present, 5 lands at index 1
								// giving 3, 5, 7; equal codes keep arrival order.
								int index = 0;
								for (MenuItem2 item : menuItems) {
									if ((Integer) item.getExtra() > subMarket.volume)
										break;
									index++;
								}
								menuItems.add(index, menuItem);
							}
						}
					}
				}
			}
		}
		return menuItems;
	}

	@Override
	protected boolean handleSpecialMenuClick(View view, MenuItem2 item) {
		boolean handled = false;
		switch (item.getTitleResId()) {
		case com.cylelor.app.activitystack.R.string.mt_FShiChangs: {
			// The stored code is narrowed to short for the CodeTable lookup and setCategory.
			final short subMarketCode = (short) ((Integer) item.getExtra())
					.intValue();
			StockLevel stockLevel = CodeTable.getInstance().getCodeInfo(
					subMarketCode);
			// The code table's name wins; the item title is used only when the code has no entry.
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
		case com.cylelor.app.activitystack.R.string.mt_ShiChang: {
			List<MenuItem2> menuItemBuf = initMoreMenu();
			MenuItem2[] items;
			items = new MenuItem2[menuItemBuf.size()];
			for (int i = 0; i < items.length; i++)
				items[i] = menuItemBuf.get(i);

			this.showMoreMenu();
			handled = true;
		}
			break;
		default:
			break;
		}
		return handled;
	}

	private ViewFilter menuListener3;

	@Override
	public ViewFilter getTextWatcher() {
		if (menuListener3 == null) {
			menuListener3 = new ViewFilter() {
				@Override
				public boolean accept(final View view) {
					// Stays false for every tab; the tab only opens the popup here.
					boolean result = false;
					ArrayList<MenuItem2> diffOptions = new ArrayList<MenuItem2>();
					// Each tab view's tag is its position in marketNames, which gives the group
					// name to look up.
					final String menuText = marketNames.toArray(new String[0])[((Integer) view
							.getTag()).intValue()];
					ColumnInfo mdata = marketData.get(menuText);
					for (int i = 0; i < mdata.columnCount; i++) {
						diffOptions.add(new MenuItem2(
								com.cylelor.app.activitystack.R.string.mt_FShiChangs,
								mdata.names[i], 0, mdata.ids[i]));
					}

					MenuItem2[] items = diffOptions
							.toArray(new MenuItem2[0]);
					Rect outRect = new Rect(); // buffer for receiving results
					view.getGlobalVisibleRect(outRect); // effective at any
														// level of the view
														// hierarchy
					showMenuItems(items, 20, 3, 3, 3);
					// The popup is placed 3 px below the tab's visible bottom edge, after its
					// items are set.
					setWindowOffset(outRect.bottom + 3);
					showMoreMenu();
					return result;
				}
			};
		}
		return menuListener3;
	}

	@Override
	public ViewGroup getViewGroup() {
		return null;
	}

	@Override
	public String[] getTitles() {
		marketNames = new ArrayList<String>();
		// With no code table, no tabs are built and an empty array is returned.
		if (CodeTable.getInstance() != null) {
			List<StockRecord> marketGroups = CodeTable.getInstance()
					.getAllGroups();
			for (StockRecord group : marketGroups) {
				if (group.header.code >= 0x5100 && group.header.code < 0x52FF) {
					List<String> names = new ArrayList<String>();
					List<Integer> types = new ArrayList<Integer>();
					StockLevel[] fStockSubMarkets = CodeTable.getInstance()
							.findGroup(group.header.code, -16);

					// Groups whose sub-market lookup returns null get neither a tab nor a
					// marketData entry.
					if (fStockSubMarkets != null) {
						marketNames.add(group.name.trim());
						for (StockLevel subMarket : fStockSubMarkets) {
							if (subMarket != null && subMarket.name != null
									&& subMarket.name.trim().length() > 0) {
								names.add(subMarket.name.trim());
								types.add(subMarket.volume);
							}
						}
						marketKeys.add(group.name.trim());
						marketData.put(group.name.trim(), new ColumnInfo(names,
								types));
					}

				}

			}
		}
		// The default is set only when the first group has at least one named sub-market.
		if (marketData.size() > 0
				&& marketData.get(marketKeys.get(0)).names.length > 0) {
			title = marketData.get(marketKeys.get(0)).names[0];
			categoryId = marketData.get(marketKeys.get(0)).ids[0];
		}

		return marketNames.toArray(new String[0]);
	}

	@Override
	public ArrayList<Integer> getIndexes() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		// One index per stored group, counted from 0: three groups give [0, 1, 2].
		for (int i = 0; i < marketData.size(); i++) {
			list.add(i);
		}
		return list;
	}

}
