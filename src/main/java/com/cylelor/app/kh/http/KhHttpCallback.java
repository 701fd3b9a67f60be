/*
 * Base response handler for kh HTTP calls. filter parses the raw string, onSuccess passes the
 * parsed KhHttpResponse to handleResponse, and handleResponse saves the returned token in the
 * encrypted "com.cylelor.app.kh.http" preferences, where KhRequestParams.getToken reads it.
 * Subclasses give the generic response type and may override handleResponse, calling super to keep
 * the token saved.
 */
package com.cylelor.app.kh.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.exception.RepoException;
import com.cylelor.utilities.repo.handler.HttpStatusValidator;
import com.cylelor.utilities.repo.handler.StringHandler;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 通过此处获取token作为缓存并回调给调用者
 *
 */

public abstract class KhHttpCallback<R> extends StringHandler {
    private Context context;

    public KhHttpCallback(Context context) {
        this.context = context;
    }

    public abstract Type getResponseType();

    @Override
    protected Object filter(Object params) throws RepoException {
        String response = (String) params;
        return parseResponse(response);
    }

    /**
     * The body is first read as an HttpStatusValidator, whose validateCheck may throw
     * RepoException before the typed parse runs.
     */
    protected KhHttpResponse<R> parseResponse(String response) throws RepoException {
        HttpStatusValidator validator = HttpStatusValidator.gson.fromJson(response.trim(),
                HttpStatusValidator.class);
        validator.validateCheck();
        Gson gson = createGson();
        return gson.fromJson(response.trim(), getResponseType());
    }

    @Override
    protected void onSuccess(Object response) {
        KhHttpResponse<R> httpResponse = (KhHttpResponse<R>) response;
        handleResponse(httpResponse);
    }

    protected void handleResponse(KhHttpResponse<R> response) {
        if (response != null) {
            saveToken(response.getToken());
        }
    }

    private void saveToken(String token) {
        if (context != null) {
            SharedPreferences sp = EncryptedSharedPreferences.getInstance(context, "com.cylelor.app.kh.http");
            if (!TextUtils.isEmpty(token)) {
                // commit writes at once, before the next request reads the token. A null or empty
                // token keeps the one already saved.
                sp.edit().putString("token", token).commit();
            }
        }
    }

    public Gson createGson() {
        return new Gson();
    }
}
