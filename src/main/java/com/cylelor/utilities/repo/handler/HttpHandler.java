package com.cylelor.utilities.repo.handler;

import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/** (Standard/Gson Handler)
 * Handler for Http Response. It sub-classes InputStringHandler, while filters string
 *
 */
public abstract class HttpHandler<R> extends InputStringHandler<StandardHttpResponse<R>> {

    /** returns Gson instance for string conversion <p>
     * override it for your desired Gson object, make sure override <i>getTypeClass()</i> as well
     */
    @SuppressWarnings("WeakerAccess")
    public Gson getGson() {
        // Builds a new Gson on every call; filter calls it once per response.
        return new Gson();
    }

    @Override
    public final StandardHttpResponse<R> filter(String string) throws Exception {
        // The shared validator Gson checks the status first, so getGson() only parses responses
        // that pass validateCheck.
        HttpStatusValidator status = HttpStatusValidator.gson.fromJson(string.trim(), HttpStatusValidator.class);
        status.validateCheck();
        return getGson().fromJson(string.trim(), getTypeClass());
    }

    /**
     * override it for your desired http response type, make sure override <i>getGson()</i> as well
     */
    public abstract Type getTypeClass();

    /**
     * Not final, unlike GsonStandardHttpHandler; an override here stops
     * successWithStandardResponse from being called.
     */
    @Override
    protected void onSuccess(StandardHttpResponse<R> rStandardHttpResponse) {
        successWithStandardResponse(rStandardHttpResponse.getInfo());
    }

    /**
     * Invoked upon success
     */
    public abstract void successWithStandardResponse(R data);
}
