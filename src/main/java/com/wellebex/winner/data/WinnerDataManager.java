/*
 * Opens the preference store "pref_winner_data" through EncryptedSharedPreferences and owns a
 * WinnerDataCache. initCache must run first: until then getCache returns null and requestToken
 * throws NullPointerException.
 */
package com.wellebex.winner.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.utilities.preferences.EncryptedSharedPreferences;

/**
 * 数据管理
 */
public class WinnerDataManager {

    private Context context;
    private SharedPreferences preferences;
    private WinnerDataCache cache;

    public WinnerDataManager(Context context) {
        this.context = context;
        preferences = EncryptedSharedPreferences.getInstance(context,
                "pref_winner_data",
                Context.MODE_PRIVATE);

    }

    /**
     * Each call replaces the cache, which drops any token the previous cache held.
     */
    public void initCache() {
        cache = new WinnerDataCache(context);
        cache.reset();
    }

    /**
     * 请求访问token
     */
    public void requestToken() {
        cache.requestToken();
    }

    public WinnerDataCache getCache() {
        return cache;
    }

}
