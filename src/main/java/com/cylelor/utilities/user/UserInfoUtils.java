/*
 * Reads the logged-in phone number from the encrypted runtime_config preferences and gives a
 * masked form of it for display.
 */
package com.cylelor.utilities.user;

import android.content.Context;

import com.cylelor.utilities.preferences.EncryptedSharedPreferences;

public class UserInfoUtils {

	public synchronized static String getLoginPhone(Context context) {
		EncryptedSharedPreferences sp = EncryptedSharedPreferences.getInstance(context, "runtime_config");
		return sp.getString("user_telephone", "");
	}

	public static String getLoginPhoneWithMask(Context context) {
		String phone = getLoginPhone(context);
		if (phone.isEmpty()) {
			return phone;
		}
		// Keeps characters 0–2 and everything from index 7 on, e.g. 13800001111 becomes
		// 138****1111; a non-empty value needs at least 7 characters.
		String before = phone.substring(0, 3);
		String end = phone.substring(7);
		return before + "****" + end;
	}

}
