/*
 * A map-based result holding an integer code and a message, where 0 means success and -1 failure;
 * extra entries travel under any other keys.
 */
package com.cylelor.app.jlr.http.response;

import java.util.HashMap;

public class BaseResponse extends HashMap {
    public static final String CODE_KEY = "code";
    public static final String MESSAGE_KEY = "message";

    public BaseResponse(int code, String message) {
        put(CODE_KEY, code);
        put(MESSAGE_KEY, message);
    }

    public String getMessage() {
        return (String) get(MESSAGE_KEY);
    }

    public BaseResponse add(String name, Object value) {
        // add refuses to overwrite code or message, whereas a plain put does no such check.
        if (CODE_KEY.equals(name) || MESSAGE_KEY.equals(name)) {
            throw new RuntimeException("Predefined key");
        }
        put(name, value);
        return this;
    }

    public boolean isSuccess() {
        // Unboxes the stored Integer, so this needs the code entry to still hold an Integer.
        return ((Integer) get(CODE_KEY)) == 0;
    }

    public static BaseResponse success() {
        return new BaseResponse(0, null);
    }

    public static BaseResponse fail(String message) {
        return new BaseResponse(-1, message);
    }
}
