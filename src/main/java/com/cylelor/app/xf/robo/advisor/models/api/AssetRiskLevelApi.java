/*
 * Queries the risk level using the device id and the phone stored under "user_telephone"; here the
 * phone is sent without any digit check. Unlike the commit call, an empty result is not a failure:
 * onSuccess receives null, and only request errors reach onFailure. Callers must therefore
 * null-check the value passed to onSuccess to tell an empty result from a real one.
 */
package com.cylelor.app.xf.robo.advisor.models.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.xf.repo.RepoRequests;
import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.request.AssetRiskRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRiskLevelInfo;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.repo.exception.RepoException;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.base.WinnerApplication;

import java.lang.reflect.Type;

public class AssetRiskLevelApi {
    private static final String TAG = AssetRiskLevelApi.class.getSimpleName();

    public static void loadRiskLevel(Context context, final ResultCallback<AssetRiskLevelInfo> callback) {
        String deviceId = DeviceInfo.getImei(context);
        String mobile = WinnerApplication.getInstance().getFlowStore().getString("user_telephone");
        RepoRequests.postRequest(new AssetRiskRequest(context, deviceId, mobile), new StandardInfoHandler() {
            protected void onSuccess(AssetRiskLevelInfo data) {
                // A null payload, a null risks list or an empty one all collapse to
                // onSuccess(null), e.g. a response with zero risks gives null rather than an
                // object with an empty list.
                if (data == null || data.getRisks() == null || data.getRisks().isEmpty()) {
                    callback.onSuccess(null);
                } else {
                    callback.onSuccess(data);
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<AssetRiskLevelInfo>>() {
                }.getType();
            }

            // The error text joins the message and any RepoException code with "-", falling back
            // to the fixed text when the message is blank.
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
                onSuccess((AssetRiskLevelInfo) o);
            }
        });
    }
}
