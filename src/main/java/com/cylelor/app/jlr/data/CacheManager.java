/*
 * Keeps login and account data for the whole process in a static, unsynchronized HashMap whose
 * values callers cast themselves. savePhoneStatus also writes the activation flag to preferences,
 * and parseStockAccount stores stock accounts as a JSON string.
 */
package com.cylelor.app.jlr.data;

import android.content.Context;
import android.util.Log;

import com.cylelor.app.jlr.util.PreferenceUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheManager {

	private static HashMap<String, Object> mCache = new HashMap<String, Object>();
	private static final String TAG = CacheManager.class.getSimpleName();

	public static void addItem(String key, Object object) {
		mCache.put(key, object);
	}

	public static Object getItem(String key) {
		return mCache.get(key);
	}

	public static void savePhoneStatus(Context context, int activited,
			String tradeMobileNum) {
		Log.i(TAG, String.format("保存手机激活状态, flag:%d, phone:%s", activited,
				tradeMobileNum));

		try {
			// Only a flag of 1 counts as activated; the cache key is "_isActived" but the
			// preference key is "isActived". The cache is written first, so it is updated even
			// when saving the preference fails.
			String actived = "false";
			if (activited == 1) {
				actived = "true";
			}
			mCache.put("_isActived", actived);
			mCache.put("tradeMobileNum", tradeMobileNum);
			PreferenceUtil.savePreference(context, "isActived", actived);
			PreferenceUtil.savePreference(context, "tradeMobileNum",
					tradeMobileNum);
		} catch (Exception e) {
			Log.e(TAG, "保存手机激活状态失败", e);
		}
	}

	public static void parseStockAccount(JSONArray stockAccounts) {
		if (stockAccounts != null) {
			JSONObject stockObj = new JSONObject();
			for (int i = 0; i < stockAccounts.length(); i++) {
				try {
					JSONObject stockAccount = stockAccounts.getJSONObject(i);
					JSONObject stockTmp = new JSONObject();
					StringBuilder key = new StringBuilder();
					// Keys each account by exchange and holder kind: exchange_type "1" with
					// holder_kind "0" gives "stock10". A later row with the same pair replaces the
					// earlier one, and a row missing a field is logged and skipped.
					key.append("stock").append(
							stockAccount.getString("exchange_type")).append(
							stockAccount.getString("holder_kind"));
					stockTmp.put("stock_account", stockAccount
							.getString("stock_account"));
					stockTmp.put("exchange_type", stockAccount
							.getString("exchange_type"));
					stockTmp.put("holder_kind", stockAccount
							.getString("holder_kind"));
					stockTmp.put("holder_rights", stockAccount
							.getString("holder_rights"));
					stockObj.put(key.toString(), stockTmp);
				} catch (JSONException e) {
					Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
				}
			}
			// A null array leaves the earlier value untouched; an empty array stores "{}".
			mCache.put(CacheConstant.STOCK_ACCOUNT, stockObj.toString());
		}
	}
}
