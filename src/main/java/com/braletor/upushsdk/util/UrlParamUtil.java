/*
 * Splits the query part of a URL into a map of raw, undecoded parameter values.
 */
package com.braletor.upushsdk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * URL参数解析
 */
public class UrlParamUtil {
    /* 解析URL中的查询参数.*/
    public static Map<String, Object> parseParams(String url) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (url == null || url.equals("")) {
            return paramsMap;
        }
        // Everything after the first "?" counts as the query, so a fragment such as "#top" stays
        // inside the last value.
        String query = UrlParamUtil.extractQuery(url);
        if (query != null) {
            String[] params = query.split("[&]");
            for (String param : params) {
                // Limit 2 keeps later "=" in the value: "a=b=c" maps a to "b=c"; a bare "flag"
                // maps to "", empty pieces from "&&" are skipped, and a duplicate key keeps its
                // last value.
                String keyVal[] = param.split("[=]", 2);
                if (keyVal.length > 1) {
                    paramsMap.put(keyVal[0], keyVal[1]);
                } else {
                    if (!keyVal[0].equals("")) {
                        paramsMap.put(keyVal[0], "");
                    }
                }
            }
        }
        return paramsMap;
    }

    private static String extractQuery(String url) {
        url = url.trim();
        String [] querys = url.split("[?]", 2);
        // No "?" gives null, and a trailing "?" gives an empty query whose single empty piece is
        // skipped, so both cases yield an empty map.
        if (url.length() > 1 && querys.length > 1 && querys[1] != null) {
            return querys[1];
        } else {
            return null;
        }
    }
}
