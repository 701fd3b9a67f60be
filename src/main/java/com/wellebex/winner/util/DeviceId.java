/*
 * Gives one random UUID per installation. The first DeviceId built loads it from encrypted
 * preferences, or generates and commits a new one when none is stored, and the static field then
 * serves every instance.
 */
package com.wellebex.winner.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cylelor.utilities.preferences.EncryptedSharedPreferences;

import java.util.UUID;

public class DeviceId {

    protected String imei;

    protected String androidId;

    /**
     * Static, so once it is set, later constructions skip the preference read.
     */
    protected static UUID uuid;

    private static DeviceId instance;

    private DeviceId(Context context) {
        if (uuid == null) {
            synchronized (DeviceId.class) {
                SharedPreferences sp = EncryptedSharedPreferences.getInstance(context, "device_id.xml", Context.MODE_PRIVATE);
                String uuidString = sp.getString("device_id", null);
                // A stored id is reused. The Android id and IMEI are read only when a new id is
                // generated, and they are kept only in this instance's fields.
                if (uuidString != null) {
                    uuid = UUID.fromString(uuidString);
                } else {
                    androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    uuid = UUID.randomUUID();
                    // 保存
                    sp.edit().putString("device_id", uuid.toString()).commit();
                }
            }
        }
    }

    public static DeviceId getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceId(context);
        }
        return instance;
    }

    public String getUuidString() {
        return uuid.toString();
    }

}
