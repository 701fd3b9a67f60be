/*
 * Base class for message endpoints on the SERVER_ADDRESS host. A subclass sub-path "x" becomes
 * "api/message/x", headers are fixed at null, and each subclass defines its own body fields.
 */
package com.cylelor.app.http;

import com.cylelor.app.config.Config;
import com.cylelor.utilities.repo.parameter.model.ServerApi;

import java.util.HashMap;

public abstract class MessageServer implements ServerApi {

    @Override
    public final String getPath() {
        return "api/message/" + getSubPath();
    }

    protected abstract String getSubPath();

    @Override
    public final String getServerAddress() {
        return Config.getInstance().getMetaData("SERVER_ADDRESS");
    }

    @Override
    public final HashMap<String, String> externalHeaders() {
        return null;
    }

}
