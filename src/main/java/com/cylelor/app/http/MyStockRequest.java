/*
 * Base for requests under "api/mystock/"; only the method is final, so subclasses may replace the
 * URL and must supply headers and parameters.
 */
package com.cylelor.app.http;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.utilities.repo.params.RequestParams;

public abstract class MyStockRequest implements RequestParams {

    @Override
    public String getUrl() {
        return AppSettings.getInstance().getBaseUrl();
    }

    @Override
    public final String getMethod() {
        return "api/mystock/" + getPath();
    }

    protected abstract String getPath();

}
