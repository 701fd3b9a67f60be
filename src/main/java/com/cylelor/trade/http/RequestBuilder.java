/*
 * Shares one builder that turns a data handler and a query string into a GET RepoAccess, whose
 * reply goes back to that same handler.
 */
package com.cylelor.trade.http;

import android.content.Context;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.trade.http.dataHandler.StandardDataHandler;
import com.cylelor.trade.http.exception.NullDataHandlerException;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.adapter.HttpAdapter;
import com.cylelor.utilities.repo.parameter.HttpParameter;

/**
 * Builds the GET request of a trade back-end service: the server address, "api/trade/", the
 * handler's service path and the query (e.g. "?year=2024&month=5"); the handler takes the reply.
 */
public class RequestBuilder {
    private static RequestBuilder instance;

    private RequestBuilder() {
    }

    /**
     * The context is not used; the method is synchronized so that concurrent first calls create a
     * single instance.
     */
    public static synchronized RequestBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new RequestBuilder();
        }
        return instance;
    }

    /**
     * params is appended unchanged, so it must begin with "?", and null adds nothing; for example,
     * a transaction handler with "?year=2024&month=5" gives
     * api/trade/history/deal?year=2024&month=5.
     */
    public RepoAccess Build(StandardDataHandler handler, String params) throws NullDataHandlerException {
        // The handler also supplies the service path, so nothing can be built without it.
        if (handler == null) {
            throw new NullDataHandlerException();
        }
        HttpParameter parameter = new HttpParameter.Builder()
                .baseURL(AppSettings.getInstance().getBaseUrl())
                .appendURL("api/trade/" + handler.getAccessType().getPath() + (params == null ? "" : params))
                .callMethod(HttpAdapter.RequestMethod.GET)
                .Build();
        return new RepoAccess.Builder().ResponseHandler(handler).Build(parameter);
    }
}
