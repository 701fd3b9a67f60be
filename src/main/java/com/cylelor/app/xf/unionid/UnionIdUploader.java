/*
 * Uploads a stored open ID, union ID and user mobile number to a bind-log service and records
 * success with two boolean flags in an encrypted preferences file. uploadAccountInfoIfNeeded reads
 * the flags and values and sends a request only when some unsent value is present. The response
 * handler sets the flag for each non-empty value it sent. The two clear methods remove a flag so
 * that the matching value is uploaded again on the next check.
 */
package com.cylelor.app.xf.unionid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.http.unionid.UnionIdBindLogRequest;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.base.WinnerApplication;

import java.lang.reflect.Type;

public class UnionIdUploader {
    private static final String TAG = UnionIdUploader.class.getSimpleName();

    public static void uploadAccountInfoIfNeeded(Context context) {
        try {
            SharedPreferences preferences = getPreferences(context);
            boolean isUploadedUnionId = preferences.getBoolean("upload_unionid", false);
            boolean isUploadedMobile = preferences.getBoolean("upload_mobile", false);
            if (!isUploadedUnionId || !isUploadedMobile) {
                String openId = preferences.getString("openid", "");
                String unionId = preferences.getString("unionid", "");
                String mobile = WinnerApplication.getInstance().getFlowStore().getString("user_telephone");
                String imei = DeviceInfo.getImei(context);
                // important-notice: judge imei is at last
                if ("00000000000".equals(mobile)) mobile = null;
                if (!TextUtils.isEmpty(mobile) && mobile.equals(imei)) mobile = null;
                // Sends only if at least one value is both unsent and non-empty; for example, if
                // the union ID is already sent and mobile is null, nothing is sent. Both values
                // travel in the same request, so one that was already sent may go again.
                if ((!isUploadedUnionId && !TextUtils.isEmpty(unionId)) || (!isUploadedMobile && !TextUtils.isEmpty(mobile))) {
                    uploadAccountInfo(openId, unionId, mobile, context);
                }
            }
        } catch (Exception e) {
            // Any exception while reading values is logged and swallowed, and the flags stay
            // unchanged, so the next call tries again.
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
        }
    }

    public static void clearUploadedUnionId(Context context) {
        // commit writes synchronously, so the flag is gone before this method returns.
        getPreferences(context).edit().remove("upload_unionid").commit();
    }

    public static void clearUploadedMobile(Context context) {
        getPreferences(context).edit().remove("upload_mobile").commit();
    }

    private static void uploadAccountInfo(final String openId, final String unionId, final String mobile, final Context context) {
        UnionIdBindLogRequest bindLogRequest = new UnionIdBindLogRequest(unionId, openId, mobile);
        RequestTask requestTask = RequestManager.getInstance(context).newTask(bindLogRequest);
        new HttpRequest.RequestBuilder()
                .setRequestType(RequestType.HTTP)
                .setHandler(new StandardInfoHandler<Void>() {

                    @Override
                    public void successWithStandardResponse(Void info) {
                        // Flags follow what was sent: a non-empty mobile sets upload_mobile even
                        // if only the union ID was missing.
                        SharedPreferences preferences = getPreferences(context);
                        if (!TextUtils.isEmpty(unionId)) {
                            preferences.edit().putBoolean("upload_unionid", true).commit();
                        }
                        if (!TextUtils.isEmpty(mobile)) {
                            preferences.edit().putBoolean("upload_mobile", true).commit();
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // No flag changes on failure, so the next uploadAccountInfoIfNeeded call
                        // retries.
                        Log.e(TAG, exception.getMessage(), exception);
                    }

                    @Override
                    public Type getTypeClass() {
                        // Tells the handler to parse the response as a StandardHttpResponse with a
                        // Void body.
                        return new TypeToken<StandardHttpResponse<Void>>() {

                        }.getType();
                    }
                })
                .setTask(requestTask)
                .execute();
    }

    private static SharedPreferences getPreferences(Context context) {
        // Every public method reads and writes this one named preferences file.
        return EncryptedSharedPreferences.getInstance(context, "com.cylelor.openaccount.wx");
    }

}
