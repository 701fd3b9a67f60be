/*
 * Sends a strategy income trend request for one strategy group and reports the parsed result or an
 * error string through a ResultCallback. The fetch method builds the request, posts it through
 * RepoRequests and passes an anonymous StandardInfoHandler whose getTypeClass tells the parser to
 * read a StandardHttpResponse wrapping MyIncomeTrendList. The handler routes a parsed body through
 * successWithStandardResponse to handleSuccess, and any failure to onFailure. The method returns
 * at once and the callback fires later.
 */
package com.cylelor.app.xf.robo.advisor.models.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.xf.repo.RepoRequests;
import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.request.StrategyTrendRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyIncomeTrendList;
import com.cylelor.utilities.repo.exception.HttpStatusException;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class IncomeTrendRepository {

    private static final String TAG = IncomeTrendRepository.class.getSimpleName();

    public static void fetchIncomeTrend(final Context context,
                                        String strategyGroupId, int asset, int isTemplate,
                                        final ResultCallback<MyIncomeTrendList> callback) {
        StrategyTrendRequest request = new StrategyTrendRequest(context,
                strategyGroupId, asset, isTemplate);
        RepoRequests.postRequest(request, new StandardInfoHandler() {
            protected void handleSuccess(MyIncomeTrendList data) {
                callback.onSuccess(data);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<MyIncomeTrendList>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception e) {
                String errMsg;
                if (TextUtils.isEmpty(e.getMessage())) {
                    errMsg = "income trend unknown error";
                } else {
                    // An HttpStatusException adds its HTTP status after a dash, so message
                    // "timeout" with status 500 becomes "timeout-500". Any other exception type
                    // gives "timeout-" with nothing after the dash.
                    errMsg = e.getMessage() + "-" + (e instanceof HttpStatusException
                            ? ((HttpStatusException) e).getStatusCode() : "");
                }
                Log.e(TAG, errMsg, e);
                callback.onFailure(errMsg);
            }

            @Override
            protected void successWithStandardResponse(Object o) {
                handleSuccess((MyIncomeTrendList) o);
            }
        });
    }

}
