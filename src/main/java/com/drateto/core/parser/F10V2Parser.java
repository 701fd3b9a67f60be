/*
 * Converts an arbitrary JSON body into nested HashMap and List structures. parseF10V2 checks the
 * top-level value and fills either info (for an object) or infos (for an array). parseF10V2Map and
 * parseF10V2List call each other to descend into nested objects and arrays, re-parsing each nested
 * value from its text form.
 */
package com.drateto.core.parser;

import com.drateto.core.response.F10V2Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class F10V2Parser {

	public static F10V2Response parseF10V2(String body) throws JSONException {
		F10V2Response response = new F10V2Response();
		// The bodies "{}" and "[]" are rejected by text match, so they leave both info and infos
		// null. Any other spacing of an empty value still gets parsed.
		if (body != null && !body.equals("{}") && !body.equals("[]")) {
			JSONTokener tokener = new JSONTokener(body);
			// The tokener only reads the first value to decide its type. The chosen helper then
			// parses the whole body again from the string.
			Object object = tokener.nextValue();
			if (object instanceof JSONObject) {
				response.info = parseF10V2Map(body);
			} else if (object instanceof JSONArray) {
				response.infos = parseF10V2List(body);
			}
		}
		return response;
	}
	
	/**
	 * Expects an array of objects. getJSONArray and getJSONObject throw JSONException if any
	 * element is not an object. Returns null for null, "[]" or "{}", and each element becomes its
	 * own map.
	 */
	public static List<HashMap<String, Object>> parseF10V2List(String jsonString) throws JSONException {
		List<HashMap<String, Object>> resList = null;
		if (jsonString != null && !jsonString.equals("[]")
				&& !jsonString.equals("{}")) {
			resList = new ArrayList<HashMap<String, Object>>();
			JSONArray jsonArray = new JSONArray(jsonString);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				HashMap<String, Object> info = new HashMap<String, Object>();
				Iterator<String> i2 = jsonObject.keys();
				while (i2.hasNext()) {
					String key = i2.next();
					if (key != null && !key.equals("")) {
						// Values are read as text; nested objects and arrays are re-parsed and
						// recurse, and numbers or booleans are stored as strings. Empty keys, and
						// keys whose value is "{}" or "[]", are dropped.
						String value = jsonObject.optString(key, null);
						if (value != null && !value.equals("{}")
								&& !value.equals("[]")) {
							Object object = jsonObject.opt(key);
							if (object instanceof JSONObject) {
								info.put(key, parseF10V2Map(value));
							} else if (object instanceof JSONArray) {
								info.put(key, parseF10V2List(value));
							} else {
								info.put(key, value);
							}
						}
					}
				}
				resList.add(info);
			}
		}
		return resList;
	}

	/**
	 * Returns null for null or "{}". Otherwise it gives one map entry per non-empty key, applying
	 * the same value rules as parseF10V2List. Nested objects become maps and nested arrays become
	 * lists of maps. HashMap does not keep the key order of the JSON.
	 */
	public static HashMap<String, Object> parseF10V2Map(String jsonString) throws JSONException {
		HashMap<String, Object> info;
		if (jsonString != null && !jsonString.equals("{}")) {
			info = new HashMap<String, Object>();
			JSONObject jsonObject = new JSONObject(jsonString);
			Iterator<String> iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				if (key != null && !key.equals("")) {
					// optString gives the text form of nested values, which is what the recursive
					// calls parse. The empty-text checks drop keys holding "{}" or "[]".
					String value = jsonObject.optString(key, null);
					if (value != null && !value.equals("{}")
							&& !value.equals("[]")) {
						Object object = jsonObject.opt(key);
						if (object instanceof JSONObject) {
							info.put(key, parseF10V2Map(value));
						} else if (object instanceof JSONArray) {
							info.put(key, parseF10V2List(value));
						} else {
							info.put(key, value);
						}
					}
				}
			}
		} else {
			info = null;
		}
		return info;
	}

}
