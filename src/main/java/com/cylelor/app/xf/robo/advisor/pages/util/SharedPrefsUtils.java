/*
 * Stores and reads lists of objects as JSON strings in one encrypted preferences store, and
 * deletes keys from it. saveList writes a list with Gson, and loadList parses each array element
 * back into the given class.
 */
package com.cylelor.app.xf.robo.advisor.pages.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences配置字段存储
 */
public class SharedPrefsUtils {

    public static EncryptedSharedPreferences getPreferences(Context context) {
        // Every helper uses this single store name, so keys from all callers share one namespace.
        return EncryptedSharedPreferences.getInstance(context, "com.cylelor.app.xf.robo.advisor");
    }

    public static <T> ArrayList<T> loadList(Context context, String key, Class<T> entityClas) {
        SharedPreferences preferences = getPreferences(context);
        ArrayList<T> list = new ArrayList<>();
        // A missing key or an empty string yields an empty list. Any other stored value must be a
        // JSON array whose elements map to entityClas.
        String objLoadStr = preferences.getString(key, null);
        if (objLoadStr != null && !objLoadStr.isEmpty()) {
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonArray array = parser.parse(objLoadStr).getAsJsonArray();
            for (JsonElement elem : array) {
                // Elements are converted one by one with the class token because the generic type
                // T is erased at runtime.
                T entity = gson.fromJson(elem, entityClas);
                list.add(entity);
            }
        }
        return list;
    }

    public static <T> void saveList(Context context, String key, List<T> list) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // A null or empty list is saved as an empty string rather than by removing the key;
        // loadList reads that back as an empty list.
        if (null == list || list.size() <= 0) {
            editor.putString(key, "");
            editor.commit();
            return;
        }
        Gson gson = new Gson();
        String objSaveStr = gson.toJson(list);
        editor.putString(key, objSaveStr);
        editor.commit();
    }

    /**
     * 删除指定key的本地数据
     */
    public static boolean removeKey(Context context, String key) {
        // Returns commit's result, which is true when the removal was written.
        return getPreferences(context).edit().remove(key).commit();
    }
}
