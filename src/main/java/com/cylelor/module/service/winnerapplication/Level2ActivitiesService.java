/*
 * Stores a string parameter in the shared flow store under one of two keys, chosen by a type
 * parameter. _prepareServiceCall checks both parameters and copies them into instance fields, and
 * _makeServiceCall then reads those fields, so each call relies on prepare having run first.
 */
package com.cylelor.module.service.winnerapplication;

import com.cylelor.module.registry.ServiceCall;
import com.cylelor.module.registry.error.MissingParameterException;

public class Level2ActivitiesService extends WinnerApplication {

	private static final String SERVICE_APPENDIX = "Level2ActivitiesService";
	private static final String HANDLER = "handler";
	private static final String TYPE = "type";

	private static final String TYPE_ACTIVITIES = "activities";
	private static final String TYPE_EXPIRED_DAY = "expired";
	/**
	 * Both fields start empty and keep the values from the last prepared call.
	 */
	private String datas = "";
	private String type = "";

	public Level2ActivitiesService() {
		super(SERVICE_APPENDIX);
	}

	@Override
	protected void _makeServiceCall(ServiceCall call) {
		try {
			// Any type other than "activities" takes the else branch. After validation that can
			// only be "expired", but the initial empty value would also land there.
			if (type.equals(TYPE_ACTIVITIES)) {
				winApp.getFlowStore().putString("key_activity_index",
						datas);
			} else {
				winApp.getFlowStore().putString("key_expired_day_left",
						datas);
			}
			call.onResult(STANDARD_SUCCESS);
		} catch (Exception e) {
			call.onError(null == e.getMessage() ? "ERROR" : e.getMessage());
		}
	}

	@Override
	protected void _prepareServiceCall(ServiceCall call)
			throws MissingParameterException {
		Object handler = call.getParam(HANDLER);
		Object type = call.getParam(TYPE);
		if (null == handler || !(handler instanceof String)) {
			throw new MissingParameterException(SERVICE_NAME, HANDLER);
		} else {
			this.datas = (String) handler;
		}
		// Accepts only the exact strings "activities" or "expired". A non-string or any other text
		// is reported as a missing type parameter.
		if (null == type || !(type instanceof String)
				|| !((((String) type).equals(TYPE_ACTIVITIES)) || ((String) type)
						.equals(TYPE_EXPIRED_DAY))) {
			throw new MissingParameterException(SERVICE_NAME, TYPE);
		} else {
			this.type = (String) type;
		}
	}
}
