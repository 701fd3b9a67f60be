/*
 * Handles a JSON string reply: filter first checks code and status through HttpStatusValidator,
 * which throws ResponseStatusException on failure, then parses the trimmed text again as a
 * JSONObject and lets the subclass's getData pick out the part it needs.
 */
package com.cylelor.utilities.repo.handler;

import com.cylelor.utilities.repo.exception.ResponseStatusException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回数值信息Handler，可以自己拿JsonObject处理实体
 */
abstract public class JsonDataHandler<T> extends StringHandler<T> {
    private JSONObject info;
    private String message;

    /**
     * The constructor always overwrites the "info" default with its argument.
     */
    protected String m_dataName = "info";


    protected JsonDataHandler(String dataName) {
        m_dataName = dataName;
    }

    @Override
    public final T filter(String result) throws ResponseStatusException, JSONException {
        HttpStatusValidator v = HttpStatusValidator.gson.fromJson(result.trim(), HttpStatusValidator.class);
        v.validateCheck();//校验
        JSONObject jo = new JSONObject(result.trim());
        return getData(jo);//通过特定的方式挑选出info里面的内容，给后面处理
    }

    protected abstract T getData(JSONObject rawJson) throws JSONException;
}
