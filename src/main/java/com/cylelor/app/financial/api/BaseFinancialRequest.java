/*
 * Base for the financial API calls. The URL is the base URL from the app settings, the method is a
 * fixed prefix plus the subclass's getPath, and each request carries the current user name as a
 * header.
 */
package com.cylelor.app.financial.api;

import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.settings.AppSettings;
import com.cylelor.utilities.repo.params.RequestParams;

import java.util.HashMap;

public abstract class BaseFinancialRequest implements RequestParams {

    protected abstract String getPath();

    @Override
    public String getUrl() {
        return AppSettings.getInstance().getBaseUrl();
    }

    @Override
    public final String getMethod() {
        // For example, a getPath of "fund/buy" gives "api/financial/fund/buy".
        return "api/financial/" + getPath();
    }

    @Override
    public final HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("token", LoginHistoryManager.getInstance().getCurrentUserName());
        return headers;
    }

}
