/*
 * Describes the host-mapping endpoint: it uses the SERVER_ADDRESS metadata host and the path
 * api/host/mapping, and returns null for both extra bodies and extra headers.
 */
package com.cylelor.app.http;

import com.cylelor.app.config.Config;
import com.cylelor.utilities.repo.parameter.model.ServerApi;

import java.util.HashMap;

public class HostMappingPath implements ServerApi {
    @Override
    public String getServerAddress() {
        return Config.getInstance().getMetaData("SERVER_ADDRESS");
    }

    @Override
    public String getPath() {
        return "api/host/mapping";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        return null;
    }

    @Override
    public HashMap<String, String> externalHeaders() {
        return null;
    }
}
