/*
 * Posts a StrategyPositionsRequest for one template code and passes the decoded MyHoldStrategyList
 * to a ResultCallback unchanged. getTypeClass names the generic response type the repo layer
 * parses into, and successWithStandardResponse casts the payload and forwards it. onFailure logs
 * the error and reports one message string.
 */
package com.cylelor.app.xf.robo.advisor.models.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.xf.repo.RepoRequests;
import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.request.StrategyPositionsRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyHoldStrategyList;
import com.cylelor.utilities.repo.exception.RepoException;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MyHoldStrategyService {

    private final static String TAG = MyHoldStrategyService.class.getSimpleName();

    public static void fetchMyHoldStrategies(Context context, String tempCode, final ResultCallback<MyHoldStrategyList> callback) {
        RepoRequests.postRequest(new StrategyPositionsRequest(context, tempCode), new StandardInfoHandler() {

            protected void handleSuccess(MyHoldStrategyList result) {
                // The result is passed on as it arrives, with no null or empty check at this
                // level.
                callback.onSuccess(result);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<MyHoldStrategyList>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception exception) {
                String errorMsg;
                // The fallback text and the "message-errorCode" joining follow the same rule as
                // IncomeTrendService, so a failure that is not a RepoException ends with a bare
                // dash.
                if (TextUtils.isEmpty(exception.getMessage())) {
                    errorMsg = "income trend unknown error";
                } else {
                    errorMsg = exception.getMessage() + "-" +
                            ((exception instanceof RepoException) ? ((RepoException) exception).getErrorCode() : "");
                }
                Log.e(TAG, errorMsg, exception);
                callback.onFailure(errorMsg);
            }

            @Override
            protected void successWithStandardResponse(Object result) {
                // The cast holds only while getTypeClass names MyHoldStrategyList; changing one
                // without the other fails here with ClassCastException.
                handleSuccess((MyHoldStrategyList) result);
            }
        });
    }
}
