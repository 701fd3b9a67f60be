/*
 * Base response handler for these endpoints. filter trims the raw body and checks its status with
 * HttpStatusValidator before parsing it with Gson into the type the subclass gives through
 * getTypeClass. onSuccess stores any non-empty token from the response in encrypted preferences,
 * where KhServer.getToken reads it for later request bodies. Subclasses that override onSuccess
 * must call super to keep this token handling.
 */
package com.cylelor.app.kh.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.handler.HttpStatusValidator;
import com.cylelor.utilities.repo.handler.InputStringHandler;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * KhHttpHandler
 */

public abstract class KhHttpHandler<R> extends InputStringHandler<KhHttpResponse<R>> {

    private Context context;

    public KhHttpHandler(Context context) {
        this.context = context;
    }

    public abstract Type getTypeClass();

    public Gson getGson() {
        return new Gson();
    }

    @Override
    protected void onSuccess(KhHttpResponse<R> result) {
        if (result != null) {
            saveToken(result.getToken());
        }
    }

    @Override
    protected KhHttpResponse<R> filter(String s) throws Exception {
        // Any exception from the status check leaves filter before the typed parse, so callers see
        // a failure and not a partly parsed response.
        HttpStatusValidator.gson.fromJson(s.trim(), HttpStatusValidator.class).validateCheck();
        return getGson().fromJson(s.trim(), getTypeClass());
    }

    private void saveToken(String token) {
        if (context != null) {
            SharedPreferences preferences = EncryptedSharedPreferences.getInstance(context, "com.cylelor.app.kh.http");
            if (!TextUtils.isEmpty(token)) {
                // An empty or null token leaves the stored one unchanged. commit writes
                // synchronously, so a request built right after this sees the new value.
                preferences.edit().putString("token", token).commit();
            }
        }
    }
}
