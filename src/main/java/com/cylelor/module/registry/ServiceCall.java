/*
 * Parameter bag and callback target passed to a ModuleService. Callers set named parameters, and
 * the service reads them and reports back through onError or an onResult overload.
 */
package com.cylelor.module.registry;

import java.util.HashMap;
import java.util.Map;

public abstract class ServiceCall {
    private Map<String, Object> params;
    public ServiceCall() {
        params = new HashMap();
    }

    public Object getParam(String paramName) {
        return params.get(paramName);
    }

    public abstract void onError(String message);

    public abstract void onResult(String result);

    /**
     * Empty by default, so subclasses override it only when they expect map results.
     */
    public void onResult(Map<String, Object> resultMap) {
    };

    public void setParam(String param, Object value) {
        params.put(param, value);
    }
}
