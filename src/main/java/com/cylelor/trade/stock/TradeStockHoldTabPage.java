/*
 * Shows the user's stock holdings and asset summary in a pull-to-refresh list with a sync button.
 * loadData sends a bank capital query and, when a trade session exists, a holdings query. Replies
 * to both arrive on one handler that dispatches by function id. A holdings reply fills the adapter
 * and asks for stock codes; the code reply fills codeInfos and asks for stock info; the info reply
 * sets previous prices and sends a further trade request; the 402 reply ends the sync animation.
 * Row menu clicks open buy or sell pages or the stock detail screen.
 */
package com.cylelor.trade.stock;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.cylelor.trade.stock.datafinder.Consumer;
import com.cylelor.trade.stock.datafinder.HsRequest;
import com.cylelor.trade.stock.model.HoldStock;
import com.cylelor.trade.stock.model.OnStockHoldItemMenuClickListener;
import com.cylelor.trade.stock.model.onMoneyTypeChangedListener;
import com.cylelor.trade.stock.view.RefreshableView;
import com.cylelor.trade.stock.view.StockHoldListViewAdapter;
import com.cylelor.trade.stock.view.TradeStockHoldAssetWidget;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.macs.MacsCodeQuery;
import com.wellebex.armo.sdk.common.busi.macs.MacsStockExQuery;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.BankCapitalQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.tab.TabViewPagerController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeStockHoldTabPage extends TabPage {
	private StockHoldListViewAdapter mAdapter;
	private ListView listView;
	private TradeStockHoldAssetWidget assetWidget;
	/**
	 * Built from the rows of the 217 reply and cleared on every holdings reply. The same list is
	 * passed to requestStockInfo and later to setPrePrices, so the prices are matched against the
	 * codes that were requested.
	 */
	private final List<CodeInfo> codeInfos = new ArrayList<CodeInfo>();
	private RefreshableView refreshableView;
	private ImageButton syncButton;
	private Animation syncAnim;
	/**
	 * Set in loadData just before the holdings query is sent. The handler measures the holdings
	 * request time from it for analytics.
	 */
	private long getHoldStockStartTime;

	/**
	 * Receives every reply of the refresh chain. Any branch that cannot continue the chain calls
	 * stopSyncAnimation, so the spinner and pull-to-refresh do not stay active.
	 */
	protected HsHandler handler = new HsHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent infoData = (INetworkEvent) msg.obj;

			handleStatisticsEvents(infoData);

			// Both 403 and 7766 are treated as a holdings reply.
			if (infoData.getFunctionId() == 403 || 7766 == infoData.getFunctionId()) {
				mAdapter.setItemsWithTradeQuery(new TradeQuery(infoData.getMessageBody()));
				// Clears codes from an earlier refresh, so the 217 branch collects only codes for
				// the current holdings.
				codeInfos.clear();

				// With no holdings there is nothing to look up, so the chain ends here. Otherwise
				// it continues and normally ends in the 402 branch.
				if (!mAdapter.hasStock()) {
					stopSyncAnimation();
				} else {
					HsRequest.requestCode(mAdapter.getCodes(), handler);
				}

				mAdapter.notifyDataSetChanged();
			} else if (infoData.getFunctionId() == 402) {
				mAdapter.setDealData(new TradeQuery(infoData.getMessageBody()));
				// The 402 reply is the last step of the chain, so the animation stops only once
				// deal data is applied.
				stopSyncAnimation();
			} else if (405 == infoData.getFunctionId()) {
				assetWidget.setItemsWithPacket(new BankCapitalQuery(infoData.getMessageBody()));
			} else if (217 == infoData.getFunctionId()) {
				MacsStockExQuery mData = new MacsStockExQuery(infoData.getMessageBody());
				// An empty or missing code answer stops the chain here, and no stock info request
				// is sent.
				if (mData.getAnsDataObj() != null && mData.getRowCount() > 0) {
					for (mData.beforeFirst(); mData.nextRow();) {
						codeInfos.add(new CodeInfo(mData.getStockCode(), (short) mData.getStockType()));
					}
					RequestAPI.requestStockInfo(codeInfos, handler);
				} else {
					stopSyncAnimation();
				}
			} else if (1039 == infoData.getFunctionId()) {
				QuoteFieldsPacket quoteFieldsPacket = new QuoteFieldsPacket(infoData.getMessageBody());
				if (quoteFieldsPacket.getAnsDataObj() != null) {
					mAdapter.setPrePrices(quoteFieldsPacket, codeInfos);
					// Previous prices must be set before this request goes out, so that the next
					// step in the chain starts from up-to-date prices.
					RequestAPI.sendJYrequest(new TradeQuery(103, 402), handler, true);
				} else {
					stopSyncAnimation();
				}
			}
		}

		@Override
		public void errorResult() {
			// A failed request ends the refresh, so the spinner would otherwise keep running.
			stopSyncAnimation();
		}

		@Override
		public void error(INetworkEvent error) {
			handleStatisticsEvents(error);
			super.error(error);
		}

		@Override
		protected void nullMessage() {
			handleStatisticsEvents(null);
			super.nullMessage();
		}

		// Records statistics only for holdings replies. A null event, as passed from nullMessage,
		// or any other function id, returns at once. For example, a start time of 1000 ms and a
		// reply at 1350 ms log a duration of 350.
		private void handleStatisticsEvents(final INetworkEvent errorEvent) {
			// && binds tighter than ||, so this returns when the event is null or when its id is
			// neither 403 nor 7766.
			if (errorEvent == null || errorEvent.getFunctionId() != 403 && 7766 != errorEvent.getFunctionId()) {
				return;
			}

			int duration = (int) (System.currentTimeMillis() - getHoldStockStartTime);
			AnalyticsUtil.onEventValue(getContext(), "get_hold_stock", null, duration);
			String event = isSuccess(errorEvent) ? "get_hold_stock_success" : "get_hold_stock_failed";
			Map<String, String> params = new HashMap<String, String>();
			params.put("result", getResultMessage(errorEvent));
			AnalyticsUtil.onEventValue(getContext(), event, params, duration);
		}
	};

	/**
	 * Forwards row menu clicks from the adapter to onListItemMenuClicked, which picks the action
	 * by menu id.
	 */
	private OnStockHoldItemMenuClickListener stockHoldItemMenuClickListener = new OnStockHoldItemMenuClickListener() {
		@Override
		public void onItemMenuClicked(StockHoldListViewAdapter adapter, HoldStock item, int position, int menuId) {
			onListItemMenuClicked(item, position, menuId);
		}
	};

	private final Context mContext;

	public TradeStockHoldTabPage(Context context, TabViewPagerController pagerController) {
		super(context, pagerController);
		mContext = context;
	}

	protected void inflate() {
		inflate(getContext(), R.layout.trade_stock_tab_hold_page, this);
	}

	/**
	 * A null button is ignored, and the field keeps its previous value. A click both reloads and
	 * starts spinning. The spinner is stopped by the handler or by loadData.
	 */
	public void setSyncButton(final ImageButton syncButton) {
		if (syncButton != null) {
			this.syncButton = syncButton;
			this.syncButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					loadData();
					syncButton.startAnimation(syncAnim);
				}
			});
		}
	}

	@Override
	protected void onCreate() {
		inflate();
		// The linear interpolator gives the sync icon a constant rotation speed instead of easing
		// in and out.
		syncAnim = AnimationUtils.loadAnimation(mContext, R.anim.animation_setting_find_progress);
		syncAnim.setInterpolator(new LinearInterpolator());
		refreshableView = (RefreshableView) findViewById(R.id.trade_stock_hold_list);
		refreshableView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color_lv5));
		refreshableView.setNoticeTextColor(mContext.getResources().getColor(
				R.color.font_color_lv5));
		// The widget becomes the list header, so it needs AbsListView layout params rather than
		// its parent's default ones.
		assetWidget = new TradeStockHoldAssetWidget(mContext);
		assetWidget.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		assetWidget
				.setMoneyTypeChangedListener(new onMoneyTypeChangedListener() {
					public void onMoneyTypeChanged(String newMoneyType) {
						mAdapter.setCurrentMoneyType(newMoneyType);
					}
				});

		// Must run after assetWidget is created, because initListView adds it as the header view
		// and wires adapter callbacks to it.
		initListView();

		AnalyticsUtil.onEvent(mContext, "trade_position_main_btn_click_count");
		
		refreshableView.setOnRefreshListener(new RefreshableView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
		});

	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.trade_stock_hold_list_view);
		listView.addHeaderView(assetWidget);
		mAdapter = new StockHoldListViewAdapter(mContext);

		// The adapter computes the profit totals, and these callbacks push them into the header
		// widget.
		mAdapter.setIncomeBalanceChangedListener(new StockHoldListViewAdapter.onIncomeBalanceChangedListener() {
			public void totalIncomeBalanceChanged(String totalIncomeBalance) {
				assetWidget.setProfit(totalIncomeBalance);
			}

			@Override
			public void todayIncomeBalanceChanged(String todayIncomeBalance) {
				assetWidget.setTodayProfit(todayIncomeBalance);
			}
		});
		mAdapter.setMenuBarShowListener(new StockHoldListViewAdapter.onMenuBarShowListener() {
			@Override
			public void menuBarShow(final int position) {
				// Scroll so that the shown menu bar is not cut off at the bottom
				listView.post(new Runnable() {
					@Override
					public void run() {
						// The position excludes the header, so the header count is added to get
						// the list position. If that row is at or past the last visible one, the
						// list scrolls to reveal the menu bar below it.
						if (listView.getLastVisiblePosition() <= listView.getHeaderViewsCount() + position) {
							listView.smoothScrollToPosition(listView.getLastVisiblePosition());
						}
					}
				});
			}
		});
		mAdapter.setOnItemMenuClickListener(stockHoldItemMenuClickListener);
		listView.setAdapter(mAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Item clicks are ignored
			}
		});
	}

	@Override
	protected void onResume() {
		// syncButton is used here without a null check, so setSyncButton must be given a non-null
		// button before the page resumes.
		syncButton.setVisibility(View.VISIBLE);

		loadData();
	}

	@Override
	protected void onStop() {
		super.onStop();
		syncButton.clearAnimation();
		syncButton.setVisibility(View.GONE);
	}

	public void loadData() {
		BankCapitalQuery packet = new BankCapitalQuery();
		RequestAPI.sendJYrequest(packet, handler);

		// getCurrentSession 获取交易账户
		Session session = WinnerApplication.getInstance().getTradeConfig().getCurrentSession();
		// Without a trade session no holdings query is sent, so the refresh is ended here
		// directly. The bank capital query has already been sent either way.
		if (session != null) {
			getHoldStockStartTime = System.currentTimeMillis();
			RequestAPI.querySTStocks(handler, null, session.isMarginType());
		} else {
			if (syncButton != null) {
				syncButton.clearAnimation();
			}
			refreshableView.finishRefreshing();
		}
	}

	private void stopSyncAnimation() {
		refreshableView.finishRefreshing();
		if (syncButton != null) {
			syncButton.clearAnimation();
		}
	}

	/**
	 * Menu index 0 opens the buy page and 1 opens the sell page, with the stock code in the
	 * bundle. Index 2 opens market details. Any other index does nothing.
	 */
	protected void onListItemMenuClicked(HoldStock item, int position, int index) {
		String activityId = "";
	    Bundle b = new Bundle();
	    b.putString("stock_code", item.getStockCode());
		switch (index) {
			case 0:
				AnalyticsUtil.onEvent(mContext, "trade_position_main_buy_btn_click_count");
				activityId = "1-21-4-1";
				changePage(activityId, b);
				break;
			case 1:
				AnalyticsUtil.onEvent(mContext, "trade_position_main_sell_btn_click_count");
				activityId = "1-21-4-2";
				changePage(activityId, b);
				break;
			case 2:
				ForwardToStockMarket(item.getStockCode(), item.getStockCodeType(), item.getStockName());
				break;
		}
	}

	/**
	 * A code type of zero or less is treated as unknown and is resolved by a code query first. In
	 * that case navigation happens later, in HandlerForStockCode, and only if the query returns
	 * rows.
	 */
	private void ForwardToStockMarket(final String code,int codeType,final String name) {
		if(codeType <= 0){
            Consumer<Integer> consumer = new Consumer<Integer>() {
                public void accept(Integer codeType) {
                    Stock stock = new Stock(new CodeInfo(code, codeType));
					stock.setStockName(name);
                    forward(stock);
                }
            };
            HandlerForStockCode handlerForStockCode = new HandlerForStockCode(consumer);
            RequestAPI.requestCodeQuery(handlerForStockCode,0,code);
		}else{
            Stock stock = new Stock(new CodeInfo(code, codeType));
            stock.setStockName(name);
            forward(stock);
        }
	}

    /**
     * Opens the stock detail activity with the stock and fixed site and activity id extras.
     */
    private void forward(Stock stock){
        Intent intent = new Intent(mContext, StockDetailActivity.class);
        intent.putExtra("stock_key", stock);
        intent.putExtra("info_site", "FA");
        intent.putExtra("activity_id", "1-6");
        mContext.startActivity(intent);
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Expects extras holding clickedButton and stock_code. "buy" opens the buy page, "sale"
		// opens the sell page, and any other value does nothing.
		if (intent != null) {
			String str = intent.getExtras().getString("clickedButton");
			String stockCode = intent.getExtras().getString("stock_code");
            Bundle b = new Bundle();
            b.putString("stock_code", stockCode);
            String activityId = "";
			if (str.equals("buy")) {
				activityId = "1-21-4-1";
				changePage(activityId, b);
			} else if (str.equals("sale")) {
				activityId = "1-21-4-2";
				changePage(activityId, b);
			}
		}
	}


	/**
	 * Handles only the 200 reply of the code query. It reads the stock type and passes it to the
	 * consumer only when there are rows, so an empty answer gives no navigation.
	 */
	class HandlerForStockCode extends Handler {

		private final Consumer<Integer> consumer;

		public HandlerForStockCode( Consumer<Integer> consumer) {
			this.consumer = consumer;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj != null && msg.obj instanceof INetworkEvent) {
				INetworkEvent Response = (INetworkEvent) msg.obj;

				switch (Response.getFunctionId()) {
					case 200:
						MacsCodeQuery list = new MacsCodeQuery(Response.getMessageBody());
						if (list.getRowCount() > 0) {
							int codeType = (int) list.getStockType();
							consumer.accept(codeType);
						}
						break;
					default:
						break;
				}

			}
		}
	}

}
