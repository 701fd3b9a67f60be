package com.cylelor.app.financial.http;

import com.cylelor.app.config.Config;
import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.utilities.repo.parameter.model.ServerApi;

import java.util.HashMap;

/**
 * Base for wealth-product endpoints. A sub-path "fund/buy" gives "api/financial/fund/buy" on the
 * server address, sent with the current user's token.
 */
public abstract class FinancialServer implements ServerApi {

    @Override
    public final String getPath() {
        return "api/financial/" + getSubPath();
    }

    protected abstract String getSubPath();

    @Override
    public final String getServerAddress() {
        return Config.getInstance().getServerAddress();
    }

    @Override
    public final HashMap<String, String> externalHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", LoginHistoryManager.getInstance().getCurrentUserName());
        return headers;
    }
}
