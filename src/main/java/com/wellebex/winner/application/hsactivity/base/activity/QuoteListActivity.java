/*
 * Base screen that pages through a sorted quote list. requestQuote asks for pageSize+1 rows
 * starting at requestOffset. handler4 takes the reply, lets adjustPage trim the extra row to learn
 * whether more rows follow, fills the adapter and stockList, and copies requestOffset into
 * pageOffset. Header clicks set up in initColumns and pulls past either end of the list change
 * sortField, sortOrder or requestOffset, then call requestQuote again. While the screen is
 * resumed, a QuoteRequestTask registered with MacsManager and the QuotePushManager listener keep
 * the rows current, and onPause removes both.
 */
package com.wellebex.winner.application.hsactivity.base.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.armo.sdk.common.report.HistoryRequestA;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;
import com.wellebex.winner.account.MenuItem2;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.MenuButtonAdapter;
import com.wellebex.winner.application.hsactivity.base.adapter.QuoteRowAdapter;
import com.wellebex.winner.application.hsactivity.quote.sort.QuoteRequestTask;
import com.wellebex.winner.application.widget.OverScrollListener;
import com.wellebex.winner.application.widget.PullHListView;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StockColors;
import com.wellebex.winner.util.StringUtils2;
import com.cylelor.common.macs.MacsManager;

import java.util.ArrayList;
import java.util.List;

public abstract class QuoteListActivity extends WinnerBaseActivity implements
		QuoteListener {
	protected PullHListView listView;
	protected QuoteRowAdapter adapter;
	protected QuoteRequestTask sortTask = null;
	/**
	 * Compared with each response's request id; only a match moves pageOffset and scrolls the list
	 * to the top.
	 */
	protected int pendingRequestId = 0; // 本次操作发送数据包后的返回id

	protected short pageOffset = 0;
	protected short pageSize = 20;
	/**
	 * Offset of the page being requested; it is copied into pageOffset only when the matching
	 * response arrives, so a request that never returns leaves pageOffset on the page shown.
	 */
	protected short requestOffset;
	protected byte sortTypes[];
	protected int columnCount;
	protected byte columnFlags[];
	protected int pageOverride = -1;// 自定义每页请求的页号提示
	/**
	 * Index into columnIds of the sorted header cell; after a header click, sortField equals
	 * columnIds at this index.
	 */
	protected int sortColumnIndex = 3;
	protected int sortField = 10057;
	protected SparseArray<String> columnNames = new SparseArray<String>();
	/**
	 * Order 1 shows the down arrow and order 0 the up arrow; re-clicking a header flips it by XOR.
	 */
	protected byte sortOrder = 1;
	protected boolean toggleOnReclick = false; // 在点击头部时是否循环
	protected int defaultSortField = 0; // 循环排序时关闭排序的字段
	protected String title = "";
	protected String sortTitle = "";
	protected int categoryId = -1; // 版块ID
	/**
	 * Set by adjustPage to true when the extra look-ahead row came back, so a further page exists;
	 * onOverScrollEnd pages forward only while it is true.
	 */
	protected boolean isLastPage = false;
	protected boolean hasPreviousPage = false;
	protected boolean showMoreMenuEnabled = true;
	protected boolean registerContextMenu = true; // 是否使能长按菜单
	protected int codeType;
	protected String[] columnTitles;
	protected int[] columnIds;
	protected ArrayList<SecurityCode> codeList;
	protected ColumnInfo columnInfo;
	protected boolean canSort = true;
	protected boolean canRestore = true;
	protected OnSortChangeListener sortChangeListener;

	private List<SecurityCode> codeInfoList;
	private LinearLayout listContainer;
	private LinearLayout contentContainer;
	/**
	 * Serial number from onClose, cycling through 0 to 498; handler4 also accepts responses whose
	 * serial matches it.
	 */
	private short requestId;
	private OverScrollListener pageChangeListener;
	private List<Stock> stockList = new ArrayList<Stock>();
	private int lastPage = 0;
	/**
	 * True between onResume and onPause; decides whether a response re-registers for pushes.
	 */
	private boolean isResumedState = false;

	private android.widget.AdapterView.OnItemClickListener itemClickListener = new android.widget.AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			onStockItemClick((ListView) parent, view, position, id);
		}

	};
	public Handler handler4 = new ResponseHandler() {
		@Override
		public void onComplete() {
			listView.finishRefresh();
		}

		@Override
		public void handleResult(Message msg) {
			listView.finishRefresh();
			// Anything other than a ResponseMessage, including null, is dropped, but only after
			// the refresh indicator has been stopped.
			if (msg.obj == null || !(msg.obj instanceof ResponseMessage)) {
				return;
			}
			final ResponseMessage responseMessage = (ResponseMessage) msg.obj;
			// A reply is kept if its request id matches the last sendSecuListRequest or its serial
			// matches the last onClose value; replies that match neither are dropped here.
			if (responseMessage.getRequestId() != pendingRequestId && responseMessage.getSerialNo() != requestId) {
				return;
			}
			switch (responseMessage.getFunctionId()) {
			case 5015:
			case 5009:
			case 5011:
				// 当是对于请求数据的响应包
				if (responseMessage.getRequestId() == pendingRequestId) {
					// 当前缓存的数据已经是本次响应的数据.
					pageOffset = requestOffset;
					onAfterPage();
				}
				
				DdxQuery2 dq;
				// Function 5009 is parsed as DdxQuery2, and the other two ids as HistoryRequestA.
				if (responseMessage.getFunctionId() == 5009) {
					dq = new DdxQuery2(responseMessage.getData());
				} else {
					dq = new HistoryRequestA(responseMessage.getData());
				}
				// Trims the look-ahead row and updates the paging flags before any row is used.
				final int count = adjustPage(dq.getRecordCount());
				onPreRequest();
				// 查询结果为0条时,仅在适配器尚无数据时填充
				if (count == 0) {
					// An empty result never replaces rows already shown; it only fills an adapter
					// that has never had records.
					if (adapter != null && adapter.getRecordList() == null) {
						fillStockList(dq, count);
						adapter.setSourceRecord(dq, count);
						runOnUiThread(new Runnable() {
							public void run() {
								adapter.notifyDataSetChanged();
							}
						});
					}
				} else {
					fillStockList(dq, count);
					if (adapter != null) {
						adapter.setSourceRecord(dq, count);
						runOnUiThread(new Runnable() {
							public void run() {
								adapter.notifyDataSetChanged();
							}
						});
					}
				}
				// Only a reply to this screen's own request jumps back to the first row; replies
				// matched by serial keep the scroll position.
				if (pendingRequestId == responseMessage.getRequestId()) {
					runOnUiThread(new Runnable() {
						public void run() {
							listView.setSelection(0);
						}
					});
				}
				// Codes of the rows now shown; containsCode checks pushes against them.
				codeInfoList = StringUtils2.extractSecurities(dq);
				
				if (isResumedState) {
					registerCodeListener();
				}
				
				if (sortTask != null){
					// Gives the background task the committed offset and a fresh serial from
					// onClose, which also becomes the requestId the filter above accepts.
					sortTask.setRange(pageOffset, onClose());
				}
					
				runOnUiThread(new Runnable() {
					public void run() {
						//更新listView
						int page = pageOverride;
						String title;
						if (pageOverride == -1) {
							// Page number comes from the offset: pageOffset 40 with pageSize 20
							// gives page 3 and the toast 第3页.
							page = pageOffset / pageSize + 1;
							title = "第" + page + "页";
						} else {
							title = "第" + pageOverride + "页";
						}
						listView.setPullState(page, hasPreviousPage, isLastPage);
						// The toast shows only when the page number changes, or on every reply
						// while pageOverride is set.
						if (lastPage != page || pageOverride != -1) {
							StringUtils2.showToast(title);
							lastPage = page;
						}
					}
				}); 
				break;
			default:
				// Other function ids go to the subclass hook.
				onPushMessage(responseMessage);

			}

		}
	};

	/**
	 * Maps each header field id to its title, skipping -1 placeholders, wires header clicks to
	 * re-sort, and creates the adapter. columnIds and columnTitles are read as parallel arrays.
	 */
	protected void initColumns() {
		columnNames.clear();
		sortTitle = "";
		for (int i = 0; columnIds != null && i < columnIds.length; i++) {
			if (columnIds[i] != -1) {
				columnNames.put(columnIds[i], columnTitles[i]);
			}
		}

		if (columnNames.get(this.sortField) != null) {
			sortTitle = columnNames.get(sortField);
		}
		listView.setcolumn(columnCount);
		listView.setTitles(columnTitles, columnIds, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int oldSortField = sortField;
				// Header cells carry their column index as the tag; a cell whose id is -1 does not
				// sort.
				if ((v instanceof TextView) && v.getTag() != null) {
					int column = (Integer) v.getTag();
					if (columnIds[column] == -1) {
						return;
					}
					// Puts the previously sorted header back to its plain title, without the
					// arrow.
					if (columnNames.get(sortField) != null) {
						listView.setCellText(sortColumnIndex,
								columnNames.get(sortField));
					}
					sortColumnIndex = column;
					sortField = columnIds[sortColumnIndex];

					if (sortChangeListener != null) {
						sortChangeListener.onSortChanged(sortField);
					}

					// Re-clicking the same column flips the order, 1 to 0 or 0 to 1. With
					// toggleOnReclick, clicking a column already at order 0 instead moves to
					// defaultSortField and column 0. A different column always starts at order 1.
					if (oldSortField == sortField) {
						if (toggleOnReclick) {
							if (sortOrder == 0 && sortField != 0) {
								sortColumnIndex = 0;
								sortField = defaultSortField;
								sortTitle = null;
							} else {
								sortOrder = (byte) (sortOrder ^ 1);
							}
						} else {
							sortOrder = (byte) (sortOrder ^ 1);
						}
					} else {
						sortOrder = 1;
					}

					// A new sort restarts from the first page.
					pageOffset = requestOffset = 0;

					if (columnNames.get(sortField) != null) {
						sortTitle = columnNames.get(sortField);
					}
					setTitle3(buildTitleText());
					requestQuote();
				}
			}

		});
		adapter = new QuoteRowAdapter(this, columnFlags, columnCount);
		listView.setAdapter(adapter);
		int offset = StringUtils2.dpToPx(6.67f);
		listView.setTitlePadding(0, 0, offset, offset);
	}

	protected void loadPageSize() {
		// setCategory later resets this to 20.
		pageSize = (short) getWinnerApp().getDataCache().getInt("list_size");
	}

	protected abstract void initData();

	protected void requestQuote() {
		WinnerApplication.getInstance().getTradeMacs();
		// Stops the background task from listening; it is registered again only in onResume.
		MacsManager.unregisterListener(sortTask);
		// With no category and no explicit codes there is nothing to request, so the list is
		// emptied instead.
		if (categoryId == -1 && (codeList == null || codeList.size() == 0)) {
			if (adapter != null) {
				adapter.setRowCount(0);
				runOnUiThread(new Runnable() {
					public void run() {
						adapter.notifyDataSetChanged();
					}
				});
			}
			return;
		}
		// Asks for one row more than a page so adjustPage can tell whether another page follows;
		// the returned id marks which reply moves the offset.
		pendingRequestId = TradeRequestSender.sendSecuListRequest(
				categoryId, requestOffset, (short) (pageSize + 1),
				sortField, sortOrder, sortTypes, codeList, handler4);
	}

	protected void registerCodeListener() {
		QuotePushManager.registerListener(this);
	}

	protected void onPreRequest() {

	}

	protected void onAfterPage() {

	}

	/**
	 * Marks the sorted header with ↓ for order 1 or ↑ for order 0, with no arrow when sortField is
	 * 0, and returns the screen title, never null.
	 */
	protected String buildTitleText() {
		String c = "↓";
		if (sortOrder == 0) {
			c = "↑";
		}
		if (sortField == 0) {
			if (sortTitle != null && sortTitle.trim().length() != 0) {
				listView.setCellText(sortColumnIndex, sortTitle);
			}
		} else {
			if (sortTitle != null && sortTitle.trim().length() != 0) {
				listView.setCellTextPlain(sortColumnIndex, sortTitle + c);
			}
		}
		if (title == null) {
			title = "";
		}
		return title;
	}

	protected void hideMoreMenu() {
		// moreMenuDialog exists only after showMenuItems has run initMoreMenu, so this method,
		// showMoreMenu and setWindowOffset all need that call first.
		moreMenuDialog.dismiss();
	}

	public void showMoreMenu() {
		moreMenuDialog.show();
	}

	protected void setSortOrder(byte order) {
		this.sortOrder = order;
		requestQuote();
	}

	protected void setCategory(int categoryId, String title) {
		this.title = title;
		this.categoryId = categoryId;
		requestOffset = pageOffset = 0;
		// Switching category restarts at the first page with the default page size.
		pageSize = 20;
		codeType = -1;
		// codeType stays -1 when the code table has no entry for the category.
		StockLevel cInfo = CodeTable.getInstance().getCodeInfo(categoryId);
		if (cInfo != null) {
			codeType = cInfo.unit;
		}
		setTitle3(buildTitleText());
		requestQuote();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// setContentView triggers onContentChanged, which binds listView; every listView call
		// below depends on that.
		setContentView(R.layout.quote_index_activity);
		loadPageSize();
		if (registerContextMenu) {
			registerForContextMenu(listView);
		}
		listView.setTextFilterEnabled(false);
		listView.requestFocus();
		listView.requestFocusFromTouch();
		listView.setTitleTextColor(StockColors
				.getColor(R.color.quote_title_text_color));
		initData();
		handler4.post(new Runnable() {
			@Override
			public void run() {
				requestQuote();
			}
		});

		initColumns();
		// pageChangeListener is still null here unless it was set earlier; if null, the built-in
		// over-scroll paging is installed.
		if (showMoreMenuEnabled) {
			setPageChangeListener(pageChangeListener);
		}
	}

	protected void onStockItemClick(ListView l, View v,
			int position, long id) {
		Stock stock = new Stock();
		// Only DdxQuery2 rows open the detail screen, and the whole current stockList is handed
		// over with the stock.
		if (adapter != null && adapter.getItem((int) id) instanceof DdxQuery2) {
			DdxQuery2 dq = (DdxQuery2) adapter.getItem((int) id);
			stock.setSecurity(dq.getCurrentEntry());
			stock.setName(dq.getString((byte) 1));
			WinnerApplication.getInstance().setHolderList(stockList);
			ActivityNavigator.openStockDetail((Context) this, stock);
		}
	}

	protected void onPushMessage(ResponseMessage pushMsg) {

	}


	/* 监听后台推送数据 */
	@Override
	public void onQuotePush(final MainPushData data) {
		// Pushes are ignored until a first response has given the adapter records.
		if (adapter != null) {
			if (adapter.getSourceRecord() == null)
				return;
			runOnUiThread(new Runnable() {
				public void run() {
					// Only a push that touches a shown code triggers a refresh.
					if (containsCode(data)) {
						adapter.refreshRecords(data, sortOrder,
								columnFlags[sortColumnIndex + 1],
								columnIds[sortColumnIndex]);
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	private boolean containsCode(MainPushData data) {
		boolean isExists = false;
		if (codeInfoList != null && codeInfoList.size() > 0) {
			for (int i = 0; i < codeInfoList.size(); ++i) {
				if (data.containsCode(codeInfoList.get(i))) {
					isExists = true;
					break;
				}
			}
		}
		return isExists;
	}

	protected void fillStockList(DdxQuery2 dq, int count) {
		// Rebuilt from the first count rows of each response.
		stockList.clear();
		for (int i = 0; i < count; i++) {
			dq.seek(i);
			Stock stock = new Stock();
			stock.setName(dq.getString((byte) 1));
			stock.setSecurity(dq.getCurrentEntry());
			try {
				// Prices arrive as strings scaled by 1000, so "12340" becomes 12.34. A value that
				// fails to parse leaves that price and any later one unset, and the stock is still
				// added.
				stock.setPrevClose(Float.parseFloat(dq
						.getString((byte) 2)) / 1000);
				stock.setLatestPrice(Float.parseFloat(dq
						.getString((byte) 49)) / 1000);
			} catch (Exception e) {
			}
			stockList.add(stock);
		}
	}

	public void setPageChangeListener(OverScrollListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
		// A null listener installs the default paging below; a non-null one is used as given.
		if (this.pageChangeListener == null) {
			listView.setPageChangListener(new OverScrollListener() {

				@Override
				public void onOverScrollStart() {
					// A pull at the top of the first page flips the sort through a header click
					// instead of paging, unless the list is unsorted or on column 0.
					if (pageOffset == 0) {
						if (sortField == 0 || sortColumnIndex == 0) {
							StringUtils2
									.showToast("已经是第一页");
						} else {
							listView.getCell(sortColumnIndex).performClick();

							StringUtils2
									.showToast("切换排序");
						}
						listView.finishRefresh();
					} else {
						// Steps back one page: pageOffset 40 with pageSize 20 requests offset 20.
						// pageOffset itself changes only when the reply arrives.
						requestOffset = (short) (pageOffset - pageSize);
						loadPreviousPage();
						requestQuote();
					}
				}

				@Override
				public void onOverScrollEnd() {
					// Forward paging stops when the last reply held no look-ahead row.
					if (!isLastPage) {
						StringUtils2.showToast("已经是最后一页了");
						listView.finishRefresh();
					} else {
						requestOffset = (short) (pageOffset + pageSize);
						loadNextPage();
						requestQuote();
					}
				}
			});
		} else {
			listView.setPageChangListener(this.pageChangeListener);
		}
	}

	protected void loadPreviousPage() {
	}

	protected void loadNextPage() {
	}

	@Override
	public CharSequence getTitleText() {
		return buildTitleText();
	}

	public class ColumnInfo {
		public String[] names;
		public Integer[] ids;
		public int columnCount;

		public ColumnInfo(List<String> title, List<Integer> id) {
			// columnCount counts the titles, not the ids.
			names = title.toArray(new String[0]);
			ids = id.toArray(new Integer[0]);
			columnCount = title.size();
		}
	}

	/**
	 * With pageSize 20, a reply of 21 records yields 20 rows and marks another page available; a
	 * reply of 20 or fewer is shown in full. hasPreviousPage reads pageOffset, which the handler
	 * has already moved for a matching reply.
	 */
	protected int adjustPage(int recordCount) {
		if (recordCount == pageSize + 1) {
			isLastPage = true;
			recordCount = pageSize;
		} else {
			isLastPage = false;
		}
		if (pageOffset == 0) {
			hasPreviousPage = false;
		} else {
			hasPreviousPage = true;
		}
		return recordCount;
	}

	/**
	 * Rows of the page now shown, the count adjustPage takes.
	 */
	protected int getCurrentPage() {
		return adapter == null ? 0 : adapter.getCount();
	}

	public interface OnSortChangeListener {
		public void onSortChanged(int sortField);
	}

	private Dialog moreMenuDialog;
	private GridView moreMenuGrid2;

	protected void setWindowOffset(int offset) {
		moreMenuDialog.getWindow().getAttributes().gravity = Gravity.TOP;
		moreMenuDialog.getWindow().getAttributes().y = offset;
	}

	private void initMoreMenu() {
		// Built once and reused; later showMenuItems calls only swap the grid's adapter.
		if (moreMenuDialog == null) {
			moreMenuGrid2 = (GridView) LayoutInflater.from(this).inflate(
					R.layout.winner_moremenu, null);
			moreMenuGrid2.setOnItemClickListener(moreMenuClickListener);
			moreMenuDialog = createMoreMenuDialog(moreMenuGrid2);
		}
	}

	private android.widget.AdapterView.OnItemClickListener moreMenuClickListener = new android.widget.AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MenuItem2 menuItem = (MenuItem2) parent.getItemAtPosition(position);
			// A disabled cell neither closes the menu nor acts.
			if (view != null && !view.isEnabled()) {
				return;
			}
			hideMoreMenu();
			handleSpecialMenuClick(view, menuItem);
		}
	};

	public void showMenuItems(MenuItem2[] menuItems, int cellHeight,
			int paddingTop, int paddingBottom, int columns) {
		initMoreMenu();
		ArrayList<MenuItem2> menuList = new ArrayList<MenuItem2>();
		for (int i = 0; i < menuItems.length; i++) {
			menuList.add(menuItems[i]);
		}

		MenuButtonAdapter menuListAdapter = new MenuButtonAdapter(
				getApplicationContext(), menuList, cellHeight);
		menuListAdapter
				.setOnItemActionListener(new MenuButtonAdapter.MenuItemClickListener() {
					@Override
					public void onItemClick(MenuItem2 menuItem, View view) {
						hideMoreMenu();
						handleSpecialMenuClick(view, menuItem);
					}
				});
		moreMenuGrid2.setAdapter(menuListAdapter);
		// A value of 0 keeps the column count set in the grid's layout.
		if (columns != 0) {
			moreMenuGrid2.setNumColumns(columns);
		}
	}

	protected short onClose() {
		// Cycles 0 to 498, wrapping from 498 back to 0; each call also sets the serial that
		// handler4 accepts.
		requestId++;
		requestId %= 499;
		return requestId;
	}

	@Override
	public List<SecurityCode> getCodeInfos() {
		return codeInfoList;
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		listView = (PullHListView) findViewById(R.id.HList);
		// The layout must contain a PullHListView with the id HList.
		if (listView == null) {
			throw new RuntimeException(
					"Your content must have a ListView or a HListView whose id attribute is "
							+ "'android.R.id.list' or 'R.id.HList'");
		}
		listView.setOnItemClickListener(itemClickListener);
		listContainer = (LinearLayout) findViewById(R.id.list);
		contentContainer = (LinearLayout) findViewById(R.id.content);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		AdapterView.AdapterContextMenuInfo info;
		try {
			// Casts the incoming data object into the type for AdapterView
			// objects.
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		} catch (ClassCastException e) {
			// Returns false when the menu info does not come from an adapter view.
			return handled;
		}
		Stock stock = new Stock();
		// Builds the stock from the long-pressed row with the same fields and scaling as
		// fillStockList.
		DdxQuery2 dq = (DdxQuery2) adapter.getItem(info.position);
		stock.setSecurity(dq.getCurrentEntry());
		stock.setName(dq.getString((byte) 1));
		try {
			stock.setPrevClose(Float.parseFloat(dq
					.getString((byte) 2)) / 1000);
			stock.setLatestPrice(Float.parseFloat(dq
					.getString((byte) 49)) / 1000);
		} catch (Exception e) {
		}
		switch (item.getItemId()) {
		case 2:
			ActivityNavigator.openStockDetail((Context) this, stock);
			handled = true;
			break;
		case 4:
			ActivityNavigator.openTradeOrder(this, stock, true, false, 0);
			handled = true;
			break;
		case 6:
			// The success toast needs both a successful add and a non-null security.
			if (WinnerApplication.getInstance().getFlowStore()
					.addMyStock(stock.getSecurity())
					&& stock.getSecurity() != null) {
				StringUtils2.showToast(this, stock.getName() + " 添加成功");
			}
			handled = true;
			break;
		case 7:
			if (WinnerApplication.getInstance().getFlowStore()
					.removeStock(stock.getSecurity())
					&& stock.getSecurity() != null) {
				StringUtils2.showToast(this, stock.getName() + " 删除成功");
			}
			handled = true;
			break;
		default:
			handled = super.onContextItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	protected void onPause() {
		// Clearing this stops late responses from registering for pushes after the pause.
		isResumedState = false;
		if (sortTask != null) {
			WinnerApplication.getInstance().getTradeMacs();
			MacsManager.unregisterListener(sortTask);
		}
		super.onPause();
		QuotePushManager.unregisterListener(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		try {
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume(){
		super.onResume();
		isResumedState = true;
		// A fresh task takes the current category, offset, sort and codes with a new serial, so
		// updates resume on the page that was left.
		if (canSort && canRestore) {
			sortTask = new QuoteRequestTask(categoryId, requestOffset,
					(short) (pageSize + 1), sortField, sortOrder, sortTypes,
					codeList, handler4, onClose());
			WinnerApplication.getInstance().getTradeMacs();
			MacsManager.registerListener(sortTask);
		}
		QuotePushManager.registerListener(this);
	}
}
