/*
 * Base class for adviser endpoints. All subclasses share the INVEST_SERVER_ADDRESS host and null
 * headers, and supply only a sub-path plus body fields; for example, "robo/home" becomes
 * "adviser/robo/home".
 */
package com.cylelor.app.http;

import com.cylelor.app.config.Config;
import com.cylelor.utilities.repo.parameter.model.ServerApi;

import java.util.HashMap;

public abstract class InvestServer implements ServerApi {

    @Override
    public final String getPath() {
        return "adviser/" + getSubPath();
    }

    protected abstract String getSubPath();

    @Override
    public final String getServerAddress() {
        return Config.getInstance().getMetaData("INVEST_SERVER_ADDRESS");
    }

    @Override
    public final HashMap<String, String> externalHeaders() {
        return null;
    }

}
