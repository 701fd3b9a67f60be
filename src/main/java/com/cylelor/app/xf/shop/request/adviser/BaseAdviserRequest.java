/*
 * Base for adviser-decision requests. The URL is the STOCK_POOL setting followed by
 * api/adviserdecision/. A crmAuth header is added only when ShopLoginHelper reports a logged-in
 * user; otherwise the header map is empty.
 */
package com.cylelor.app.xf.shop.request.adviser;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.xf.shop.session.ShopLoginHelper;
import com.cylelor.utilities.repo.params.RequestParams;

import java.util.HashMap;

public abstract class BaseAdviserRequest implements RequestParams {

    @Override
    public String getUrl() {
        return AppSettings.getInstance().get("STOCK_POOL") + "api/adviserdecision/";
    }

    @Override
    public HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        if (ShopLoginHelper.isLoggedIn()) {
            headers.put("crmAuth", ShopLoginHelper.getCrmAuth());
        }
        return headers;
    }

    /**
     * final, so a subclass picks its endpoint only by implementing getApiPath.
     */
    @Override
    public final String getMethod() {
        return getApiPath();
    }

    protected abstract String getApiPath();

}
