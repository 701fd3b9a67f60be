/*
 * Calls LoginHistoryManager.reset and answers STANDARD_SUCCESS once it returns. If reset throws,
 * the exception is logged under SERVICE_NAME and the call gets onError with its message, or
 * STANDARD_ERROR when the message is null.
 */
package com.cylelor.module.service.accountmanager;

import android.util.Log;

import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.module.registry.ModuleService;
import com.cylelor.module.registry.ServiceCall;

/**
 * Forgets the financial accounts: the session and the login history.
 */
public class ClearAccountService extends ModuleService {
    static final String SERVICE_NAME = "com.cylelor.module.service.accountmanager.ClearAccountService";

    public ClearAccountService() {
        super(SERVICE_NAME);
    }

    @Override
    protected void _prepareServiceCall(ServiceCall call) {
    }

    @Override
    protected void _makeServiceCall(ServiceCall call) {
        try {
            LoginHistoryManager.getInstance().reset();
            // Sent only after reset returns, so a reset that throws reaches onError instead.
            call.onResult(STANDARD_SUCCESS);
        } catch (Exception e) {
            Log.e("SERVICE", SERVICE_NAME + ":" + (e.getMessage() == null ? "" : e.getMessage()), e);
            call.onError(e.getMessage() == null ? STANDARD_ERROR : e.getMessage());
        }
    }
}
