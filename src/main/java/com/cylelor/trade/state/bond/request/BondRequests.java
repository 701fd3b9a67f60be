/*
 * Builds QueryResponse requests and sends them asynchronously through TradeRequestSender, and
 * replies reach the caller's Handler.
 */
package com.cylelor.trade.state.bond.request;

import android.os.Handler;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.TradeRequestSender;

public class BondRequests {

    public static void queryPositions(Handler handler) {

        // The current account's sort column picks the request: 1 builds (103, 401), 3 builds (112,
        // 401). Any other value sends nothing, so the handler never gets a reply.
        int businessType = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getAccount()
                .getSortColumn();
        QueryResponse msg = null;

        if (businessType == 1) {
            msg = new QueryResponse(103, 401);
            msg.setInfoByParam("action_in", "1");
        } else if (businessType == 3) {
            msg = new QueryResponse(112, 401);
            msg.setInfoByParam("action_in", "1");
        }

        if (msg != null) {
            msg.setInfoByParam("sort_direction", "0");
            msg.setInfoByParam("setQueryType", "1");
            TradeRequestSender.sendBizRequestAsync(msg, handler, true);
        }

    }

    public static void queryRepoRates(String instrument_id,String lb_date,String exchange_type, Handler handler) {

        // The caller's instrument_id goes in as "marketType", exchange_type as "addDayNumber", and
        // lb_date as "baseDate".
        QueryResponse msg = new QueryResponse(104, 307);
        msg.setInfoByParam("marketType", instrument_id);
        msg.setInfoByParam("addDayNumber", exchange_type);
        msg.setInfoByParam("baseDate", lb_date);
        TradeRequestSender.sendBizRequestAsync(msg, handler, false);
    }

}
