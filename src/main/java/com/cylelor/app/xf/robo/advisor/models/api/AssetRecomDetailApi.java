/*
 * Loads the recommendation detail for one asset on one recommendDate, a long passed into the
 * request unchanged. The decoded AssetRecomDetailInfo goes to onSuccess without any null or
 * emptiness check. On error the exception is logged and onFailure receives either "message-code",
 * "message-" for exceptions without a code, or the fixed fallback text.
 */
package com.cylelor.app.xf.robo.advisor.models.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.xf.repo.RepoRequests;
import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.request.AssetRecommendDetailRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRecomDetailInfo;
import com.cylelor.utilities.repo.exception.RepoException;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AssetRecomDetailApi {
    private static final String TAG = AssetRecomDetailApi.class.getSimpleName();

    public static void loadRecomDetail(Context context, String assetId, long recommendDate, final ResultCallback<AssetRecomDetailInfo> callback) {
        RepoRequests.postRequest(new AssetRecommendDetailRequest(context, assetId, recommendDate), new StandardInfoHandler() {
            protected void onSuccess(AssetRecomDetailInfo data) {
                callback.onSuccess(data);
            }

            // Envelope type used by the handler to decode the detail payload before
            // successWithStandardResponse casts it.
            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<AssetRecomDetailInfo>>() {
                }.getType();
            }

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

            // Bridges the handler's untyped success hook to the typed onSuccess above.
            @Override
            protected void successWithStandardResponse(Object o) {
                onSuccess((AssetRecomDetailInfo) o);
            }
        });
    }
}
