/*
 * Builds a flat string map describing the current user and install for analytics: phone number,
 * app version, channel, installer store, client account, a login marker and a stored openid.
 * Account details come from the live trade session when there is one, otherwise from the last
 * history account. Missing phone, account and login values are stored as empty strings instead of
 * null.
 */
package com.cylelor.app.xf.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.utilities.platform.PlatformUtils;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.model.TradeType;
import com.wellebex.winner.tools.TradeAccountUtils;

import java.util.HashMap;
import java.util.Map;


public class CountlyUserDataUtils {

	public static Map<String, String> getCustomData(Context context) {
        Map<String, String> paramMap = new HashMap<>();
		WinnerApplication application = WinnerApplication.getInstance();
        String phoneNum = null;
        // The phone number is read only once user info no longer needs completing.
        if (!application.getRuntimeConfig().isNeedPerfectUserInfo()) {
            phoneNum = application.getRuntimeConfig().getConfig("user_telephone");
        }
        String accountContent = null;
        String account = null;
        Session session = WinnerApplication.getInstance().getTradeConfig().getCurrentSession();
        if (null != session) {
            accountContent = session.getAccountContent();
            TradeType tradeType = session.getTradeType();
            // The login marker is "1" followed by the session's trade type value, or "11" when the
            // type is null; for example, a type value of 3 gives "13".
            account = "1" + (tradeType != null ? tradeType.getTypeValue() : 1);
        } else {
            // Without a live session, the last history account is parsed as "content,type"; for
            // example, "abc,2" gives client_id "abc" and client_login "22". Fewer than two parts
            // leaves both empty.
            String info = TradeAccountUtils.getLastHisAccountInfo();
            if (!TextUtils.isEmpty(info)) {
                String[] value = info.split(",");
                if (value.length >= 2) {
                    accountContent = value[0];
                    account = "2" + value[1];
                }
            }
        }
        String open_id = EncryptedSharedPreferences.getInstance(context, "com.cylelor.openaccount.wx").getString("openid", "");
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = "";
        }
        paramMap.put("phoneNum", phoneNum);
		paramMap.put("app_version", PlatformUtils.getVersionName(context));
		paramMap.put("channel", PlatformUtils.getMetaData(context, "UMENG_CHANNEL"));
		paramMap.put("store", getStore(context));
        if (TextUtils.isEmpty(accountContent)) {
            accountContent = "";
        }
        paramMap.put("client_id", accountContent);
        if (TextUtils.isEmpty(account)) {
            account = "";
        }
        paramMap.put("client_login", account);
        paramMap.put("open_id", open_id);
		return paramMap;
	}


    /**
     * The package that installed the app (the store), "" when unknown.
     */
    private static String getStore(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? "" : installer;
    }
}
