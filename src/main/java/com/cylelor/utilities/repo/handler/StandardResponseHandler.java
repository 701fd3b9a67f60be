/*
 * Raw StringHandler that validates the reply's code and status, parses it into
 * StandardHttpResponse<R> using the Type from getTypeClass2, and on success passes the info part
 * to success through dispatch, which subclasses may override.
 */
package com.cylelor.utilities.repo.handler;

import com.google.gson.Gson;
import com.cylelor.utilities.repo.exception.ResponseStatusException;
import com.cylelor.utilities.repo.response.StandardHttpResponse;

import java.lang.reflect.Type;

/**
 * 在status和message基础返回之外的处理handler
 */
abstract public class StandardResponseHandler<R> extends StringHandler {
    public final StandardHttpResponse<R> parseResponse(String result) throws ResponseStatusException{
        HttpStatusValidator v = HttpStatusValidator.gson.fromJson(result.trim(), HttpStatusValidator.class);
        v.validateCheck();//校验
        // The cast is unchecked, so getTypeClass2 must describe a StandardHttpResponse of the
        // matching R.
        return (StandardHttpResponse<R>) getGson().fromJson(result.trim(), getTypeClass2());
    }

    abstract public Type getTypeClass2();

    protected void dispatch(StandardHttpResponse<R> r) {
        success(r.getInfo());
    }

    abstract public void success(R r);

    /**
     * Returns a new Gson on every call; overriding it lets parsing use a configured instance.
     */
    public Gson getGson() {
        return new Gson();
    }

    @Override
    public Object filter(Object result) throws ResponseStatusException {
        return parseResponse((String) result);
    }

    @Override
    protected void onSuccess(Object r) {
        dispatch((StandardHttpResponse<R>) r);
    }
}
