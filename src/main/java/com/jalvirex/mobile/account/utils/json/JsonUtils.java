package com.jalvirex.mobile.account.utils.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads single values out of JSON text kept in the preferences.
 */
public class JsonUtils {

    /**
     * The string under key in the JSON object text, or null when the text is no JSON object or
     * has no such key.
     */
    public static String getString(String json, String key) {
        try {
            JSONObject object = new JSONObject(json);
            return object.has(key) ? object.getString(key) : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
