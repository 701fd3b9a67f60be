/*
 * Base for named services that are invoked through makeServiceCall. That method is final, so every
 * call goes through the same two steps: a null check plus the subclass's _prepareServiceCall, then
 * _makeServiceCall. If preparation throws MissingParameterException, the call never runs. The
 * public constants are standard result strings.
 */
package com.cylelor.module.registry;

import com.cylelor.module.registry.error.MissingParameterException;

public abstract class ModuleService {
    public static final String STANDARD_SUCCESS = "SUCCESS";
    public static final String SUCCESS_TRUE = "TRUE";
    public static final String STANDARD_ERROR = "ERROR";
    public static final String SUCCESS_FALSE = "FALSE";
    /**
     * Reported as the missing parameter name when the call object is null.
     */
    static final String SERVICE_CALL = "com.cylelor.framework.module.ModuleServiceCall";
    private final String name;

    protected ModuleService(String serviceName) {
        name = serviceName;
    }

    private void prepareServiceCall(ServiceCall call) throws MissingParameterException {
        if (call == null) throw new MissingParameterException(name, SERVICE_CALL);
        _prepareServiceCall(call);
    }

    protected abstract void _makeServiceCall(ServiceCall call);

    protected abstract void _prepareServiceCall(ServiceCall call) throws MissingParameterException;

    public String getName() {
        return name;
    }

    public final void makeServiceCall(ServiceCall call) throws MissingParameterException {
        prepareServiceCall(call);
        _makeServiceCall(call);
    }
}
