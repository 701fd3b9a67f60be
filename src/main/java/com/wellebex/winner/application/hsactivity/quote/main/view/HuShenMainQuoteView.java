/*
 * Shows three index tiles in a grid and an expandable list with two market groups and five rank
 * groups, refreshed every 15 seconds and by live pushes. initData builds the tiles, reads the two
 * market names and types from the cached block_market_type setting and sets the list groups.
 * startRefresh then starts a Timer whose RefreshTask runs requestIndexQuotes and registers this
 * view for quote pushes, and stopRefresh undoes both. requestIndexQuotes subscribes the index
 * codes, asks for the members of each market and requests five ranked lists; messageHandler
 * matches each reply by its request id. Member replies (5018) lead to a second subscription for
 * those codes, snapshot replies (1039) either store market data or update the tiles, and rank
 * replies (5009) are stored and rebuilt into list rows on the UI thread.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cylelor.app.activitystack.R;
import com.cylelor.mystock.view.marketview.adapter.IndexQuoteAdapter;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.armo.sdk.common.report.HistoryRequestB;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter2.ItemInfo;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StockColumnBuilder;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 沪深模块
 * 
 * 
 */
public class HuShenMainQuoteView extends LinearLayout implements QuoteListener{

	private ScrollView scrollView;
	private Context context;
	private MainQuoteExpandList quoteList;
	private List<String> tabNames;
	
	/**
	 * Parsed data by group name: market groups hold the member query, rank groups hold the rank
	 * reply.
	 */
	private Map<String, DdxQuery2> rankDataMap = new HashMap<String, DdxQuery2>();
	/**
	 * Static, so every instance shares the names last read by initData.
	 */
	private static String firstMarketName;
	private static String secondMarketName;
	protected byte[] requestFields;
	protected byte[] showFields;
	protected byte[] extraFields;
	
	/**
	 * Sort id reassigned before each request in requestIndexQuotes.
	 */
	protected int sequenceId = 10057;
	private int indexMarketType1 = -1;
	private int indexMarketType2 = -1;
	private SecurityCode indexCode1;
	private SecurityCode indexCode2;
	/**
	 * Number of member rows requested from each market.
	 */
	private static int requestCount = 6;
	private int indexRequestId1;
	private int indexSubId1;
	private int indexRequestId2;
	private int indexSubId2;
	
	private int riseRequestId;
	private int turnoverRateRequestId;
	private int fallRequestId;
	/**
	 * The two columns subscribed for the member codes of each market.
	 */
	private byte[] rankFields;
	private boolean nightMode;
	/**
	 * 定时器
	 */
	private Timer refreshTimer;
	private TimerTask refreshTask;
	private GridView indexGrid;
	/**
	 * Member codes of each market, rebuilt from every 5018 reply and used for that market's
	 * subscription.
	 */
	private List<SecurityCode> indexCodes1 = new ArrayList<SecurityCode>();
	private List<SecurityCode> indexCodes2 = new ArrayList<SecurityCode>();
	private HistoryRequestB indexData1;
	private HistoryRequestB indexData2;
	/**
	 * Codes of the three tiles; filled by getStocks and returned by getCodeInfos.
	 */
	private ArrayList<SecurityCode> indexCodeInfos;
	private IndexQuoteAdapter adapter;
	private byte[] indexFields;
	/**
	 * Tile data in grid order; the update methods match rows to it by position.
	 */
	private ArrayList<Stock> stocks;
	private int volumeRatioRequestId;
	private int turnoverRequestId;
	
	
	/**
	 * Every reply from the requests and subscriptions below arrives here and is routed first by
	 * function id, then by request id.
	 */
	private Handler messageHandler = new ResponseHandler() {
		@Override
		public void handleResult(Message msg) {
			if (msg != null) {
				final ResponseMessage resMsg = (ResponseMessage) msg.obj;
				switch (resMsg.getFunctionId()) {
				case 5018: {
					// A member reply: each row's column 108, which is among the market request
					// fields, is read as a SecurityCode. The codes then get their own
					// subscription, whose id decides how its 1039 replies are handled.
					if (indexRequestId1 == resMsg.getRequestId()) {// index
						indexCodes1.clear();
						indexData1 = new HistoryRequestB(resMsg.getData());
						for (int i = 0; i < indexData1.getRowCount(); i++) {
							indexData1.seek(i);
							SecurityCode code = (SecurityCode) indexData1
									.getValue((byte) 108);
							indexCodes1.add(code);
						}
						indexSubId1 = WinnerApplication.getInstance()
								.getTradeMacs()
								.sendRequest(indexCodes1, rankFields, messageHandler);
					} else if (indexRequestId2 == resMsg.getRequestId()) {
						indexCodes2.clear();
						indexData2 = new HistoryRequestB(resMsg.getData());
						for (int i = 0; i < indexData2.getRowCount(); i++) {
							indexData2.seek(i);
							SecurityCode code = (SecurityCode) indexData2
									.getValue((byte) 108);
							indexCodes2.add(code);
						}
						indexSubId2 = WinnerApplication.getInstance()
								.getTradeMacs()
								.sendRequest(indexCodes2, rankFields, messageHandler);
					}
				}
					break;
				case 1039: {
					// Parsed before branching but used only when the reply belongs to neither
					// market subscription.
					final MarketDataMessage indexDDxQuery2 = new MarketDataMessage(
							resMsg.getData());
					// For a market subscription the stored 5018 data is put into rankDataMap on
					// the UI thread. Replies with any other id, such as those for the tile codes
					// whose request id is not kept, update the tiles.
					if (indexSubId1 == resMsg.getRequestId()) {
						// 一级市场
						post(new RefreshTask() {
								@Override
								public void run() {
									rankDataMap.put(
											firstMarketName, indexData1);
							}
						});
					} else if (indexSubId2 == resMsg.getRequestId()) {
						// 二级市场
						post(new RefreshTask() {
							@Override
							public void run() {
								rankDataMap.put(
										secondMarketName, indexData2);
							}
						});
					} else {
						// post 进主线程中更新数据
						post(new RefreshTask() {

							@Override
							public void run() {
								// 更新行情列表
								updateStockQuotes(indexDDxQuery2);
							}	
						});
					}
				}
					break;
				case 5009: {
					// Parsed once, then filed under the rank whose request id matches; a reply
					// matching none of the five ids is not stored.
					DdxQuery2 ddxQuery2 = new DdxQuery2(resMsg.getData());
					if (riseRequestId == resMsg.getRequestId()) {
						rankDataMap.put("涨幅榜", ddxQuery2);
					} else if (fallRequestId == resMsg.getRequestId()) {
						rankDataMap.put("跌幅榜", ddxQuery2);	
					} else if(turnoverRateRequestId == resMsg.getRequestId()){
						rankDataMap.put("换手率榜", ddxQuery2);	
					}else if(volumeRatioRequestId == resMsg.getRequestId()){
						rankDataMap.put("量比榜", ddxQuery2);	
					}else if(turnoverRequestId == resMsg.getRequestId()){
						rankDataMap.put("成交额榜", ddxQuery2);	
					}
					// The ranks stored so far are handed to the list as rows on the UI thread; the two
					// market groups come first in tabNames and are not rank rows.
					post(new RefreshTask() {
						public void run() {
							Map<String, List<ItemInfo[]>> rowMap = new HashMap<String, List<ItemInfo[]>>();
							// Only rank names that already have a reply get rows, so groups fill
							// in as replies arrive.
							for (String name : tabNames.subList(2, tabNames.size())) {
								DdxQuery2 rank = rankDataMap.get(name);
								if (rank != null) {
									rowMap.put(name, StockColumnBuilder.buildRows(rank, showFields));
								}
							}
							quoteList.setMap(rowMap);
							quoteList.setGroup(tabNames);
						}
					});
				}
					break;
				default:
					break;
				}
			}
		}

		@Override
		public void onComplete() {
		}

		@Override
		public void dispatchResponse(ResponseMessage response) {
			StringUtils2.showErrorMessage(response.getErrorInfo());
		}
	};

	public HuShenMainQuoteView(Context context) {
		super(context);
		this.context = context;
		initView();
		initData();
	}

	// 请求指数及各榜单数据
	private void requestIndexQuotes() {
		// 注册指数
		indexFields = new byte[] {
				1, 
				49,
				2};
		// 推送沪深指数
		if(indexCodeInfos != null){

			WinnerApplication.getInstance().getTradeMacs().sendRequest(indexCodeInfos, indexFields, messageHandler);
		}

		// 来请求一级市场
		requestFields = new byte[] {
				113,
				112,
				116,
				108,
				110,
				115,
				114
		};
		
		// 列表排序字段
		sequenceId = 10057;
		// 发数据
		indexRequestId1 = TradeRequestSender.sendSecuOptionalRequest(
				this.indexMarketType1, (short) 0, (short) requestCount,
				sequenceId, (byte) 1, requestFields, indexCode1,
				messageHandler);
		indexRequestId2 = TradeRequestSender.sendSecuOptionalRequest(
				this.indexMarketType2, (short) 0, (short) requestCount,
				sequenceId, (byte) 1, requestFields, indexCode2,
				messageHandler);
		
		// Columns for all five rank queries.
		requestFields = new byte[] {
				1,
				49,
				2,
				50,
				51,
				47,
				48,
				7,
				40,
				41,
				14,
				12,
				3,
				93,
				72
		};
		//涨跌幅榜
		sequenceId = 10057;
		// Rise and fall share sort id 10057 and differ only in the direction byte, 1 and 0. Every
		// rank asks for rows 0 to 9 of market type 4865, which equals 0x1301, the market type
		// passed to the rank pages on load-more.
		riseRequestId = TradeRequestSender.sendSecuRequest(
				4865, (short) 0, (short) 10,
				sequenceId, (byte) 1, requestFields, null, messageHandler);
		fallRequestId = TradeRequestSender.sendSecuRequest(
				4865, (short) 0, (short) 10,
				sequenceId, (byte) 0, requestFields, null, messageHandler);
		//换手率榜
		sequenceId = 10122;
		turnoverRateRequestId = TradeRequestSender.sendSecuRequest(
				4865, (short) 0, (short) 10,
				sequenceId, (byte) 1, requestFields, null, messageHandler);
		//量比榜
		sequenceId = 10060;
		volumeRatioRequestId = TradeRequestSender.sendSecuRequest(
				4865, (short) 0, (short) 10,
				sequenceId, (byte) 1, requestFields, null, messageHandler);
		//成交额榜
		sequenceId = 10067;
		turnoverRequestId = TradeRequestSender.sendSecuRequest(
				4865, (short) 0, (short) 10,
				sequenceId, (byte) 1, requestFields, null, messageHandler);
	}

	// 获得上证指数 深证成指 创业板指的集合
	private ArrayList<Stock> getStocks(){
		ArrayList<Stock> stocks = new ArrayList<Stock>();
		// indexCodeInfos is rebuilt here, so getCodeInfos and requestIndexQuotes see the list made
		// by this call.
		indexCodeInfos = new ArrayList<SecurityCode>();
		
		Stock shIndex = new Stock();
		shIndex.setName("上证指数");
		// Short.decode of the decimal string yields the same number, here 4352; the other two
		// tiles use 4608.
		SecurityCode shIndexCode = new SecurityCode("1A0001",Short.decode(String.valueOf(4352)).shortValue());
		indexCodeInfos.add(shIndexCode);
		shIndex.setSecurity(shIndexCode);
		stocks.add(shIndex);
		
		Stock szIndex = new Stock();
		szIndex.setName("深证成指");
		SecurityCode szIndexCode = new SecurityCode("2A01",Short.decode(String.valueOf(4608)).shortValue());//4608
		indexCodeInfos.add(szIndexCode);
		szIndex.setSecurity(szIndexCode);
		stocks.add(szIndex);
		
		Stock chiNextIndex = new Stock();
		chiNextIndex.setName("创业板指");
		SecurityCode chiNextIndexCode = new SecurityCode("399006",Short.decode(String.valueOf(4608)).shortValue());//4608
		indexCodeInfos.add(chiNextIndexCode);
		chiNextIndex.setSecurity(chiNextIndexCode);
		stocks.add(chiNextIndex);
		
		return stocks;
	}
	
	/**
	 * 定时器刷新之后更新数据
	 * 
	 * @param stockQuotes
	 */
	public void updateStockQuotes(MarketDataMessage stockQuotes) {
		// Row i is checked only against the i-th tile. When selectKey finds that tile's code, the
		// latest price and previous close are copied and the grid is redrawn.
		for (int i = 0; i < stockQuotes.getRowCount(); i++) {
			stockQuotes.setIndex(i);
			Stock s = stocks.get(i);
			if(stockQuotes.selectKey(s.getSecurity())){
				s.setLatestPrice(stockQuotes.getLatestPrice());
				s.setPrevClose(stockQuotes.getPreClose());
				adapter.setItems(stocks);
				adapter.notifyDataSetChanged();
			}
		}
	}

	final void setAutoData(MainPushData pushData) {
		// Positions the push data at each tile's index and copies only the new price when that row
		// holds the tile's code.
		for (int i = 0; i < stocks.size(); i++) {
			pushData.setIndex(i);
			Stock s = stocks.get(i);
			SecurityCode code = s.getSecurity();
			if(pushData.getCurrentSecurity() != null && pushData.containsCode(code)){
					s.setLatestPrice(pushData.getNewPrice());
					adapter.setItems(stocks);
					adapter.notifyDataSetChanged();
			}
		}

	}
	
	/**
	 * Must run before initData, which uses indexGrid and quoteList.
	 */
	public void initView() {
		nightMode = WinnerApplication.getInstance().isBackgroundBlack();
		LayoutInflater.from(context).inflate(R.layout.hu_shen_quto_main_layout,
				this);
		scrollView = (ScrollView) this
				.findViewById(R.id.hu_Shen_Quto_Main_ScrollView);
		scrollView.setBackgroundColor(ResourceManager.getColorValue("quoteExpandMoreScrollBg"));
		indexGrid = (GridView) this.findViewById(R.id.zhi_shu_layout);
		quoteList = (MainQuoteExpandList) this.findViewById(R.id.main_expand_list);
	}
	
	@Override
	public void onQuotePush(final MainPushData pushData) {
		// 实时行情主推
		// 更新行情列表
		post(new RefreshTask() {
			@Override
			public void run() {
				setAutoData(pushData);
			}
		});
		
	}
	class RefreshTask extends java.util.TimerTask {
		/**
		 * Body the timer runs every 15 s: a full round of index, market and rank requests.
		 */
		public void run() {
			System.out.println("--------HuShenMainView---->请求数据");
			requestIndexQuotes();
		}
	}
	
	public void initData(){
		stocks = getStocks();
		adapter = new IndexQuoteAdapter(context,stocks);
		indexGrid.setAdapter(adapter);
		
		rankFields = new byte[] {
				49,
				2
		};
		
		tabNames = new ArrayList<String>();
		
		showFields = new byte[] {
				0,
				1,
				2,
				4,
				12,
				13,
				7,
				// the code type, read back when a row is tapped
				110
		};
		extraFields = new byte[] { 36,
				35, 41,
				42, 38 };
		// block_market_type is read as comma-separated name-type pairs, and at least two are
		// needed. For example "X-0x10,Y-20" gives names X and Y with types 16 and 20, since
		// Integer.decode accepts hex and decimal; each type is then cut to a short.
		String blockMarketType = WinnerApplication.getInstance().getDataCache()
				.getStringValue("block_market_type");
		String markets[] = blockMarketType.split(",");
		String names[] = markets[0].split("-");
		String names2[] = markets[1].split("-");

		firstMarketName = names[0];
		secondMarketName = names2[0];

		// The two market groups must come first, because the rank redraw skips the first two
		// names.
		tabNames.add(firstMarketName);
		tabNames.add(secondMarketName);
		tabNames.add("涨幅榜");
		tabNames.add("跌幅榜");
		tabNames.add("换手率榜");
		tabNames.add("量比榜");
		tabNames.add("成交额榜");
		
		String type1 = names[1];
		String type2 = names2[1];

		indexMarketType1 = Integer.decode(type1).shortValue();
		indexMarketType2 = Integer.decode(type2).shortValue();

		indexCode1 = new SecurityCode("", Integer.decode(type1).shortValue());
		indexCode2 = new SecurityCode("", Integer.decode(type2).shortValue());
		
		quoteList.setGroup(tabNames);
		quoteList.setShowFields(showFields);

		quoteList
				.setOnLoadMoreClickListener(new MainQuoteExpandList.LoadMoreListener() {

					@Override
					public void onLoadMore(int groupPosition) {

						// Market groups open page 1-10 with their name and type; rank groups open
						// 1-21-31_1 with the same direction and sort id their request used.
						if (tabNames.get(groupPosition).equals(firstMarketName)) {
							Bundle bundle = new Bundle();
							bundle.putString("market_name", firstMarketName);
							bundle.putInt("market_type", indexMarketType1);

							PageManager.getInstance().showPage(
									"1-10", bundle);
						} else if (tabNames.get(groupPosition).equals(
								secondMarketName)) {
							Bundle bundle = new Bundle();
							bundle.putString("market_name", secondMarketName);
							bundle.putInt("market_type", indexMarketType2);
							PageManager.getInstance().showPage(
									"1-10", bundle);
						} else if (tabNames.get(groupPosition).equals("涨幅榜")) {
							Bundle bundle = new Bundle();
							bundle.putString("market_name", "涨幅榜");
							bundle.putByte("upDownType", (byte) 1);
							bundle.putInt("sequenceId", 10057);
							bundle.putInt("market_type", 0x1301);
							PageManager.getInstance().showPage(
									"1-21-31_1", bundle);
						} else if (tabNames.get(groupPosition).equals("跌幅榜")) {
							Bundle bundle = new Bundle();
							bundle.putString("market_name", "跌幅榜");
							bundle.putByte("upDownType", (byte) 0);
							bundle.putInt("sequenceId", 10057);
							bundle.putInt("market_type", 0x1301);
							
							PageManager.getInstance().showPage(
									"1-21-31_1", bundle);
						}else if (tabNames.get(groupPosition).equals("换手率榜")) {
							Bundle bundle = new Bundle();
							bundle.putString("market_name", "换手率榜");
							bundle.putByte("upDownType", (byte) 1);
							bundle.putInt("sequenceId", 10122);
							bundle.putInt("market_type", 0x1301);
							
							PageManager.getInstance().showPage(
									"1-21-31_1", bundle);
						}else if (tabNames.get(groupPosition).equals("量比榜")) {
							Bundle bundle = new Bundle();
							bundle.putString("market_name", "量比榜");
							bundle.putByte("upDownType", (byte) 1);
							bundle.putInt("sequenceId", 10060);
							bundle.putInt("market_type", 0x1301);
							
							PageManager.getInstance().showPage(
									"1-21-31_1", bundle);
						}else if (tabNames.get(groupPosition).equals("成交额榜")) {
							Bundle bundle = new Bundle();
							bundle.putString("market_name", "成交额榜");
							bundle.putByte("upDownType", (byte) 1);
							bundle.putInt("sequenceId", 10067);
							bundle.putInt("market_type", 0x1301);
							
							PageManager.getInstance().showPage(
									"1-21-31_1", bundle);
						}
					}
				});
		
	
	}
	
	public void startRefresh() {
		boolean isDayMode = !WinnerApplication.getInstance()
				.isBackgroundBlack();
		if (isDayMode == nightMode) {
			scrollView.setBackgroundColor(ResourceManager
					.getColorValue("quoteExpandMoreScrollBg"));
			quoteList.refreshOnSkinChange();
			nightMode = !isDayMode;
		}

		// Grid colour and tiles are redrawn on every start, not only after a skin change.
		indexGrid.setBackgroundColor(ResourceManager.getColorValue("quoteIndexGridView"));
		adapter.notifyDataSetChanged();
		// Both are created only when missing, so repeated calls add no second schedule; the first
		// run is immediate, then it repeats every 15000 ms.
		if(refreshTask == null ){
			refreshTask = new RefreshTask();	
		}
		if(refreshTimer == null ){
			refreshTimer = new Timer();
			refreshTimer.schedule(refreshTask, 0, 15000);
		}
		
		QuotePushManager.registerListener(this);
	}
	
	public void stopRefresh(){
		// A cancelled Timer or TimerTask cannot be scheduled again, so both are cleared here and
		// startRefresh makes new ones.
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}

		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		QuotePushManager.unregisterListener(this);
	}
	@Override
	public List<SecurityCode> getCodeInfos() {
		return indexCodeInfos;
	}

}
