/*
 * Base class for image request parameters. The server address is read from app settings under
 * O2O_SERVER_ADDRESS. The method value is whatever relative path the subclass returns from
 * getUrlPath.
 */
package com.cylelor.app.xf.common.model.entities.upload;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.utilities.repo.params.RequestParams;

public abstract class BaseImageRequest implements RequestParams {

    @Override
    public String getUrl() {
        return AppSettings.getInstance().getString("O2O_SERVER_ADDRESS");
    }

    @Override
    public final String getMethod() {
        return getUrlPath();
    }

    protected abstract String getUrlPath();
}
