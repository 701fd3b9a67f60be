/*
 * Top-level configuration model grouping widget, finance, other, ad, DNS, service and upgrade
 * settings, with Lombok accessors. Gson deserializes it through the Type from getClassType. clone
 * gives a shallow copy, and shouldUpdateAddress checks buildVersion against a version supplied by
 * the caller.
 */
package com.cylelor.data.config.model;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.wellebex.armo.sdk.common.net.MacsServiceConfig;
import com.wellebex.winner.util.StringUtils2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import lombok.Data;

@Data
public class ConfigData implements Cloneable{

    private static final String TAG = ConfigData.class.getSimpleName();
    private long updateTime;
    private ArrayList<ConfigDataWidget> modelConfig;
    private FinConfig finConfig;
    private OtherConfig otherConfig;
    private String buildVersion;
    private AdConfig adConfig;
    private HashMap<String, ArrayList<String>> dnsData;
    private MacsServiceConfig macsServices;
    private UpgradeTips upgradeTips;

    public static Type getClassType(){
        // The anonymous TypeToken subclass keeps the full type, so Gson can deserialize into
        // ConfigData.
        return new TypeToken<ConfigData>(){}.getType();
    }

    @Override
    public ConfigData clone() {
        ConfigData o = null;
        try {
            // Object.clone copies fields by reference, so the lists, map and nested objects stay
            // shared with the original.
            o = (ConfigData) super.clone();

        } catch (CloneNotSupportedException e) {
            Log.e(TAG, "CloneNotSupportedException:" + e.getMessage());
        }
        // Null only when cloning throws.
        return o;
    }

    public boolean shouldUpdateAddress(String version) {
        // True only when compareVersion returns a positive result for buildVersion against the
        // given version.
        return StringUtils2.compareVersion(buildVersion, version) > 0;
    }

}
