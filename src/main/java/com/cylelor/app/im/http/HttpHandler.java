/*
 * Turns a raw JSON response string into a typed StandardHttpResponse and hands only its info
 * payload to subclasses, which supply the target Type and may replace the Gson used.
 */
package com.cylelor.app.im.http;

import com.cylelor.utilities.repo.handler.HttpStatusValidator;
import com.cylelor.utilities.repo.handler.InputStringHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public abstract class HttpHandler<R> extends InputStringHandler<StandardHttpResponse<R>> {
    abstract public Type getTypeClass() ;
    public Gson getGson(){
         return new Gson();
    }

    @Override
    public final StandardHttpResponse<R> filter(String msg) throws Exception {
        // The status check parses the trimmed text separately before the typed parse, so if
        // validateCheck throws, the subclass type is never parsed and the exception leaves filter.
        HttpStatusValidator validator=HttpStatusValidator.gson.fromJson(msg.trim(),HttpStatusValidator.class);
        validator.validateCheck();
        return getGson().fromJson(msg.trim(),getTypeClass());
    }

    @Override
    protected void onSuccess(StandardHttpResponse<R> rStandardHttpResponse) {
        successWithStandardResponse(rStandardHttpResponse.getInfo());
    }
    abstract public void successWithStandardResponse(R info);

}
