/*
 * Base ServerApi for home-page news endpoints: the address comes from SERVER_ADDRESS metadata and
 * headers are null. Because these methods are final, subclasses supply only the sub-path and
 * bodies; for example, "live-list" yields "news/home-page/live-list".
 */
package com.cylelor.homepage.http;

import com.cylelor.app.config.Config;
import com.cylelor.utilities.repo.parameter.model.ServerApi;

import java.util.HashMap;

public abstract class HomepageServer implements ServerApi{
    @Override
    public final String getPath() {
        return "news/home-page/" + getSubPath();
    }

    @Override
    public final String getServerAddress() {
        return Config.getInstance().getMetaData("SERVER_ADDRESS");
    }

    @Override
    public final HashMap<String, String> externalHeaders() {
        return null;
    }

    protected abstract String getSubPath();
}
