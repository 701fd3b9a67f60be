/*
 * Builds the 沪深 quote page: an index strip of three fixed codes above an expandable list with two
 * configured block sections and three ranking sections (涨幅榜, 跌幅榜, 换手率榜). A Timer started in
 * onResume runs requestData every period milliseconds, which sends two block-sort and three
 * stock-sort requests and keeps their event ids. Stock-sort replies (5009) go straight into map.
 * Block replies (5018) first trigger a field request (1039) for the stocks they list, and only
 * that second reply puts the block packet into map. Each map update is followed by setAdapter on
 * the view's thread, and onPause stops both the timer and the index view.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsBlockSortPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsSortPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.navigation.HomePageRegistry;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 沪深
 * 
 * 
 */
public class HuShenMainView extends LinearLayout {
	/**
	 * Block sections request at most this many rows, while the ranking sections request 10.
	 */
	private static int MAXNUMBER = 6;
	private ZhiShuQutoView zhiShuQuoteView;// 指数
	private MainQuoteExpandList quoteExpandList;// 扩展listview
	private Context mContext;
	private CodeInfo codeInfo, codeInfo_1;
	/**
	 * These names are static, so every instance shares them, and the most recent initData call
	 * sets them for all instances.
	 */
	private static String BLOCKGROUPName, BLOCKGROUPName_1;

	protected byte[] fileds;// 代码类排行榜字段
	private byte[] riseFileds; // 排行榜上涨和下跌家数
	protected byte[] showFields, blockShowFields;
	private int zhangFuEventId;// 涨幅排行Id
	private int dieFuEventId;// 跌幅排行Id
	private int huanShouId;// 换手排行Id
	private int blockId, blockId_1;// 涨幅汇总板块
	/**
	 * These are the event ids of the 1039 field requests sent from 5018 replies. A 1039 reply that
	 * matches neither id is ignored.
	 */
	private int blockFieldId, blockFieldId_1;
	private Map<String, QuoteMacsSortPacket> map = new HashMap<String, QuoteMacsSortPacket>();
	private Timer service;
	private int period;
	private ScrollView scrollView;
	private boolean blackBG;
	private List<String> group;
	protected int sequenceId = 10057;
	private TimerTask timerTask;
	private int marketType = -1, marketType_1 = -1;
	private QuoteMacsBlockSortPacket quoteMacsBlockPacket, quoteMacsBlockPacket_1;
	/**
	 * These hold the codes read from field 108 of each block reply, in the reply's row order. They
	 * are rebuilt on every matching 5018 reply and passed to the list along with the 1039 reply.
	 */
	private List<CodeInfo> riseCodeInfos = new ArrayList<CodeInfo>(), riseCodeInfos_1 = new ArrayList<CodeInfo>();

	private Handler mHandler = new HsHandler() {

		public void hsHandleMessage(Message msg) {
			if (msg != null) {
				INetworkEvent event = (INetworkEvent) msg.obj;
				switch (event.getFunctionId()) {
				// 查询基本行情处理
				case 1039:
					final QuoteFieldsPacket qutoFieldsPacket = new QuoteFieldsPacket(event.getMessageBody());
					// A block packet is stored only after its field data arrives, so a block
					// section first appears only once both of its replies are in.
					if (blockFieldId == event.getEventId()) {
						post(new Runnable() {
							@Override
							public void run() {
								quoteExpandList.setRiseStockValue(qutoFieldsPacket, riseCodeInfos);
								map.put(BLOCKGROUPName, quoteMacsBlockPacket);
								setAdapter();
							}
						});
					} else if (blockFieldId_1 == event.getEventId()) {
						post(new Runnable() {
							@Override
							public void run() {
								quoteExpandList.setRiseStockValue_1(qutoFieldsPacket, riseCodeInfos_1);
								map.put(BLOCKGROUPName_1, quoteMacsBlockPacket_1);
								setAdapter();
							}
						});
					}
					break;
				// 快速代码排行板块处理
				case 5009:
					// The reply is routed to a section by which stored event id it matches. Each
					// refresh replaces those ids, so a reply to an older request no longer matches
					// anything.
					final QuoteMacsSortPacket quoteMacsSortPacket = new QuoteMacsSortPacket(event.getMessageBody());
					if (zhangFuEventId == event.getEventId()) {
						map.put("涨幅榜", quoteMacsSortPacket);
						System.out.println("------------ZHANGFUSTR----->" + quoteMacsSortPacket.getDataSize());
					} else if (dieFuEventId == event.getEventId()) {
						map.put("跌幅榜", quoteMacsSortPacket);
						System.out.println("------------DIEFUSTR----->" + quoteMacsSortPacket.getDataSize());
					} else if (huanShouId == event.getEventId()) {
						map.put("换手率榜", quoteMacsSortPacket);
						System.out.println("------------HUANSHOUSTR----->" + quoteMacsSortPacket.getDataSize());
					}
					// This is posted even when no id matched, which rebuilds the list with
					// unchanged data.
					post(new Runnable() {
						@Override
						public void run() {
							setAdapter();
						}
					});
					break;

				case 5018:
					if (blockId == event.getEventId()) {
						riseCodeInfos.clear();
						quoteMacsBlockPacket = new QuoteMacsBlockSortPacket(event.getMessageBody());
						// setIndex selects each row before getSortFieldData reads that row's field
						// 108 as a CodeInfo.
						for (int i = 0; i < quoteMacsBlockPacket.getDataSize(); i++) {
							quoteMacsBlockPacket.setIndex(i);
							CodeInfo codeInfo = (CodeInfo) quoteMacsBlockPacket.getSortFieldData((byte) 108);
							riseCodeInfos.add(codeInfo);
						}
						// riseFileds (49, 2) sets the per-stock fields shown with the block. The
						// reply comes back through the 1039 case, keyed by blockFieldId.
						blockFieldId = MacsNetManager.getQuoteDataByField(riseCodeInfos, riseFileds, null, mHandler);
					} else if (blockId_1 == event.getEventId()) {
						riseCodeInfos_1.clear();
						quoteMacsBlockPacket_1 = new QuoteMacsBlockSortPacket(event.getMessageBody());
						for (int i = 0; i < quoteMacsBlockPacket_1.getDataSize(); i++) {
							quoteMacsBlockPacket_1.setIndex(i);
							CodeInfo codeInfo = (CodeInfo) quoteMacsBlockPacket_1.getSortFieldData((byte) 108);
							riseCodeInfos_1.add(codeInfo);
						}
						blockFieldId_1 = MacsNetManager.getQuoteDataByField(riseCodeInfos_1, riseFileds, null, mHandler);
					}
					break;
				default:
					break;
				}
			}
		}

		@Override
		public void error(INetworkEvent event) {
			Tool.showToast(event.getErrorInfo());

		}

		@Override
		public void errorResult() {
		}
	};

	public HuShenMainView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public void init() {
		blackBG = WinnerApplication.getInstance().isBlackBG();
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		mInflater.inflate(2130968831, this);
		scrollView = (ScrollView) findViewById(2131690685);
		scrollView.setBackgroundColor(ResourceManager
				.getColorValue("quoteExpandMoreScrollBg"));
		period = WinnerApplication.getInstance().getParamConfig()
				.getConfigInt("refresh_time");
		if (period <= 0) {
			period = 5000;
		}

		zhiShuQuoteView = (ZhiShuQutoView) findViewById(2131690559);
		zhiShuQuoteView.setFocusable(true);
		zhiShuQuoteView.setFocusableInTouchMode(true);
		zhiShuQuoteView.requestFocus();
		quoteExpandList = (MainQuoteExpandList) findViewById(2131690560);

		ArrayList<SecurityCode> codeInfoArrayList = new ArrayList<SecurityCode>();
		CodeInfo codeInfo_1 = new CodeInfo();
		codeInfo_1.setCode("1A0001");
		// String.valueOf(0x1100) gives "4352" and Short.decode turns it back into 4352, so the
		// code type equals the hex literal. 0x1200 becomes 4608 the same way.
		codeInfo_1.setCodeType(Short.decode(String.valueOf(0x1100)));
		codeInfoArrayList.add(codeInfo_1);
		CodeInfo codeInfo_2 = new CodeInfo();
		codeInfo_2.setCode("2A01");
		codeInfo_2.setCodeType(Short.decode(String.valueOf(0x1200)));
		codeInfoArrayList.add(codeInfo_2);
		CodeInfo codeInfo_3 = new CodeInfo();
		codeInfo_3.setCode("399006");
		codeInfo_3.setCodeType(Short.decode(String.valueOf(0x1200)));
		codeInfoArrayList.add(codeInfo_3);
		zhiShuQuoteView.setCodeInfos(codeInfoArrayList);
		initData();
	}

	public void initData() {
		riseFileds = new byte[] { 49, 2 };
		group = new ArrayList<String>();
		showFields = new byte[] { 0, 1, 2, 4, 12 };
		blockShowFields = new byte[] { 36, 35, 41, 42, 38 };
		// block_market_type must hold at least two comma-separated entries of the form name-type,
		// or the indexing below throws. For example, "X-0x10,Y-20" gives section names X and Y
		// with market types 16 and 20, because Integer.decode accepts hex.
		String[] market = WinnerApplication.getInstance().getParamConfig().getConfig("block_market_type").split(",");
		String str = market[0];
		String str2 = market[1];
		String[] tmp = str.split("-");
		String[] tmp2 = str2.split("-");
		BLOCKGROUPName = tmp[0];
		BLOCKGROUPName_1 = tmp2[0];
		group.add(BLOCKGROUPName);
		group.add(BLOCKGROUPName_1);
		group.add("涨幅榜");
		group.add("跌幅榜");
		group.add("换手率榜");
		String marketType0 = tmp[1];
		String marketType1 = tmp2[1];
		// shortValue keeps only the low 16 bits, so a type such as 0x9000 becomes -28672 before it
		// is widened back into the int field.
		marketType = Integer.decode(marketType0).shortValue();
		marketType_1 = Integer.decode(marketType1).shortValue();
		codeInfo = new CodeInfo("", Integer.decode(marketType0).shortValue());
		codeInfo_1 = new CodeInfo("", Integer.decode(marketType1).shortValue());
		quoteExpandList.setGroup(group);
		quoteExpandList.setBlockShowFields(blockShowFields);
		quoteExpandList.setShowFields(showFields);
		quoteExpandList
				.setOnLoadMoreClickListener(new MainQuoteExpandList.OnLoadMoreClickListener() {
					// Each ranking section opens a list page with the same setup used for this
					// view's requests: rise and fall share sequence id 10057 with direction 1 and
					// 0, turnover uses 10122, and all three use market 0x1301.
					@Override
					public void onLoadMoreClick(int positon) {

						if (group.get(positon).equals(BLOCKGROUPName)) {
							Bundle bundle = new Bundle();
							bundle.putString("market_name", BLOCKGROUPName);
							bundle.putInt("market_type", marketType);
							PageManager.getInstance().showPage(
									HomePageRegistry.blockId, bundle);
						} else if (group.get(positon).equals(BLOCKGROUPName_1)) {
							Bundle bundle = new Bundle();
							bundle.putString("market_name", BLOCKGROUPName_1);
							bundle.putInt("market_type", marketType_1);
							PageManager.getInstance().showPage(
									HomePageRegistry.blockId, bundle);
						} else if (group.get(positon).equals("涨幅榜")) {
							Bundle bundle = new Bundle();
							bundle.putString("market_name", "涨幅榜");
							bundle.putByte("upDownType", (byte) 1);
							bundle.putInt("sequenceId", 10057);
							bundle.putInt("market_type", 0x1301);
							PageManager.getInstance().showPage(
									HomePageRegistry.quoteListId, bundle);
						} else if (group.get(positon).equals("跌幅榜")) {
							Bundle bundle = new Bundle();
							bundle.putString("market_name", "跌幅榜");
							bundle.putByte("upDownType", (byte) 0);
							bundle.putInt("sequenceId", 10057);
							bundle.putInt("market_type", 0x1301);
							PageManager.getInstance().showPage(
									HomePageRegistry.quoteListId, bundle);
						} else if (group.get(positon).equals("换手率榜")) {
							Bundle bundle = new Bundle();
							bundle.putString("market_name", "换手榜");
							bundle.putByte("upDownType", (byte) 1);
							bundle.putInt("sequenceId", 10122);
							bundle.putInt("market_type", 0x1301);
							PageManager.getInstance().showPage(
									HomePageRegistry.quoteListId, bundle);
						}
					}
				});

	}

	private void requestData() {
		// fileds and sequenceId are fields reused across the calls below, so each request takes
		// whatever values were assigned just before it. The block requests use the first column
		// set and the stock sorts use the second.
		fileds = new byte[] { 113, 112, 116, 108, 110, 115, 114 };
		sequenceId = 10057;
		blockId = RequestAPI.requestMacsSortBlockPacket(marketType, (short) 0,
				(short) MAXNUMBER, sequenceId, (byte) 1L, fileds,// 降序
				codeInfo, mHandler);
		blockId_1 = RequestAPI.requestMacsSortBlockPacket(marketType_1,
				(short) 0, (short) MAXNUMBER, sequenceId, (byte) 1L, fileds,
				codeInfo_1, mHandler);
		fileds = new byte[] { 1, 49, 2, 50, 51, 47, 48, 7, 40, 41, 14, 12, 3, 93, 72 };

		sequenceId = 10057;
		// Rise and fall differ only in the direction byte (1 and 0), with 1 being descending per
		// the block request's note.
		zhangFuEventId = RequestAPI.requestMacsSortPacket(0x1301, (short) 0, (short) 10, sequenceId, (byte) 1L, fileds, null, mHandler);
		dieFuEventId = RequestAPI.requestMacsSortPacket(0x1301, (short) 0, (short) 10, sequenceId, (byte) 0l, fileds, null, mHandler);

		sequenceId = 10122;// 换手
		huanShouId = RequestAPI.requestMacsSortPacket(0x1301, (short) 0, (short) 10, sequenceId, (byte) 1l, fileds, null, mHandler);

	}

	/**
	 * 生命周期函数调用
	 */
	public void onResume() {
		boolean system = WinnerApplication.getInstance().isBlackBG();
		// 颜色切换刷新
		if (!system == blackBG) {
			scrollView.setBackgroundColor(ResourceManager
					.getColorValue("quoteExpandMoreScrollBg"));
			quoteExpandList.onResume();
			blackBG = system;
		}
		// onPause drops both the task and the timer because a cancelled TimerTask or Timer cannot
		// be scheduled again. The null checks keep repeated onResume calls from starting a second
		// timer.
		if (timerTask == null) {
			timerTask = new RequestTask();
		}
		if (service == null) {
			service = new Timer();
			// The first request runs after 10 ms, then every period milliseconds.
			service.schedule(timerTask, 10, period);
		}
		// 数据刷新
		zhiShuQuoteView.onResume();
	}

	/**
	 * 设置adapter
	 */
	public synchronized void setAdapter() {
		// Every handler branch reaches this through post, so the list is rebuilt from the current
		// map on the view's thread.
		quoteExpandList.setMap(map);
		quoteExpandList.setAdapter();
	}

	/**
	 * 生命周期函数调用
	 */
	public void onPause() {
		// Cancelling the Timer does not stop a task that is already running, so replies to a
		// request already sent can still reach mHandler after this.
		zhiShuQuoteView.onPause();
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (service != null) {
			service.cancel();
			service = null;
		}
	}

	/**
	 * 定时请求task
	 */
	class RequestTask extends TimerTask {
		@Override
		public void run() {
			System.out.println("--------HuShenMainView---->请求数据");
			requestData();
		}
	}
}
