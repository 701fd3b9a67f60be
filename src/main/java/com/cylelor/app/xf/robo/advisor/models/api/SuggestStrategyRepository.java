/*
 * Fetches the latest recommended strategies for a risk level and reports them through a
 * ResultCallback. The risk level goes into the request that RepoRequests posts asynchronously. The
 * anonymous StandardInfoHandler parses a StandardHttpResponse of MySuggestStrategyList and passes
 * the parsed object to handleSuccess, which decides between success and failure. Network or parse
 * failures reach onFailure instead and are turned into a single error string.
 */
package com.cylelor.app.xf.robo.advisor.models.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.xf.repo.RepoRequests;
import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.request.StrategyRecommendLatestRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MySuggestStrategyList;
import com.cylelor.utilities.repo.exception.HttpStatusException;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SuggestStrategyRepository {

    private static final String TAG = SuggestStrategyRepository.class.getSimpleName();

    public static void fetchSuggestStrategies(final Context context, String riskLevel,
                                             final ResultCallback<MySuggestStrategyList> callback) {
        StrategyRecommendLatestRequest request = new StrategyRecommendLatestRequest(context, riskLevel);
        RepoRequests.postRequest(request, new StandardInfoHandler() {
            protected void handleSuccess(MySuggestStrategyList data) {
                // When data is null or its recommends list is empty, onFailure is called.
                if (null != data && !data.getRecommends().isEmpty()) {
                    callback.onSuccess(data);
                } else {
                    // An empty result reaches the caller through the same onFailure as a network
                    // error; only this fixed message tells the two apart.
                    callback.onFailure("no recommended strategies");
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<MySuggestStrategyList>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception e) {
                String errMsg;
                if (TextUtils.isEmpty(e.getMessage())) {
                    errMsg = "income trend unknown error";
                } else {
                    // An HttpStatusException adds its status after a dash, as in "refused-403";
                    // other exceptions produce "refused-" with nothing after the dash.
                    errMsg = e.getMessage() + "-" + (e instanceof HttpStatusException
                            ? ((HttpStatusException) e).getStatusCode() : "");
                }
                Log.e(TAG, errMsg, e);
                callback.onFailure(errMsg);
            }

            @Override
            protected void successWithStandardResponse(Object o) {
                // The cast matches the type that getTypeClass declares.
                handleSuccess((MySuggestStrategyList) o);
            }
        });
    }

}
