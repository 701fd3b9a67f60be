/*
 * Shows a sortable, paged quote list in an HListView and keeps it filled from quote responses and
 * pushes. requestQuoteData sends a page request for the current market or code list, sort field
 * and order, and stores its id. dataHandler parses the matching response into the
 * LoadingRowAdapter and records which rows it holds. onResume registers a sort task and the push
 * listener, and onPause removes both. Subclasses supply the columns in initContent() and may
 * handle other response types in onQuoteMessage.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.macs.MacsManager;
import com.cylelor.network.configs.ConnectionConfigManager;
import com.cylelor.network.configs.ConnectionType;
import com.wellebex.armo.message.CodeMapper;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.packet.info.MarketInfoResponse2;
import com.wellebex.armo.sdk.common.model.state.RequestState;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.armo.sdk.common.report.HistoryRequestA;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.MenuItem2;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.LoadingRowAdapter;
import com.wellebex.winner.application.hsactivity.base.adapter.MenuButtonAdapter;
import com.wellebex.winner.application.hsactivity.quote.sort.QuoteRequestTask;
import com.wellebex.winner.application.widget.HListView;
import com.wellebex.winner.application.widget.SinglePagerListener;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StockColors;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 行情数据列表的Activity基类
 */
public abstract class BaseQuoteListActivity extends WinnerBaseActivity implements QuoteListener {
	/**
	 * Row of the first record actually loaded; it is copied from startPos only when the response
	 * to the current requestId arrives.
	 */
	protected short startRow = 0;
	/**
	 * First row asked for by the next request; scrolling, sorting and resets change it.
	 */
	protected short startPos;
	protected short pageSize = 20;

	protected HListView listView;
	protected String[] columnTitles;
	protected int columnCount;
	protected SparseArray<String> columnNames = new SparseArray<String>();
	protected int columnIds[];
	protected byte columnTypes[];
	protected int sortColumnIndex = 3;
	protected int sortFieldId = 10057;
	/**
	 * 0 shows the up arrow in the title; any other value shows the down arrow.
	 */
	protected byte sortOrder = 1;
	protected String sortKey = "";
	protected String sortTitle = "";
	protected int marketId = -1;
	protected ArrayList<SecurityCode> codeList;
	protected byte columnFlags[];
	protected LoadingRowAdapter quoteAdapter;
	protected boolean autoLoad = true;
	/**
	 * Whether quote pushes refresh the shown rows; lists whose rows the push does not carry turn it off.
	 */
	protected boolean autoRefresh = true;
	protected SinglePagerListener pageListener;
	protected boolean contextMenuEnabled = true;
	protected ColumnListener columnListener;
	protected QuoteRequestTask sortTask = null;
	/**
	 * Id of the last page request; dataHandler uses it to tell the current page from older
	 * replies.
	 */
	protected int requestId = 0;
	protected int totalCount = 0;
	protected int pendingRequest = -1;
	protected boolean sortAllowed = false;
	protected int defaultSortId = 0;
	protected boolean sortEnabled = true;

	private List<SecurityCode> codeInfos;
	private LinearLayout listContainer;
	private LinearLayout contentContainer;
	/**
	 * Sequence number cycled by onClose and handed to the sort task; replies carrying it are also
	 * accepted.
	 */
	private short seqNo;
	private List<Stock> quoteItems = new ArrayList<Stock>();
	/**
	 * Inclusive range of list rows the adapter currently holds, set from each parsed response.
	 */
	protected int visibleStart = 0;
	protected int visibleEnd = 0;
	protected boolean loadingMore = false;
	protected boolean sortPending = false;
	/**
	 * Rows the scroll listener steps back before the first visible row, so a new page also covers
	 * a few rows above it.
	 */
	private int prefetchThreshold = 6;
	private boolean screenResumed = false;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> view, final View item, int location, final long index) {
			// The list reports absolute row numbers, but the adapter holds only the loaded page.
			// For example, row 45 with visibleStart 40 becomes item 5.
			int position = location - visibleStart;
			long id = index - visibleStart;
			onQuoteItemClick((ListView) view, item, position, id);
		}
	};

	protected void requestQuoteData() {

		// Any registered sort task is removed first, so only the request sent below feeds the
		// list.
		WinnerApplication.getInstance().getTradeMacs();
		MacsManager.unregisterListener(sortTask);
		// With neither a market nor codes there is nothing to ask for, so the list is emptied
		// instead.
		if (marketId == -1 && (codeList == null || codeList.size() == 0)) {
			if (quoteAdapter != null) {
				quoteAdapter.setRowCount(0);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						quoteAdapter.notifyDataSetChanged();

					}
				});

			}

		} else {

			// A request state stored under sortKey takes priority. Its own request id and code
			// list are used, and the sort field is passed through CodeMapper first.
			Map<String, RequestState> map = MarketInfoResponse2.getMarkerMap();
			if (map != null) {
				RequestState state = map.get(sortKey);
				if (state != null) {
					int sortFieldIdNew = CodeMapper.convertCode(sortFieldId);
					requestId = TradeRequestSender.sendRequestWithShortList(columnTypes, startPos, pageSize, sortFieldIdNew, sortOrder, state.getRequestId(), state
							.getCodes(), dataHandler);
					return;
				}
			}
			// 默认行情

			requestId = TradeRequestSender.sendSecuListRequest(marketId, startPos, pageSize, sortFieldId, sortOrder, columnTypes, codeList, dataHandler);
		}
	}

	/**
	 * The row count comes from the request state for sortKey if there is one. Otherwise it comes
	 * from CodeTable units.
	 */
	protected void updateTotalCount() {
		totalCount = 0;

		Map<String, RequestState> map = MarketInfoResponse2.getMarkerMap();
		if (map != null) {
			RequestState state = map.get(sortKey);
			if (state != null) {
				totalCount = state.getStatus();
				return;
			}
		}

		// For this market the total is the sum of three code-table units. A missing entry counts
		// as 0. For example, 1000 + 500 + 300 gives 1800, plus 4613's unit when the
		// "szmarket_contain_sanban" config is "true".
		if (marketId == 4609) {
			StockLevel shInfo = CodeTable.getInstance().getCodeInfo(4609);
			short shenzhenUnit = (shInfo != null) ? shInfo.unit : 0;

			StockLevel zxbInfo = CodeTable.getInstance().getCodeInfo(4614);
			short zxbUnit = (zxbInfo != null) ? zxbInfo.unit : 0;

			StockLevel cybInfo = CodeTable.getInstance().getCodeInfo(4621);
			short cybUnit = (cybInfo != null) ? cybInfo.unit : 0;

			totalCount = shenzhenUnit + zxbUnit + cybUnit;
			StockLevel sanbanInfo = CodeTable.getInstance().getCodeInfo(4613);
			if (sanbanInfo != null && this.getWinnerApp().getParamConfig().getConfig("szmarket_contain_sanban").equals("true")) {
				totalCount += sanbanInfo.unit;
			}
		} else {
			StockLevel info = CodeTable.getInstance().getCodeInfo(marketId);
			if (info != null) {
				totalCount = info.unit;
			} else if (marketId == 4865) {
				StockLevel shInfo = CodeTable.getInstance().getCodeInfo(4353);
				short shanghaiUnit = (shInfo != null) ? shInfo.unit : 0;

				StockLevel shenzhenInfo = CodeTable.getInstance().getCodeInfo(4609);
				short shenzhenUnit = (shenzhenInfo != null) ? shenzhenInfo.unit : 0;

				StockLevel zxbInfo = CodeTable.getInstance().getCodeInfo(4614);
				short zxbUnit = (zxbInfo != null) ? zxbInfo.unit : 0;

				StockLevel cybInfo = CodeTable.getInstance().getCodeInfo(4621);
				short cybUnit = (cybInfo != null) ? cybInfo.unit : 0;

				totalCount = shanghaiUnit + shenzhenUnit + zxbUnit + cybUnit;
				StockLevel sanbanInfo = CodeTable.getInstance().getCodeInfo(4613);
				if (sanbanInfo != null && this.getWinnerApp().getParamConfig().getConfig("szmarket_contain_sanban").equals("true")) {
					totalCount += sanbanInfo.unit;
				}
			}
		}
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.quote_single_page_activity);
		// The first request is queued on dataHandler rather than sent inline. The lines below set
		// pageSize, call the subclass's initContent and build the adapter that the response fills.
		dataHandler.post(new Runnable() {
			@Override
			public void run() {
				requestQuoteData();
			}
		});
		loadNextPage();
		if (contextMenuEnabled) {
			registerForContextMenu(listView);
		}
		// 此处设置筛选框等于true了时候，内置的筛选框将显示在listview的顶部
		listView.setTextFilterEnabled(false);
		listView.requestFocus();
		listView.requestFocusFromTouch();
		// init title bar backgroud color
		listView.setTitleBackgroud(R.color.quote_title_bg_color);
		listView.setTitleTextColor(StockColors.getColor(R.color.quote_title_text_color));
		// The subclass must set columnTitles, columnIds, columnTypes and columnFlags here, because
		// loadPreviousPage reads them next.
		initContent();
		loadPreviousPage();
		if (autoLoad) {
			setPageListener(pageListener);
		}
	}

	protected abstract void initContent();

	/**
	 * Builds a Stock from the clicked row and opens its detail screen, passing the cached page as
	 * the holder list. Rows that are not DdxQuery2, or lack a name or code, are ignored.
	 */
	protected void onQuoteItemClick(ListView parent, View v, int position, long id) {

		Stock bean = new Stock();
		if (quoteAdapter != null) {
			Object item = quoteAdapter.getItem((int) id);
			if (item == null) {
				return;
			}
			if (item instanceof DdxQuery2) {
				DdxQuery2 ddx = (DdxQuery2) quoteAdapter.getItem((int) id);
				bean.setSecurity(ddx.getCurrentEntry());
				bean.setName(ddx.getString((byte) 1));
				if (StringUtils2.isEmpty(bean.getName()) || StringUtils2.isEmpty(bean.getSecurity().getCode())) {
					return;
				}
				WinnerApplication.getInstance().setHolderList(quoteItems);
				ActivityNavigator.openStockDetail((Context) this, bean);
			}
		}
	}

	protected void onQuoteMessage(ResponseMessage message) {
		// subclass should implements this method
	}

	/**
	 * Re-registers for pushes after each page, but only while the screen is resumed, so a late
	 * response cannot register a paused screen.
	 */
	protected void notifyDataChanged() {
		if (autoRefresh && screenResumed) {
			QuotePushManager.registerListener(this);
		}
	}

	protected void onDataLoaded() {
	}

	protected void onPageLoaded() {
	}

	/**
	 * Updates the sorted column's header as a side effect. With sortFieldId 0 it shows the plain
	 * title, and otherwise it highlights it with the direction arrow. Returns sortKey, with null
	 * turned into "".
	 */
	protected String buildTitle() {
		String sortIcon = "↓";
		if (sortOrder == 0) {
			sortIcon = "↑";
		}
		if (sortFieldId == 0) {
			// no sort
			if (sortTitle != null && sortTitle.trim().length() != 0) {
				listView.setColumnTitle(sortColumnIndex, sortTitle);
			}
		} else {
			if (sortTitle != null && sortTitle.trim().length() != 0) {
				listView.highlightColumn(sortColumnIndex, sortTitle + sortIcon);
			}
		}
		if (sortKey == null) {
			sortKey = "";
		}
		return sortKey;
	}

	// 更多菜单
	private Dialog moreMenuDialog;
	private GridView moreMenuGrid3;

	/**
	 * Builds the menu grid and dialog once. dismissMoreMenu, showMoreMenu and setMenuPosition need
	 * it to have run through setMoreMenuItems, which is the only caller.
	 */
	private void initMoreMenu() {
		if (moreMenuDialog == null) {
			GridView moreMenu = (GridView) LayoutInflater.from(this).inflate(R.layout.winner_moremenu, null);
			moreMenuGrid3 = moreMenu;
			moreMenuGrid3.setOnItemClickListener(moreMenuItemListener);
			moreMenuDialog = createMoreMenuDialog(moreMenu);
		}
	}

	protected void dismissMoreMenu() {
		moreMenuDialog.dismiss();
	}

	public void showMoreMenu() {
		moreMenuDialog.show();
	}

	private AdapterView.OnItemClickListener moreMenuItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MenuItem2 menuItem = (MenuItem2) parent.getItemAtPosition(position);
			// A null view is treated as enabled, so a click without a view still reaches
			// handleSpecialMenuClick.
			if (view == null || view.isEnabled()) {
				dismissMoreMenu();
				handleSpecialMenuClick(view, menuItem);
			}
		}
	};

	protected void resetPaging() {
		// Marks the next reply to the current request so it scrolls the list back to the top.
		sortPending = true;
		visibleStart = 0;
		visibleEnd = 0;
		startPos = 0;
		startRow = 0;
		if (quoteAdapter != null) {
			quoteAdapter.initRowIndexes(visibleStart);
			quoteAdapter.lastCellParamsFor(visibleEnd);
		}
	}

	protected void changeSort(int marketId, String sortKey) {
		resetPaging();
		this.sortKey = sortKey;
		this.marketId = marketId;
		startPos = 0;
		startRow = 0;
		// Page size goes back to 20 here, replacing the "list_size" config value set in
		// loadNextPage.
		pageSize = 20;
		updateTotalCount();
		setTitle3(buildTitle());
		requestQuoteData();
	}

	public void setPageListener(SinglePagerListener pageListener) {
		this.pageListener = pageListener;

		if (pageListener == null) {
			listView.setSinglePagerListener(new SinglePagerListener() {
				@Override
				public void onPageScrolled(int firstItemIdx, int lastItemIdx) {
					// Returns unless there is a known total and the visible rows reach past the
					// loaded range.
					if (!(totalCount > 0 && (visibleEnd < lastItemIdx || visibleStart > firstItemIdx))) {
						return;
					}
					int newStartPos;
					// Near the end the page is pinned to the last pageSize rows. For example,
					// total 100, size 20, first 85: 105 > 99, so the page starts at 80. Otherwise
					// first 30 starts at 30 - 6 = 24.
					if (firstItemIdx + pageSize > totalCount - 1) {
						newStartPos = (short) (totalCount - pageSize);
						if (newStartPos < 0) {
							newStartPos = 0;
						}
					} else {
						if (firstItemIdx - prefetchThreshold > 0) {
							firstItemIdx -= prefetchThreshold;
							lastItemIdx -= prefetchThreshold;
						}
						newStartPos = firstItemIdx;
					}
					startPos = (short) newStartPos;
					requestQuoteData();
					// Cleared on the UI thread once the adapter has been notified of the new page.
					loadingMore = true;
				}
			});
		} else {
			listView.setSinglePagerListener(this.pageListener);
		}
	}

	public void setMoreMenuItems(MenuItem2[] items, int textSize, int iconSpacing, int middleSpacing, int numColumns) {
		initMoreMenu();

		ArrayList<MenuItem2> list = new ArrayList<MenuItem2>();
		for (int i = 0; i < items.length; i++) {
			list.add(items[i]);
		}

		MenuButtonAdapter adapter = new MenuButtonAdapter(getApplicationContext(), list, textSize);
		adapter.setOnItemActionListener(new MenuButtonAdapter.MenuItemClickListener() {

			@Override
			public void onItemClick(MenuItem2 item, View view) {
				dismissMoreMenu();
				handleSpecialMenuClick(view, item);
			}
		});
		moreMenuGrid3.setAdapter(adapter);

		// A column count of 0 keeps the grid's layout setting.
		if (numColumns != 0) {
			moreMenuGrid3.setNumColumns(numColumns);
		}

	}

	protected void setMenuPosition(int y) {
		moreMenuDialog.getWindow().getAttributes().gravity = Gravity.TOP;
		moreMenuDialog.getWindow().getAttributes().y = y;
	}

	@Override
	public CharSequence getTitleText() {
		return buildTitle();
	}

	/**
	 * Advances the sequence number and returns it, wrapping into 0..498; 498 becomes 499 % 499 =
	 * 0. The first call returns 1.
	 */
	protected short onClose() {
		seqNo++;
		seqNo %= 499;
		return seqNo;
	}

	public static interface ColumnListener {
		void onColumnChanged(int newColumnField);
	}

	@Override
	public List<SecurityCode> getCodeInfos() {
		return codeInfos;
	}

	public Handler dataHandler = new ResponseHandler() {

		@Override
		public void onComplete() {
		};

		@Override
		public void handleResult(Message msg) {
			if (msg.obj != null && msg.obj instanceof ResponseMessage) {
				ResponseMessage message = (ResponseMessage) msg.obj;
				// A message is dropped only when both its request id and its sequence number
				// differ from the current ones. A match on either one lets it through.
				if (message.getRequestId() != requestId && message.getSeqNo() != seqNo) {
					return;
				}
				int funcId = message.getFuncId();
				switch (funcId) {
				case 5009:
				case 5011:
				case 5021:
					// Only the reply to the current request moves startRow and fires onPageLoaded.
					// A reply matched by sequence number alone still refreshes the rows below.
					if (message.getRequestId() == requestId) {
						startRow = startPos;
						onPageLoaded();
					}
					DdxQuery2 ddxQuery = null;
					if (funcId == 5009) {
						ddxQuery = new DdxQuery2(message.getData());
					} else if (funcId == 5021) {
						// The protocol type is set to 64 in the shared MACS config just while this
						// record is parsed. It is then put back, so other users of the config see
						// the old value.
						short protocolType = ConnectionConfigManager.getInstance(ConnectionType.MACS).getProtocolType();
						ConnectionConfigManager.getInstance(ConnectionType.MACS).setProtocolType((short) 64);
						ddxQuery = new DdxQuery2(message.getData(), 5021);
						ConnectionConfigManager.getInstance(ConnectionType.MACS).setProtocolType(protocolType);
					} else {
						ddxQuery = new HistoryRequestA(message.getData());
					}
					int rows = ddxQuery.getRecordCount();
					visibleStart = startPos;
					// For example, startPos 40 with 20 rows gives visible rows 40 to 59. With 0
					// rows the end falls one below the start.
					visibleEnd = startPos + rows - 1;
					if (quoteAdapter != null) {
						quoteAdapter.initRowIndexes(visibleStart);
						quoteAdapter.lastCellParamsFor(visibleEnd);
					}
					onDataLoaded();
					if (rows == 0) {
						if (quoteAdapter != null) {
							// An empty reply fills the adapter only if it has no records yet.
							// Otherwise the rows already shown stay.
							if (quoteAdapter.getRecordList() == null) {
								StringUtils2.showToast("当前行情市场返回的行情数据行数为0");
								cacheQuoteItems(ddxQuery, rows);
								quoteAdapter.setSourceRecord(ddxQuery, rows);
								quoteAdapter.setRowCount(totalCount);
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										quoteAdapter.notifyDataSetChanged();
										loadingMore = false;
									}
								});
							}
						}
					} else {
						cacheQuoteItems(ddxQuery, rows);
						if (quoteAdapter != null) {
							quoteAdapter.setSourceRecord(ddxQuery, rows);
							quoteAdapter.setRowCount(totalCount);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									quoteAdapter.notifyDataSetChanged();
									loadingMore = false;
								}
							});
						}
					}

					// 是相应排序请求后
					if (requestId == message.getRequestId()) {
						if (sortPending) {
							sortPending = false;
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									listView.setSelection(0);
								}
							});

						}
					}

					// The codes on this page decide which pushes onQuotePush applies.
					codeInfos = StringUtils2.extractSecurities(ddxQuery);
					notifyDataChanged();
					if (sortTask != null) {
						// Each page gives the sort task the new start row and a fresh sequence
						// number.
						sortTask.setRange(startRow, onClose());
					}
					break;
				default:
					onQuoteMessage(message);
					break;
				}

			}
		}
	};

	protected void loadPreviousPage() {
		columnNames.clear();
		sortTitle = "";
		// Maps each column field id to its title. Columns with id -1 are skipped, and their
		// headers ignore clicks.
		if (columnIds != null) {
			for (int i = 0; i < columnIds.length; i++) {
				if (columnIds[i] == -1) {
					continue;
				}
				columnNames.put(columnIds[i], columnTitles[i]);
			}
		}

		if (columnNames.get(sortFieldId) != null) {
			sortTitle = columnNames.get(sortFieldId);
		}
		listView.setcolumn(columnCount);
		listView.addTitle(columnTitles, columnIds, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking the same column again flips sortOrder between 0 and 1 with XOR. With
				// sortAllowed, a second click while at 0 switches to the default sort column
				// instead. A new column always starts at order 1.
				int oldSortFieldId = sortFieldId;
				if (v instanceof TextView && v.getTag() != null) {
					Integer pos = (Integer) v.getTag();
					if (columnIds[pos] == -1) {
						return;
					}
					sortPending = true;
					if (columnNames.get(sortFieldId) != null) {
						// Restores the plain title of the column that was sorted before the new
						// index is taken.
						listView.setColumnTitle(sortColumnIndex, columnNames.get(sortFieldId));
					}
					sortColumnIndex = pos;

					sortFieldId = columnIds[sortColumnIndex];
					if (columnListener != null) {
						columnListener.onColumnChanged(sortFieldId);
					}
					if (oldSortFieldId == sortFieldId) {
						if (sortAllowed) {
							// same column clicked again while ascending: fall
							// back to the default sort column
							if (sortOrder == 0 && sortFieldId != 0) {
								sortColumnIndex = 0;
								sortFieldId = defaultSortId;
								sortTitle = null;
							} else {
								sortOrder = (byte) (sortOrder ^ (byte) 1);
							}
						} else {
							sortOrder = (byte) (sortOrder ^ (byte) 1);
						}
					} else {
						sortOrder = 1;
					}

					// The new sort always restarts from the first row.
					startRow = 0;
					startPos = 0;

					if (columnNames.get(sortFieldId) != null) {
						sortTitle = columnNames.get(sortFieldId);
					}

					setTitle3(buildTitle());
					requestQuoteData();
				}
			}
		});
		// The adapter is recreated each time, and later pages fill it.
		quoteAdapter = new LoadingRowAdapter(this, columnFlags, columnCount);
		listView.setAdapter(quoteAdapter);

		// adjust paddingleft and right to keep the title align to the stock
		// content.
		int pad = StringUtils2.dipToPx(6.67f);
		listView.setTitlePadding(0, 0, pad, pad);

	}

	protected void loadNextPage() {
		pageSize = (short) getWinnerApp().getParamConfig().getConfigInt("list_size");
	}

	/**
	 * Returns true at the first code on the page that the push accepts through loadSecurity. A
	 * null or empty list gives false.
	 */
	private boolean containsCode(MainPushData m) {
		boolean retValue = false;
		if (codeInfos != null && codeInfos.size() > 0) {
			for (int i = 0; i < codeInfos.size(); i++) {
				if (m.loadSecurity(codeInfos.get(i))) {
					retValue = true;
					break;
				}
			}
		}
		return retValue;
	}

	@Override
	public void onQuotePush(final MainPushData m) {
		// Pushes are ignored until a page has been loaded into the adapter.
		if (quoteAdapter == null || quoteAdapter.getSourceRecord() == null) {
			return;
		}

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (containsCode(m)) {
					// The flag is read one index past the sort column, while the field id uses the
					// same index, so columnFlags carries one more leading entry than columnIds.
					quoteAdapter.refreshRecords(m, sortOrder, columnFlags[sortColumnIndex + 1], columnIds[sortColumnIndex]);
					quoteAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	@Override
	public void onContentChanged() {
		// Runs when setContentView sets the layout, so listView exists before initContent and
		// loadPreviousPage use it.
		super.onContentChanged();
		listView = (HListView) findViewById(R.id.HList);
		if (listView == null) {
			throw new RuntimeException("Your content must have a ListView or a HListView whose id attribute is 'android.R.id.list' or 'R.id.HList'");
		}
		listView.setOnItemClickListener(itemClickListener);
		listContainer = (LinearLayout) findViewById(R.id.list);
		contentContainer = (LinearLayout) findViewById(R.id.content);
	}

	@Override
	protected void onPause() {
		if (sortTask != null) {
			WinnerApplication.getInstance().getTradeMacs();
			MacsManager.unregisterListener(sortTask);
		}
		super.onPause();
		// Cleared so notifyDataChanged cannot re-register for pushes while the screen is paused.
		screenResumed = false;
		QuotePushManager.unregisterListener(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Exceptions from the base restore are printed and swallowed, so a failed restore does not
		// end the activity.
		try {
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		screenResumed = true;
		updateTotalCount();
		if (sortEnabled) {
			// A new task is built from the current paging and sort state and takes a fresh
			// sequence number, which dataHandler then accepts.
			sortTask = new QuoteRequestTask(marketId, startPos, pageSize, sortFieldId, sortOrder, columnTypes, codeList, dataHandler, onClose());
			WinnerApplication.getInstance().getTradeMacs();
			MacsManager.registerListener(sortTask);
		}
		if (autoRefresh) {
			QuotePushManager.registerListener(this);
		}
	}

	/**
	 * Rebuilds the holder list passed on by onQuoteItemClick from the rows of the current reply.
	 */
	protected void cacheQuoteItems(DdxQuery2 ddxQuery, int rows) {
		quoteItems.clear();
		for (int i = 0; i < rows; i++) {
			ddxQuery.seek(i);
			Stock bean = new Stock();
			bean.setName(ddxQuery.getString((byte) 1));
			bean.setSecurity(ddxQuery.getCurrentEntry());
			try {
				// Prices arrive as integers scaled by 1000, so "12340" becomes 12.34. If parsing
				// fails the prices stay unset, but the stock is still added.
				bean.setPrevClose(Float.parseFloat(ddxQuery.getString((byte) 2)) / 1000);
				bean.setLatestPrice(Float.parseFloat(ddxQuery.getString((byte) 49)) / 1000);
			} catch (Exception e) {
			}
			quoteItems.add(bean);
		}
	}
}
