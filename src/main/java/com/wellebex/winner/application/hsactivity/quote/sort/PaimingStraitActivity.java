/*
 * Shows a ranking list for one market at a time, driven by the comma-separated "sort_market"
 * setting whose entries are name-code pairs split on '-'. getTitles turns the first three entries
 * into tabs and the rest into a menu behind an extra otherLabel tab. loadMarketFromIntent picks
 * the current market from the launching intent, or from the first configured entry. initContent
 * chooses futures columns or index columns through StringUtils2.isFuturesMarket(marketId). Tab
 * clicks and menu picks both end in setCategory, and onNewIntent repeats the market lookup when
 * the activity is reused.
 */
package com.wellebex.winner.application.hsactivity.quote.sort;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;
import com.wellebex.winner.account.MenuItem2;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.base.activity.BaseQuoteListActivity;
import com.wellebex.winner.application.hsactivity.base.callback.InputProvider;
import com.wellebex.winner.application.hsactivity.base.callback.ViewFilter;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.ViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 排名中的股票列表
 * 
 * 行情
 */
public class PaimingStraitActivity extends BaseQuoteListActivity implements
		InputProvider {
	ViewFilter clickListener;

	private boolean initialized = true;

	// 代表股票列表对象
	protected List<Stock> stocks = new ArrayList<Stock>();

	/**
	 * Text of the extra tab; the click filter compares a tab's text with it to open the drop-down
	 * instead of switching market.
	 */
	private String otherLabel = "其他";
	private String marketName;

	/**
	 * Sets the futures column layout and sort field, then reloads the market from the intent.
	 */
	private void initMoreMenu() {
		columnTitles = new String[] { "名称", "最新", "涨跌", "均价", "涨幅", "委买价", "委买量",
				"委卖价", "委卖量", "总手", "持仓", "日增仓", "开盘", "最高", "最低", "昨结算价", "昨收",
				"振幅" };
		columnIds = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1, -1, -1, -1, -1, -1, -1 };

		columnTypes = new byte[] { 1, 49, 2, 50, 51, 47, 48, 7, 46, 98, 84,
				40, 41, 14, 12, 3, 93, 72, 52, 53, 62, 63, 77, 78 };
		columnFlags = new byte[] { 0, 1, 2, 3, 20,
				4, 52,
				53,
				62, 63,
				18,
				19, 17,
				21,
				22,
				23,
				24,
				5,
				10
		};

		sortFieldId = 10058;
		sortColumnIndex = 3;
		loadMarketFromIntent();
	}
	
	private void initIndexColumns(){
		columnTitles = new String[] { "名称", "最新", "涨跌", "涨幅", "昨收", "成交量",
				"成交额", "最高", "最低", "振幅", "量比", "换手"};
		columnIds = new int[] { -1,
				10049, 
				10050,
				10057, 
				
				10059, 
				-1,
				10067,
				10053, 
				10054,
				10070,				
				10060,
				10122
		};
		columnTypes = new byte[] { 1, 49, 2, 50, 51, 47, 48, 7, 40, 41, 14, 12, 3, 93, 72};
		columnFlags = new byte[] { 0, 1, 2, 3, 4,
				5,
				6,
				7,
				22,
				23,
				10, 13,
				12
		};
		
		// 10057 is the entry at index 3 of columnIds, the same position as sortColumnIndex.
		sortFieldId = 10057;
		sortColumnIndex = 3;
		loadMarketFromIntent();
	}
	
	/**
	 * With a market_name extra, this selects the matching tab and reads market_type, which
	 * defaults to 4353; without the extra, it falls back to the first sort_market entry only when
	 * no title is set yet.
	 */
	private void loadMarketFromIntent(){
		Intent intent = getIntent();
		marketName = intent.getStringExtra("market_name");
		int sortable = 0;
		if (marketName != null) {
			// The two names compared here always select tab 0 without a lookup.
			if (!marketName.equals("上证A股") && !marketName.equals("深证A股")) {
				sortable = marketNames.indexOf(marketName);
				// maxMarketCount is 3, the index at which getTitles appends the extra tab when
				// more than three markets are configured.
				if (sortable == -1) { // 表明存在于非主要的行情
					sortable = maxMarketCount;
				}
			}
			tabView.setSelection(sortable);
			title = marketName;
			marketId = intent.getShortExtra("market_type",
					(short) 4353);
		} else {
			String marketKeys = getApp().getParamConfig().getConfig("sort_market");
			String[] marketAttrStrings = marketKeys.split(",");
			// An existing title is kept, and marketId is then left unchanged.
			if (title == null || title.equals("")) {
				title = marketAttrStrings[0].split("-")[0];
				marketId = Short.decode(marketAttrStrings[0].split("-")[1])
						.shortValue();

			}
			marketName = title;
		}
	}

	@Override
	protected void initContent() {

		// 不同的market，显示不同的内容
		loadMarketFromIntent();
		// The market is read before this branch, and each branch reads it again at its end.
		if (StringUtils2.isFuturesMarket(marketId))
			initMoreMenu();
		else
			initIndexColumns();
	}

	/**
	 * 判断是否是处理特殊事件
	 * 
	 * @param menuItem
	 * @return 若MenuItem指示的点击事件为本类指定处理，则执行处理，并且返回true，否则返回false
	 */
	@Override
	protected boolean handleSpecialMenuClick(final View from,
			final MenuItem2 menuItem) {
		boolean result = false;
		switch (menuItem.getTitleResId()) {
		case R.string.mt_ShiChang:

			ArrayList<MenuItem2> subMarketNames = ViewFactory
					.loadStockSubMarkets(4096);
			MenuItem2[] items = new MenuItem2[subMarketNames.size()];
			for (int i = 0; i < items.length; i++) {
				items[i] = subMarketNames.get(i);
			}

			showMoreMenu();
			result = true;
			break;
		case R.string.mt_stockSubMarket:
			// The extra holds the code that getTitles decoded from the setting; it is narrowed to
			// short for setCategory.
			short category = (short) (int) (Integer) menuItem.getExtra();
			StockLevel node = CodeTable.getInstance().getCodeInfo(category);
			if (node != null) {
				setCategory(category, node.name.trim());
				// The tab view is refreshed after the category change in both branches.
				tabView.refresh();
				result = true;
			} else {
				setCategory(category, menuItem.resolveTitle(this).toString());
				tabView.refresh();
				result = true;
			}
			break;
		}

		return result;
	}

	@Override
	public ViewFilter getTextWatcher() {
		if (clickListener == null) {
			clickListener = new ViewFilter() {
				@Override
				public boolean accept(final View from) {
					String key = ((TextView) from).getText().toString();
					// Tapping the extra tab drops the menu 3 pixels below the tab and returns
					// false; any other tab maps its label through marketTypes to a code and
					// returns true.
					if (key.equals(otherLabel)) {
						Rect outRect = new Rect();
						from.getGlobalVisibleRect(outRect);
						setMenuPosition(outRect.bottom + 3);
						showDropDownMenu();
						return false;
					} else {
						// 其他的显示调用排名
						setCategory(Short.decode(marketTypes.get(key))
								.shortValue(), key);
						return true;
					}
				}
			};
		}
		return clickListener;
	}

	@Override
	public ViewGroup getViewGroup() {
		return null;
	}

	private int maxMarketCount = 3; // 每个tab最多只显示3个
	ArrayList<String> marketNames = new ArrayList<String>();
	/**
	 * Tab label to the code string from the setting, read by the click filter.
	 */
	private HashMap<String, String> marketTypes = new HashMap<String, String>();
	ArrayList<String> subMarketNames = new ArrayList<String>();

	@Override
	public String[] getTitles() {
		// Every entry needs a '-' followed by a code, or atts[1] throws; the lists are appended to
		// without clearing. For "A-0x10,B-0x20,C-0x30,D-0x40" the tabs are A, B, C and otherLabel,
		// and D goes into the menu.
		String marketKeys = getApp().getParamConfig().getConfig("sort_market");
		String[] marketAttrStrings = marketKeys.split(",");
		for (int i = 0; i < marketAttrStrings.length && i < maxMarketCount; i++) {
			String text = marketAttrStrings[i];
			String[] atts = text.split("-");
			String name = atts[0];
			String value = atts[1];
			marketNames.add(name);
			marketTypes.put(name, value);
		}

		// 设置第一个市场为默认市场
		String defaultAttr = marketAttrStrings[0];
		// The first configured entry becomes the current title and marketId.
		title = defaultAttr.split("-")[0];
		marketId = Short.decode(defaultAttr.split("-")[1]).shortValue();

		// Starting at 3, the same limit as maxMarketCount, so every entry beyond the tabs goes to
		// the menu.
		for (int i = 3; i < marketAttrStrings.length; i++) {
			String text = marketAttrStrings[i];
			subMarketNames.add(text);
		}

		if (subMarketNames.size() > 0) {
			marketNames.add(otherLabel);
			// 更多 显示的菜单
			ArrayList<MenuItem2> array = new ArrayList<MenuItem2>();
			for (String subMarket : subMarketNames) {
				String[] tmp = subMarket.split("-");
				String name = tmp[0];
				String val = tmp[1];
				// Each item carries the decoded code as its extra, which handleSpecialMenuClick
				// reads for mt_stockSubMarket.
				MenuItem2 item = new MenuItem2(R.string.mt_stockSubMarket,
						name, 0, Integer.decode(val).intValue());
				array.add(item);
			}
			MenuItem2[] ar = array.toArray(new MenuItem2[0]);
			setMoreMenuItems(ar, 20, 3, 3, 3);
		}
		return marketNames.toArray(new String[0]);
	}

	@Override
	public ArrayList<Integer> getIndexes() {

		ArrayList<Integer> indexes = new ArrayList<Integer>();

		indexes.add(3);

		return indexes;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come before loadMarketFromIntent, which reads getIntent(); in the other
		// order the old extras would be used.
		setIntent(intent);
		loadMarketFromIntent();
		setMenuPosition(getMenuPosition());
		setCategory(marketId, marketName);
	}

}
