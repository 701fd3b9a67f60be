/*
 * Sends trade-history queries for one QueryMonth by two routes. queryStatement packs the month's
 * first and last day into a TablePacket and sends it through RequestAPI. query instead builds a
 * year/month query string and runs it through the RepoAccess that RequestBuilder creates for the
 * given handler, so results reach the caller only through that handler.
 */
package com.cylelor.trade.query;

import android.content.Context;
import android.util.Log;

import com.cylelor.trade.http.RequestBuilder;
import com.cylelor.trade.http.dataHandler.QueryBaseHandler;
import com.cylelor.trade.http.exception.NullDataHandlerException;
import com.cylelor.trade.query.domain.QueryMonth;
import com.cylelor.trade.query.handler.TradeQueryStatementHandler;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.winner.network.RequestAPI;

public class TradeQueryApi {
    public void queryStatement(QueryMonth month, TradeQueryStatementHandler handler){
        RequestAPI.sendJYrequest(constructQueryRequest(month, 308), handler, true);
    }

    private TablePacket constructQueryRequest(QueryMonth month, int funcId) {
        TablePacket packet = new TablePacket(103,funcId);
        packet.setInfoByParam("start_date", month.getFirstDay());
        packet.setInfoByParam("end_date", month.getLastDay());
        return packet;
    }

    public void query(QueryMonth month, QueryBaseHandler handler, Context context){
        // A null month throws here, before any request is built.
        String params = "?year=" + month.getYear() + "&month=" + month.getMonth();
        try {
            RepoAccess access = RequestBuilder.getInstance(context).Build(handler, params);
            access.execute();
        } catch (NullDataHandlerException e) {
            logException(e, "OnStockHoldListViewRefreshListener.OnStockHoldListViewRefresh");
        }
    }
    private void logException(Exception e, String funcName) {
        Log.v("EXCEPTION", "In " +this.getClass().getName() + "." + funcName + ", thrown exception with message: " + (e.getMessage() == null ? "EMPTY" : e.getMessage()));
    }
}
