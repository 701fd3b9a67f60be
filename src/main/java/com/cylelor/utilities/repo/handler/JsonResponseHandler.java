/*
 * Turns a JSON string reply into a ResponseData subtype: filter validates code and status through
 * HttpStatusValidator, then parses the same trimmed text with Gson into the Type that getTypeClass
 * returns, which can carry generic arguments.
 */
package com.cylelor.utilities.repo.handler;

import com.google.gson.Gson;
import com.cylelor.utilities.repo.exception.ResponseStatusException;
import com.cylelor.utilities.repo.response.ResponseData;

import java.lang.reflect.Type;

/**
 * 后台返回json返回基类型，基类型含有status和message
 */
abstract public class JsonResponseHandler<T extends ResponseData> extends StringHandler<T> {
    /**
     * Each handler owns its own Gson, separate from the static one used for validation.
     */
    Gson gson = null;

    protected JsonResponseHandler() {
        gson = new Gson();
    }

    @Override
    public final T filter(String r) throws ResponseStatusException {//可能抛出后台返回的错误信息，在基类统一处理吧
        HttpStatusValidator v = HttpStatusValidator.gson.fromJson(r.trim(), HttpStatusValidator.class);
        v.validateCheck();//校验
        return gson.fromJson(r.trim(), getTypeClass());
    }

    public abstract Type getTypeClass();
}
