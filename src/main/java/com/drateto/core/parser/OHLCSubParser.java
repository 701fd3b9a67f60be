/*
 * Builds an OHLCSubResponse from JSON text: the "s" string goes to response.s, and each object in
 * the "fq" array becomes an OHLCSubR holding its a to e values as strings.
 */
package com.drateto.core.parser;

import com.drateto.core.response.OHLCSubR;
import com.drateto.core.response.OHLCSubResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OHLCSubParser {

    /**
     * 取得除權與復權資訊
     */
    public static OHLCSubResponse OHLCSubParser(String data) {
        OHLCSubResponse response = new OHLCSubResponse();
        ArrayList<OHLCSubR> objectsArray = new ArrayList<OHLCSubR>();
        // A JSONException is only printed and the response is still returned, with fq holding
        // whatever entries were read before the failure; a missing a to e key ends the list at
        // that element.
        try {
            JSONObject o = new JSONObject(data);
            response.s = o.getString("s");
            JSONArray results = o.getJSONArray("fq");
            for (int i = 0; i < results.length(); i++) {
                OHLCSubR objects = new OHLCSubR();
                JSONObject obj = results.getJSONObject(i);
                objects.a = obj.getString("a");
                objects.b = obj.getString("b");
                objects.c = obj.getString("c");
                objects.d = obj.getString("d");
                objects.e = obj.getString("e");
                objectsArray.add(objects);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        response.fq = objectsArray;

        return response;
    }

}
