/*
 * Parses a JSON string reply with Gson into the generic type named by getTypeClass, with no status
 * check; because it extends raw StringHandler, filter takes and returns Object and casts the reply
 * to String.
 */
package com.cylelor.utilities.repo.handler;

import com.google.gson.Gson;
import com.cylelor.utilities.repo.response.ResponseData;

import java.lang.reflect.Type;

/**
 * 针对含有泛型的下载解析
 */
abstract public class JsonTypeHandler<T extends ResponseData> extends StringHandler {
    Gson gson = null;

    protected JsonTypeHandler() {
        gson = new Gson();
    }

    /**
     * 解析
     *
     * @return 返回值类型
     */
    public final T parse(String r) {
        return gson.fromJson(r.trim(), getTypeClass());
    }

    /**
     * 返回解析类型
     */
    public abstract Type getTypeClass();

    @Override
    public Object filter(Object result) {
        return parse((String) result);
    }
}
