/*
 * Base class for endpoints on the KH_ADDRESS host. Path, host and headers are final, so subclasses
 * choose only a sub-path, prefixed with "api/", and their body fields.
 */
package com.cylelor.app.http;

import com.cylelor.app.config.Config;
import com.cylelor.utilities.repo.parameter.model.ServerApi;

import java.util.HashMap;

public abstract class KhServer implements ServerApi {

    @Override
    public final String getPath() {
        return "api/" + getSubPath();
    }

    protected abstract String getSubPath();

    @Override
    public final String getServerAddress() {
        return Config.getInstance().getMetaData("KH_ADDRESS");
    }

    @Override
    public final HashMap<String, String> externalHeaders() {
        return null;
    }

}
