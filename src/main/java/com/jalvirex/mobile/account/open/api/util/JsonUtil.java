/*
 * Converts between JSON strings and objects using one Jackson ObjectMapper that is built lazily.
 * In both directions, failures are logged and null is returned instead of an exception.
 */
package com.jalvirex.mobile.account.open.api.util;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonUtil {

    private static final String TAG = JsonUtil.class.getSimpleName();
    /**
     * Created by getMapper on first use and reused afterwards.
     */
    private static ObjectMapper mapper;

    // 根据json字符串及类型 生成相对应类的对象实例
    public static <T> T jsonToBean(String json, Class<T> cls) {
        T object = null;
        try {
            object = getMapper().readValue(json, cls);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return object;
    }

    /**
     * 生成一个静态的ObjectMapper类
     */
    private static ObjectMapper getMapper() {
        if (mapper == null) {
            mapper = new ObjectMapper();
            // Null fields are left out of serialized output.
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            // Unknown JSON properties are ignored instead of failing deserialization.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        }
        return mapper;
    }

    /**
     * 将一个对象转化成json字符串
     */
    public static String beanToJson(Object obj) {
        String json = null;
        try {
            json = getMapper().writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return json;
    }

}
