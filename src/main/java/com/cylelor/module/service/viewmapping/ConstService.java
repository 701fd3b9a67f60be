/*
 * Looks up, through reflection, the public field of HsActivityId named by the "name" parameter and
 * answers its value as text; the prepare step keeps the name in a field for the make step. A name
 * with no such public field, or a field that cannot be accessed, gives onError instead of a
 * result.
 */
package com.cylelor.module.service.viewmapping;

import com.cylelor.module.registry.ModuleService;
import com.cylelor.module.registry.ServiceCall;
import com.cylelor.module.registry.error.MissingParameterException;
import com.wellebex.winner.application.activitycontrol.HsActivityId;

/**
 * Answers the page id that {@link HsActivityId} keeps under the constant "name" (e.g. STOCK_TRADE);
 * an unknown name is an error.
 */
public class ConstService extends ModuleService {
    static final String SERVICE_NAME = "com.cylelor.module.service.viewmapping.ConstService";
    static final String PARA_NAME = "name";

    private String name;

    public ConstService() {
        super(SERVICE_NAME);
    }

    @Override
    protected void _prepareServiceCall(ServiceCall call) throws MissingParameterException {
        Object obj = call.getParam(PARA_NAME);
        if (!(obj instanceof String)) {
            throw new MissingParameterException(SERVICE_NAME, PARA_NAME);
        }
        name = (String) obj;
    }

    @Override
    protected void _makeServiceCall(ServiceCall call) {
        try {
            // String.valueOf turns the field's value into text, so an int constant 12 is answered
            // as "12".
            call.onResult(String.valueOf(HsActivityId.class.getField(name).get(null)));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            call.onError("No page id named " + name);
        }
    }
}
