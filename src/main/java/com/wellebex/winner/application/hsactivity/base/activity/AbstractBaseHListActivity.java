/*
 * A base activity for a paged, sortable horizontal stock list that requests sorted quote rows from
 * the server and shows them. Subclasses fill the column arrays and market or code list in
 * initData. onWellebexCreate builds the header and adapter in loadNewConfig, then posts the first
 * requestData. Responses arrive in mHandler, which commits the page start, fills mStocks and the
 * adapter, and re-arms the auto-refresh task and the real-time push list. ReceiveAuto patches
 * visible rows from pushes. Header taps, paging gestures and market changes all change the shared
 * sort and page fields and then call requestData again.
 */
package com.wellebex.winner.application.hsactivity.base.activity;

import android.app.Dialog;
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

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsBlockPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsSortPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.DataAdapter;
import com.wellebex.winner.application.hsactivity.base.adapter.MenuAdapter;
import com.wellebex.winner.application.hsactivity.quote.sort.SortTimerTask;
import com.wellebex.winner.application.widget.PagerListener;
import com.wellebex.winner.application.widget.PullHListView;
import com.wellebex.winner.autopush.AutoPushListener;
import com.wellebex.winner.autopush.AutoPushUtil;
import com.wellebex.winner.model.MenuItem;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向列表的抽象基类
 */
public abstract class AbstractBaseHListActivity extends AbstractActivity implements AutoPushListener {
	
	/**
	 * Found in onContentChanged, which throws if the layout has no view with id HList; most other
	 * methods assume it is non-null.
	 */
	protected PullHListView mHList;
	private LinearLayout list;
	private LinearLayout content;
	/**
	 * 请求的起始位置
	 */
	protected short mRequestBegin;
	/**
	 * 当前页的起始位置
	 */
	protected short mBegin = 0;
	
	/**
	 * Page size; initConfigData replaces this default with the "list_size" config value, and every
	 * request asks for mCount + 1 rows so judgePage can tell whether a next page exists.
	 */
	protected short mCount = 20;
    /**
     * Column index of the current sort; it indexes title, sequenceIds and, shifted by one,
     * showFields.
     */
    protected int sortIndex = 3;
    // 默认选中第一个排序的顺序标识号
    protected int sequenceId = 10057;
    // 标识号对应的名称
    protected SparseArray<String> names = new SparseArray<String>();
    /**
     * Sort direction sent with each request: 0 makes getHSTitle show ↑, any other value shows ↓;
     * repeated header taps flip it with XOR.
     */
    protected byte upDownType = 1;
    // A部分显示名称，一般是对应的行情
    protected String titleNameA = "";
    // B部分显示名称，一般是对应排序项的名称以及顺序
    protected String titleNameB = "";
    /**
     * -1 means no market is selected, so requestData falls back to codeInfoList and requests
     * nothing when that list is empty.
     */
    protected int marketType = -1;
    // 是否还有下一页
    protected boolean hasNext = false;
    // 是否还有上一页
    protected boolean hasPre = false;
    // 是否支持翻页，默认支持
    protected boolean isSupportPage = true;
    // 是否支持上下文菜单，默认支持
    protected boolean isSupportContextMeum = true;
    // 自动刷新任务
    protected SortTimerTask autoRequestTT = null;
    /**
     * Event id returned by the last manual request; mHandler commits page changes only for
     * responses carrying this id.
     */
    protected int nLastSendId = 0;
    /**
     * Sender id of the auto-refresh task, produced by generateSendId and also used by mHandler to
     * accept auto-refresh responses.
     */
    private short autoRequestId;
    // 需要请求的代码列表
    protected ArrayList<CodeInfo> codeInfoList;
    /**
     * Header texts, parallel to sequenceIds: loadNewConfig maps each sortable sequence id to the
     * title at the same index.
     */
    protected String[] title;
    /**
     * Field codes passed to the server with every sort request and auto-refresh task.
     */
    protected byte[] fileds;
    /**
     * Sort identifier for each column; -1 marks a column that does not sort when its header is
     * tapped.
     */
    protected int[] sequenceIds;
    /**
     * Fields the DataAdapter displays; ReceiveAuto reads it at sortIndex + 1, one slot after the
     * matching sequenceIds entry.
     */
    protected byte[] showFields;
    protected int column;
    /**
     * Codes of the rows on the current page, rebuilt from each sort response and returned by
     * getCodeInfos for push subscription.
     */
    private List<CodeInfo> autoPushList;
    // 指定显示的页码，-1表示按起始位置计算
    protected int num = -1;
    // 排序项是否支持3种状态(0,1,2)，默认是两种状态
    protected boolean isThreeType = false;
    // 三种状态时重置使用的默认排序标识
    protected int defalutValue = 0;
    // 当前页的股票列表
    private List<Stock> mStocks = new ArrayList<Stock>();

    protected MarketList marketList;
    /**
     * When null, setPageListener installs the default paging behaviour built on mBegin, mCount and
     * hasNext.
     */
    private PagerListener pageListener;
    protected DataAdapter mNewAdapter;
    /**
     * Security count from the init packet for the current market, or -1 when changeShichangType
     * finds no entry.
     */
    protected int total;
    
    protected OnTitleClickedListener onTitleClickedListener;// 点击标题事件
    /**
     * Created lazily by createMoreMenuDialog, together with menuDialog.
     */
    private GridView mMenuItemsGridView;
    
    /**
     * 用于在切换市场等页面重新进入的时候不请求数据
     */
    protected boolean onResumeToSend = true;
    
    /**子类请使用此变量控制 是否需要自动请求刷新数据*/
    protected boolean needAutoRequestTT = true;
    
	/**
	 * Pushes are ignored until a sort response has filled the adapter; the check and the redraw
	 * run on the UI thread, using the current sort field and direction so the adapter can apply
	 * the new values.
	 */
	@Override
	public void ReceiveAuto(final QuoteRtdAutoPacket rtdAutoPacket) {
		if (mNewAdapter != null && mNewAdapter.getMacsSortPacket() != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (rtdDataInMacsSortList(rtdAutoPacket)) {
						mNewAdapter.setAutoPacket(rtdAutoPacket, upDownType, showFields[sortIndex + 1],
								sequenceIds[sortIndex]);
						mNewAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	/**
	 * 取得实时变动的股票是否在这一页显示的股票列表中。
	 * 
	 * @param rtdAutoPacket
	 * @return
	 */
	private boolean rtdDataInMacsSortList(QuoteRtdAutoPacket rtdAutoPacket) {
		// A null or empty push list means no page has loaded yet, so no push can match.
		if (autoPushList == null || autoPushList.size() <= 0) {
			return false;
		}

		boolean is = false;
		for (int i = 0; i < autoPushList.size(); i++) {
			CodeInfo codeInfo = autoPushList.get(i);
			// Stops at the first code for which setAnsCodeInfo returns true; if none does, the
			// push is not applied.
			if (rtdAutoPacket.setAnsCodeInfo(codeInfo)) {
				is = true;
				break;
			}
		}

		return is;
	}

	/**
	 * 在特殊情况下，如要判断是正常启动还是回收启动及重新启动可在此处进行判断
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Exceptions from restoring saved state are printed and swallowed, so the activity
		// continues with its field defaults.
		try {
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获得当前展示的股票列表
	 */
	@Override
	public List<CodeInfo> getCodeInfos() {
		return autoPushList;
	}

	/**
	 * Ids cycle through 0 to 498: the counter is incremented and then reduced mod 499, so 498
	 * becomes 499 and then 0, and the first call returns 1.
	 */
	protected short generateSendId() {
		autoRequestId++;
		autoRequestId %= 499;
		return autoRequestId;
	}

	/**
	 * Runs when setContentView finishes, so mHList and the click listener are ready before
	 * onWellebexCreate uses them.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		mHList = (PullHListView) findViewById(R.id.HList);
		if (mHList == null) {
			throw new RuntimeException(
					"Your content must have a ListView or a HListView whose id attribute is "
							+ "'android.R.id.list' or 'R.id.HList'");
		}
		mHList.setOnItemClickListener(mOnClickListener);

		list = ((LinearLayout) findViewById(2131690599));
		content = ((LinearLayout) findViewById(R.id.container));
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		AdapterView.AdapterContextMenuInfo info;
		// Menus whose info is not an adapter context menu info are left unhandled.
		try {
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		} catch (ClassCastException e) {
			return false;
		}
		
		// Builds a Stock from the tapped row: field 1 gives the name, and fields 2 and 49 are
		// divided by 1000 to give previous close and new price. For example "12340" becomes 12.34.
		// If parsing fails, the remaining prices stay unset.
		Stock stock = new Stock();
		QuoteMacsSortPacket quoteMacsSortPacket = (QuoteMacsSortPacket)mNewAdapter.getItem(info.position);
		stock.setCodeInfo(quoteMacsSortPacket.getCodeInfo());
		stock.setStockName(quoteMacsSortPacket
				.getSortFieldDataToStr((byte) 1));
		float ygj = 1000.0F;
		try {
			String str = quoteMacsSortPacket
					.getSortFieldDataToStr((byte) 2);
			stock.setPrevClosePrice(Float.parseFloat(str) / ygj);
			str = quoteMacsSortPacket
					.getSortFieldDataToStr((byte) 49);
			stock.setNewPrice(Float.parseFloat(str) / ygj);
		} catch (Exception e) {
		}
		switch (item.getItemId()) {
		case 4:
			ForwardUtils.openChengjiaomingxiActivity(this, stock);
			break;
		case 2:
			ForwardUtils.openStockDetailActivity(this, stock);
			break;
		case 6:
			// The success dialog needs both a true result and a non-null code.
			boolean result = WinnerApplication.getInstance().getRuntimeConfig().addMyStock(stock.getCodeInfo());
			if (result && stock.getCodeInfo() != null) {
				Tool.showSimpleDialog(this, stock.getStockName() + " " + "添加成功");
			}
			break;
		case 7:
			boolean res = WinnerApplication.getInstance().getRuntimeConfig().deleteMyStock(stock.getCodeInfo());
			if (res && stock.getCodeInfo() != null) {
				Tool.showSimpleDialog(this, stock.getStockName() + " " + "删除成功");
			}
			break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {

		// Setting the content view triggers onContentChanged, which assigns mHList; initConfigData
		// must run before anything reads mCount.
		setContentView(R.layout.hs_list_view_hlist);
		initConfigData();
		if (isSupportContextMeum)
			registerForContextMenu(mHList);
		
		mHList.setTextFilterEnabled(false);
		/*
		 * this sets the focus to the list and not the "Filter the List"
		 * textbox.
		 */
		mHList.requestFocus();
		mHList.requestFocusFromTouch();
		
		mHList.setTitleTextColor(ColorUtils.getColor(R.color.brown3_0x895f22));

		initData();
		// Posted rather than called directly, so the first request runs after onWellebexCreate has
		// finished and loadNewConfig has created mNewAdapter.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				requestData();
			}
		});

		// 加载新配置信息
		loadNewConfig();

		// Subclasses that clear isSupportPage get no paging gestures from this class.
		if (isSupportPage)
			setPageListener(pageListener);
		
	}

	/*
	 * 以下函数是自定义页面接口函数
	 */

	/*
	 * 事件函数。请求上一页数据时调用
	 */
	protected void prevPage() {
		// 提供给子类继承
	}

	/*
	 * 事件函数。请求下一页数据时调用
	 */
	protected void nextPage() {
		// 提供给子类继承
	}

	/**
	 * A null listener installs default paging: pulling up on the first page either taps the
	 * current sort header (switching sort) or reports the first page, and pulling down past the
	 * last page only ends the refresh.
	 */
	public void setPageListener(PagerListener pagerListener) {
		this.pageListener = pagerListener;
		if (pageListener == null) {
			mHList.setPageChangListener(new PagerListener() {
				@Override
				public void up() {
					if (mBegin == 0) {
						// 已在第一页时尝试切换排序
						if (sequenceId != 0 && sortIndex != 0) {
							mHList.getTitleView(sortIndex).performClick();
							Tool.showToast("切换排序");
						} else {
							// 不需要更新，什么都不用做
							Tool.showToast("已经是第一页");
						}
						mHList.compeleteRefresh();
					} else {
						// Only mRequestBegin moves here; mBegin changes once the response arrives.
						// For example, with mBegin 40 and mCount 20, the request starts at 20.
						mRequestBegin = (short) (mBegin - mCount);
						prevPage();
						requestData();
					}
				}

				@Override
				public void down() {

					// hasNext comes from judgePage on the last response.
					if (!hasNext) {
						Tool.showToast("已经是最后一页了");

						mHList.compeleteRefresh();
					} else {
						mRequestBegin = (short) (mBegin + mCount);
						nextPage();
						requestData();
					}
				}

			});
		} else {
			mHList.setPageChangListener(pageListener);
		}
	}

	/**
	 * 加载新的配置项，例项来说，改变了标题的内容等。
	 */
	protected void loadNewConfig() {
		// Rebuilds the sequence-id-to-title map so titleNameB and header taps can look up the name
		// for a sort id.
		names.clear();
		titleNameB = "";
		if (sequenceIds != null) {
			for (int i = 0; i < sequenceIds.length; i++) {
				if (sequenceIds[i] != -1) {
					names.put(sequenceIds[i], title[i]);
				}
			}
		}

		// 初始化标题B
		if(names.get(sequenceId) != null) {

			titleNameB = names.get(sequenceId);
		}
		// 设置列数
		mHList.setcolumn(column);
		mHList.setTitle(title, sequenceIds,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Header views carry their column index as a tag; untagged views and
						// columns with sequence id -1 are ignored.
						int pre = sequenceId;
						if ((v instanceof TextView) && ((v
								.getTag()) != null)) {
							int temp = (Integer) v.getTag();
							if (sequenceIds[temp] != -1) {
								// 先改掉原来的标题
								if (names.get(sequenceId) != null) {
									// Restores the previous sort column's plain title before the
									// arrow moves to the new column.
									mHList.replaceTitle(sortIndex, 
											names.get(sequenceId));
								}
								sortIndex = temp;
								sequenceId = sequenceIds[sortIndex];
								if (onTitleClickedListener != null) {
									onTitleClickedListener
											.onTitleClicked(sequenceId);
								}
								// 切换排序方法
								if (pre == sequenceId) {
									if (isThreeType) {
										if (upDownType == 0
												&& sequenceId != 0) {
											sortIndex = 0;
											sequenceId = defalutValue;
											titleNameB = null;
										} else {
											upDownType ^= 1;
										}
									} else {
										upDownType ^= 1;
									}
								} else {
									upDownType = 1;
								}
								// 修改标题
								mBegin = 0;
								mRequestBegin = 0;

								if (names.get(sequenceId) != null) {
									titleNameB = names.get(sequenceId);
								}
								setCustomeTitle(getHSTitle());
								requestData();
							}
						}
					}
				});

		// The adapter is created only here, so code running before loadNewConfig sees a null
		// mNewAdapter.
		mNewAdapter = new DataAdapter(this,showFields, column);
		mHList.setAdapter(mNewAdapter);
		mHList.setContentPadding(0, 0, Tool.dpToPx(6.67f), Tool.dpToPx(6.67f));
	}

	/**
	 * 初始化配置项
	 */
	protected void initConfigData() {
		mCount = (short) getWinnerApplication().getParamConfig().getConfigInt("list_size");
	}

	/**
	 * 请求服务器获取数据
	 */
	protected void requestData() {
		// Cancels the pending auto-refresh so its response cannot arrive mixed with this request;
		// mHandler re-arms it after the reply.
		MacsNetManager.cancelAutoRequest(autoRequestTT);
		if (marketType == -1 
				&& (codeInfoList == null || codeInfoList.size() == 0)) {
			// With nothing to request, the list is emptied rather than left showing stale rows.
			if (mNewAdapter != null) {
				mNewAdapter.setCount(0);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mNewAdapter.notifyDataSetChanged();
					}
				});
			}
			return;
		}

		// Asks for one row more than a page; the returned id is kept so mHandler can match the
		// reply.
		nLastSendId = RequestAPI.requestMacsSortPacket(marketType, mRequestBegin, (short)(mCount + 1), sequenceId,
				upDownType, fileds, codeInfoList, mHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The auto-refresh task uses the same sort parameters and the committed mBegin, with a
		// fresh sender id; onPause cancels it.
		if (onResumeToSend && needAutoRequestTT) {
			autoRequestTT = new SortTimerTask(marketType, mBegin,
					(short)(mCount + 1), sequenceId, upDownType, fileds, codeInfoList, mHandler,
					generateSendId());
			MacsNetManager.registerAutoRequest(autoRequestTT);
		}
		AutoPushUtil.registerAutoPush(this);
	}

	@Override
	protected void onPause() {
		if (autoRequestTT != null) {
			MacsNetManager.cancelAutoRequest(autoRequestTT);
		}
		super.onPause();
		AutoPushUtil.unRegisterAutoPush(this);
	}

	/**
	 * 向服务器请求该页用于自动推送的股票列表
	 */
	protected void orderAutoPush() {
		AutoPushUtil.requestReOrder(this);
	}
	
	protected abstract void initData();

	/**
	 * 点击列表项时打开对应股票的详情
	 */
	protected void onListItemClick(ListView l, View v, int position,
			long id) {
		// Uses the item id as the adapter position. The whole current page is shared
		// application-wide before the detail screen opens, and rows that are not sort packets are
		// ignored.
		Stock currentStock = new Stock();
		if (mNewAdapter != null && mNewAdapter.getItem((int) id) instanceof QuoteMacsSortPacket) {
			QuoteMacsSortPacket quoteMacsSortPacket = (QuoteMacsSortPacket) mNewAdapter.getItem((int) id);
			currentStock.setCodeInfo(quoteMacsSortPacket.getCodeInfo());
			currentStock.setStockName(quoteMacsSortPacket.getSortFieldDataToStr((byte) 1));
			WinnerApplication.getInstance().setShareDataStockList(mStocks);
			ForwardUtils.openStockDetailActivity(this, currentStock);
		}
	}


	/**
	 * 处理列表收到数据包
	 */
	public Handler mHandler = new HsHandler(){
		@Override
		public void hsHandleMessage(Message msg) {
			// Every message, matched or not, ends the pull-to-refresh animation.
			mHList.compeleteRefresh();
			if (msg.obj != null && msg.obj instanceof INetworkEvent) {
				INetworkEvent event = (INetworkEvent) msg.obj;
				// 只处理本列表发出的请求
				if (event.getEventId() != nLastSendId
						&& event.getSenderId() != autoRequestId) {
					return;
				}
				switch (event.getFunctionId()) {
				case 5009:
				case 5011:
				case 5015:
					// Only the manual request's reply commits the new page start, so auto-refresh
					// replies never move the page.
					if (event.getEventId() == nLastSendId) {
						// 请求成功后再更新页码，避免请求失败时页码却已改变
						mBegin = mRequestBegin;
						dateBack();
					}
					QuoteMacsSortPacket macsSortPacket;
					// Function 5009 is read as a plain sort packet, and 5011 and 5015 as block
					// packets.
					if (event.getFunctionId() == 5009) {
						macsSortPacket = new QuoteMacsSortPacket(event
								.getMessageBody());
					} else {
						macsSortPacket = new QuoteMacsBlockPacket(event
								.getMessageBody());
					}
                    //是否需要下一页按钮
					int count = judgePage(macsSortPacket.getDataSize());

					// 根据下一页是否有数据，即当服务器返回此请求中的数据为0时处理相应UI
					nextIsOver();

					// 当前页为空时，仅在适配器还没有数据时更新
					if (count == 0) {

						if (mNewAdapter != null && mNewAdapter.getList() == null) {
							initStockList(macsSortPacket, count);

							mNewAdapter.setQuoteMacsSortPacket(macsSortPacket,
									count);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mNewAdapter.notifyDataSetChanged();
								}
							});
						}
					} else {
						initStockList(macsSortPacket, count);

                        // 传入新数据
						if (mNewAdapter != null) {
							mNewAdapter.setQuoteMacsSortPacket(
									macsSortPacket, count);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mNewAdapter.notifyDataSetChanged();
								}
							});
						}
					}
					// Only a manual request scrolls back to the top; auto-refresh updates keep the
					// user's position.
					if (nLastSendId == event.getEventId()) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mHList.setSelection(0);
							}
						});
					}
					// The push subscription follows the rows just received, and the auto task is
					// re-armed with the committed start and a new sender id that later replies
					// must match.
					autoPushList = Tool.getSortCodeInfos(macsSortPacket);
					orderAutoPush();
					
					// 重发自动刷新包
					if (autoRequestTT != null) {
						autoRequestTT.update(mBegin,
								generateSendId());
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String which;
							// With num at -1 the page is mBegin / mCount + 1; for example, mBegin
							// 40 and mCount 20 give page 3. The page toast then shows only when
							// the page differs from tempPage, while a fixed num always toasts.
							int page = num;
							if (num == -1) {
								int index = mBegin / mCount;
								page = index + 1;
								which = "第" + page + "页";
							} else {
								which = "第" + num + "页";
							}
							mHList.setIndexLabel(page, hasPre, hasNext);
							if (tempPage == page) {
								if (num == -1) {
									return;
								}
							}
							Tool.showToast(which);
							tempPage = page;

						}
					});
					break;
				default:
					dealCustomizeEvent(event);
					break;
				}
			}
		}

		@Override
		public void errorResult() {
			mHList.compeleteRefresh();
		}
	};
	/**
	 * Last page number announced by toast; it keeps auto-refresh replies from repeating the same
	 * page toast.
	 */
	private int tempPage = 0;
	/**
	 * 请求成功返回并更新页码后调用
	 */
	protected void dateBack() {
		// 供子类扩展
	}
	/**
	 * 子类中处理自定义事件
	 * 
	 * @param event
	 */
	protected void dealCustomizeEvent(INetworkEvent event) {
		// 供子类扩展

	}

	/**
	 * 根据下一页是否有数据，即当服务器返回此请求中的数据为0时处理相应UI
	 * */
	protected void nextIsOver() {
		
	}

	/**
	 * 切换行情的类型
	 * 
	 * @param shichangType
	 */
	protected void changeShichangType(int shichangType, String marketName) {
		// Resets paging to the first page with page size 20 and looks up the market's security
		// total before requesting.
		titleNameA = marketName;
		this.marketType = shichangType;
		this.mRequestBegin = this.mBegin = 0;
		this.mCount = 20;
		this.total = -1;
		SimpleSecuType secuType = QuoteSimpleInitPacket.getInstance()
				.getSecuType(marketType);
		if (secuType != null) {
			total = secuType.total;
		}
		
		setCustomeTitle(getHSTitle());
		
		requestData();
	}
	/**
	 * With mCount 20, a reply of 21 rows sets hasNext and shows 20; a reply of 15 rows clears
	 * hasNext and shows 15. hasPre depends only on whether mBegin is 0.
	 */
	protected int judgePage(int dataSize){
		int count = dataSize;
		if (dataSize == mCount +1) {
			hasNext = true;
			count = mCount;
		} else {
			hasNext = false;
		}
		if (mBegin == 0) {
			hasPre = false;
		} else {
			hasPre = true;
		}
		return count;
	}
	/**
	 * 初始化当前页的股票列表
	 * @param macsSortPacket
	 * @param count
	 */
	protected void initStockList(QuoteMacsSortPacket macsSortPacket, int count) {
		// Rebuilds mStocks from the first count rows by moving the packet's cursor with setIndex.
		// Prices are divided by 1000 and are left unset if parsing fails.
		mStocks.clear();
    	for (int i = 0; i < count; i++) {
    		macsSortPacket.setIndex(i);
    		Stock stock = new Stock();
    		stock.setStockName(macsSortPacket.getSortFieldDataToStr((byte) 1));
            stock.setCodeInfo(macsSortPacket.getCodeInfo());
            float ygj = 1000.0F;
            try {
            	String str = macsSortPacket
    					.getSortFieldDataToStr((byte) 2);
    			stock.setPrevClosePrice(Float.parseFloat(str) / ygj);
    			str = macsSortPacket
    					.getSortFieldDataToStr((byte) 49);
    			stock.setNewPrice(Float.parseFloat(str) / ygj);
    		} catch (Exception e) {
    		}
    		mStocks.add(stock);
    	}
	}

	/**
	 * 切换升降序
	 * 
	 * @param ascending
	 */
	protected void changeAsendingType(byte ascending) {
		// Keeps the current page start, so the new direction is requested from the same offset.
		upDownType = ascending;
		requestData();
	}
	private AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> l, View v, int position, long id) {
			AbstractBaseHListActivity.this.onListItemClick((ListView) l, v,
					position, id);
		}

	};
	
	@Override
	public CharSequence getCustomeTitle() {
		return getHSTitle();
	}

	/**
	 * Also relabels the current sort header as a side effect: sequence id 0 shows the plain name,
	 * and others append the direction arrow. Only titleNameA is returned, with null turned into an
	 * empty string.
	 */
	protected String getHSTitle() {
		String jt = "↓";

		if (upDownType == 0) {
			jt = "↑";
		}

		if (sequenceId == 0) {
			if (titleNameB != null && titleNameB.trim().length() != 0) {
				mHList.replaceTitle(sortIndex, 
						titleNameB);
			}
		} else {
			if (titleNameB != null && titleNameB.trim().length() != 0) {
				mHList.replaceTitleWithNoUnderLine(sortIndex,
						titleNameB + jt);
			}
		}

		if(titleNameA==null){
			titleNameA="";
		}
		
		String titleString = titleNameA;
		return titleString;
	}
	/**
	 * Parallel arrays of market names and types; size is taken from the names list.
	 */
	public class MarketList {
		public String[] name;
		public Integer[] type;
		public int size;

		public MarketList(List<String> names, List<Integer> types) {
			name = names.toArray(new String[] {});
			type = types.toArray(new Integer[] {});
			size = names.size();
		}
	}

	private Dialog menuDialog;
	/**
	 * The dialog must be created first so the grid exists. A numColumns of 0 keeps the layout's
	 * own column count.
	 */
	public void setTitleMoreMenuItems(MenuItem[] moreMenuItems,int textSize,int paddingRL,int paddingTB, int numColumns) {
		createMoreMenuDialog();
		ArrayList<MenuItem> moreMenuList = new ArrayList<MenuItem>();
		for (int i = 0; i < moreMenuItems.length; i++) {
			moreMenuList.add(moreMenuItems[i]);
		}
		MenuAdapter menuAdapter = new MenuAdapter(getApplicationContext(),moreMenuList,textSize);
		// Adapter clicks close the dialog and forward the item to onMyButtomMenuItemClicked, the
		// same route as mMoreMenuListener.
		menuAdapter.setOnMenuItemClickListener(new MenuAdapter.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(MenuItem menu,View view) {
				dismissTitleMenuDialog();
				onMyButtomMenuItemClicked(view, menu);
			}
		});
		mMenuItemsGridView.setAdapter(menuAdapter);
		if(numColumns != 0){
			mMenuItemsGridView.setNumColumns(numColumns);
		}
	}
	private void createMoreMenuDialog(){
		// Created once; later calls reuse the dialog and the grid and only swap the adapter.
		if (menuDialog == null) {
			LayoutInflater _inflater = LayoutInflater.from(AbstractBaseHListActivity.this);
			View layout = _inflater.inflate(R.layout.title_buttom_menu_view, null);
			mMenuItemsGridView = (GridView) layout;
			mMenuItemsGridView.setOnItemClickListener(mMoreMenuListener);
			menuDialog = getMoreMenuDialog(mMenuItemsGridView);
		}
	}
	/**
	 * menuDialog exists only after setTitleMoreMenuItems, so this, dismissTitleMenuDialog and
	 * showTitleMoreMenuDialog must be called after it.
	 */
	protected void setMoreMenuDialogPos(int y){
		menuDialog.getWindow().getAttributes().gravity = Gravity.TOP;
		menuDialog.getWindow().getAttributes().y = y;
	}
	protected void dismissTitleMenuDialog(){
		menuDialog.dismiss();
	}
	/**
	 * 点击更多时弹出列表
	 * */
	public void showTitleMoreMenuDialog(){
		menuDialog.show();
	}
	private AdapterView.OnItemClickListener mMoreMenuListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MenuItem menuItem = (MenuItem) parent.getItemAtPosition(position);
			// Disabled item views are ignored and the dialog stays open.
			if(view != null && !view.isEnabled()){
				return;
			}
			dismissTitleMenuDialog();
			onMyButtomMenuItemClicked(view,menuItem);
		}
	};
	public interface OnTitleClickedListener {
		public void onTitleClicked(int sequenceId);
	}
	
}
