/*
 * Returns the object stored under m_dataName; a missing key or a non-object value throws
 * JSONException, which DealSuccess passes to onFailure.
 */
package com.cylelor.utilities.repo.handler;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class JsonInfoHandler extends JsonDataHandler<JSONObject> {
    public JsonInfoHandler(String dataName) {
        super(dataName);
    }

    @Override
    protected final JSONObject getData(JSONObject rawJson) throws JSONException {
        return rawJson.getJSONObject(m_dataName);
    }
}
