/*
 * Submits a risk answer string together with the device id and the stored phone, and succeeds only
 * when the response holds at least one risk. The device id comes from DeviceInfo.getImei and the
 * phone from the application's flow store under "user_telephone"; both are read before the request
 * is built. The phone goes through the matchesDigitCount check from the pages.util FormatUtils,
 * not the one in the format package. Empty results and errors both end in onFailure.
 */
package com.cylelor.app.xf.robo.advisor.models.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.xf.repo.RepoRequests;
import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.request.AssetRiskCommitRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRiskCommitInfo;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.repo.exception.RepoException;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.base.WinnerApplication;

import java.lang.reflect.Type;

public class AssetRiskCommitApi {
    private static final String TAG = AssetRiskCommitApi.class.getSimpleName();

    public static void loadRiskCommit(Context context, String answer, final ResultCallback<AssetRiskCommitInfo> callback) {
        // Read once per call, so a phone stored after this point is not picked up by the request
        // below.
        String deviceId = DeviceInfo.getImei(context);
        String mobile = WinnerApplication.getInstance().getFlowStore().getString("user_telephone");
        // When the check against 11 digits fails, an empty string is sent in place of the stored
        // phone.
        if (!FormatUtils.matchesDigitCount(11, mobile)) {
            mobile = "";
        }

        RepoRequests.postRequest(new AssetRiskCommitRequest(context, deviceId, mobile, answer), new StandardInfoHandler() {
            protected void onSuccess(AssetRiskCommitInfo data) {
                // A null result or a missing or empty risks list is reported as a failure.
                if (data != null && data.getRisks() != null && !data.getRisks().isEmpty()) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure("risk commit empty result");
                }
            }

            // Envelope type for decoding AssetRiskCommitInfo, matched by the cast in
            // successWithStandardResponse.
            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<AssetRiskCommitInfo>>() {
                }.getType();
            }

            // Builds "message-code" for a RepoException, e.g. "timeout-500", "message-" otherwise,
            // and the fixed fallback text when the message is blank; it is logged, then reported.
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
                onSuccess((AssetRiskCommitInfo) o);
            }
        });
    }
}
