package com.cylelor.utilities.level2.handler;

import android.util.Log;

import com.cylelor.utilities.level2.api.Level2WidgetController;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.drateto.core.response.Response;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Routes typed SDK responses to a controller. Subclasses decide which response type is accepted.
 */
public abstract class Level2ResponseHandler implements IResponseHandler {
    private final static String TAG = Level2ResponseHandler.class.getSimpleName();
    private final Level2WidgetController mController;

    /**
     * If the Response is successful and it's certainly the right type ,then the data will be
     * transferred to the right Controller.
     * @param response The response of the Request.
     */
    @Override
    public void onSuccess(Response response){
        // A response of the wrong type is reported as a failure with code 550 and never reaches
        // the controller.
        if (isCorrectResponseType(response))
            mController.onResponse(response);
        else {
            onFailure(550, MessageFormat.format("Mismatched response type. Expected type: {0}, with retrieved type: {1}",
                    getExpectedType(), response.getClass().getSimpleName()));
        }
    }

    /**
     * If the Response is failure , it will call <code>onResponseFailure</code> to handling it.
     * @param error_code The specify error code.
     * @param message the message about the failure of request.
     */
    @Override
    public final void onFailure(int error_code, String message) {
        // onFailure is final, so every failure is always recorded and logged before the subclass
        // hook runs.
        Map<String,String> map=new HashMap<>();
        map.put("responseName",getExpectedType());
        map.put("errorCode",String.valueOf(error_code));
        map.put("errorMessage",message);
        AnalyticsUtil.onEvent("250004",map);
        Log.e(TAG,MessageFormat.format("Expected type {0}: response failure, with error code: {1}, and error message: {2}",
                getExpectedType(),error_code,message));
        onResponseFailure(error_code,message);
    }

    protected Level2ResponseHandler(Level2WidgetController controller) {
        mController = controller;
    }

    /**
     * Optional hook that runs after logging. The default does nothing.
     */
    protected void onResponseFailure(int error_code, String message) {}

    protected abstract boolean isCorrectResponseType(Response response);

    protected abstract String getExpectedType();

}
