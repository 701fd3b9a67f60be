/*
 * Posts an income-trend request built from an asset id, spaceSize and assetStatus, and reports the
 * outcome to a ResultCallback. The handler's successWithStandardResponse casts the decoded payload
 * and passes it to onSuccess, which forwards only data holding at least one yield. Every other
 * outcome reaches the callback's onFailure as a string; transport or server errors are logged with
 * the exception first.
 */
package com.cylelor.app.xf.robo.advisor.models.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.xf.repo.RepoRequests;
import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.request.AssetTrendValueRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetIncomeTrendList;
import com.cylelor.utilities.repo.exception.RepoException;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AssetIncomeTrendApi {

    private static final String TAG = AssetIncomeTrendApi.class.getSimpleName();

    public static void loadIncomeTrend(Context context, String assetId, int spaceSize, int assetStatus, final ResultCallback<AssetIncomeTrendList> callback) {
        RepoRequests.postRequest(new AssetTrendValueRequest(context, assetId, spaceSize, assetStatus), new StandardInfoHandler() {
            protected void onSuccess(AssetIncomeTrendList data) {
                // A null result or a null or empty yields list is reported as a failure.
                if (data == null || data.getYields() == null || data.getYields().isEmpty()) {
                    callback.onFailure("income trend empty result");
                    return;
                }
                callback.onSuccess(data);
            }

            // Gives the handler the Gson type of the response envelope so the payload decodes as
            // AssetIncomeTrendList; the anonymous TypeToken subclass keeps the generic argument
            // that erasure would drop.
            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<AssetIncomeTrendList>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception e) {
                // A RepoException gives "message-code", e.g. message "timeout" with code 500 gives
                // "timeout-500"; other exceptions give "message-" with an empty code part; a blank
                // message uses the fixed fallback text.
                String errorMsg;
                if (TextUtils.isEmpty(e.getMessage())) {
                    errorMsg = "income trend unknown error";
                } else {
                    errorMsg = e.getMessage() + "-" + (e instanceof RepoException ? ((RepoException) e).getCode() : "");
                }
                Log.e(TAG, errorMsg, e);
                callback.onFailure(errorMsg);
            }

            // The cast holds because getTypeClass told the handler to decode this exact type.
            @Override
            protected void successWithStandardResponse(Object o) {
                onSuccess((AssetIncomeTrendList) o);
            }
        });
    }
}
