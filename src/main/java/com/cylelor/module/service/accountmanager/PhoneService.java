/*
 * Answers the value of LoginHistoryManager.getTelephone as it is. The call needs no parameters; if
 * the lookup throws, the error is logged with the service name and given to onError, its message
 * or STANDARD_ERROR when that is null.
 */
package com.cylelor.module.service.accountmanager;

import android.util.Log;

import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.module.registry.ModuleService;
import com.cylelor.module.registry.ServiceCall;

/**
 * Answers the telephone number the user verified.
 */
public class PhoneService extends ModuleService {
    static final String SERVICE_NAME = "com.cylelor.module.service.accountmanager.PhoneService";

    public PhoneService() {
        super(SERVICE_NAME);
    }

    @Override
    protected void _prepareServiceCall(ServiceCall call) {
    }

    @Override
    protected void _makeServiceCall(ServiceCall call) {
        try {
            // Passed on without a format or null check.
            call.onResult(LoginHistoryManager.getInstance().getTelephone());
        } catch (Exception e) {
            Log.e("SERVICE", SERVICE_NAME + ":" + (e.getMessage() == null ? "" : e.getMessage()), e);
            call.onError(e.getMessage() == null ? STANDARD_ERROR : e.getMessage());
        }
    }
}
