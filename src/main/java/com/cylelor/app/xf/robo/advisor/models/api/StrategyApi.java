/*
 * Holds two loaders for a strategy template: its history and its current positions. Both post a
 * request built from a caller-supplied params map, decode the envelope payload, and forward the
 * result without any emptiness check. Failures are logged with the exception and reported as a
 * string, but the two differ: history appends the RepoException code, current positions passes the
 * bare message.
 */
package com.cylelor.app.xf.robo.advisor.models.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.xf.repo.RepoRequests;
import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.request.TemplateAssetHistoryRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.TemplateAssetPositionRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyCurrentPositionList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyHistoryList;
import com.cylelor.utilities.repo.exception.RepoException;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class StrategyApi {
    private static final String TAG = StrategyApi.class.getSimpleName();

    /**
     * The map goes into TemplateAssetHistoryRequest unchanged; the keys it needs are decided
     * there, not here.
     */
    public static void loadStrategyHistory(Context context, HashMap<String, Object> params, final ResultCallback<SAStrategyHistoryList> callback) {
        RepoRequests.postRequest(new TemplateAssetHistoryRequest(context, params), new StandardInfoHandler() {
            protected void onSuccess(SAStrategyHistoryList data) {
                callback.onSuccess(data);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<SAStrategyHistoryList>>() {
                }.getType();
            }

            // Produces "message-code" for a RepoException, e.g. "timeout-500", "message-" for
            // others, and the fixed fallback text when the message is blank.
            @Override
            public void onFailure(Exception e) {
                String errorMsg;
                if (TextUtils.isEmpty(e.getMessage())) {
                    errorMsg = "income trend unknown error";
                } else {
                    errorMsg = e.getMessage() + "-" + (e instanceof RepoException ? ((RepoException) e).getCode() : "");
                }
                Log.e(TAG, errorMsg, e);
                callback.onFailure(errorMsg);
            }

            // Bridges the handler's untyped success hook to the typed onSuccess, relying on
            // getTypeClass for the decoded type.
            @Override
            protected void successWithStandardResponse(Object o) {
                onSuccess((SAStrategyHistoryList) o);
            }
        });
    }

    /**
     * Same flow as loadStrategyHistory, but with TemplateAssetPositionRequest and an
     * SAStrategyCurrentPositionList payload.
     */
    public static void loadStrategyCurrentPositions(Context context, HashMap<String, Object> params, final ResultCallback<SAStrategyCurrentPositionList> callback) {
        RepoRequests.postRequest(new TemplateAssetPositionRequest(context, params), new StandardInfoHandler() {
            protected void onSuccess(SAStrategyCurrentPositionList data) {
                callback.onSuccess(data);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<SAStrategyCurrentPositionList>>() {
                }.getType();
            }

            // Passes the exception message alone with no code, even for a RepoException, so
            // "timeout" stays "timeout"; a blank message still uses the fallback text.
            @Override
            public void onFailure(Exception e) {
                String errorMsg;
                if (TextUtils.isEmpty(e.getMessage())) {
                    errorMsg = "income trend unknown error";
                } else {
                    errorMsg = e.getMessage();
                }
                Log.e(TAG, errorMsg, e);
                callback.onFailure(errorMsg);
            }

            // The cast must match the type named in getTypeClass above.
            @Override
            protected void successWithStandardResponse(Object o) {
                onSuccess((SAStrategyCurrentPositionList) o);
            }
        });
    }
}
