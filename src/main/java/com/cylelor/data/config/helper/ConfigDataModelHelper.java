/*
 * Converts JSON into ConfigData with Gson, either from a bundled encrypted resource or from a
 * string, and supplies a built-in static config of four widgets. The static config serves as a
 * fallback in two places. getEnhancedConfigDataForStatic puts its widget list onto a clone of a
 * given config. getConfigDataWidgetList returns it whenever a config yields no usable widgets.
 * Parse errors are logged and become null instead of propagating.
 */
package com.cylelor.data.config.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.data.config.model.ConfigData;
import com.cylelor.data.config.model.ConfigDataWidget;
import com.cylelor.data.config.model.ConfigDataWidgetType;
import com.cylelor.utilities.encode.HsEncrypt;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ConfigDataModelHelper {

    private static final String TAG = ConfigDataModelHelper.class.getSimpleName();

    public static ConfigData loadFromFile(Context context) {
        Gson gson = new Gson();
        ConfigData configData = null;
        JsonReader jsonReader = null;
        InputStreamReader inputStreamReader = null;
        try {
            // encrypted raw resource holding the bundled config data
            inputStreamReader = new InputStreamReader(HsEncrypt.decodeResourceReturnInputSource(context,
                    2131165191));
            jsonReader = new JsonReader(inputStreamReader);
            // Any failure while decoding or parsing is logged and leaves configData null.
            configData = gson.fromJson(jsonReader, ConfigData.getClassType());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            // The InputStreamReader is closed first and the JsonReader closes it again; a second
            // close of a closed reader has no effect.
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
        return configData;
    }

    public static ConfigData loadFromString(String data) {
        ConfigData configData = null;
        try {
            Gson gson = new Gson();
            // Malformed JSON throws inside Gson, is logged, and the method returns null.
            configData = gson.fromJson(data, ConfigData.getClassType());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return configData;
    }

    public static ConfigData getEnhancedConfigDataForStatic(ConfigData configData) {
        ConfigData staticConfigData = loadFromStringForStatic();
        ConfigData configDataClone = null;
        if(configData != null) {
            // The static widget list is set on the object returned by clone(), not on the argument
            // the caller passed in.
            configDataClone = configData.clone();
        }
        if(configDataClone == null) {
            configDataClone = staticConfigData;
        } else {
            // Every other field of the given config is kept; only modelConfig changes.
            configDataClone.setModelConfig(staticConfigData.getModelConfig());
        }
        return configDataClone;
    }

    /**
     * Four widgets keyed "1" to "4", with no other fields set.
     */
    private static final String STATIC_DATA = "{\"modelConfig\":[{\"key\":\"1\"},{\"key\":\"2\"},{\"key\":\"3\"},{\"key\":\"4\"}]}";
    public static ConfigData loadFromStringForStatic() {
        return loadFromString(STATIC_DATA);
    }

    /**
     * Parses the string again on each call, so every caller gets its own list.
     */
    private static ArrayList<ConfigDataWidget> getConfigDataWidgetForStatic() {
        ConfigData configData = loadFromStringForStatic();
        return configData.getModelConfig();
    }

    /**
     * Keeps widgets whose trimmed key is non-empty, known to ConfigDataWidgetType and not yet
     * seen, and writes the trimmed key back into each kept widget. For keys " 2", "2", "" and "3",
     * where 2 and 3 are known types, the result holds the widgets for "2" and "3". The second "2"
     * is dropped as a duplicate and "" as empty.
     */
    public static ArrayList<ConfigDataWidget> getConfigDataWidgetList(ConfigData configData) {
        ArrayList<ConfigDataWidget> configDataWidgetArrayList = new ArrayList<ConfigDataWidget>();
        ConfigData configDataMatched = configData;
        if (configDataMatched == null) {
            configDataWidgetArrayList = getConfigDataWidgetForStatic();
        } else {
            ArrayList<ConfigDataWidget> configDataWidgetArrayListTemp = configDataMatched.getModelConfig();
            if (configDataWidgetArrayListTemp == null || configDataWidgetArrayListTemp.size() == 0) {
                configDataWidgetArrayList = getConfigDataWidgetForStatic();
            } else {
                ArrayList<String> widgetIdArray = new ArrayList<>();
                for (ConfigDataWidget configDataWidget : configDataWidgetArrayListTemp) {
                    String key = configDataWidget.getKey();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    key = key.trim();
                    ConfigDataWidgetType widgetType = ConfigDataWidgetType.get(key);
                    if (widgetType == null || widgetIdArray.contains(key)) {
                        continue;
                    }
                    widgetIdArray.add(key);
                    configDataWidget.setKey(key);
                    configDataWidgetArrayList.add(configDataWidget);
                }
                // Every entry was rejected, so the static widgets are returned instead of an empty
                // list.
                if(configDataWidgetArrayList.size() == 0) {
                    configDataWidgetArrayList = getConfigDataWidgetForStatic();
                }
            }
        }
        return configDataWidgetArrayList;
    }
}
