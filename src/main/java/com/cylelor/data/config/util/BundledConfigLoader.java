/*
 * Static helpers that turn configuration JSON into ConfigData, from the packaged raw resource,
 * from a string, or from a built-in four-widget default. mergeWithDefault swaps a config's widget
 * list for the default one. filterWidgets trims widget keys, keeps each known type once, and falls
 * back to the default list when nothing usable remains. Load and parse failures are logged and
 * returned as null.
 */
package com.cylelor.data.config.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.activitystack.R;
import com.cylelor.data.config.model.ConfigData;
import com.cylelor.data.config.model.ConfigDataWidget;
import com.cylelor.data.config.model.ConfigDataWidgetType;
import com.cylelor.utilities.crypto.StringCipher;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 加载内置或远程发来的配置数据
 */
public class BundledConfigLoader {
    private static final String TAG = BundledConfigLoader.class.getSimpleName();

    public static ConfigData getDefaultConfig() {
        // The default has four widgets keyed 1 to 4; it is parsed anew on each call, so each
        // caller gets a fresh object.
        String DEFAULT_CONFIG_JSON = "{"
                + "\"modelConfig\":[{\"key\":\"1\"},{\"key\":\"2\"}"
                + ",{\"key\":\"3\"},{\"key\":\"4\"}]}";
        return parseConfig(DEFAULT_CONFIG_JSON);
    }

    public static ConfigData loadBundled(Context context) {
        Gson gson = new Gson();
        JsonReader reader = null;
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(StringCipher.openRawResource(context, R.raw.server_config));
            reader = new JsonReader(inputStreamReader);
            // Any failure while opening or parsing is caught below and yields null, so
            // BundledConfigSource tries again on its next call.
            return gson.fromJson(reader, ConfigData.getClassType());
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            // Both readers are closed in finally whether parsing succeeded or not; each close
            // error is caught separately so one failure cannot skip the other close.
            if (null != inputStreamReader) {
                try {
                    inputStreamReader.close();
                } catch (IOException ex) {
                    Log.e(TAG, ex.getMessage(), ex);
                }
            }
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    Log.e(TAG, ex.getMessage(), ex);
                }
            }
        }
        return null;
    }

    public static ConfigData mergeWithDefault(ConfigData config) {
        ConfigData defaultConfig = getDefaultConfig();
        // The method works on config.clone(), not on config itself, before overwriting the widget
        // list; a null input returns the default config as is.
        ConfigData ret = null != config ? config.clone() : null;
        if (null != ret) {
            ret.setModelConfig(defaultConfig.getModelConfig());
        } else {
            ret = defaultConfig;
        }
        return ret;
    }

    public static ConfigData parseConfig(String json) {
        Gson gson = new Gson();
        ConfigData ret = null;
        try {
            // Yields null when Gson throws on malformed JSON.
            ret = gson.fromJson(json, ConfigData.getClassType());
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
        return ret;
    }

    private static ArrayList<ConfigDataWidget> getDefaultWidgets() {
        return getDefaultConfig().getModelConfig();
    }

    public static ArrayList<ConfigDataWidget> filterWidgets(ConfigData config) {
        ArrayList<ConfigDataWidget> ret = new ArrayList<>();
        if (null == config) {
            return getDefaultWidgets();
        }
        ArrayList<ConfigDataWidget> configWidgets = config.getModelConfig();
        if (null == configWidgets || 0 == configWidgets.size()) {
            return getDefaultWidgets();
        }
        ArrayList<String> keys = new ArrayList<String>();

        // Example, with only 2 a known type: keys " 2 ", "2", "" and "9" give one widget keyed
        // "2". The first key is trimmed and kept, the duplicate and the blank key are skipped, and
        // 9 is dropped.
        for (ConfigDataWidget iter : configWidgets) {
            String key = iter.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            key = key.trim();
            if (null != ConfigDataWidgetType.get(key) && !keys.contains(key)) {
                // The trimmed key is written back onto the widget object taken from the input
                // list.
                iter.setKey(key);
                keys.add(key);
                ret.add(iter);
            }
        }
        // When every entry was rejected, the default widgets are returned instead of an empty
        // list.
        if (0 == ret.size()) {
            return getDefaultWidgets();
        }
        return ret;
    }
}
