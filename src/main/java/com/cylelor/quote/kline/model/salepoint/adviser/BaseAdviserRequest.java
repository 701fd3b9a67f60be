/*
 * Base for adviser decision requests. The URL comes from the ADVISER_DECISION_SERVER setting, and
 * the path is api/adviserdecision/ followed by the subclass's endpointName. The headers carry the
 * session's credentials. getHeaders and getMethod are final, so a subclass chooses only its
 * endpoint and its parameters.
 */
package com.cylelor.quote.kline.model.salepoint.adviser;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.utilities.repo.params.RequestParams;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public abstract class BaseAdviserRequest implements RequestParams {
    @Override
    public String getUrl() {
        return AppSettings.getInstance().getValue("ADVISER_DECISION_SERVER");
    }

    @Override
    public final HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();

        String token = WinnerApplication.getInstance().getFlowStore().getToken();
        // 绑定 active token
        if(WinnerApplication.getInstance().getFlowStore().getConfig("is_registed").equals("true") &&
                StringUtils.isNotBlank(token)) {
            // Added only when the is_registed config equals "true" and the token is not blank.
            headers.put("activeToken", token);
        }

        // 绑定crm用户
        if (LoginHistoryManager.getInstance().hasCurrentUser()) {
            // Without a current user, no crmAuth header is added.
            headers.put("crmAuth", LoginHistoryManager.getInstance().getCurrentUserNo());
        }

        return headers;
    }

    @Override
    public final String getMethod() {
        return "api/adviserdecision/" + endpointName();
    }

    protected abstract String endpointName();
}
