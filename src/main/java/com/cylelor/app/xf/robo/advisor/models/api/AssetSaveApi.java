/*
 * Saves a strategy from a template id and an amount, sending the phone read from the flow store
 * under "user_telephone" as is. Any non-null payload counts as success; a null payload is reported
 * as a failure message. Errors are turned into text by FormatUtils.errorMessage from the format
 * package, then logged with the exception and reported.
 */
package com.cylelor.app.xf.robo.advisor.models.api;

import android.content.Context;
import android.util.Log;

import com.cylelor.app.xf.repo.RepoRequests;
import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.format.FormatUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.request.AssetAddRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetSaveInfo;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.base.WinnerApplication;

import java.lang.reflect.Type;

public class AssetSaveApi {
    private static final String TAG = AssetSaveApi.class.getSimpleName();

    /**
     * amount is passed to the request without range checks, so zero or negative values reach it
     * unchanged.
     */
    public static void saveStrategy(Context context, String templateId, double amount, final ResultCallback<AssetSaveInfo> callback) {
        String mobile = WinnerApplication.getInstance().getFlowStore().getString("user_telephone");
        RepoRequests.postRequest(new AssetAddRequest(context, templateId, amount, mobile), new StandardInfoHandler() {
            protected void onSuccess(AssetSaveInfo data) {
                // A null result is reported as a failure.
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure("strategy add empty result");
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<AssetSaveInfo>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception e) {
                // Gives "code-message" for a RepoException, code first unlike the other loaders'
                // "message-code", the message alone for other exceptions, and "strategy add
                // unknown error" when there is none.
                String errorMsg = FormatUtils.errorMessage(e, "strategy add unknown error");
                Log.e(TAG, errorMsg, e);
                callback.onFailure(errorMsg);
            }

            @Override
            protected void successWithStandardResponse(Object o) {
                onSuccess((AssetSaveInfo) o);
            }
        });
    }
}
