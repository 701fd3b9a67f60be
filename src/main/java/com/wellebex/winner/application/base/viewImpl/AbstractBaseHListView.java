/*
 * Shows a sortable, paged quote table in a horizontal list and keeps it current. bindListeners
 * builds the views and columns and posts the first request. requestData asks for pageSize + 1 rows
 * from startPosition, and dataHandler parses the reply, fills the adapter and stockItems, and
 * updates the paging state and the page toast. Header clicks and over-scroll at either end change
 * the sort or startPosition and request again, while currentPosition moves only when a reply
 * carrying the matching requestId arrives. Quote pushes for listed securities refresh rows in
 * place, and a sort push task is registered on pause and removed on resume or before each request.
 */
package com.wellebex.winner.application.base.viewImpl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.macs.MacsManager;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.armo.sdk.common.report.HistoryRequestA;
import com.wellebex.armo.sdk.common.report.HistoryRequestB;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.BasePage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.QuoteView.QuotationTabsView;
import com.wellebex.winner.application.hsactivity.base.adapter.QuoteRowAdapter;
import com.wellebex.winner.application.hsactivity.quote.sort.QuoteRequestTask;
import com.wellebex.winner.application.navigation.ui.HomeTitleBar;
import com.wellebex.winner.application.widget.OverScrollListener;
import com.wellebex.winner.application.widget.PullHListView;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平表格的Page。这个类包含滑动切换的支持。
 * 
 */
public abstract class AbstractBaseHListView extends BasePage implements
		QuoteListener {

	protected int columnCount;
	protected String[] columnNames;
	protected int[] columnIds;
	/**
	 * Sequence number given to sort push tasks; it cycles through 0 to 498 in nextRequestSeq.
	 */
	private short requestSeq;
	/** 结果集的开始位置 */
	protected short startPosition;
	/** 当前请求是从服务器哪里开始的 */
	protected short currentPosition = 0;
	/** 分页大小 */
	protected short pageSize = 10000;
	/**
	 * Securities of the rows now shown, used by containsItem to filter quote pushes; it is null
	 * after a 5011 or 5018 reply, so no push matches then.
	 */
	private List<SecurityCode> codeInfos;
	private OverScrollListener pageChangeListener;
	protected QuotationTabsView tabsView;
	protected PullHListView hListView;
	protected QuoteRowAdapter adapter;
	/**
	 * Maps each column id to its header name; initColumns fills it for every id other than -1.
	 */
	protected SparseArray<String> columnTitles = new SparseArray<String>();

	protected TextView quotationTv;
	protected TextView conceptionTv;
	protected View quotationTopLine;

	/**
	 * 当前排序列在列表中的下标
	 */
	protected int columnPos = 3;
	/**
	 * 当前排序字段的id
	 */
	protected int sortColumnId = 10057;
	/**
	 * Sent unchanged with each list request and each sort push task.
	 */
	protected byte[] typeParams;
	/**
	 * Passed to the row adapter; onQuotePush reads the entry at columnPos + 1, so it must be
	 * longer than the sort column index plus one.
	 */
	protected byte[] subParams;
	/**
	 * 当前排序方向。1时标题显示为"名称↓"，0时显示为"名称↑"
	 */
	protected byte sortOrder = 1;
	protected int codeId = -1;
	protected String titleText = "";// 列表页面标题文字
	protected String sortColumnName = "";
	protected ArrayList<SecurityCode> codeList;
	/** 是否拥有下一页 */
	protected boolean hasNextPage;
	/** 是否拥有上一页 */
	protected boolean hasPrevPage = false;
	/**
	 * 是否需要用到分页,默认开启分页
	 */
	protected boolean usePaging = true;
	/**
	 * 是否启用ContextMenu，默认为true
	 */
	protected boolean contextMenuEnabled = true;

	/**
	 * 每次排序请求的任务，通过Macs注册以接收推送
	 */
	protected QuoteRequestTask sortRequest = null;
	/**
	 * Id returned by the last list request; a reply carrying it counts as an answer to that
	 * request rather than a push.
	 */
	protected int requestId;

	/** 强制显示第几页 */
	protected int forcedPage = -1;

	/**
	 * 在一个列头被连续点击时是否被重置回默认排序列
	 */
	protected boolean resetSortOnToggle = false;

	/**
	 * 重置排序列时使用的排序字段id
	 */
	protected int defaultColumnId = 0;

	/**
	 * Name, security and prices of the rows on the current page, stored on the application when a
	 * row is opened.
	 */
	private List<Stock> stockItems = new ArrayList<Stock>();

	/**
	 * 用于记录当前页码，控制是否弹出Toast ，如果停在同一页，则不应该弹出
	 */
	private int lastShownPage = 0;

	/**
	 * Set by loadPage to the unit of the code's entry in the code table, or -1 when it has none.
	 */
	protected int selectedIndex;

	/**
	 * 是否启用推送。此值默认为true代表启用。
	 */
	protected boolean pushEnabled = true;
	
	/**
	 * 排序推送是否启用。
	 */
	protected boolean sortPushEnabled = true;

	/**
	 * Called with the new sort column id, not a page index, each time a header click changes the
	 * sort.
	 */
	protected OnPageIndexListener sortChangeListener;

	public interface OnPageIndexListener {
		void onPageIndexChanged(int pageIndex);
	}

	public AbstractBaseHListView(Context context, String title, Bundle bundle) {
		super(context, title, bundle);
	}

	/**
	 * 判断推送回来的数据是否与列表中的数据对应。
	 */
	private boolean containsItem(MainPushData data) {
		// A null or empty list matches nothing; otherwise the result is true as soon as
		// loadSecurity accepts one of the listed securities.
		if (codeInfos != null && codeInfos.size() > 0) {
			for (int i = 0; i < codeInfos.size(); i++) {
				if (data.loadSecurity(codeInfos.get(i)))
					return true;
			}
		}
		return false;
	}

	@Override
	public void bindListeners() {
	    // Child views are looked up only after the layout is inflated into rootView; initViews22
	    // must run before hListView is used below, or it would still be null.
	    rootView = (LinearLayout) inflater.inflate(R.layout.quote_index_activity, null);
	    quotationTv = (TextView) findChildView(R.id.region_tv_quotation);
	    conceptionTv = (TextView) findChildView(R.id.region_tv_conception);
	    quotationTopLine = findChildView(R.id.quotation_top_line);
        initExtra();
        initViews22();
        if (contextMenuEnabled)
            ((Activity) context).registerForContextMenu(hListView);
        hListView.setTextFilterEnabled(false);
        hListView.requestFocus();
        hListView.requestFocusFromTouch();
        // initContent runs before initColumns, which reads columnIds, columnNames, columnCount and
        // subParams, so subclass values for them must be set by then.
        initContent();
        initColumns();
        // Posting defers the first request until the handler next runs, after this setup has
        // finished.
        dataHandler.post(new Runnable() {
            @Override
            public void run() {
                requestData();
            }
        });
        // A null pageChangeListener makes setPageChangeListener install the default over-scroll
        // paging.
        if (usePaging) {
            setPageChangeListener(pageChangeListener);
        }
    }

	protected void loadPage(int code, String text) {
		this.titleText = text;
		this.codeId = code;
		// A new code always starts from the first row, so both positions go back to 0.
		this.startPosition = 0;
		currentPosition = startPosition;
		pageSize = 10000;
		selectedIndex = -1;
		StockLevel codeInfo = CodeTable.getInstance().getCodeInfo(codeId);
		if (codeInfo != null) {
            // selectedIndex stays -1 when the code table has no entry for the code.
            selectedIndex = codeInfo.unit;
        }
		// The title is set through the handler while the request is sent at once; buildTitle also
		// relabels the sort column header.
		dataHandler.post(new Runnable() {
			@Override
			public void run() {
				updateTitle(buildTitle());
			}
		});
		requestData();
	}

	/**
	 * 点击列表对应项跳转到个股详情页面
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Stock columns = new Stock();
		// The id is used as the row index; a row that is not a DdxQuery2 record opens nothing.
		if (adapter != null && adapter.getItem((int) id) instanceof DdxQuery2) {
            DdxQuery2 ddx2 = (DdxQuery2) adapter.getItem((int) id);// id就是0-n的点击位置
            columns.setSecurity(ddx2.getCurrentEntry());
            columns.setName(ddx2.getString((byte) 1));
            WinnerApplication.getInstance().setHolderList(stockItems);
            ActivityNavigator.openStockDetail(context, columns);
        }

	}

	/**
	 * 子类可以重载这个函数处理其他功能号的应答
	 */
	protected void onUnhandledMessage(ResponseMessage msg) {
	}

	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			onListItemClick((ListView) parent, view, position, id);
		}
	};

	public Handler dataHandler = new ResponseHandler() {

		@Override
		public void onComplete() {
			hListView.finishRefresh();
		}

		@Override
		public void handleResult(Message msg) {
			hListView.finishRefresh();
			if (msg.obj == null || !(msg.obj instanceof ResponseMessage)) {
                return;
            }
			ResponseMessage response = (ResponseMessage) msg.obj;
			// A reply is dropped only when neither its request id nor its sequence number matches
			// the latest ones.
			if (response.getRequestId() != requestId && response.getSeqNo() != requestSeq) {
                return;
            }
			DdxQuery2 result = null;
			int recordCount = 0;
			switch (response.getFunctionId()) {
			case 5009:
			case 5011:
			case 5015:
			case 5018:
				// Only a direct reply commits the requested startPosition as currentPosition and
				// reports a sort change; push replies keep the current position.
				if (response.getRequestId() == requestId) {
					currentPosition = startPosition;
					onSortChanged();
				}

				// 5009 is parsed as DdxQuery2, 5011 as HistoryRequestA, and 5015 and 5018 as
				// HistoryRequestB.
				if (response.getFunctionId() == 5009) {
					result = new DdxQuery2(response.getBody());
				} else if (response.getFunctionId() == 5011) {
					result = new HistoryRequestA(response.getBody());
				} else {
					result = new HistoryRequestB(response.getBody());
				}

				// Sets hasNextPage and hasPrevPage from the row count before the list and the
				// toast are updated.
				recordCount = updatePageState(result.getRecordCount());
				onBeforeRefresh();
				// An empty reply fills the adapter only when it has no record list yet, so
				// existing rows are not wiped by an empty page.
				if (recordCount == 0) {
					if (adapter != null && adapter.getRecordList() == null) {
						fillStockItems(result, recordCount);
						adapter.setSourceRecord(result, recordCount);
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adapter.notifyDataSetChanged();
							}
						});
					}
				} else {
					fillStockItems(result, recordCount);
					if (adapter != null) {
						adapter.setSourceRecord(result, recordCount);
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adapter.notifyDataSetChanged();
							}
						});
					}
				}

				if (requestId == response.getRequestId()) {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Scrolls back to the top only for a direct reply, so a push refresh
							// leaves the scroll position alone.
							hListView.setSelection(0);
						}
					});
				}

				// These two replies clear codeInfos, so quote pushes stop matching; the others
				// extract the listed securities and register for quote pushes through onDataReady.
				if (response.getFunctionId() == 5011
						|| response.getFunctionId() == 5018) {
					codeInfos = null;
				} else {
					codeInfos = StringUtils2.extractSecurities(result);
					onDataReady();
				}

				// Moves the push task to the committed position with a fresh sequence number.
				if (sortRequest != null) {
					sortRequest.setRange(currentPosition,
							nextRequestSeq());
				}

				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						int p;
						String s;
						if (forcedPage == -1) {
							// The page number is 1-based: with pageSize 10000, currentPosition 0
							// gives page 1 and 10000 gives page 2.
							p = currentPosition / pageSize + 1;
							s = "第" + p + "页";
						} else {
							p = forcedPage;
							s = "第" + forcedPage + "页";
						}

						hListView.setPullState(p, hasPrevPage, hasNextPage);
						// 非用户主动触发的界面刷新不应该弹出提示框
						if (lastShownPage != p || forcedPage != -1) {
                            StringUtils2.showMessage(s);
                            lastShownPage = p;
                        }
					}
				});
				break;
			default:
				// Any other function id is left to subclasses.
				onUnhandledMessage(response);
				break;
			}
		}
	};

	/**
	 * 把产品或基金的数据抽取到缓存列表中，以便点击列表项可以得到相应的具体信息
	 * 
	 * @param result
	 *            页面数据
	 * @param recordCount
	 *            缓存列表的大小，即为页面大小
	 */
	protected void fillStockItems(DdxQuery2 result, int recordCount) {
		// Cleared first so the list holds only this page's rows.
		stockItems.clear();
		for (int i = 0; i < recordCount; i++) {
			result.seek(i);
			Stock stock = new Stock();
			stock.setName(result.getString((byte) 1));
			stock.setSecurity(result.getCurrentEntry());
			try {
				// Fields 2 and 49 are divided by 1000, so "12340" becomes 12.34; a parse failure
				// leaves that price and any after it unset, and the stock is still added.
				stock.setPrevClose(Float.parseFloat(result.getString((byte) 2)) / 1000);
				stock.setLatestPrice(Float.parseFloat(result.getString((byte) 49)) / 1000);
			} catch (Exception e) {
			}
			stockItems.add(stock);
		}

	}

	public void setPageChangeListener(OverScrollListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
		if (this.pageChangeListener == null) {
			hListView.setPageChangListener(new OverScrollListener() {

				@Override
				public void onOverScrollStart() {
					// At position 0 there is no earlier page: if a sort column is shown, clicking
					// its header toggles the sort through the header listener instead.
					if (currentPosition == 0) {
						if (sortColumnId != 0 && columnPos != 0) {
							hListView.getCell(columnPos).performClick();
							StringUtils2.showMessage("切换排序");
						} else {
                            StringUtils2.showMessage("已经是第一页");
                        }
						hListView.finishRefresh();
						
					} else {
						// Only startPosition moves here; currentPosition follows when the reply
						// arrives. With pageSize 10000 and currentPosition 20000, the request
						// starts at 10000.
						startPosition = (short) (currentPosition - pageSize);
						onPrevPage();
						requestData();
					}
				}

				@Override
				public void onOverScrollEnd() {
					if (!hasNextPage) {
						StringUtils2.showMessage("已经是最后一页了");
						hListView.finishRefresh();
						
					} else {
						// From currentPosition 0 with pageSize 10000, the next request starts at
						// 10000.
						startPosition = (short) (currentPosition + pageSize);
						onNextPage();
						requestData();
					}
				}
			});
		} else {
			hListView.setPageChangListener(this.pageChangeListener);
		}
	}

	/**
	 * 通过判断新返回的数据和系统的PAGE SIZE来确定是否拥有下一页
	 * 
	 * @param recordCount
	 *            返回的记录数
	 * @return recordCount
	 */
	protected int updatePageState(int recordCount) {
		// Requests ask for pageSize + 1 rows, so exactly one extra row means another page: 10001
		// rows with pageSize 10000 sets hasNextPage.
		hasNextPage = recordCount == (pageSize + 1);
		// Any position past 0 has an earlier page.
		hasPrevPage = currentPosition != 0;
		return recordCount;
	}

	public void updateTitle(String title) {
		// For these two market types the title bar shows a fixed label instead of the given title.
		if (arguments.getInt("market_type", -1) == -23292
				|| arguments.getInt("market_type", -1) == -23294) {
			HomeTitleBar.getInstance().showFuturesTitle("板块");
		} else {
			HomeTitleBar.getInstance().showFuturesTitle(title);
		}
	}

	@Override
	public void onResume() {
		// Removes the sort push task registered in onPause, then stops quote pushes to this page.
		if (sortRequest != null) {
			WinnerApplication.getInstance().getTradeMacs();
			MacsManager.unregisterListener(sortRequest);
		}
		super.onResume();
		QuotePushManager.unregisterListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		hListView.requestFocus();
		hListView.requestFocusFromTouch();
		hListView.applyTheme();
		hListView.setBackgroundColor(ResourceManager.getColorValue("optionTMarketContentBg"));
		// The new push task takes the current code, range, sort and parameters, asks for pageSize
		// + 1 rows like requestData, and is registered only when both push flags are set.
		if (pushEnabled && sortPushEnabled) {
			sortRequest = new QuoteRequestTask(codeId, startPosition,
					(short) (pageSize + 1), sortColumnId, sortOrder,
					typeParams, codeList, dataHandler, nextRequestSeq());
			WinnerApplication.getInstance().getTradeMacs();
			MacsManager.registerListener(sortRequest);
		}
	}

	protected short nextRequestSeq() {
		// Cycles through 0 to 498: after 498 it returns 0.
		requestSeq++;
		requestSeq %= 499;
		return requestSeq;
	}

	@Override
	public List<SecurityCode> getCodeInfos() {
		return codeInfos;
	}

	public void initViews22() {
		hListView = (PullHListView) this.findChildView(R.id.HList);
		tabsView = (QuotationTabsView) findChildView(R.id.region_tabsView);
		if (hListView == null) {
            // Throws when the layout lacks R.id.HList, since the rest of the page needs hListView.
            throw new RuntimeException(
                    "Your content must have a ListView or a HListView whose id attribute is '"
                            + "android.R.id.list"
                            + "' or 'R.id.HList'");
        }
		hListView.setOnItemClickListener(itemClickListener);
	}

	protected void onPrevPage() {
	}

	protected void onNextPage() {
	}

	protected void initColumns() {
		columnTitles.clear();

		sortColumnName = "";
		if (columnIds != null) {
			for (int i = 0; i < columnIds.length; i++) {
				// Columns with id -1 get no title, and clicks on their headers do nothing.
				if (columnIds[i] != -1)
					columnTitles.put(columnIds[i], columnNames[i]);
			}
		}
		// sortColumnName stays empty when no listed column has the sort column id.
		if (columnTitles.get(sortColumnId) != null)
			sortColumnName = columnTitles.get(sortColumnId);
		hListView.setcolumn(columnCount);
		hListView.setTitles(columnNames, columnIds, new OnClickListener() {

			@Override
			public void onClick(View v) {
				int oldcolumnId = sortColumnId;
				if (v instanceof TextView && v.getTag() != null) {
					int index = (Integer) v.getTag();//按钮的下标
					if (columnIds[index] == -1) {
                        return;
                    }

					// Restores the old sort header to its plain name before the sort column
					// changes.
					if (columnTitles.get(sortColumnId) != null) {
                        hListView.setCellText(columnPos, columnTitles.get(sortColumnId));
                    }
					columnPos = index;//重置columnPos
					sortColumnId = columnIds[columnPos];//columnIds设定下标取得columnId

					if (sortChangeListener != null) {
                        sortChangeListener.onPageIndexChanged(sortColumnId);
                    }

					// The same column toggles sortOrder from 1 to 0 and back; with
					// resetSortOnToggle, a click while already at 0 instead falls back to column 0
					// and defaultColumnId with no name. A different column always starts at 1.
					if (oldcolumnId == sortColumnId) {//排序列顺序切换
						if (resetSortOnToggle) {
							if (sortOrder == 0 && sortColumnId != 0) {
								columnPos = 0;
								sortColumnId = defaultColumnId;
								sortColumnName = null;
							} else {
                                sortOrder ^= 1;
                            }
						} else {
                            sortOrder ^= 1;
                        }
					} else {
                        sortOrder = 1;
                    }

					// Any sort change restarts from the first row.
					currentPosition = 0;
					startPosition = currentPosition;

					if (columnTitles.get(sortColumnId) != null) {
                        sortColumnName = columnTitles.get(sortColumnId);
                    }
					// 更改显示在排序列标题上面的东西
					updateTitle(buildTitle());
					requestData();
				}
			}
		});

		// The adapter is recreated on each call with the current columnCount and subParams.
		adapter = new QuoteRowAdapter(this.context, subParams, columnCount);
		hListView.setAdapter(adapter);

		int specialSizeValue = StringUtils2.dipToPx(6.67f);
		hListView.setTitlePadding(0, 0, specialSizeValue, specialSizeValue);
	}

	protected void initExtra() {
		
	}
		
	protected abstract void initContent();

	protected void requestData() {
		WinnerApplication.getInstance().getTradeMacs();
		// Removes the running push task before a new request is sent.
		MacsManager.unregisterListener(sortRequest);
		// Without a code id or a code list nothing is sent and requestId keeps its old value.
		if (codeId == -1 && (codeList == null || codeList.size() == 0)) {
			return;
		}
		// Asks for one row more than pageSize so updatePageState can tell whether another page
		// exists.
		requestId = TradeRequestSender.sendSecuListRequest(codeId,
				startPosition, (short) (pageSize + 1), sortColumnId, sortOrder,
				typeParams, codeList, dataHandler);
	}

	protected void onDataReady() {
		// Registers for quote pushes once the listed securities are known; called after each 5009
		// or 5015 reply.
		QuotePushManager.registerListener(this);
	}

	protected void onBeforeRefresh() {
	}

	protected void onSortChanged() {
	}

	@Override
	public void onQuotePush(final MainPushData data) {
		// Pushes arriving before the first page is loaded are ignored.
		if (adapter == null || adapter.getSourceRecord() == null){
			return;
		}
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// containsItem runs on the UI thread against codeInfos as it is then;
				// refreshRecords gets the sort order, the subParams entry after the sort column
				// and the sort column id.
				if (containsItem(data)) {//只推送当前列表里拥有的元素
					// 获取相应条目
					adapter.refreshRecords(data, sortOrder,
							subParams[columnPos+1], columnIds[columnPos]);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	protected String buildTitle() {
		// sortOrder 0 shows ↑ and any other value ↓.
		String sortLabel = "↓";
		if (sortOrder == 0){
            sortLabel = "↑";
        }
		// Sort id 0 labels the header with the plain name, and any other id adds the arrow; a null
		// or blank name leaves the header as it is.
		if (sortColumnId == 0) {
			if (sortColumnName == null
					|| sortColumnName.trim().length() == 0){
                ;
            } else{
                hListView.setCellText(columnPos, sortColumnName);
            }
		} else {
            if (sortColumnName == null
                    || sortColumnName.trim().length() == 0){
                ;
            } else{
                hListView.setCellTextPlain(columnPos, sortColumnName + sortLabel);
            }
        }
		// A null title becomes empty so callers never get null.
		if (titleText == null) {
			titleText = "";
		}
		
		return titleText;
	}
}
