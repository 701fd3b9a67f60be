/*
 * Builds a quote list of instruments grouped by code-table sections whose group code lies from
 * 0x5300 inclusive to 0x5400 exclusive. getTitles scans CodeTable groups, records each section's
 * name with the names and ids of its child levels, and takes the first child of the first section
 * as the initial title and categoryId. getIndexes returns one index per stored section. The click
 * filter from getTextWatcher uses a view's Integer tag to find that section and shows its children
 * as a popup menu. A pick from that menu reaches handleSpecialMenuClick, which calls setCategory,
 * so getTitles must run before any click.
 */
package com.wellebex.winner.application.hsactivity.quote.sort;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.market.BitMasks;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;
import com.wellebex.armo.sdk.common.stock.block.StockRecord;
import com.wellebex.winner.account.MenuItem2;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.base.activity.QuoteListActivity;
import com.wellebex.winner.application.hsactivity.base.callback.InputProvider;
import com.wellebex.winner.application.hsactivity.base.callback.ViewFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public class OuterDiscActivity extends QuoteListActivity implements
		InputProvider {

	protected List<Stock> stocks = new ArrayList<Stock>();

	private int sortDirection = 1;
	protected int sortField2 = 1;
	
	/**
	 * Section names in scan order; getTitles appends to this list and never clears it, so its
	 * first entry stays the first section ever found.
	 */
	private ArrayList<String> sectionKeys = new ArrayList<String>();
	/**
	 * Maps a section name to its child names and ids; the TreeMap keeps keys sorted, and a
	 * repeated section name replaces the earlier entry.
	 */
	private TreeMap<String, ColumnInfo> sectionStocks = new TreeMap<String, ColumnInfo>();
	
	/**
	 * Rebuilt by every getTitles call; its order, not the TreeMap's key order, maps a view tag to
	 * a section key.
	 */
	private ArrayList<String> sectionNames;


	/**
	 * Sets the columns and sort defaults that QuoteListActivity reads when it builds the list.
	 */
	@Override
	protected void initData() {
		columnTitles = new String[] { "现价", "涨跌幅", "涨跌", "成交量", "持仓", "结算",
				"今开", "最高", "最低" };
		sortTypes = new byte[] { 1, 2, 46, 77, 78, 98, 50, 51, 72, 47, 48 };
		columnIds = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
		columnFlags = new byte[] { 0, 1, 2, 4, 3, 
				                   6, 19, 20, 21, 22, 23};

		sortField = 10058;
		sortColumnIndex = 2;

		title = "外盘期货";

	} 

	/**
	 * Builds one item for each named child level of each group in the code range, kept in
	 * ascending order of volume; each item's extra holds that volume, which handleSpecialMenuClick
	 * later narrows to a short category.
	 */
	@SuppressWarnings("unchecked")
	public List<MenuItem2> initMoreMenu() {

		List<MenuItem2> menuItems = new LinkedList<MenuItem2>();

		List<StockRecord> recordes = CodeTable.getInstance().getAllGroups();
		
		if (recordes != null) {

			for (StockRecord record : recordes) {

				StringBuffer so = new StringBuffer();

				if (record.header.code >= 0x5300 && record.header.code < 0x5400) {   //21248 21504
					// The masked code, not the raw group code, selects the child levels.
					int maskedId = BitMasks.maskHighByte(record.header.code);
					StockLevel[] level = CodeTable.getInstance().getCodesOfType(
							maskedId);
					if (level != null) {
						for (StockLevel l : level) {
							// Null entries and blank names are skipped, so no empty menu entry
							// appears.
							if (l == null || l.name == null || l.name.trim().length() == 0) {
								continue;
							}
							
							MenuItem2 subItem = new MenuItem2(
									R.string.mt_FShiChangs, l.name.trim(), 0,
									l.volume);
							so.append(l.name.trim() + "-0x"
									+ Integer.toHexString(l.volume) + ",");
							// 向menuItems插入
							int j = 0;
							// Counts the leading items whose extra is at most this volume, so a
							// new item goes after equal values; with extras 3, 5, 5, 9 and a
							// volume of 5, j becomes 3 and the item goes in front of 9.
							Iterator iterator = menuItems.iterator();

							while (iterator.hasNext()) {
								MenuItem2 item = (MenuItem2) iterator.next();
								int value = (Integer) item.getExtra();
								if (value <= l.volume) {
									j++;
								} else {
									break;
								}
							}

							menuItems.add(j, subItem);

						}
					}
				}// end if
			}// end for
		}

		return menuItems;
	}
	
	@Override
	protected boolean handleSpecialMenuClick(final View from,
			final MenuItem2 menuItem) {
		boolean result = false;
		switch (menuItem.getTitleResId()) {
		case R.string.mt_FShiChangs:

			// The extra must be an Integer; narrowing to short keeps only the low 16 bits, so
			// 0x15300 would become 0x5300.
			short category = (short) (int) (Integer) menuItem.getExtra();
			// 菜单项对应 code table 中的某个节点
			StockLevel node = CodeTable.getInstance().getCodeInfo(
					category);
			// The code table's name is preferred for the title, and the menu item's own label is
			// the fallback when the category is not in the table; both paths commit the selection.
			if (node != null) {
				// 使用StockLevel提供的名称
				setCategory(category, node.name.trim());
				menuView.commitSelection();
				result = true;
			} else {
				// 使用菜单项的名称
				setCategory(category, menuItem.resolveTitle(this).toString());
				menuView.commitSelection();
				result = true;
			}
			break;
		case R.string.mt_ShiChang:
			

			List<MenuItem2> m=initMoreMenu();
			MenuItem2[] ar = new MenuItem2[m.size()];
			for (int i = 0; i < ar.length; i++) {
				ar[i] = m.get(i);
			}
			
			showMoreMenu();
			result = true;
			break;
		}

		return result;
	}
	
	@Override
	public ViewFilter getTextWatcher() {
		// The filter is created on the first call and reused on later calls.
		if(sectionClickListener == null){
			sectionClickListener = new ViewFilter() {
				
				@Override
				public boolean accept(View from) {
					List<MenuItem2> list=new ArrayList<MenuItem2>();
					// The view's tag must be an Integer index into sectionNames as last built by
					// getTitles.
					String key = sectionNames.toArray(new String[0])[(Integer)from.getTag()];
					ColumnInfo stocks = sectionStocks.get(key);
					for(int j=0; j< stocks.columnCount; j++){
						// Each child becomes an item whose extra is its id, the shape
						// handleSpecialMenuClick reads for mt_FShiChangs.
						MenuItem2 item = new MenuItem2(R.string.mt_FShiChangs, stocks.names[j], 0, stocks.ids[j]);
						list.add(item);
					}
					MenuItem2[] ar = list.toArray(new MenuItem2[0]);
					// 设置显示的菜单列表
					Rect outRect = new Rect();
					// The popup window is offset to 3 pixels below the bottom of the tapped view's
					// on-screen rectangle.
					from.getGlobalVisibleRect(outRect);
					showMenuItems(ar, 20, 3, 3, 3);
					setWindowOffset(outRect.bottom + 3);
					showMoreMenu();
					return false;
				}
			};
		}
		return sectionClickListener;
	}
	
	private ViewFilter sectionClickListener;

	@Override
	public ViewGroup getViewGroup() {
		return null;
	}

	@Override
	public String[] getTitles() {
		// Recreated on every call, while sectionKeys and sectionStocks keep growing across calls.
		sectionNames  = new ArrayList<String>();
		if (CodeTable.getInstance() != null) {
			List<StockRecord> recordes = CodeTable.getInstance().getAllGroups();
			for (StockRecord record : recordes) {
				if(record.header.code >= 0x5300 && record.header.code < 0x5400){
					List<String> names=new ArrayList<String>();
					List<Integer> ids = new ArrayList<Integer>();
					// Only groups for which findGroup returns levels become sections; children
					// with blank names are left out of both lists, but their section is still
					// added.
					StockLevel[] level = CodeTable.getInstance().findGroup(
							record.header.code, -16);
					if (level != null) {
						sectionNames.add(record.name.trim());
						for (StockLevel l : level) {
							if (l == null || l.name == null || l.name.trim().length() == 0) {
								continue;
							}
							names.add(l.name.trim());
							ids.add(l.volume);
						}
						sectionKeys.add(record.name.trim());
						sectionStocks.put(record.name.trim(), new ColumnInfo(names, ids));
					}
				}
			}
		}
		// The default title and category come from the first child of the first recorded section,
		// and only when that section has at least one child.
		if (sectionKeys.size() > 0 && sectionStocks.get(sectionKeys.get(0)).names.length > 0) {
			title = sectionStocks.get(sectionKeys.get(0)).names[0];
			categoryId = sectionStocks.get(sectionKeys.get(0)).ids[0];
		}
		return sectionNames.toArray(new String[0]);
	}

	@Override
	public ArrayList<Integer> getIndexes() {
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		// One index per stored section, counting from zero; three sections give 0, 1, 2.
		for (int i = 0; i < sectionStocks.size(); i++) {
			indexes.add(i);
		}
		return indexes;
	}
}
