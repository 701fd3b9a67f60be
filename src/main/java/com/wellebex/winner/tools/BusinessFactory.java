/*
 * Picks the trade business object for an activity id: the main trade screen, a query list, a query
 * or a withdrawal. Each method compares the id against fixed codes and creates a new instance on
 * every call. getQuery and getWithdraw share the codes 1-21-39-3, 1-21-58-3, 1-21-58-31 and
 * 1-21-58-32, pairing each query type with its withdrawal type.
 */
package com.wellebex.winner.tools;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.winner.application.hsactivity.trade.shengangtong.SHCompanyWithdrawEntrust;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.SHCompanyWithdrawQuery;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.SHVoteWithdrawEntrust;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.SHVoteWithdrawQuery;
import com.wellebex.winner.trade.bus.hugangtong.HKTradeStockMain;
import com.wellebex.winner.trade.bus.hugangtong.HKTradeStockWithdrawEntrust;
import com.wellebex.winner.trade.bus.hugangtong.HKWithdrawQuery;
import com.wellebex.winner.trade.bus.shengangtong.SHTradeStockMain;
import com.wellebex.winner.trade.bus.shengangtong.SHTradeStockWithdrawEntrust;
import com.wellebex.winner.trade.bus.shengangtong.SHWithdrawQuery;
import com.wellebex.winner.trade.bus.stock.TradeStockMain;
import com.wellebex.winner.trade.bus.stock.TradeStockQueryOrMoreList;
import com.wellebex.winner.trade.bus.stock.TradeStockWithdrawEntrust;
import com.wellebex.winner.trade.main.TradeMainBusiness;
import com.wellebex.winner.trade.query.TradeGeneralQuery;
import com.wellebex.winner.trade.query.TradeQueryBusiness;
import com.wellebex.winner.trade.query.TradeQueryListBusiness;
import com.wellebex.winner.trade.query.withdraw.TradeWithdrawBusiness;

public class BusinessFactory {

	public static TradeQueryListBusiness getQueryList(String activityId) {
		TradeQueryListBusiness business = null;

		// A null id yields null, and every non-null id gets the same stock query list type, built
		// with that id.
		if (activityId != null) {
			business = new TradeStockQueryOrMoreList(activityId);
		}

		return business;
	}

	public static TradeMainBusiness getTradeMain(String activityId) {
		TradeMainBusiness business = null;

		// activityId must not be null here because equals is called on it, and any id other than
		// the two codes falls back to TradeStockMain.
		if (activityId.equals("1-21-39")) {
			business = new HKTradeStockMain();
		} else if (activityId.equals("1-21-58")) {
			business = new SHTradeStockMain();
		} else {
			business = new TradeStockMain();
		}

		return business;
	}

	public static TradeQueryBusiness getQuery(String activityId) {
		TradeQueryBusiness business = null;

		// TextUtils.isEmpty covers both null and "", which gives a query with no id, and unmatched
		// ids get a general query that carries the id.
		if (TextUtils.isEmpty(activityId)) {
			business = new TradeGeneralQuery();
		} else if (activityId.equals("1-21-39-3")) {
			business = new HKWithdrawQuery();
		} else if (activityId.equals("1-21-58-3")) {
			business = new SHWithdrawQuery();
		} else if (activityId.equals("1-21-58-31")) {
			business = new SHVoteWithdrawQuery();
		} else if (activityId.equals("1-21-58-32")) {
			business = new SHCompanyWithdrawQuery();
		} else {
			business = new TradeGeneralQuery(activityId);
		}

		return business;
	}

	/**
	 * 根据不同业务类型，获取不同的撤单实例
	 * 
	 * @param context
	 * @param activityId
	 * @return 撤单实例，未匹配时为 null
	 */
	public static TradeWithdrawBusiness getWithdraw(Context context, String activityId) {
		TradeWithdrawBusiness business = null;

		// activityId must not be null. Unlike getQuery there is no fallback, so callers must
		// handle null for unmatched ids; for example "1-21-4" returns null because only "1-21-4-5"
		// matches exactly.
		if (activityId.equals("1-21-4-5")) {
			business = new TradeStockWithdrawEntrust(context);
		} else if (activityId.equals("1-21-39-3")) {
			business = new HKTradeStockWithdrawEntrust(context);
		} else if (activityId.equals("1-21-58-3")) {
			business = new SHTradeStockWithdrawEntrust(context);
		} else if (activityId.equals("1-21-58-31")) {
			business = new SHVoteWithdrawEntrust(context);
		} else if (activityId.equals("1-21-58-32")) {
			business = new SHCompanyWithdrawEntrust(context);
		}

		return business;
	}
}
