/*
 * Loads one page of recommendation dates for an asset and forwards the decoded AssetRecomDateInfo
 * as is. pageIndex and pageSize go into the request without any checks here, so the caller must
 * track which page it asked for. Failures are logged with the exception and then reported as a
 * "message-code" string, or a fixed fallback when the message is blank.
 */
package com.cylelor.app.xf.robo.advisor.models.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.xf.repo.RepoRequests;
import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.request.AssetRecommendDateListRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRecomDateInfo;
import com.cylelor.utilities.repo.exception.RepoException;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AssetRecomDateApi {
    private static final String TAG = AssetRecomDateApi.class.getSimpleName();

    /**
     * Each call is a separate request; nothing here caches or merges pages, so appending results
     * is the caller's job.
     */
    public static void loadRecomDates(Context context, String assetId, int pageIndex, int pageSize, final ResultCallback<AssetRecomDateInfo> callback) {
        RepoRequests.postRequest(new AssetRecommendDateListRequest(context, assetId, pageIndex, pageSize), new StandardInfoHandler() {
            protected void onSuccess(AssetRecomDateInfo data) {
                callback.onSuccess(data);
            }

            // The envelope type decides how Gson decodes the page payload.
            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<AssetRecomDateInfo>>() {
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

            @Override
            protected void successWithStandardResponse(Object o) {
                onSuccess((AssetRecomDateInfo) o);
            }
        });
    }
}
