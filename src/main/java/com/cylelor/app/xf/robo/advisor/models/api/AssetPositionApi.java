/*
 * Fetches the position breakdown of one asset: an AssetPositionsRequest is posted, the envelope
 * decodes to AssetPositionInfo, and the result is forwarded unchanged. Unlike the income-trend and
 * recommendation loaders, no empty-data check runs here, so callers must handle null or empty
 * fields themselves.
 */
package com.cylelor.app.xf.robo.advisor.models.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.xf.repo.RepoRequests;
import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.request.AssetPositionsRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetPositionInfo;
import com.cylelor.utilities.repo.exception.RepoException;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AssetPositionApi {
    private static final String TAG = AssetPositionApi.class.getSimpleName();

    public static void loadAssetPosition(Context context, String assetId, final ResultCallback<AssetPositionInfo> callback) {
        RepoRequests.postRequest(new AssetPositionsRequest(context, assetId), new StandardInfoHandler() {
            protected void onSuccess(AssetPositionInfo data) {
                callback.onSuccess(data);
            }

            // Must name the same type the cast in successWithStandardResponse uses, or that cast
            // fails at runtime.
            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<AssetPositionInfo>>() {
                }.getType();
            }

            // A non-RepoException still gets "-" appended with nothing after it, e.g. "timeout-";
            // only a RepoException adds its code.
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

            @Override
            protected void successWithStandardResponse(Object o) {
                onSuccess((AssetPositionInfo) o);
            }
        });
    }
}
