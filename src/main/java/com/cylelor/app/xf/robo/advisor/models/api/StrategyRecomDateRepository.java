/*
 * Requests one page of recommendation dates for a strategy group and reports the parsed
 * StrategyRecomDateInfo or an error string through a ResultCallback. The group id, page number and
 * page size go into the request, which RepoRequests posts asynchronously. The anonymous
 * StandardInfoHandler tells the parser the body is a StandardHttpResponse of
 * StrategyRecomDateInfo, and passes a parsed object through successWithStandardResponse to
 * handleSuccess.
 */
package com.cylelor.app.xf.robo.advisor.models.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.xf.repo.RepoRequests;
import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.request.StrategyRecommendDateListRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyRecomDateInfo;
import com.cylelor.utilities.repo.exception.HttpStatusException;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class StrategyRecomDateRepository{

    private static final String TAG = StrategyRecomDateRepository.class.getSimpleName();

    public static void fetchStrategyRecomDate(final Context context, String groupId, int pageNum, int pageSize,
                                              final ResultCallback<StrategyRecomDateInfo> callback) {
        // The paging values are passed through unchanged; nothing here checks that pageNum or
        // pageSize is positive.
        StrategyRecommendDateListRequest request = new StrategyRecommendDateListRequest(context, groupId, pageNum, pageSize);
        RepoRequests.postRequest(request, new StandardInfoHandler() {
            protected void handleSuccess(StrategyRecomDateInfo data) {
                callback.onSuccess(data);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<StrategyRecomDateInfo>>() {}.getType();
            }

            @Override
            public void onFailure(Exception e) {
                String errMsg;
                if (TextUtils.isEmpty(e.getMessage())) {
                    errMsg = "income trend unknown error";
                } else {
                    // A status code is added only for an HttpStatusException: message "err" with
                    // status 503 becomes "err-503", while other exceptions give "err-".
                    errMsg = e.getMessage() + "-" + (e instanceof HttpStatusException
                            ? ((HttpStatusException) e).getStatusCode() : "");
                }
                Log.e(TAG, errMsg, e);
                callback.onFailure(errMsg);
            }

            @Override
            protected void successWithStandardResponse(Object o) {
                handleSuccess((StrategyRecomDateInfo) o);
            }
        });
    }

}
