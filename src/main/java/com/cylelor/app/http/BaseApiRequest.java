/*
 * Base for requests whose method is "api/" plus the subclass path; the final methods fix the base
 * URL and the null headers, leaving path and parameters to subclasses.
 */
package com.cylelor.app.http;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.utilities.repo.params.RequestParams;

import java.util.HashMap;

public abstract class BaseApiRequest implements RequestParams {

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
        return "api/" + getPath();
    }

    protected abstract String getPath();

}
