/*
 * Base for API requests: the URL comes from app settings and the method is the subclass path under
 * "api/".
 */
package com.cylelor.trade.newshare.model.request;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.utilities.repo.params.RequestParams;

public abstract class BaseApiRequest implements RequestParams {

    @Override
    public String getUrl() {
        return AppSettings.getInstance().getBaseUrl();
    }

    /**
     * Final, so every subclass path gets the same "api/" prefix.
     */
    @Override
    final public String getMethod() {
        return "api/" + getPath();
    }

    protected abstract String getPath();

}
