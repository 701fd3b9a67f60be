/*
 * Keeps a static, lazily filled cache of MarketInfoItem objects built from one parsed JSON object.
 * init must run first; after that, get builds an item on a key's first request and returns the
 * cached item afterwards. clear empties only the cache, so items are rebuilt from the kept JSON.
 */
package com.drateto.core;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 市場代碼說明檔
 */
public class MarketInfo {
    private static Hashtable<String, MarketInfoItem> list;
    private static JSONObject root;

    public static void clear(){
        if (list != null) list.clear();
    }

    /**
     * 依市場與商品分析碼取出市場代碼說明
     *
     * @param key 市場與商品分析碼
     * @return 市場代碼說明的物件
     */
    public static MarketInfoItem get(String key) {
        MarketInfoItem info = null;
        // Before init runs, list is null and get returns null for every key.
        if (list != null) {
            info = list.get(key);

            if (info == null) {
                if ((root != null) && root.has(key)) {
                    info = new MarketInfoItem();
                    info.key = key;
                    // Splits the key at index 2, so a key of ABCD gives market AB and subType CD;
                    // the key needs at least two characters.
                    info.market = key.substring(0, 2);
                    info.subType = key.substring(2, key.length());

                    // 取得市場代碼說明
                    JSONObject sub = root.optJSONObject(key);

                    // A missing field defaults to 0, while a value that is not an integer string
                    // throws NumberFormatException out of get and nothing is cached.
                    info.driftLen = Integer.parseInt(sub.optString("power", "0"));
                    info.suffixRetainLen = Integer.parseInt(sub.optString("float", "0"));
                    info.unit = Integer.parseInt(sub.optString("unit", "0"));

                    if (sub.has("timezone")) {
                        // 取得交易時間檔原始資料
                        JSONArray timezone = sub.optJSONArray("timezone");

                        info.timezone = new String[timezone.length()][2];

                        try {
                            for (int i = 0; i < timezone.length(); i++) {
                                JSONObject sub2 = timezone.getJSONObject(i);
                                info.timezone[i][0] = sub2.optString("open");
                                info.timezone[i][1] = sub2.optString("close");
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    list.put(key, info);
                }
            }
        }

        return info;
    }

    public static String getSource() {
        return root.toString();
    }

    /**
     * 初始化
     *
     * @param source 市場代碼說明的 JSON 字串
     * @throws JSONException
     */
    public static boolean init(String source) throws JSONException {
        boolean result = true;

        // The cache is replaced before parsing, so invalid JSON throws after the cache is already
        // emptied and while root still holds its previous value.
        list = new Hashtable<String, MarketInfoItem>();
        root = new JSONObject(source);

        if (root == null) {
            result = false;
        }

        return result;
    }
}
