/*
 * Caches the quoted-repurchase code query in static state shared across the process. loadData
 * sends the request. The handler parses the reply into tradeQuery, attaches it to the current
 * trade session when one exists and sets mInit. Each flag getter first moves the shared query
 * cursor to the row for the given code, then reads that row's flag. Before data arrives, or when a
 * field is empty, the getter returns a default.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou.model;

import android.os.Message;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.BjhgCodeQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;

public class BjhgCodeInfoCache {

	private static BjhgCodeQuery tradeQuery;

	private static boolean mInit = false;

	public static boolean isInit() {
		return mInit;
	}

	private static final HsHandler mHandler = new HsHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			tradeQuery = new BjhgCodeQuery(event.getMessageBody());
			if (WinnerApplication.getInstance().getTradeConfig()
					.getCurrentSession() != null) {
				WinnerApplication.getInstance().getTradeConfig().getCurrentSession().setBjhgPinZhong(tradeQuery);
			}
			
			// mInit becomes true even when no session exists. errorResult leaves mInit and
			// tradeQuery unchanged.
			mInit = true;
		}

		@Override
		public void errorResult() {
		}
	};

	public static void loadData() {
		RequestAPI.requestPinZhongInfo(mHandler);
	}

	/**
	 * 限制日期标志 1-开通，0-不开通
	 */
	public static String getApptermDateFlag(String code) {
		// The default "1" is returned when nothing is loaded or the row's field is empty.
		String flagStr = "1";
		setIndex(code);
		if (tradeQuery != null
				&& !TextUtils.isEmpty(tradeQuery.getApptermDateFlag())) {
			flagStr = tradeQuery.getApptermDateFlag();
		}
		return flagStr;
	}

	/**
	 * 取到标志 1-买入开通，0-买入不开通
	 */
	public static String getBuyFlag(String code) {
		String flagStr = "1";
		setIndex(code);
		if (tradeQuery != null
				&& !TextUtils.isEmpty(tradeQuery.getBuyFlag())) {
			flagStr = tradeQuery.getBuyFlag();
		}
		return flagStr;
	}

	/**
	 * The cursor is moved by a linear scan. With no match it stays on the last row: with three
	 * rows it ends at index 2, and the getters read that row's flags. A null query or an empty
	 * code leaves the cursor where it was.
	 */
	private static void setIndex(String code) {
		if (tradeQuery == null || TextUtils.isEmpty(code)) {
			return;
		}
		int count = tradeQuery.getRowCount();
		for (int i = 0; i < count; i++) {
			tradeQuery.setIndex(i);
			if (code.equals(tradeQuery.getStockCode())) {
				break;
			}
		}
	}

	public static String getEndDateFlag(String code) {
		// Unlike the other getters, this one defaults to "0".
		String flagStr = "0";
		setIndex(code);
		if (tradeQuery != null
				&& !TextUtils.isEmpty(tradeQuery.getEndDateFlag())) {
			flagStr = tradeQuery.getEndDateFlag();
		}
		return flagStr;
	}
}
