/*
 * Works in two steps. _prepareServiceCall checks the three parameters and keeps them in fields;
 * _makeServiceCall then hands them to RequestAPI.requestCodeQuery and answers its return value as
 * text. The fields carry state between the two steps, so each call needs the prepare step to run
 * first on the same instance.
 */
package com.cylelor.module.service.requestapi;

import android.os.Handler;

import com.cylelor.module.registry.ModuleService;
import com.cylelor.module.registry.ServiceCall;
import com.cylelor.module.registry.error.MissingParameterException;
import com.wellebex.winner.network.RequestAPI;

/**
 * Sends a stock code query: "codeOrName" to look up, "type" of the query, "handler" that gets the
 * reply. The result is the event id of the request, as text.
 */
public class RequestCodeQueryService extends ModuleService {
    static final String SERVICE_NAME = "com.cylelor.module.service.requestapi.RequestCodeQueryService";
    static final String PARA_HANDLER = "handler";
    static final String PARA_TYPE = "type";
    static final String PARA_CODE_OR_NAME = "codeOrName";

    private Handler handler;
    private long type;
    private String codeOrName;

    public RequestCodeQueryService() {
        super(SERVICE_NAME);
    }

    @Override
    protected void _prepareServiceCall(ServiceCall call) throws MissingParameterException {
        Object obj = call.getParam(PARA_HANDLER);
        // A missing handler or an object of another type both raise MissingParameterException
        // naming "handler", and the later parameters are not read.
        if (!(obj instanceof Handler)) {
            throw new MissingParameterException(SERVICE_NAME, PARA_HANDLER);
        }
        handler = (Handler) obj;
        obj = call.getParam(PARA_TYPE);
        // Any Number is taken and widened with longValue, so an Integer 2 passes as 2L; a String
        // "2" is rejected as missing.
        if (!(obj instanceof Number)) {
            throw new MissingParameterException(SERVICE_NAME, PARA_TYPE);
        }
        type = ((Number) obj).longValue();
        obj = call.getParam(PARA_CODE_OR_NAME);
        if (!(obj instanceof String)) {
            throw new MissingParameterException(SERVICE_NAME, PARA_CODE_OR_NAME);
        }
        codeOrName = (String) obj;
    }

    @Override
    protected void _makeServiceCall(ServiceCall call) {
        // String.valueOf turns the returned id into text, so an id of 17 is answered as "17".
        call.onResult(String.valueOf(RequestAPI.requestCodeQuery(handler, type, codeOrName)));
    }
}
