/*
 * Fixed request for "api/host/mapping" on the configured base URL, with null headers and null
 * parameters; none of its methods are final, so a subclass may override any of them.
 */
package com.cylelor.app.http;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.utilities.repo.params.RequestParams;

import java.util.HashMap;

public class HostMappingRequest implements RequestParams {

    @Override
    public String getUrl() {
        return AppSettings.getInstance().getBaseUrl();
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getMethod() {
        return "api/host/mapping";
    }

    @Override
    public HashMap<String, Object> getParams() {
        return null;
    }

}
