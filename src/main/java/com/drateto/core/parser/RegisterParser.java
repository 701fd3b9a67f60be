/*
 * Reads JSON replies for announcements, app sources, menus, source classes and server addresses
 * into their response objects. Each method builds a fresh response, fills it from named keys of
 * the top-level object, and lets any JSONException reach the caller. Four of the five return a
 * mostly empty response for null or empty text; parseGetAppSourceClass has no such check.
 */
package com.drateto.core.parser;

import com.drateto.core.Announcement;
import com.drateto.core.CategoryItem;
import com.drateto.core.CategoryList;
import com.drateto.core.GetAppMenu;
import com.drateto.core.GetAppSource;
import com.drateto.core.response.AnnouncementResponse;
import com.drateto.core.response.GetAppMenuResponse;
import com.drateto.core.response.GetAppSourceClassResponse;
import com.drateto.core.response.GetAppSourceResponse;
import com.drateto.core.response.GetServerIPResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json註冊類別Paser
 *
 */
public class RegisterParser extends Parser {

    public static AnnouncementResponse parseAnnouncement(String data)
            throws JSONException {
        // Null or empty data leaves info unset; otherwise a missing title, content or datetime key
        // leaves that field null through optString's null fallback.
        AnnouncementResponse response = new AnnouncementResponse();
        if (data == null || data.equals(""))
            return response;
        JSONObject json = new JSONObject(data);

        response.info = new Announcement();
        response.info.title = json.optString("title", null);
        response.info.content = json.optString("content", null);
        response.info.datetime = json.optString("datetime", null);

        return response;
    }

    public static GetAppSourceResponse parseGetAppSource(String data)
            throws JSONException {
        GetAppSourceResponse response = new GetAppSourceResponse();
        if (data == null || data.equals(""))
            return response;

        JSONObject json = new JSONObject(data);
        // Walking the keys and matching "src" amounts to a lookup of that one key, so list stays
        // null without it; optString turns non-string elements into text and a missing element
        // into an empty string.
        Iterator<String> keys = json.keys();
        String key;
        while (keys.hasNext()) {
            key = keys.next();
            if (key.equals("src")) {
                JSONArray categoryArray = json.optJSONArray(key);
                response.list = new ArrayList<GetAppSource>();
                for (int i = 0; i < categoryArray.length(); i++) {
                    GetAppSource type = new GetAppSource();
                    type.type = categoryArray.optString(i);
                    response.list.add(type);
                }
            }
        }

        return response;
    }


    public static GetAppMenuResponse parseGetAppMenuClass(String data)
            throws JSONException {
        GetAppMenuResponse response = new GetAppMenuResponse();
        if (data == null || data.equals(""))
            return response;

        JSONObject json = new JSONObject(data);
        Iterator<String> keys = json.keys();
        String key;
        while (keys.hasNext()) {
            key = keys.next();
            if (key.equals("menu")) {
                // Every "menu" element must be an object or getJSONObject throws; id and name
                // default to empty strings when absent.
                JSONArray categoryArray = json.optJSONArray(key);
                response.list = new ArrayList<GetAppMenu>();
                for (int i = 0; i < categoryArray.length(); i++) {
                    JSONObject obj = categoryArray.getJSONObject(i);
                    GetAppMenu menu = new GetAppMenu();
                    menu.id = obj.optString("id");
                    menu.name = obj.optString("name");
                    response.list.add(menu);
                }
            }
        }

        return response;
    }

    public static GetAppSourceClassResponse parseGetAppSourceClass(String data)
            throws JSONException {
        GetAppSourceClassResponse response = new GetAppSourceClassResponse();
        // The JSONObject constructor throws JSONException for empty text, since no null or empty
        // check comes first.
        JSONObject json = new JSONObject(data);
        // list is created before any keys are read, so a reply without "class" yields an empty
        // list rather than null.
        response.list = new ArrayList<CategoryList>();

        Iterator<String> keys = json.keys();
        String key;
        while (keys.hasNext()) {
            key = keys.next();
            if (key.equals("class")) {
                JSONArray classArray = json.optJSONArray(key);
                for (int i = 0; i < classArray.length(); i++) {
                    CategoryList categoryList = new CategoryList();
                    categoryList.list = new ArrayList<CategoryItem>();

                    JSONObject classJson = classArray.getJSONObject(i);
                    categoryList.name = classJson.optString("n", "");
                    // "m" is required in every class entry: getJSONArray throws if it is missing,
                    // which abandons the whole parse, while n, s and t default to empty strings.
                    JSONArray classList = classJson.getJSONArray("m");
                    for (int j = 0; j < classList.length(); j++) {
                        JSONObject itemJson = classList.getJSONObject(j);
                        CategoryItem categoryItem = new CategoryItem();
                        categoryItem.code = itemJson.optString("s", "");
                        categoryItem.name = itemJson.optString("n", "");
                        categoryItem.type = itemJson.optString("t", "");
                        categoryList.list.add(categoryItem);
                    }

                    response.list.add(categoryList);
                }
            }
        }

        return response;
    }

    public static GetServerIPResponse parseGetServerIP(String data,
                                                       HashMap<String, String> requestParam) throws JSONException {
        GetServerIPResponse response = new GetServerIPResponse();
        response.serverIP = new Hashtable<String, String[]>();
        response.priority = new Hashtable<String[], String[]>();
        // timestamp is taken from the "t" request parameter before data is checked, so it is set
        // even when the body is empty.
        if (requestParam != null && requestParam.size() > 0) {
            HashMap<String, String> map = new HashMap<String, String>(
                    requestParam);
            response.timestamp = requestParam.get("t");
        }
        if (data == null || data.equals(""))
            return response;
        JSONObject json = new JSONObject(data);
        // "quote" is required; each of its keys names an array of objects whose ip and priority
        // values, empty when absent, are stored in two arrays at the same index.
        JSONObject quote = json.getJSONObject("quote");
        JSONArray currentArray;
        Iterator<String> keys = quote.keys();
        String key;
        while (keys.hasNext()) {
            key = keys.next();
            currentArray = quote.getJSONArray(key);
            String[] ips = new String[currentArray.length()];
            String[] priority = new String[currentArray.length()];
            for (int i = 0; i < currentArray.length(); i++) {
                JSONObject currentRex = currentArray.getJSONObject(i);
                ips[i] = currentRex.optString("ip", "");
                priority[i] = currentRex.optString("priority", "");
            }
            response.serverIP.put(key, ips);
            // priority is keyed by the same ips array that is stored in serverIP, and arrays hash
            // by identity, so a lookup needs that instance, as in priority.get(serverIP.get(key)).
            response.priority.put(ips, priority);
        }
        return response;
    }

}
