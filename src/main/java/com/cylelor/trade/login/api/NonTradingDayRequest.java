/*
 * Describes a request with no headers and no parameters, sent to the app's base URL with the
 * non-trading-day API path as its method, for use with RequestManager.
 */
package com.cylelor.trade.login.api;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.utilities.repo.params.RequestParams;

import java.util.HashMap;

public class NonTradingDayRequest implements RequestParams {

    @Override
    public String getUrl() {
        return AppSettings.getInstance().getBaseUrl();
    }

    @Override
    public HashMap<String, String> getHeaders() {
        // No extra headers are supplied, so the request relies on whatever defaults the request
        // layer adds.
        return null;
    }

    @Override
    public String getMethod() {
        return "api/ipo/non-trading-day";
    }

    @Override
    public HashMap<String, Object> getParams() {
        return new HashMap<>();
    }
}
