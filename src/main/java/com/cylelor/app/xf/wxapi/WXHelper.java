/*
 * Keeps a user's WeChat login in an encrypted preferences file that it shares with WxBindLogUtil,
 * builds GET addresses for the token, refresh and profile requests, and reports the pairing of
 * WeChat and phone number to the app's server. saveAccessToken stamps login_time, which
 * isWeiXinBinded then compares with expires_in; saveUserInfo adds the profile, and clearWxData
 * removes both sets. createUrl turns the body of any WxServer request into a query string. The
 * public bindWXAndPhoneNum first clears the union id upload flag and runs WxBindLogUtil's check
 * before it sends its own mapping request.
 */
package com.cylelor.app.xf.wxapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.http.other.UnionidMappingPath;
import com.cylelor.app.xf.wxbindlog.WxBindLogUtil;
import com.cylelor.ifc.android.social.wx.model.entity.response.WxHttpResponse;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.handler.GsonStandardHttpHandler;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.base.WinnerApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

public class WXHelper {

	private static final String TAG = WXHelper.class.getName();
	
	/**
	 * WxBindLogUtil opens the same file name, so keys written here are read there.
	 */
	private static SharedPreferences getPreference(Context context) {
		return EncryptedSharedPreferences.getInstance(context, "com.cylelor.openaccount.wx");
	}
	
	/**
	 * Returns true only for a non-empty token that is still within its lifetime less a 60-second
	 * margin. Example: expires_in 7200, saved 100 seconds ago, gives dTime 100, which is below
	 * 7140, so the result is true; at 7140 seconds or more it is false. With no login_time stored,
	 * the default is now, so dTime is 0 and the result is false.
	 */
	public static boolean isWeiXinBinded(Context context) {
		SharedPreferences preference = getPreference(context);
		String accessToken = preference.getString("access_token", "");
		int expiresIn = preference.getInt("expires_in", 0);
		long loginTime = preference.getLong("login_time", System.currentTimeMillis());
		// If the clock has moved backwards this value is negative and fails the dTime > 0 test.
		int dTime = (int) ((System.currentTimeMillis() - loginTime) / 1000);
		
		return accessToken.length() > 0 && expiresIn > 0 
				&& dTime > 0 && dTime < expiresIn - 60;
	}
	
	/**
	 * Does nothing for a null context; any exception from these steps is logged and swallowed.
	 */
	public static void bindWXAndPhoneNum(final Context context){
		if(context!=null){
			try{
				// Clearing the flag first makes checkWeixinInfo resend the union id even if it was
				// uploaded before.
				WxBindLogUtil.invalideUnionId(context);
				WxBindLogUtil.checkWeixinInfo(context);
				SharedPreferences preference = getPreference(context);
				String wxOpenid = preference.getString("openid", "");
				String wxUnionid = preference.getString("unionid", "");
				String phoneNum = WinnerApplication.getInstance().getRuntimeConfig().getUserTelephone(); 
				String imei = WinnerApplication.getInstance().getRuntimeConfig().getImei(); 
				// The mapping is sent only with a phone number that is non-empty and differs from
				// the device id, and with a non-empty union id; the open id may be empty.
				if(!TextUtils.isEmpty(phoneNum) && !phoneNum.equals(imei) && !TextUtils.isEmpty(wxUnionid)){
					bindWXAndPhoneNum(context, wxUnionid, wxOpenid, phoneNum);
				}
			}catch(Exception e){
				Log.e(TAG, "bindWXAndPhoneNum", e);
			}
		}
	}
	
	/**
	 * Sends one request built from UnionidMappingPath; the reply's content is ignored and only
	 * failures are logged.
	 */
	private static void bindWXAndPhoneNum(final Context context, String wxUnionId, String wxOpenId, String phoneNum){
		// The same fixed number string that WxBindLogUtil.checkWeixinInfo excludes ends this
		// method without a request.
		if(!phoneNum.equals("00000000000")){
			HttpParameter parameter = com.cylelor.utilities.repo.parameter.ParameterBuilder.getInstance(context).build(new UnionidMappingPath(wxUnionId, wxOpenId, phoneNum));
			RepoAccess access = new RepoAccess.Builder().RepoType(RepoType.HTTP)
					.ResponseHandler(new GsonStandardHttpHandler<Void>() {

						@Override
						public Type getTypeClass() {
							return new TypeToken<StandardHttpResponse<Void>>() {
							}.getType();
						}
						
						@Override
						public void successWithStandardResponse(Void info) {
						}

						@Override
						public void onFailure(Exception e) {
							// Falls back to a fixed text when the exception has no message, since
							// the message is used as the log text.
							Log.e(TAG, e.getMessage() != null ? e.getMessage() : "map wx failure", e);
						}
			
					}).Build(parameter);
			
			access.execute();
		}
	}
	
	/**
	 * Overwrites the token fields from the reply and records the save time in milliseconds, which
	 * isWeiXinBinded needs; commit writes synchronously.
	 */
	public static void saveAccessToken(Context context, WxHttpResponse response) {
		SharedPreferences preference = getPreference(context);
		
		preference.edit()
			.putString("access_token", response.getAccess_token())
			.putInt("expires_in", response.getExpires_in())
			.putString("refresh_token", response.getRefresh_token())
			.putString("openid", response.getOpenid())
			.putString("scope", response.getScope())
			.putString("unionid", response.getUnionid())
			.putLong("login_time", System.currentTimeMillis())
			.commit();
	}
	
	/**
	 * Also rewrites openid and unionid, so whichever of the two saves runs later decides those
	 * values.
	 */
	public static void saveUserInfo(Context context, WxHttpResponse response) {
		SharedPreferences preference = getPreference(context);
		
		preference.edit()
			.putString("openid", response.getOpenid())
			.putString("nickname", response.getNickname())
			.putInt("sex", response.getSex())
			.putString("language", response.getLanguage())
			.putString("city", response.getCity())
			.putString("province", response.getProvince())
			.putString("country", response.getCountry())
			.putString("headimgurl", response.getHeadimgurl())
			.putString("unionid", response.getUnionid())
			.commit();
	}
	
	/**
	 * login_time is kept, but with access_token gone isWeiXinBinded returns false.
	 */
	public static void clearWxData(Context context) {
		SharedPreferences preference = getPreference(context);
		
		preference.edit()
			.remove("access_token")
			.remove("expires_in")
			.remove("refresh_token")
			.remove("scope")
			.remove("openid")
			.remove("nickname")
			.remove("sex")
			.remove("language")
			.remove("city")
			.remove("province")
			.remove("country")
			.remove("headimgurl")
			.remove("unionid")
			.commit();
	}

	/**
	 * Each of these three builds its request object and passes it to createUrl, which yields a GET
	 * address with the body as query parameters.
	 */
	public static String createGetAccessTokenUrl(String code) {
		return createUrl(new AccessTokenPath(code));
	}

	public static String createRefreshAccessTokenUrl(String refreshToken) {
		return createUrl(new RefreshTokenPath(refreshToken));
	}

	public static String createGetUserInfoUrl(String accessToken, String openId) {
		return createUrl(new UserInfoPath(accessToken, openId));
	}

	/**
	 * The GET form of a WeChat request: its address and path with its body as the query.
	 */
	private static String createUrl(WxServer path) {
		// The first pair gets '?' and later pairs get '&'; an empty body leaves no '?'. For token
		// t and id o, the result ends in sns/userinfo?access_token=t&openid=o, though HashMap
		// order may swap the two pairs.
		StringBuilder url = new StringBuilder(path.getServerAddress()).append(path.getPath());
		char separator = '?';
		for (Map.Entry<String, Object> entry : path.externalBodies().entrySet()) {
			try {
				url.append(separator).append(entry.getKey()).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				Log.e(TAG, e.getMessage(), e);
			}
			separator = '&';
		}
		return url.toString();
	}

	/**
	 * A fresh value for the state of an authorization request, which the reply carries back.
	 */
	public static String createState() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String readStringFrom(InputStream is) throws IOException {
		// The finally block closes the stream even when a read fails; all bytes are collected
		// before decoding, so a multibyte character split across two reads stays intact.
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = is.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} finally {
			is.close();
		}
	}
}
