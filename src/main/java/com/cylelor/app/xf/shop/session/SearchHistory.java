/*
 * Keeps two most-recent-first search histories, one of advisers and one of products, each capped
 * at five entries and stored as Gson JSON in an encrypted preference file. init must run first;
 * until then getInstance returns null. loadHistory replaces both in-memory lists from storage.
 * Each add method skips duplicates, trims the list to four, prepends the new item and writes that
 * list back.
 */
package com.cylelor.app.xf.shop.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.app.xf.shop.bean.search.ShopSearchItem;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

public class SearchHistory {
    private static SearchHistory instance;

    private static Context context;

    // 保存搜索历史，最多保存5条
    private LinkedList<ShopSearchItem> adviserHistory = new LinkedList<>();
    private LinkedList<ShopSearchItem> productHistory = new LinkedList<>();

    private SearchHistory() {

    }

    public static SearchHistory getInstance() {
        return instance;
    }

    public static void init(Context ctx) {
        // The application Context is stored rather than the caller's, so the static field never
        // holds an Activity. A repeated init replaces the Context but keeps the existing instance
        // and its lists.
        context = ctx.getApplicationContext();
        if (instance == null) {
            instance = new SearchHistory();
        }
    }

    private SharedPreferences getPreferences() {
        return EncryptedSharedPreferences.getInstance(context, "history_shop_preference");
    }

    public String readValue(String key) {
        SharedPreferences pre = this.getPreferences();
        // A missing key reads as an empty string, which loadHistory treats as having no stored
        // history.
        return pre.getString(key, "");
    }

    public void writeValue(String key, String value) {
        // A null key writes nothing. commit writes synchronously on the calling thread.
        if (key != null) {
            SharedPreferences pre = this.getPreferences();
            SharedPreferences.Editor edit = pre.edit();

            edit.putString(key, value);
            edit.commit();
        }
    }

    public void addAdviserHistory(ShopSearchItem v) {
        boolean needToSave = true;
        for (ShopSearchItem item : adviserHistory) {
            // Adviser ids are compared with ==. A match leaves the list unchanged, so searching an
            // existing adviser again does not move it to the front.
            if (v.getAdviserId() == item.getAdviserId()) {
                needToSave = false;
                break;
            }
        }
        if (needToSave) {
            // Trims until four entries remain, so the new head brings the list to five. For
            // example, with five stored entries the last is removed and the new item becomes
            // first.
            while (adviserHistory.size() >= 5) {
                adviserHistory.removeLast();
            }
            adviserHistory.addFirst(v);
            //保存搜索历史
            writeValue("history_shop_search_adviser", new Gson().toJson(adviserHistory));
        }
    }

    public LinkedList<ShopSearchItem> getAdviserHistory() {
        return adviserHistory;
    }

    public void addProductHistory(ShopSearchItem v) {
        boolean needToSave = true;
        for (ShopSearchItem item : productHistory) {
            // Product ids are compared with equals, so when the list is non-empty, v must carry a
            // non-null product id or a NullPointerException is thrown.
            if (v.getProductId().equals(item.getProductId())) {
                needToSave = false;
                break;
            }
        }
        if (needToSave) {
            while (productHistory.size() >= 5) {
                productHistory.removeLast();
            }
            productHistory.addFirst(v);
            //保存搜索历史
            writeValue("history_shop_search_product", new Gson().toJson(productHistory));
        }
    }

    public LinkedList<ShopSearchItem> getProductHistory() {
        return productHistory;
    }

    public void loadHistory() {
        String jsonString = readValue("history_shop_search_adviser");
        // Each list is cleared, then replaced by a newly parsed list when stored JSON exists.
        // Lists obtained earlier from the getters stay empty and no longer follow the history.
        adviserHistory.clear();
        if (jsonString != null && !jsonString.equals("")) {
            adviserHistory = new Gson().fromJson(jsonString, new TypeToken<LinkedList<ShopSearchItem>>() {
            }.getType());

        }
        jsonString = readValue("history_shop_search_product");
        productHistory.clear();
        if (jsonString != null && !jsonString.equals("")) {
            productHistory = new Gson().fromJson(jsonString, new TypeToken<LinkedList<ShopSearchItem>>() {
            }.getType());

        }

    }
}
