package com.cylelor.utilities.repo.handler;

import org.json.JSONException;
import org.json.JSONObject;

/** (JSON Object Handler)<p>
 * JSONObject Handler. use when given resource response is in String format.<p>
 * Process JSONString and HttpError, unwrapped the JSONObject within first layer
 */

public abstract class JSONObjHttpHandler extends JSONHttpHandler<JSONObject> {
    public JSONObjHttpHandler(String dataName) {
        super(dataName);
    }

    /**
     * 在这里截取你要的data, 若不需要这么 多节点, 也可直接返回 JSONObject 对象.
     */
    @Override
    protected final JSONObject getData(JSONObject result) throws JSONException {
        // getJSONObject throws JSONException when the key is missing or is not an object;
        // DealSuccess then passes it to onFailure.
        return result.getJSONObject(m_dataName);
    }
}
