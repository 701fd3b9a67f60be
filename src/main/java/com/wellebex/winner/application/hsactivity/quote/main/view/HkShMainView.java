/*
 * Shows the 港股通 group in an expandable quote list, filled by a sort request that repeats on a
 * timer. onResume starts a Timer that calls requestData after 10 ms and then every 15 s, and
 * onPause cancels it. The handler keeps only responses whose event id matches the latest request.
 * It decodes each one into a packet stored in map, then posts setAdapter to the view's thread.
 * setAdapter hands over a copy only once every group name has a packet.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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

public class HkShMainView extends LinearLayout{
	private Context context;
	/**
	 * Compared with the application's current flag in onResume to detect a theme change.
	 */
	private boolean blackBG;//true 黑背景 false白背景
	private ScrollView scrollView;
	private MainQuoteExpandList mainQuoteExpandList;
	private Timer service;
	private TimerTask timerTask;
	/**
	 * Group names shown by the list. setAdapter waits until map holds one packet per name.
	 */
	private List<String> group;
	private Map<String,QuoteMacsSortPacket> map;	
	private static String HUGUTONG = "沪股通";
	private static String GANGGUTONG = "港股通";
	/**
	 * Overwritten by each request, so a response to an older request that arrives after a newer
	 * one has started is not stored.
	 */
	private int gangGuTongId;
	private int huGangTongId;
	private byte[] fileds;
	private byte[] showFields;



	public HkShMainView(final Context context) {
		super(context);
		this.context = context;	
		initView();
	}

	public void initView(){
		blackBG = WinnerApplication.getInstance().isBlackBG();
		LayoutInflater.from(context).inflate(2130968797, this);
		scrollView = (ScrollView) findViewById(2131690558);
		scrollView.setBackgroundColor(ResourceManager.getColorValue("quoteExpandMoreScrollBg"));
		mainQuoteExpandList = (MainQuoteExpandList) findViewById(2131690560);	
		initData();
	}
	
	public void initData(){
		group = new ArrayList<String>();
		group.add(GANGGUTONG);//剔除沪股通	
		map = new HashMap<String,QuoteMacsSortPacket>();
		//macs协议显示字段
		showFields = new byte[]{0,1,2,4};
		//macs协议请求字段
		fileds = new byte[]{1,49,2,50,51,47,48,7,40,41,14,12,3,93,72};
		mainQuoteExpandList.setGroup(group);
		mainQuoteExpandList.setShowFields(showFields);
		mainQuoteExpandList.setOnLoadMoreClickListener(new MainQuoteExpandList.OnLoadMoreClickListener() {

			@Override
			public void onLoadMoreClick(int groupPosition) {
				// Only the 港股通 group opens another page; other groups do nothing on load-more.
				if(group.get(groupPosition).equals(GANGGUTONG)){
					PageManager.getInstance().showPage(HomePageRegistry.hkStockId, null);
				}			
			}
		});
	}

	/**
	 * Runs on the Timer's background thread. The returned event id is kept so the handler can
	 * match the response.
	 */
	private void requestData() {
		List<Short> list = new ArrayList<Short>();
		list.add((short) 9729);
		int colId =QuoteConstants.convertColId(10057);
		 gangGuTongId = RequestAPI.requestMacsSortByMarkerPacket(fileds, (short) 0, (short) 10,colId, (byte) 1, 160L, list, handler);
	}
	
	public void setAdapter(){
		// The copy lets the list keep its data after map is cleared here for the next round.
		if(map.size() == group.size()){
			Map<String,QuoteMacsSortPacket>mapClone = new HashMap<String,QuoteMacsSortPacket>();
			mapClone.putAll(map);
			mainQuoteExpandList.setMap(mapClone);
			mainQuoteExpandList.setAdapter();
			map.clear();
		}
	}

	private Handler handler = new HsHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			// Messages without an event object are ignored.
			if(msg.obj!=null){
				INetworkEvent event = (INetworkEvent) msg.obj;
				switch (event.getFunctionId()) {
				case 5021:
					if(gangGuTongId == event.getEventId()){
						// The protocol type is switched to 64 only while this packet is decoded,
						// then restored so other users of the shared config are unaffected.
						short protocolType =  DtkConfig.getInstance().getProtocolType();
						DtkConfig.getInstance().setProtocolType((short) 64);
						QuoteMacsSortPacket quoteMacsSortPacket = new QuoteMacsSortPacket(event.getMessageBody(), 5021);
						DtkConfig.getInstance().setProtocolType(protocolType);
						map.put(GANGGUTONG, quoteMacsSortPacket);
					}else if(huGangTongId == event.getEventId()){
					}					
				
				// Posted for every 5021 event, matched or not, so setAdapter always runs on the
				// view's thread.
				post(new Runnable() {
					
					@Override
					public void run() {
						setAdapter();						
						if(map.size() == group.size())mainQuoteExpandList.setIsExpand(false);
					}
				});
				}
			}
		}

		@Override
		public void error(INetworkEvent event) {
			// A network error is shown as a toast containing the event's error text.
			Tool.showToast(event.getErrorInfo());
		
		}


		@Override
		public void errorResult() {
			
		}
	};
	
	// 每15秒刷新一次数据
	class RequestTask extends TimerTask {	
		@Override
		public void run() {
			requestData();
			System.out.println("--------HkShMainView---->"+"请求数据");
		}
	}
	
	/**
	 * A cancelled TimerTask or Timer cannot be scheduled again, so both are nulled and onResume
	 * builds new ones.
	 */
	public void onPause() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (service != null) {
			service.cancel();
			service = null;
		}
		System.out.println("--------HkShMainView---->"+"取消定时器");
	}	
	
	public void onResume(){
		boolean blackBG = WinnerApplication.getInstance().isBlackBG();
		// True exactly when the current theme flag differs from the stored one. Only then are the
		// colours refreshed.
		if ((!blackBG) == this.blackBG) {
			// 背景颜色发生变化才刷新
			scrollView.setBackgroundColor(ResourceManager.getColorValue("quoteExpandMoreScrollBg"));
			mainQuoteExpandList.onResume();
			this.blackBG = blackBG;
		}
		
		// The null checks keep repeated onResume calls from scheduling a second timer. The first
		// run comes after 10 ms and the rest every 15000 ms.
		if (timerTask == null) {
			timerTask = new RequestTask();
		}
		if (service == null) {
			service = new Timer();
			service.schedule(timerTask, 10, 15000);
		}
		
	}
}
