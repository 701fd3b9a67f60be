/*
 * Maps action id strings to the trade, query and margin objects a screen needs, each method with
 * its own id table and its own fallback.
 */
package com.wellebex.winner.util;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.trade.margin.assets.MarginAssetsTabProvider;
import com.cylelor.trade.margin.fzdbp.MarginTabFactory;
import com.cylelor.trade.margin.fzmarginquery.TradeQueryTabProvider;
import com.cylelor.trade.margin.fzrepayment.RepayTabProvider;
import com.cylelor.trade.margin.fztransfer.TransferTabFactory;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.CancelEntrustBus;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.EntrustQueryBus;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.EntrustQueryRequest;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.VoteQueryRequest;
import com.wellebex.winner.trade.bus.entrust.EntrustCancelHandler;
import com.wellebex.winner.trade.bus.entrust.EntrustTabProvider;
import com.wellebex.winner.trade.bus.entrust.SubmitRequestBuilder;
import com.wellebex.winner.trade.bus.entrust2.CancelOrderHelper;
import com.wellebex.winner.trade.bus.entrust2.GeneralTradeTabs;
import com.wellebex.winner.trade.bus.entrust2.TradeMenuLoader;
import com.wellebex.winner.trade.bus.hugangtong.HkCancelBusiness;
import com.wellebex.winner.trade.bus.hugangtong.HkPositionQuery;
import com.wellebex.winner.trade.bus.hugangtong.HkTradeTabProvider;
import com.wellebex.winner.trade.query.EntrustQueryModel;
import com.wellebex.winner.trade.query.EntrustItemsProvider;
import com.wellebex.winner.trade.query.EntrustQueryProvider;
import com.wellebex.winner.trade.query.action.CancelQueryProvider;
import com.wellebex.winner.trade.tab.TabProvider;

public class TradeFactory {

    /**
     * Returns a CancelQueryProvider for five known ids and null for any other; actionId must not
     * be null, because equals is called on it.
     */
    public static CancelQueryProvider createTradeAction(Context context,
                                                        String actionId) {
        // The ids 1-21-39-3, 1-21-58-3, 1-21-58-31 and 1-21-58-32 also appear in
        // createTradeCallback, which returns the matching query provider for each.
        if (actionId.equals("1-21-4-5")) {
            return new CancelOrderHelper(context);
        } else if (actionId.equals("1-21-39-3")) {
            return new HkCancelBusiness(context);
        } else if (actionId.equals("1-21-58-3")) {
            return new EntrustCancelHandler(context);
        } else if (actionId.equals("1-21-58-31")) {
            return new EntrustQueryBus(context);
        } else if (actionId.equals("1-21-58-32")) {
            return new CancelEntrustBus(context);
        } else {
            return null;
        }
    }

    /**
     * Any non-null id yields a TradeMenuLoader built with that id, and null yields null.
     */
    public static EntrustItemsProvider createTradeRequest(String actionId) {
        if (actionId != null) {
            return new TradeMenuLoader(actionId);
        }

        return null;
    }

    /**
     * Only 1-21-39 and 1-21-58 get dedicated tab providers; any other non-null id falls back to
     * GeneralTradeTabs, and a null id throws NullPointerException.
     */
    public static TabProvider createTradeModel(String actionId) {
        if (actionId.equals("1-21-39")) {
            return new HkTradeTabProvider();
        } else if (actionId.equals("1-21-58")) {
            return new EntrustTabProvider();
        }
        return new GeneralTradeTabs();
    }

    /**
     * This is the only method here that accepts a null or empty id, which gets a default
     * EntrustQueryModel; an unknown id gets an EntrustQueryModel that carries the id.
     */
    public static EntrustQueryProvider createTradeCallback(String actionId) {
        if (TextUtils.isEmpty(actionId)) {
            return new EntrustQueryModel();
        } else if (actionId.equals("1-21-39-3")) {
            return new HkPositionQuery();
        } else if (actionId.equals("1-21-58-3")) {
            return new SubmitRequestBuilder();
        } else if (actionId.equals("1-21-58-31")) {
            return new EntrustQueryRequest();
        } else if (actionId.equals("1-21-58-32")) {
            return new VoteQueryRequest();
        } else {
            return new EntrustQueryModel(actionId);
        }
    }

    /**
     * MarginTabFactory receives 0, 1 or 2 depending on the id, so 1-21-9-2-1 maps to
     * MarginTabFactory(1); an unmatched id gets GeneralTradeTabs, and a null id throws
     * NullPointerException.
     */
    public static TabProvider createMarginModel(String actionId) {
        if (actionId.equals("3-1")) {
            return new MarginTabFactory(0);
        } else if (actionId.equals("3-4")) { // 资产总览
            return new MarginAssetsTabProvider();
        } else if (actionId.equals("1-21-9-2-1")) {
            return new MarginTabFactory(1);
        } else if (actionId.equals("1-21-9-3-1")) {
            return new MarginTabFactory(2);
        } else if (actionId.equals("repayment")) {   // 直接还款
            return new RepayTabProvider();
        } else if (actionId.equals("3-5-1")) {   // 交易查询
            return new TradeQueryTabProvider();
        } else if (actionId.equals("transfer")) {   // 现券划转
            return new TransferTabFactory();
        } else {
            return new GeneralTradeTabs();
        }

    }


}
