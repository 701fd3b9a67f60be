/*
 * Loads the latest recommendations for an asset and delivers data only when it carries at least
 * one recommend. Empty results and request errors both arrive at the callback's onFailure, so a
 * caller cannot tell them apart by the method called, only by the message text. Error text is
 * "message-code" for a RepoException, "message-" for other exceptions, and a fixed fallback when
 * the message is blank.
 */
package com.cylelor.app.xf.robo.advisor.models.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.xf.repo.RepoRequests;
import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.request.AssetRecommendLatestRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRecommendInfo;
import com.cylelor.utilities.repo.exception.RepoException;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AssetRecommendApi {
    private static final String TAG = AssetRecommendApi.class.getSimpleName();

    public static void loadRecommendations(Context context, String assetId, final ResultCallback<AssetRecommendInfo> callback) {
        RepoRequests.postRequest(new AssetRecommendLatestRequest(context, assetId), new StandardInfoHandler() {
            protected void onSuccess(AssetRecommendInfo data) {
                // A null result or a null or empty recommends list is reported as a failure.
                if (data != null && data.getRecommends() != null && !data.getRecommends().isEmpty()) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure("asset recommend empty result");
                }
            }

            // Decodes the envelope's payload as AssetRecommendInfo for the cast below.
            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<AssetRecommendInfo>>() {
                }.getType();
            }

            // Only the message text is logged here; the callback gets the same string.
            @Override
            public void onFailure(Exception e) {
                String errorMsg;
                if (TextUtils.isEmpty(e.getMessage())) {
                    errorMsg = "income trend unknown error";
                } else {
                    errorMsg = e.getMessage() + "-" + (e instanceof RepoException ? ((RepoException) e).getCode() : "");
                }
                Log.e(TAG, errorMsg);
                callback.onFailure(errorMsg);
            }

            @Override
            protected void successWithStandardResponse(Object o) {
                onSuccess((AssetRecommendInfo) o);
            }
        });
    }
}
