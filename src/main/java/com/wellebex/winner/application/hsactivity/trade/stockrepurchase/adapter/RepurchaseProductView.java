/*
 * Lists products in two lists, one for kind "0" and one for kind "34", each filled from its own
 * kind-detail query. The request ids returned when sending are stored, so each 7785 reply goes to
 * the list whose request it answers. Clicking a row opens the normal or the person entrust page
 * and passes the row position as the "index" extra.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.srp.SrpKindDetailResponse;
import com.wellebex.winner.application.hsactivity.trade.stockrepurchase.RepurchaseNormalEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.stockrepurchase.RepurchasePersonEntrustPage;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

/**
 * 产品列表界面
 */
public class RepurchaseProductView extends LinearLayout {

	private Context context;
	private ListView normalList, personList;
	/**
	 * Ids of the latest two requests; a reply that matches neither is dropped.
	 */
	private int normalRequestId, personRequestId;

	public RepurchaseProductView(Context context) {
		super(context);
		this.context = context;
		// listener is a field initializer, so it is already set when this body runs and
		// loadProducts can use it.
		initViews();
	}

	private void initViews() {
		inflate(context, R.layout.repurchase_product_view, this);
		normalList = (ListView) findViewById(R.id.normal_list);
		personList = (ListView) findViewById(R.id.person_list);
		loadProducts();
		normalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("index", position);
				intent.setClass(context, RepurchaseNormalEntrustPage.class);
				ActivityNavigator.startActivitySafe(context, intent);
			}
		});
		personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("index", position);
				intent.setClass(context, RepurchasePersonEntrustPage.class);
				ActivityNavigator.startActivitySafe(context, intent);
			}
		});
	}

	/**
	 * Calling this again replaces both ids, so late replies to earlier requests no longer match
	 * either list.
	 */
	public void loadProducts() {
		SrpKindDetailResponse request = new SrpKindDetailResponse();
		request.setSrpKind("0");
		normalRequestId = TradeRequestSender.sendBizRequestD(request, listener);
		SrpKindDetailResponse request2 = new SrpKindDetailResponse();
		request2.setSrpKind("34");
		personRequestId = TradeRequestSender.sendBizRequestD(request2, listener);
	}

	private ResponseHandler listener = new ResponseHandler() {
		@Override
		public void handleResult(Message msg) {
			if (msg.obj != null && msg.obj instanceof ResponseMessage) {
				ResponseMessage response = (ResponseMessage) msg.obj;
				handleResponse(response);
			}
		}

		@Override
		public void onComplete() {
		}

	};

	private void handleResponse(ResponseMessage response) {
		switch (response.getFunctionId()) {
		case 7785:
			// The reply rows are wrapped in a packet and handed whole to the adapter.
			ArmoPacket data = new ArmoPacket(response.getData());
			if (response.getRequestId() == normalRequestId) {
				RepurchaseProductAdapter adapter = new RepurchaseProductAdapter(
						context);
				adapter.setDataSet(data);
				normalList.setAdapter(adapter);
				// Each reply gets a fresh adapter; the list height is then recomputed from its
				// children through StringUtils2.
				StringUtils2.setListViewHeightBasedOnChildren(normalList);
			} else if (response.getRequestId() == personRequestId) {
				RepurchaseProductAdapter adapter = new RepurchaseProductAdapter(
						context);
				adapter.setDataSet(data);
				personList.setAdapter(adapter);
				StringUtils2.setListViewHeightBasedOnChildren(personList);
			}
			break;
		}
	}
}
