/*
 * Starts a next-trading-day request for the given type, with the caller's handler receiving the
 * response.
 */
package com.cylelor.trade.newshare;

import android.content.Context;

import com.cylelor.app.xf.network.NetworkRequests;
import com.cylelor.trade.newshare.model.request.NextTradingDayRequest;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;

public class NewShareLoader {

    /**
     * Builds the request from context and type, then passes it and the handler to
     * NetworkRequests.getRequest.
     */
    public static void loadNewShare(String type, Context context, StandardInfoHandler handler) {
        NextTradingDayRequest request = new NextTradingDayRequest(context, type);
        NetworkRequests.getRequest(request, handler);
    }
}
