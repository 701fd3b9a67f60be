/*
 * Tracks, in the same encrypted preferences file as WXHelper, whether the WeChat union id and the
 * phone number have been reported to the server, and reports whichever is still pending.
 * checkWeixinInfo reads the two flags, cleans the phone number and sends one UnionidBindLogPath
 * request. Only a successful reply sets the flags, and invalideUnionId or invalideMobile clear
 * them so that the next check resends.
 */
package com.cylelor.app.xf.wxbindlog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.http.other.UnionidBindLogPath;
import com.cylelor.utilities.platform.PlatformUtils;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.handler.GsonStandardHttpHandler;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.base.WinnerApplication;

import java.lang.reflect.Type;

public class WxBindLogUtil {
    
    private static final String TAG = WxBindLogUtil.class.getSimpleName();
    
    public static void invalideUnionId(Context context){
        SharedPreferences preference = getPreference(context);
        preference.edit().remove("upload_unionid").commit();
    }
    public static void invalideMobile(Context context){
        SharedPreferences preference = getPreference(context);
        preference.edit().remove("upload_mobile").commit();
    }
    
    public static void checkWeixinInfo(final Context context) {
	try {
	    SharedPreferences preference = getPreference(context);
	    boolean bindUnionId = preference.getBoolean("upload_unionid", false);
	    boolean bindPhoneNum = preference.getBoolean("upload_mobile", false);
	    // When both flags are set nothing is left to report, so no request is made.
	    if (!bindUnionId || !bindPhoneNum) {
		String wxOpenid = preference.getString("openid", "");
		String wxUnionid = preference.getString("unionid", "");
		String phoneNum = WinnerApplication.getInstance().getRuntimeConfig().getConfig("user_telephone");
		String imei = PlatformUtils.getDeviceId(context);
		// The fixed number string, or a number equal to the device id, counts as no phone at all.
		if ("00000000000".equals(phoneNum)){
		    phoneNum = null;
		}
		if (!TextUtils.isEmpty(phoneNum) &&phoneNum.equals(imei)){
		    phoneNum = null;
		}
		// A request goes out only when a pending item has a value; the other item still goes
		// along, possibly empty or null.
		if ((!bindUnionId && !TextUtils.isEmpty(wxUnionid)) || (!bindPhoneNum && !TextUtils.isEmpty(phoneNum))) {
		    bindWXInfo(wxOpenid, wxUnionid, phoneNum, context);
		}
	    }
	} catch (Exception e) {
	    Log.e(TAG, e.getMessage()==null?"":e.getMessage(), e);
	}
    }
    
    private static SharedPreferences getPreference(Context context) {
	return EncryptedSharedPreferences.getInstance(context, "com.cylelor.openaccount.wx");
    }

    /**
     * Sends the open id, union id and phone in one request; the reply's content is ignored apart
     * from success or failure.
     */
    private static void bindWXInfo(final String wxOpenid, final String wxUnionid, final String phoneNum, final Context context) {
	HttpParameter parameter = com.cylelor.utilities.repo.parameter.ParameterBuilder.getInstance(context).build(
		new UnionidBindLogPath(wxUnionid, wxOpenid, phoneNum));
	RepoAccess.Builder builder = new RepoAccess.Builder().RepoType(RepoType.HTTP).ResponseHandler(new GsonStandardHttpHandler<Void>() {
	    @Override
	    public Type getTypeClass() {
		return new TypeToken<StandardHttpResponse<Void>>() {
		}.getType();
	    }

	    @Override
	    public void successWithStandardResponse(Void info) {
		SharedPreferences preference = getPreference(context);
		// Only the items sent with a value are marked, so an empty union id stays pending for a
		// later check.
		if(!TextUtils.isEmpty(wxUnionid)){
			preference.edit().putBoolean("upload_unionid", true).commit();
		}
		if(!TextUtils.isEmpty(phoneNum)){
			preference.edit().putBoolean("upload_mobile", true).commit();
		}
	    }

	    @Override
	    public void onFailure(Exception e) {
		// On failure no flag changes, so the next checkWeixinInfo call sends again.
		Log.e(TAG, e.getMessage(), e);
	    }
	});
	RepoAccess access = builder.Build(parameter);
	access.execute();
    }
}
