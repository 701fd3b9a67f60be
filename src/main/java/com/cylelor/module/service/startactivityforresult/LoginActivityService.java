/*
 * Checks "activity" and "code" in _prepareServiceCall and keeps them in fields. _makeServiceCall
 * then builds an intent for the screen class given at construction, adds the optional extra,
 * starts it for a result and answers STANDARD_SUCCESS at once, before the screen returns anything.
 * What the screen returns reaches the given Activity's onActivityResult under the request code.
 */
package com.cylelor.module.service.startactivityforresult;

import android.app.Activity;
import android.content.Intent;

import com.cylelor.app.financial.activity.LoginActivity;
import com.cylelor.module.registry.ModuleService;
import com.cylelor.module.registry.ServiceCall;
import com.cylelor.module.registry.error.MissingParameterException;

/**
 * Opens the financial login screen for a result. Parameters: "activity" (the Activity that gets the result), "code" (the request code), and
 * optionally "name" and "value", one string extra of the intent. Subclasses open another screen the same way.
 */
public class LoginActivityService extends ModuleService {
    static final String SERVICE_NAME = "com.cylelor.module.service.startactivityforresult.LoginActivityService";
    static final String PARA_ACTIVITY = "activity";
    static final String PARA_CODE = "code";
    static final String PARA_NAME = "name";
    static final String PARA_VALUE = "value";

    private final String serviceName;
    private final Class<? extends Activity> screen;
    private Activity activity;
    private int requestCode;

    public LoginActivityService() {
        this(SERVICE_NAME, LoginActivity.class);
    }

    /**
     * serviceName is kept so that missing-parameter errors name the subclass's service instead of
     * this one.
     */
    protected LoginActivityService(String serviceName, Class<? extends Activity> screen) {
        super(serviceName);
        this.serviceName = serviceName;
        this.screen = screen;
    }

    @Override
    protected void _prepareServiceCall(ServiceCall call) throws MissingParameterException {
        Object obj = call.getParam(PARA_ACTIVITY);
        if (!(obj instanceof Activity)) {
            throw new MissingParameterException(serviceName, PARA_ACTIVITY);
        }
        activity = (Activity) obj;
        obj = call.getParam(PARA_CODE);
        // Only a boxed Integer passes, so a Long 1 from the caller is rejected as missing.
        if (!(obj instanceof Integer)) {
            throw new MissingParameterException(serviceName, PARA_CODE);
        }
        requestCode = (Integer) obj;
    }

    @Override
    protected void _makeServiceCall(ServiceCall call) {
        Intent intent = new Intent(activity, screen);
        Object name = call.getParam(PARA_NAME);
        // The extra is added only when "name" is a String. A non-null "value" goes in as its
        // toString, and a missing value puts a null string extra under that name.
        if (name instanceof String) {
            Object value = call.getParam(PARA_VALUE);
            intent.putExtra((String) name, value == null ? null : value.toString());
        }
        activity.startActivityForResult(intent, requestCode);
        call.onResult(STANDARD_SUCCESS);
    }
}
