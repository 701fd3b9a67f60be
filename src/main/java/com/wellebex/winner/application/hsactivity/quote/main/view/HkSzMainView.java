/*
 * Shows one expandable quote section for the 港股通 list and keeps it refreshed on a timer. onResume
 * starts a Timer whose RequestTask calls requestData every period milliseconds, and each call
 * stores the new request's event id in gangGuTongId. The handler parses a matching 5021 reply into
 * map under the section name, then posts setAdapter to the view's thread, which hands map to
 * mainQuoteExpandList. onPause cancels the timer, and each onResume builds a new one without
 * stopping an earlier one, so the two calls are expected to alternate.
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

import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.quote.QuoteConstants;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsSortPacket;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.navigation.HomePageRegistry;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HkSzMainView extends LinearLayout {
	private static String SHENGUTONG = "深股通";

	private static String GANGGUTONG = "港股通";
	private int shenGangTongId, gangGuTongId;
	private MainQuoteExpandList mainQuoteExpandList;// 扩展listview
	private Map<String, QuoteMacsSortPacket> map;
	protected byte[] fileds;
	protected byte[] showFields;
	private List<String> group;
	private Timer service;
	private int period;
	private ScrollView scrollView;
	private Context context;
	private boolean blackBG;
	private boolean isLoad = false;// 数据源是否加载
	/**
	 * Replies are matched by event id rather than by arrival order, because requests repeat every
	 * period and each reply carries the id that RequestAPI returned.
	 */
	Handler handler = new HsHandler() {

		public void hsHandleMessage(Message msg) {
			if (msg.obj != null) {
				INetworkEvent networkEvent = (INetworkEvent) msg.obj;
				Log.e("test", shenGangTongId + "--" + gangGuTongId + "--"
						+ networkEvent.getEventId());
				switch (networkEvent.getFunctionId()) {
				case 5021:
					if (gangGuTongId == networkEvent.getEventId()) {
						// The shared protocol type is set to 0x40 only while this packet is parsed
						// and is then restored, so packets parsed elsewhere keep the previous
						// setting.
						short protocoltype = DtkConfig.getInstance()
								.getProtocolType();
						DtkConfig.getInstance().setProtocolType((short) 0x40);
						QuoteMacsSortPacket macsSortPacket = new QuoteMacsSortPacket(
								networkEvent.getMessageBody(), 5021);
						Log.e("test",
								"gangGuTongId-" + macsSortPacket.getDataSize());
						DtkConfig.getInstance().setProtocolType(protocoltype);
						map.put(GANGGUTONG, macsSortPacket);
					}
					// This runs on every 5021 reply, matched or not, and goes through post so the
					// list is touched on the view's thread. With one section in group, the first
					// stored packet makes map.size() equal group.size() (1 == 1), which sets the
					// list's expand state to false.
					post(new Runnable() {
						@Override
						public void run() {
							setAdapter();
							if (map.size() == group.size()) {
								mainQuoteExpandList.setIsExpand(false);
							}
						}
					});
					break;

				default:
					break;
				}
			}
		}

		public void errorResult() {
		}

		@Override
		public void error(INetworkEvent networkEvent) {
			Tool.showToast(networkEvent.getErrorInfo());
		}
	};

	public HkSzMainView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public void initView() {
		// The theme flag is read here so that onResume can detect a theme switch by comparing the
		// current flag against blackBG.
		blackBG = WinnerApplication.getInstance().isBlackBG();
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(2130968799, this);
		scrollView = (ScrollView) findViewById(2131690567);
		scrollView.setBackgroundColor(ResourceManager
				.getColorValue("quoteExpandMoreScrollBg"));
		period = WinnerApplication.getInstance().getParamConfig()
				.getConfigInt("refresh_time");
		// getConfigInt gives refresh_time in milliseconds; a missing or non-positive one falls back to 5000.
		if (period <= 0) {
			period = 5000;
		}
		mainQuoteExpandList = (MainQuoteExpandList) findViewById(2131690560);

		initData();
	}

	public void initData() {
		// group fixes which named sections the list has and in what order, and map is filled later
		// under the same names. The load-more listener maps a clicked position back to a name
		// through group.
		group = new ArrayList<String>();
		group.add(GANGGUTONG);
		map = new HashMap<String, QuoteMacsSortPacket>();
		fileds = new byte[] { 1, 49, 2, 50, 51, 47, 48, 7, 40, 41, 14, 12, 8,
				3, 93, 72 };
		showFields = new byte[] { 0, 1, 2, 4 };
		mainQuoteExpandList.setGroup(group);
		mainQuoteExpandList.setShowFields(showFields);
		mainQuoteExpandList
				.setOnLoadMoreClickListener(new MainQuoteExpandList.OnLoadMoreClickListener() {

					@Override
					public void onLoadMoreClick(int positon) {
						// HK_SZ tells the target page which list to open: 1 for 港股通 and 0 for 深股通.
						if (group.get(positon).equals(GANGGUTONG)) {
							Bundle bundle = new Bundle();
							// 区分港股通和深股通
							bundle.putInt("HK_SZ", 1);
							PageManager.getInstance().showPage(
									HomePageRegistry.hkSzStockId, bundle);
						} else if (group.get(positon).equals(SHENGUTONG)) {
							Bundle bundle = new Bundle();
							bundle.putInt("HK_SZ", 0);
							PageManager.getInstance().showPage(
									HomePageRegistry.hkSzStockId, bundle);
						}
					}
				});

	}

	public void requestData() {
		// Each call asks for the first 10 rows (offset 0) of group 0x2701 with the fileds columns
		// and direction byte 1. The returned id replaces gangGuTongId, so only the reply to the
		// latest request is stored.
		int sequenceId = QuoteConstants.convertColId(10057);
		List<Short> groups = new ArrayList<Short>();

		groups.add((short) 0x2701L);
		gangGuTongId = RequestAPI.requestMacsSortByMarkerPacket(fileds,
				(short) 0, (short) 10, sequenceId, (byte) 1L, 0x300000L,
				groups, handler);
	}

	/**
	 * 设置adapter
	 */
	public void setAdapter() {
		mainQuoteExpandList.setMap(map);
		mainQuoteExpandList.setAdapter();
	}

	public void setLoad(boolean isLoad) {
		this.isLoad = isLoad;
	}

	public void onPause() {
		// A cancelled Timer cannot be scheduled again, which is why onResume always builds a new
		// one.
		if (service != null) {
			service.purge();
			service.cancel();
		}
	}

	public void onResume() {
		boolean system = WinnerApplication.getInstance().isBlackBG();
		// 颜色切换刷新
		if (!system == blackBG) {
			scrollView.setBackgroundColor(ResourceManager
					.getColorValue("quoteExpandMoreScrollBg"));
			mainQuoteExpandList.onResume();
			blackBG = system;
		}
		// With delay 0 the task fires at once on the Timer thread, and the direct requestData call
		// below also fires on the caller's thread, so resuming sends two requests before the first
		// period ends.
		service = new Timer();
		service.schedule(new RequestTask(),
				0L,
				period);
		requestData();
	}

	/**
	 * 定时请求task
	 */
	class RequestTask extends TimerTask {

		@Override
		public void run() {
			requestData();
		}
	}
}
