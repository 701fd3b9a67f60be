/*
 * Turns a raw response string into a typed MyStockHttpResponse. filter first parses the text as an
 * HttpStatusValidator and calls validateCheck, then parses the same text with createGson into
 * getResponseType. onSuccess hands the result to onParsed, which does nothing unless overridden.
 */
package com.cylelor.app.http.mystock;

import com.cylelor.utilities.repo.exception.RepoException;
import com.cylelor.utilities.repo.handler.HttpStatusValidator;
import com.cylelor.utilities.repo.handler.StringHandler;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public abstract class MyStockCallback<R> extends StringHandler {

    public final MyStockHttpResponse<R> parseResponse(String content) throws RepoException {
        Gson validatorGson = HttpStatusValidator.gson;
        HttpStatusValidator myStockHttpStatus = validatorGson.fromJson(content.trim(), HttpStatusValidator.class);
        myStockHttpStatus.validateCheck();
        // The cast is unchecked, so getResponseType must name a MyStockHttpResponse type for it to
        // hold.
        return (MyStockHttpResponse<R>) createGson().fromJson(content.trim(), getResponseType());
    }

    public abstract Type getResponseType();

    protected void onParsed(MyStockHttpResponse<R> response) {

    }

    public Gson createGson() {
        return new Gson();
    }

    @Override
    public Object filter(Object t) throws RepoException {
        return parseResponse((String) t);
    }

    @Override
    protected void onSuccess(Object result) {
        onParsed((MyStockHttpResponse<R>) result);
    }
}
