package com.jalvirex.mobile.account.open.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.utilities.preferences.EncryptedSharedPreferences;

import java.util.Map;

/**
 * Values kept between the account-opening steps of one applicant: the ID number, the phone number
 * and the risk answers (one long per question id). Cleared when a new applicant logs in.
 */
public class PreferencesHelper {

    private static final String NAME = "com.cylelor.openaccount.settings";
    private static final String KEY_ID_NUM = "idNum";
    private static final String KEY_PHONE_NUM = "phoneNum";

    public static SharedPreferences getPreferences(Context context) {
        return EncryptedSharedPreferences.getInstance(context, NAME);
    }

    public static String getIdNum(Context context) {
        return getPreferences(context).getString(KEY_ID_NUM, null);
    }

    public static void saveIdNum(Context context, String idNum) {
        getPreferences(context).edit().putString(KEY_ID_NUM, idNum).commit();
    }

    public static String getPhoneNum(Context context) {
        return getPreferences(context).getString(KEY_PHONE_NUM, null);
    }

    /**
     * Stores the first value of each entry under the string form of its key; the risk step reads
     * them back as the answers chosen before.
     */
    public static void saveLongValues(Context context, Map<Integer, Long[]> values) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        for (Map.Entry<Integer, Long[]> entry : values.entrySet()) {
            if (entry.getValue() != null && entry.getValue().length > 0) {
                editor.putLong(String.valueOf(entry.getKey()), entry.getValue()[0]);
            }
        }
        editor.commit();
    }

    public static void clearPreferences(Context context) {
        getPreferences(context).edit().clear().commit();
    }
}
