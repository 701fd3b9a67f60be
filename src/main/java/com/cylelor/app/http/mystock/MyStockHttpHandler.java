/*
 * Parses a raw response string in two passes. It first reads it as an HttpStatusValidator and
 * calls validateCheck, and only then parses it as MyStockHttpResponse of R, using the Gson and
 * Type supplied by the subclass.
 */
package com.cylelor.app.http.mystock;

import com.cylelor.utilities.repo.handler.HttpStatusValidator;
import com.cylelor.utilities.repo.handler.InputStringHandler;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public abstract class MyStockHttpHandler<R extends Object> extends InputStringHandler<MyStockHttpResponse<R>> {

    /*
     * Full generic type of the response, so Gson can parse it
     * */
    abstract public Type getTypeClass();

    public Gson getGson() {
        return new Gson();
    }

    @Override
    protected void onSuccess(MyStockHttpResponse<R> httpResponse) {}

    @Override
    public final MyStockHttpResponse<R> filter(String rawString) throws Exception {
        HttpStatusValidator statusCheck = HttpStatusValidator.gson.fromJson(rawString.trim(),
                HttpStatusValidator.class);
        statusCheck.validateCheck();
        // The cast is unchecked, so getTypeClass must describe MyStockHttpResponse together with
        // its type argument. getGson builds a new Gson on every call unless overridden.
        return (MyStockHttpResponse<R>) getGson().fromJson(rawString.trim(), getTypeClass());
    }

}
