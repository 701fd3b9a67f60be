/*
 * Fetches the recommendation detail of a strategy group for one recommendation date and reports it
 * through a ResultCallback. The date arrives as a long and goes into the request together with the
 * group id. RepoRequests posts the request asynchronously, and the anonymous StandardInfoHandler
 * parses a StandardHttpResponse of StrategyRecomDetailInfo. A parsed object goes through
 * successWithStandardResponse to handleSuccess, and any exception goes to onFailure.
 */
package com.cylelor.app.xf.robo.advisor.models.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.xf.repo.RepoRequests;
import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.request.StrategyRecommendDetailRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyRecomDetailInfo;
import com.cylelor.utilities.repo.exception.HttpStatusException;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class StrategyRecomDetailRepository {

    private static final String TAG = StrategyRecomDetailRepository.class.getSimpleName();

    /**
     * recomDate is forwarded as-is, so its unit and epoch must match what
     * StrategyRecommendDetailRequest sends.
     */
    public static void fetchStrategyRecomDetail(final Context context, String groupId, long recomDate,
                                        final ResultCallback<StrategyRecomDetailInfo> callback) {
        StrategyRecommendDetailRequest request = new StrategyRecommendDetailRequest(context, groupId, recomDate);
        RepoRequests.postRequest(request, new StandardInfoHandler() {
            protected void handleSuccess(StrategyRecomDetailInfo data) {
                callback.onSuccess(data);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<StrategyRecomDetailInfo>>() {}.getType();
            }

            @Override
            public void onFailure(Exception e) {
                String errMsg;
                // A null or empty exception message falls back to a fixed text. Otherwise the text
                // is "message-status" for an HttpStatusException, as in "fail-500", and "message-"
                // for anything else.
                if (TextUtils.isEmpty(e.getMessage())) {
                    errMsg = "income trend unknown error";
                } else {
                    errMsg = e.getMessage() + "-" + (e instanceof HttpStatusException
                            ? ((HttpStatusException) e).getStatusCode() : "");
                }
                Log.e(TAG, errMsg, e);
                callback.onFailure(errMsg);
            }

            @Override
            protected void successWithStandardResponse(Object o) {
                handleSuccess((StrategyRecomDetailInfo) o);
            }
        });
    }
}
