/*
 * Runs after a new WeChat access token is saved. It resets and re-triggers the union id upload.
 * When the conditions hold, it then sends a mapping request linking the stored unionid and openid
 * to the user's phone number. The ids come from the same encrypted preference file that
 * WxLoginStore writes, and the phone number and IMEI come from the application's flow store. The
 * request is fire-and-forget: success is ignored and failure is only logged.
 */
package com.cylelor.app.xf.wxapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.http.unionid.UnionIdMappingRequest;
import com.cylelor.app.xf.unionid.UnionIdUploader;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.base.WinnerApplication;

import java.lang.reflect.Type;

public class WxPhoneBinder {
	
	private static final String TAG = WxPhoneBinder.class.getName();

	/**
	 * The uploaded union id is cleared and uploaded again on every call. A phone binding is sent
	 * only when a phone number exists, differs from the device IMEI and a unionid is stored. Any
	 * exception is logged and swallowed so the login flow keeps going.
	 */
	public static void bindWxAndPhone(Context context) {
		if (null == context) {
			return;
		}
		
		try {
			UnionIdUploader.clearUploadedUnionId(context);
			UnionIdUploader.uploadAccountInfoIfNeeded(context);

			// These keys are the ones saveAccessToken writes; a missing value reads as an empty
			// string.
			SharedPreferences spf = WxPhoneBinder.getWxPreferences(context);
			String openid = spf.getString("openid", "");
			String unionId = spf.getString("unionid", "");
			String phoneNum = WinnerApplication.getInstance().getFlowStore().getUserTelephone();
			String imei = WinnerApplication.getInstance().getFlowStore().getPhoneImei();
			
			if (TextUtils.isEmpty(phoneNum) || phoneNum.equals(imei)
					|| TextUtils.isEmpty(unionId)) {
				return;
			}
			
			bindPhoneNumber(context, unionId, openid, phoneNum);
		} catch (Exception e) {
			Log.e(TAG, "bindWXAndPhoneNum", e);
		}
	}

	private static void bindPhoneNumber(Context context, String unionId, String openid, String phoneNum) {
		if (phoneNum.equals("00000000000")) {
			return;
		}
		
		// The task wraps the mapping request, and the builder below sends it over HTTP with a
		// handler that keeps nothing.
		RequestTask requestTask = RequestManager.getInstance(context).createTask(new UnionIdMappingRequest(unionId, openid, phoneNum));
		new HttpRequest.RequestBuilder().setType(RequestType.HTTP)
				.setHandler(new StandardInfoHandler() {
					
					@Override
					public Type getTypeClass() {
						// The response is parsed as a standard response with no payload.
						return new TypeToken<StandardHttpResponse<Void>>(){}.getType();
					}
					
					// No payload is expected, so success does nothing.
					public void handleSuccess(Void instance) {}
					
					@Override
					public void onFailure(Exception e) {
						// Falls back to a fixed text when the exception has no message.
						final String message = e.getMessage() == null ? "map wx failure" : e.getMessage();
						Log.e(TAG, message, e);
					}

					@Override
					public void successWithStandardResponse(Object instance) {
						handleSuccess((Void) instance);
					}
				})
				.setTask(requestTask)
				.send();
	}

	/**
	 * Opens the same file name WxLoginStore uses, so this reads the tokens and ids it stored.
	 */
	private static SharedPreferences getWxPreferences(Context context) {
		return EncryptedSharedPreferences.getInstance(context, "com.cylelor.openaccount.wx");
	}

}
