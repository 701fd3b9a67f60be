/*
 * Answers a registry service call with "TRUE" or "FALSE" depending on the shared application's
 * flow store flag, and turns any exception into a logged error and an error reply.
 */
package com.cylelor.module.service.winnerapplication;

import android.util.Log;

import com.cylelor.module.registry.ServiceCall;

public class IsNeedPerfectUserInfoService extends WinnerApplication {
	final static String SERVICE_APPENDIX = "IsNeedPerfectUserInfoService";

	public IsNeedPerfectUserInfoService() {
		super(SERVICE_APPENDIX);
	}

	@Override
	protected final void _prepareServiceCall(ServiceCall call) {}

	@Override
	protected final void _makeServiceCall(ServiceCall call) {
		try {
			if(winApp.getFlowStore().needPerfectUserInfo()){
				call.onResult("TRUE");
			}else{
				call.onResult("FALSE");
			}
		} catch (Exception e) {
			Log.e("SERVICE", SERVICE_APPENDIX
					+ ":"
					+ ((null == e.getMessage()) ? "" : e.getMessage()), e);
			// Falls back to "ERROR" when the exception has no message, so the caller never gets a
			// null error text.
			call.onError(null == e.getMessage() ? "ERROR" : e.getMessage());
		}
	}
}
