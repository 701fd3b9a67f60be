/*
 * Calls LoginHistoryManager.clearSession, which leaves reset's wider clearing to
 * ClearAccountService, then answers STANDARD_SUCCESS. A throw is logged with the service name and
 * turned into onError, using the exception's message or STANDARD_ERROR when it has none.
 */
package com.cylelor.module.service.accountmanager;

import android.util.Log;

import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.module.registry.ModuleService;
import com.cylelor.module.registry.ServiceCall;

/**
 * Logs the financial account out (the login history stays).
 */
public class ClearFinancialAccountService extends ModuleService {
    static final String SERVICE_NAME = "com.cylelor.module.service.accountmanager.ClearFinancialAccountService";

    public ClearFinancialAccountService() {
        super(SERVICE_NAME);
    }

    @Override
    protected void _prepareServiceCall(ServiceCall call) {
    }

    @Override
    protected void _makeServiceCall(ServiceCall call) {
        try {
            LoginHistoryManager.getInstance().clearSession();
            // Reached only when clearSession returned without throwing.
            call.onResult(STANDARD_SUCCESS);
        } catch (Exception e) {
            Log.e("SERVICE", SERVICE_NAME + ":" + (e.getMessage() == null ? "" : e.getMessage()), e);
            call.onError(e.getMessage() == null ? STANDARD_ERROR : e.getMessage());
        }
    }
}
