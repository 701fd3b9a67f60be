/*
 * Maps an activity type name from a service call to an Activity class and returns both in a map.
 * _prepareServiceCall must run first: it checks that the call carries a String type parameter and
 * stores it, and _makeServiceCall reads that stored value. Only the InvestActivity name yields a
 * class; any other name returns the name with a null class entry.
 */
package com.cylelor.app.react.modules.service;

import android.app.Activity;

import com.cylelor.app.react.activities.InvestActivity;
import com.cylelor.module.registry.ModuleService;
import com.cylelor.module.registry.ServiceCall;
import com.cylelor.module.registry.error.MissingParameterException;

import java.util.HashMap;

public class ActivityClassService extends ModuleService {

	private Class<? extends Activity> clazz;
	/**
	 * Set by _prepareServiceCall and read by _makeServiceCall, so it holds the type of the most
	 * recently prepared call.
	 */
	private String activityType = null;

	static final String SERVICE_NAME = "com.cylelor.app.react.modules.service.ActivityClassService";

	static final String ACTIVITY_TYPE = "activityType";
	static final String ACTIVITY_TYPE_IVESTACTIVITY = "com.cylelor.app.react.activities.InvestActivity";

	static final String ACTIVITY_CLAZZ = "clazz";

	public ActivityClassService() {
		super(SERVICE_NAME);
	}

	@Override
	protected final void _makeServiceCall(ServiceCall serviceCall) {
		try{
			HashMap<String,Object> result = new HashMap<String,Object>();
			result.put(ACTIVITY_TYPE, activityType);

			Class<? extends Activity> clazz = null;
			switch(activityType){
				case ACTIVITY_TYPE_IVESTACTIVITY:
					clazz = InvestActivity.class;
					break;
				default:
					break;
			}

			result.put(ACTIVITY_CLAZZ, clazz);
			serviceCall.onResult(result);
		}catch(Exception e){
			// Failures go to onError, with a fixed text when the exception carries no message.
			serviceCall.onError(e.getMessage() == null ? "ERROR": e.getMessage());
		}
	}

	@Override
	protected final void _prepareServiceCall(ServiceCall serviceCall)
			throws MissingParameterException {
		Object o = serviceCall.getParam(ACTIVITY_TYPE);
		if (null == o || !(o instanceof String)) {
			throw new MissingParameterException(SERVICE_NAME, ACTIVITY_TYPE);
		}
		this.activityType = (String) o;
	}

}
