/*
 * Shared JSON parsing for the analytics event handlers. parseEvent turns a body into EventParams
 * and hands the nested segmentation value to parseSegmentation. Both parsers log and swallow
 * errors, so parseEvent always returns a non-null EventParams that may be only partly filled.
 */
package com.cylelor.app.webview.jsapi.handlers;

import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.cylelor.app.webview.jsapi.model.EventParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * JS API 事件处理器基类
 */
public abstract class BaseEventHandler implements JsApiHandler {
    private static final String TAG = BaseEventHandler.class.getSimpleName();

    /**
     * Flattens one JSON object into a string map, using getString to turn non-string values into
     * text, so {"n":3} gives n -> "3". Empty input or bad JSON yields an empty map, and entries
     * read before an error stay in it.
     */
    private Map<String, String> parseSegmentation(String segmentationJson) {
        final Map<String, String> result = new HashMap<>();
        if (!TextUtils.isEmpty(segmentationJson)) {
            try {
                final JSONObject jsonObject = new JSONObject(segmentationJson);
                final Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    final String key = keys.next();
                    final String value = jsonObject.getString(key);
                    result.put(key, value);
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage(), ex);
            }
        }

        return result;
    }

    /**
     * Fields are read one after another. An error on a later field, such as a non-numeric sum,
     * leaves key and segmentation already set. Absent fields keep the EventParams defaults.
     */
    protected EventParams parseEvent(String jsonString) {
        final EventParams params = new EventParams();
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                final JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.has("key")) {
                    params.setKey(jsonObject.getString("key"));
                }
                if (jsonObject.has("segmentation")) {
                    // getString returns the segmentation object as JSON text, which is parsed a
                    // second time into a map.
                    params.setSegmentation(parseSegmentation(jsonObject.getString("segmentation")));
                }
                if (jsonObject.has("sum")) {
                    params.setSum(jsonObject.getDouble("sum"));
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage(), ex);
            }
        }
        return params;
    }
}
