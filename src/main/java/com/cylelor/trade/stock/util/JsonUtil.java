/*
 * Converts between JSON strings and Java objects using one shared Jackson ObjectMapper, configured
 * once in a static block. Both methods catch their exceptions and return null instead, so callers
 * must check for null.
 */
package com.cylelor.trade.stock.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonUtil {
    private static ObjectMapper mapper;

    static {
        mapper = new ObjectMapper();
        // Fields holding null are left out of the output rather than written as JSON null.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // JSON properties with no matching field in the target class are skipped instead of
        // failing the read.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public static <T> T jsonToBean(String jsonStr, Class<T> cls) {
        T bean = null;
        try {
            // A syntax error or mismatched type lands in the catch, and the method then returns
            // null.
            bean = mapper.readValue(jsonStr, cls);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bean;
    }

    public static String beanToJson(Object src) {
        String string = null;
        try {
            // Serialization failures are swallowed, so null here means the object could not be
            // written.
            string = mapper.writeValueAsString(src);
        } catch (JsonProcessingException e) {
        }
        return string;
    }
}
