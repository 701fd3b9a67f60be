/*
 * Supplies the ServerApi values for one endpoint. The address is read from the DMP_ADDRESS config
 * metadata on each call, and the path is a fixed JSON resource. Extra bodies are a fresh empty map
 * and extra headers are null.
 */
package com.cylelor.homepage.http;

import com.cylelor.app.config.Config;
import com.cylelor.utilities.repo.parameter.model.ServerApi;

import java.util.HashMap;

public class BigDataServer implements ServerApi {
    @Override
    public String getServerAddress() {
        return Config.getInstance().getMetaData("DMP_ADDRESS");
    }

    @Override
    public String getPath() {
        return "staticsource/api/app_bdp_api.json";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        return new HashMap<>();
    }

    @Override
    public HashMap<String, String> externalHeaders() {
        return null;
    }
}
