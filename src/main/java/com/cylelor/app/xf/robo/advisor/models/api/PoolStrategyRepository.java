/*
 * Two asynchronous calls for a strategy's stock pool. One fetches the pool for a strategy group id
 * and parses it as MyPoolStrategyList; the other posts a caller-built map of parameters and takes
 * the server's reply as a plain String. Each builds its request, posts it through RepoRequests and
 * supplies a StandardInfoHandler whose getTypeClass fixes the parse type, then forwards the parsed
 * object or an error string to the ResultCallback. Only the list fetch appends an HTTP status code
 * to its failure text.
 */
package com.cylelor.app.xf.robo.advisor.models.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.xf.repo.RepoRequests;
import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.request.StrategyStocksRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.StrategyStocksUpdateRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyPoolStrategyList;
import com.cylelor.utilities.repo.exception.HttpStatusException;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PoolStrategyRepository {

    private static final String TAG = PoolStrategyRepository.class.getSimpleName();


    public static void fetchPoolStrategyList(final Context context,
                                             String strategyGroupId,
                                             final ResultCallback<MyPoolStrategyList> callback) {
        StrategyStocksRequest request = new StrategyStocksRequest(context, strategyGroupId);
        RepoRequests.postRequest(request, new StandardInfoHandler() {
            protected void handleSuccess(MyPoolStrategyList data) {
                callback.onSuccess(data);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<MyPoolStrategyList>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception e) {
                String errMsg;
                if (TextUtils.isEmpty(e.getMessage())) {
                    errMsg = "income trend unknown error";
                } else {
                    // For an HttpStatusException the status is appended after a dash, so "Bad
                    // Request" with status 400 gives "Bad Request-400".
                    errMsg = e.getMessage() + "-" + (e instanceof HttpStatusException
                            ? ((HttpStatusException) e).getStatusCode() : "");
                }
                Log.e(TAG, errMsg, e);
                callback.onFailure(errMsg);
            }

            @Override
            protected void successWithStandardResponse(Object o) {
                handleSuccess((MyPoolStrategyList) o);
            }
        });
    }

    /**
     * The queryParams map is handed whole to StrategyStocksUpdateRequest, and the server's reply
     * is delivered as an unparsed String.
     */
    public static void fetchPoolStrategyListWithParams(final Context context,
                                                       HashMap<String, Object> queryParams,
                                                       final ResultCallback<String> callback) {
        StrategyStocksUpdateRequest request = new StrategyStocksUpdateRequest(context, queryParams);
        RepoRequests.postRequest(request, new StandardInfoHandler() {
            protected void handleSuccess(String data) {
                callback.onSuccess(data);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<String>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception e) {
                String errMsg;
                if (TextUtils.isEmpty(e.getMessage())) {
                    errMsg = "pool strategy list unknown error";
                } else {
                    // Unlike the list fetch, the raw exception message is passed on with no status
                    // suffix. The fallback text is used only when the message is null or empty.
                    errMsg = e.getMessage();
                }
                Log.e(TAG, errMsg, e);
                callback.onFailure(errMsg);
            }

            @Override
            protected void successWithStandardResponse(Object o) {
                // The cast matches the StandardHttpResponse<String> type that getTypeClass
                // declares.
                handleSuccess((String) o);
            }
        });
    }
}
