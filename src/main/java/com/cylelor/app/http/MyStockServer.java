/*
 * Base class for endpoints whose path is "api/mystock/" plus a subclass sub-path. Unlike the other
 * bases, its host comes from Config.getServerAddress and is not final.
 */
package com.cylelor.app.http;

import com.cylelor.app.config.Config;
import com.cylelor.utilities.repo.parameter.model.ServerApi;

public abstract class MyStockServer implements ServerApi {
    @Override
    public String getServerAddress() {
        return Config.getInstance().getServerAddress();
    }

    @Override
    public final String getPath() {
        return "api/mystock/" + getSubPath();
    }

    protected abstract String getSubPath();
}
