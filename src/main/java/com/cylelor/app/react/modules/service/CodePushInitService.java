/*
 * Runs CodePush.initAndSync with a Context and a file path taken from the service call, then
 * reports the literal SUCCESS or an error message. _prepareServiceCall must run first, since it
 * validates both parameters and stores them in the fields that _makeServiceCall reads.
 */
package com.cylelor.app.react.modules.service;

import android.content.Context;

import com.cylelor.app.react.codepush.CodePush;
import com.cylelor.module.registry.ModuleService;
import com.cylelor.module.registry.ServiceCall;
import com.cylelor.module.registry.error.MissingParameterException;

public class CodePushInitService extends ModuleService {

	static final String SERVICE_NAME = "com.cylelor.app.react.modules.service.CodePushInitService";

	Context context = null;
	static final String PARA_CONTEXT = "context";

	String filePath = null;
	static final String PARA_FILEPATH = "filePath";

	public CodePushInitService() {
		super(SERVICE_NAME);
	}

	@Override
	protected final void _makeServiceCall(ServiceCall serviceCall) {
		try{
			CodePush.initAndSync(context, filePath);
			serviceCall.onResult("SUCCESS");
		} catch(UnsatisfiedLinkError | Exception e) {
			serviceCall.onError(e.getMessage() == null ? "ERROR": e.getMessage());
		}
	}

	@Override
	protected final void _prepareServiceCall(ServiceCall serviceCall)
			throws MissingParameterException {
		Object context = serviceCall.getParam(PARA_CONTEXT);
		if (null == context || !(context instanceof Context)) {
			throw new MissingParameterException(SERVICE_NAME, PARA_CONTEXT);
		}
		this.context = (Context) context;

		Object filePath = serviceCall.getParam(PARA_FILEPATH);
		if (null == filePath || !(filePath instanceof String)) {
			throw new MissingParameterException(SERVICE_NAME, PARA_FILEPATH);
		}
		this.filePath = (String) filePath;
	}

}
