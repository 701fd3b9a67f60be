/*
 * Shows a single expandable group of quotes and keeps it refreshed. requestQuote sends a ten-row
 * query and remembers its id in requestId. messageHandler parses the matching 5021 reply into a
 * DdxQuery2 and stores it under the group label. On the UI thread it then turns every stored reply
 * into rows for quoteList, once each group in groupNames has one. startRefresh reapplies skin
 * colours if the background setting changed and starts a Timer that repeats requestQuote, and
 * stopRefresh cancels it; tapping a group's load-more opens one page with an HK_SZ flag telling
 * which label was tapped.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cylelor.app.activitystack.R;
import com.cylelor.network.configs.ConnectionConfigManager;
import com.cylelor.network.configs.ConnectionType;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.message.CodeMapper;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter2.ItemInfo;
import com.wellebex.winner.application.navigation.HomePageRegistry;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StockColumnBuilder;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 港股通
 */
public class HkSzMainQuoteView extends LinearLayout {
	private ScrollView scrollView;
	protected byte[] requestFields;
	/**
	 * Column ids shared by quoteList.setShowFields and StockColumnBuilder.buildRows, so the list
	 * and the built rows use the same column order.
	 */
	protected byte[] showFields;
	/**
	 * The load-more listener matches this label, but setupGroups puts only hkLabel into
	 * groupNames.
	 */
	private static String szLabel = "深股通";
	private static String hkLabel = "港股通(深)";

	private List<String> groupNames;
	/**
	 * Latest parsed reply per group label; a newer matching reply replaces the old one, and only
	 * the handler fills it.
	 */
	private Map<String, DdxQuery2> quoteDataMap;
	private Context context;
	private MainQuoteExpandList quoteList;

	private boolean loading = false;

	private int pendingSeqId;

	/**
	 * 定时请求自动刷新
	 */
	private Timer refreshTimer;

	/**
	 * 定时器刷新时间
	 */
	private int refreshInterval;
	private boolean nightMode;

	Handler messageHandler = new ResponseHandler() {
		@Override
		public void handleResult(Message msg) {
			// Messages without a payload are dropped before the cast to ResponseMessage.
			if (msg.obj == null) {
				return;
			}
			ResponseMessage resMsg = (ResponseMessage) msg.obj;
			Log.e("test",pendingSeqId+"--"+requestId+"--"+resMsg.getRequestId());
			switch (resMsg.getFunctionId()) {
			case 5021: {
				// Only a reply carrying the id of the most recent request is stored; a reply to an
				// older request is skipped, though the redraw below still runs.
				if (requestId == resMsg.getRequestId()) {
					// The MACS protocol type is read, set to 64 for the DdxQuery2 parse, then put
					// back, so the change lasts only for this parse.
					short protocolType = ConnectionConfigManager.getInstance(
							ConnectionType.MACS).getProtocolType();
					ConnectionConfigManager.getInstance(ConnectionType.MACS)
							.setProtocolType((short) 64);
					DdxQuery2 gangGuTong = new DdxQuery2(resMsg.getData(),
							5021);
					Log.e("test", "gangGuTongId-" + gangGuTong.getRowCount());
					ConnectionConfigManager.getInstance(ConnectionType.MACS)
							.setProtocolType(protocolType);

					quoteDataMap.put(hkLabel, gangGuTong);
				}
				// This RefreshTask overrides run, so posting it sends no request; it hands the
				// stored rows to the list on the UI thread. With hkLabel as the only group, the
				// first stored response makes both sizes equal.
				post(new RefreshTask() {
					public void run() {
						if (quoteDataMap.size() == groupNames.size()) {
							Map<String, List<ItemInfo[]>> rowMap = new HashMap<String, List<ItemInfo[]>>();
							for (Map.Entry<String, DdxQuery2> group : quoteDataMap.entrySet()) {
								rowMap.put(group.getKey(), StockColumnBuilder.buildRows(group.getValue(), showFields));
							}
							quoteList.setMap(rowMap);
							quoteList.setGroup(groupNames);
							quoteList.setIsExpand(false);
						}
					}
				});
			}
				break;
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
	/**
	 * Id returned by the last send; each call to requestQuote overwrites it, which is what makes
	 * older replies stop matching.
	 */
	private int requestId;

	public HkSzMainQuoteView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * quoteList must be looked up before setupGroups runs, since setupGroups calls its setters.
	 */
	public void initView() {
		nightMode = WinnerApplication.getInstance().isBackgroundBlack();
		LayoutInflater.from(context).inflate(R.layout.hk_sz_main_view, this);
		scrollView = (ScrollView) findViewById(R.id.hk_SZ_MainView_scrollView);
		scrollView.setBackgroundColor(ResourceManager
				.getColorValue("quoteExpandMoreScrollBg"));
		refreshInterval = WinnerApplication.getInstance().getDataCache()
				.getInt("refresh_time");
		// A zero or negative cached value falls back to 5, giving a 5000 ms timer period.
		if (refreshInterval <= 0) {
			refreshInterval = 5;
		}
		quoteList = (MainQuoteExpandList) findViewById(R.id.main_expand_list);

		setupGroups();
	}

	public void setupGroups() {
		// Fresh collections here drop any reply stored before.
		groupNames = new ArrayList<String>();
		groupNames.add(hkLabel);
		quoteDataMap = new HashMap<String, DdxQuery2>();
		// 请求字段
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
				8,
				3,
				93,
				72


		};

		// 显示字段
		showFields = new byte[] {
				0,

				1,
				2,
				4,
				// the code type, read back when a row is tapped
				110
		};
		quoteList.setGroup(groupNames);
		quoteList.setShowFields(showFields);

		quoteList
				.setOnLoadMoreClickListener(new MainQuoteExpandList.LoadMoreListener() {

					@Override
					public void onLoadMore(int groupPosition) {

						// The position is mapped back to its label; hkLabel opens the page with
						// HK_SZ 1 and szLabel with HK_SZ 0.
						if (groupNames.get(groupPosition).equals(hkLabel)) {
							Bundle bundle = new Bundle();
							bundle.putInt("HK_SZ", 1);
							PageManager.getInstance().showPage(
									HomePageRegistry.hkSzStockId, bundle);
						} else if (groupNames.get(groupPosition).equals(
								szLabel)) {
							Bundle bundle = new Bundle();
							bundle.putInt("HK_SZ", 0);
							PageManager.getInstance().showPage(
									HomePageRegistry.hkSzStockId, bundle);
						}
					}
				});
	}

	public void requestQuote() {
		// The sort id passed as the sequence argument comes from CodeMapper.convertCode rather
		// than the raw value.
		int sequenceId = CodeMapper
				.convertCode(10057);

		List<Short> marketTypes = new ArrayList<Short>();
		marketTypes.add((short) 9985);

		// Rows 0 to 9 of market type 9985 are requested with the requestFields columns; the
		// returned id is what the handler compares replies against.
		requestId = TradeRequestSender.sendRequestWithShortList(requestFields,
				(short) 0, (short) 10, sequenceId, (byte) 1, 0x300000L, marketTypes, messageHandler);
	}

	public void stopRefresh() {
		if (refreshTimer != null) {
			// The Timer object is kept after cancel, and startRefresh always creates a new one.
			refreshTimer.purge();
			refreshTimer.cancel();
		}
	}

	class RefreshTask extends java.util.TimerTask {
		/**
		 * The timer runs this default body to send a request; the anonymous subclasses posted by
		 * the handler override it to do UI work instead.
		 */
		public void run() {
			requestQuote();
		}
	}

	public void startRefresh() {

		boolean isDayMode = !WinnerApplication.getInstance()
				.isBackgroundBlack();
		// nightMode records the background in use when colours were last applied, so equality here
		// means it has changed since. With nightMode false and a black background now, isDayMode
		// is false, the colours are reloaded and nightMode becomes true.
		if (isDayMode == nightMode) {
			scrollView.setBackgroundColor(ResourceManager.getColorValue("quoteExpandMoreScrollBg"));
			quoteList.refreshOnSkinChange();
			nightMode = !isDayMode;
		}

		refreshTimer = new Timer();
		RefreshTask refreshTask = new RefreshTask();
		// The period is the interval set in initView, given in seconds. The
		// zero delay together with the direct call below sends two requests at start.
		refreshTimer.schedule(refreshTask, 0, refreshInterval * 1000L);
		this.requestQuote();
	}

	public void setLoad(boolean load) {
		this.loading = load;
	}

}
