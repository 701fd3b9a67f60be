/*
 * Passes on as the result whatever LoginHistoryManager.getCurrentUserNo returns, unchanged. Takes
 * no parameters; an exception from the lookup is logged under SERVICE_NAME and reported through
 * onError with its message, falling back to STANDARD_ERROR for a null message.
 */
package com.cylelor.module.service.accountmanager;

import android.util.Log;

import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.module.registry.ModuleService;
import com.cylelor.module.registry.ServiceCall;

/**
 * Answers the CRM auth id of the financial account logged in ("" when none, i.e. logged out).
 */
public class CrmAuthService extends ModuleService {
    static final String SERVICE_NAME = "com.cylelor.module.service.accountmanager.CrmAuthService";

    public CrmAuthService() {
        super(SERVICE_NAME);
    }

    @Override
    protected void _prepareServiceCall(ServiceCall call) {
    }

    @Override
    protected void _makeServiceCall(ServiceCall call) {
        try {
            // The value goes out as returned, with no check for null or empty.
            call.onResult(LoginHistoryManager.getInstance().getCurrentUserNo());
        } catch (Exception e) {
            Log.e("SERVICE", SERVICE_NAME + ":" + (e.getMessage() == null ? "" : e.getMessage()), e);
            call.onError(e.getMessage() == null ? STANDARD_ERROR : e.getMessage());
        }
    }
}
