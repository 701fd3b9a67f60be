/*
 * Abstract tab page behind the IPO calendar lists. onCreate inflates the list layout, finds the
 * list view, then calls initData and sendPacket in that order. Every response reaching the shared
 * listener is wrapped in an IpoCalendarPacket and handed to the subclass's parsePacket.
 */
package com.wellebex.winner.trade.bus.ipo.views;

import com.wellebex.winner.trade.views.listview.TitleListView;
import android.content.Context;
import android.os.Handler;

import com.wellebex.winner.R;
import com.wellebex.winner.network.http.HsHttpResponse;
import com.wellebex.winner.network.http.HttpNetworkListener;
import com.wellebex.winner.network.http.packet.IpoCalendarPacket;
import com.wellebex.winner.views.tab.TabPage;

import java.text.DecimalFormat;

public abstract class CalendarListView extends TabPage {
	@Override
	protected void onCreate() {
		inflate(getContext(), R.layout.ipo_list_layout, this);
		listView = (TitleListView) findViewById(R.id.ipo_list_view);
		// initData has to run before sendPacket, because subclasses create and attach their
		// adapter there and parsePacket writes into that adapter.
		initData();
		sendPacket();
	}

	protected abstract void initData();
	protected abstract void  sendPacket();
	protected abstract void parsePacket(IpoCalendarPacket packet);
	/**
	 * Binds to the looper of the thread that constructs the view. Subclasses post adapter
	 * refreshes through it.
	 */
	protected Handler handler = new Handler();
	protected TitleListView listView;
	/**
	 * Always two decimals, e.g. 12.5 becomes "12.50" and 0.3 becomes "0.30".
	 */
	protected DecimalFormat df = new DecimalFormat("#0.00");
	/**
	 * Subclasses pass this one listener to MacsNetManager.sendHttp, so every calendar response
	 * ends up in parsePacket.
	 */
	protected HttpNetworkListener listener = new HttpNetworkListener() {
		
		@Override
		public void onHttpResponse(HsHttpResponse response) {
			IpoCalendarPacket packet = new IpoCalendarPacket(response);
			parsePacket(packet);
		}
	};

	public CalendarListView(Context context) {
		super(context);
	}

}
