/*
 * Parses a response string in two passes: the shared Gson of HttpStatusValidator first reads the
 * trimmed text for validateCheck, and only if that returns does this handler's own Gson, made in
 * the constructor, deserialize it into the type from getTypeClass.
 */
package com.cylelor.utilities.repo.handler;

import com.cylelor.utilities.repo.response.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/** (Gson Handler)
 * Handler for Http Response. It sub-classes InputStringHandler, while filters string
 *
 */
public abstract class GsonHttpHandler<T extends Response> extends InputStringHandler<T> {
    Gson gson = null;

    protected GsonHttpHandler() {
        gson = new Gson();
    }

    @Override
    public final T filter(String string) throws Exception {
        HttpStatusValidator status = HttpStatusValidator.gson.fromJson(string.trim(), HttpStatusValidator.class);
        status.validateCheck();
        return gson.fromJson(string.trim(), getTypeClass());
    }

    public abstract Type getTypeClass();
}
