/*
 * Base for requests under "api/message/"; the final methods fix the base URL, the null headers and
 * that prefix, so a subclass supplies only its path and parameters.
 */
package com.cylelor.app.http;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.utilities.repo.params.RequestParams;

import java.util.HashMap;

public abstract class MessageRequest implements RequestParams {

    @Override
    public final String getUrl() {
        return AppSettings.getInstance().getBaseUrl();
    }

    @Override
    public final HashMap<String, String> getHeaders() {
        return null;
    }

    @Override
    public final String getMethod() {
        return "api/message/" + getPath();
    }

    protected abstract String getPath();

}
