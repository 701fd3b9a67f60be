/*
 * Posts an asset-info request for one asset id and hands the decoded plan-allocation payload
 * straight to the callback's onSuccess. No emptiness check runs, so nothing here filters a null
 * payload before the caller sees it. Errors become one message string that is logged with the
 * exception and then passed to onFailure.
 */
package com.cylelor.app.xf.robo.advisor.models.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.xf.repo.RepoRequests;
import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.request.AssetInfoRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetPlanAllocationInfo;
import com.cylelor.utilities.repo.exception.RepoException;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AssetPlanAllocationApi {

    private static final String TAG = AssetPlanAllocationApi.class.getSimpleName();

    public static void loadPlanAllocation(Context context, String assetId, final ResultCallback<AssetPlanAllocationInfo> callback) {
        RepoRequests.postRequest(new AssetInfoRequest(context, assetId), new StandardInfoHandler() {
            protected void onSuccess(AssetPlanAllocationInfo data) {
                callback.onSuccess(data);
            }

            // Wrapping the payload type in StandardHttpResponse tells the handler to decode the
            // envelope with an AssetPlanAllocationInfo inside, matching the cast in
            // successWithStandardResponse.
            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<AssetPlanAllocationInfo>>() {
                }.getType();
            }

            // Joins the exception text and, for a RepoException only, its code with "-"; a blank
            // message is replaced by the fixed fallback text.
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
                onSuccess((AssetPlanAllocationInfo) o);
            }
        });
    }
}
