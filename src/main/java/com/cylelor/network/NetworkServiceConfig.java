/*
 * Holds a network configuration snapshot: update time, build version, per-key DNS address lists,
 * several JSON config sections and a MacsServiceConfig.
 */
package com.cylelor.network;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.armo.sdk.common.net.MacsServiceConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

@lombok.Data
public class NetworkServiceConfig {
    private long updateTime;
    private String buildVersion;
    private HashMap<String, ArrayList<String>> dnsData;
    private JsonObject baseConfig;
    private JsonObject myAccountConfig;
    private JsonObject systemSetConfig;
    private JsonObject homePageConfig;
    private JsonObject khConfig;
    private MacsServiceConfig macsServices;


    /**
     * Gives the reflective Type of this class for APIs such as Gson that take a Type.
     */
    public static Type getClassType() {
        return new TypeToken<NetworkServiceConfig>(){}.getType();
    }

    /**
     * True only when StringUtils2.compareVersion returns a positive value for the stored
     * buildVersion against the given version.
     */
    public boolean shouldUpdateAddress(String version) {
        return StringUtils2.compareVersion(buildVersion, version) > 0;
    }
}
