/*
 * Lists two groups of repurchase products, kind "0" in one list and kind "34" in the other, each
 * loaded by its own term-rate query. Both replies carry function id 7785, so the event id saved
 * when each request is sent decides which list receives the rows. Tapping a row opens the normal
 * or the person entrust page and passes the tapped position as the "index" extra.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase.item;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.repurchase.RepurchaseQixianlilvQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.stockrepurchase.RepurchaseNormalEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.stockrepurchase.RepurchasePersonEntrustPage;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

public class RepurchaseProductView extends LinearLayout {

	private ListView normalHListView;
	private ListView personHListView;
	/**
	 * These ids are the values returned by sendJYrequest, and netHandler compares them to route
	 * each reply to its list.
	 */
	private int normalSendId;
	private int personSendId;
	private Context context;
	private HsHandler mHandler = new HsHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			if (msg.obj != null && msg.obj instanceof INetworkEvent) {
				INetworkEvent event = (INetworkEvent) msg.obj;
				netHandler(event);
			}
		}
		@Override
		public void errorResult() {}
	};

	public RepurchaseProductView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		inflate(context,R.layout.repurchase_product, this);
		normalHListView = (ListView) findViewById(R.id.h_list_normal);
		personHListView = (ListView) findViewById(R.id.h_list_person);
		// The requests are only sent here. Their rows fill the lists later, when the replies
		// arrive through mHandler.
		loadData();
		
		normalHListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent = new Intent();
				// The tapped row position travels to the entrust page under the key "index".
				intent.putExtra("index", arg2);
				intent.setClass(context, RepurchaseNormalEntrustPage.class);
				ForwardUtils.systemForward(context, intent);
			}
		});
		personHListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent = new Intent();
				intent.putExtra("index", arg2);
				intent.setClass(context, RepurchasePersonEntrustPage.class);
				ForwardUtils.systemForward(context, intent);
			}
		});
	}
	
	
	/**
	 * Each call overwrites both saved ids. A reply to an earlier request then matches neither id
	 * and is dropped.
	 */
	public void loadData(){
		// 期限利率查询
		RepurchaseQixianlilvQuery repurchaseQixianlilvQuery = new RepurchaseQixianlilvQuery();
		repurchaseQixianlilvQuery.setSrpKind("0");
		normalSendId = RequestAPI.sendJYrequest(repurchaseQixianlilvQuery, mHandler);
		
		RepurchaseQixianlilvQuery repurchaseQixian = new RepurchaseQixianlilvQuery();
		repurchaseQixian.setSrpKind("34");
		personSendId = RequestAPI.sendJYrequest(repurchaseQixian, mHandler);
	}
	
	
	private  void netHandler(INetworkEvent event) {

		switch (event.getFunctionId()) {

			case 7785: {
				//期限利率查询
				TablePacket tradeQuery = new TablePacket(event.getMessageBody());
				// Both queries answer with 7785, so the event id is the only way to tell the two
				// lists apart.
				if (event.getEventId() == normalSendId) {
					RepProductListAdapter tradeOptionAdapter = new RepProductListAdapter(context);
					tradeOptionAdapter.setList(tradeQuery);
					
					normalHListView.setAdapter(tradeOptionAdapter);
					Tool.setListViewHeightBasedOnChildren(normalHListView);
				} else if (event.getEventId() == personSendId) {
					RepProductListAdapter tradeOptionAdapter = new RepProductListAdapter(context);
					tradeOptionAdapter.setList(tradeQuery);
					personHListView.setAdapter(tradeOptionAdapter);
					Tool.setListViewHeightBasedOnChildren(personHListView);
				}
			}
			// Replies with any other function id are ignored.
			break;

		}
	}
}
