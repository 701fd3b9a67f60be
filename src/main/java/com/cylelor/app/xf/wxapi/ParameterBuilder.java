package com.cylelor.app.xf.wxapi;

import com.cylelor.utilities.repo.adapter.HttpAdapter;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.repo.parameter.model.ServerApi;

/**
 * Turns any ServerApi into an HttpParameter: the server address becomes the base URL, the API path
 * is appended after it, and the API's headers and map body are copied in along with the chosen
 * request method.
 */
public class ParameterBuilder {
	
	/**
	 * Uses POST when no method is given.
	 */
	public static HttpParameter build(ServerApi api) {
		return build(api, HttpAdapter.RequestMethod.POST);
	}
	
	public static HttpParameter build(ServerApi api, HttpAdapter.RequestMethod method) {
		HttpParameter.Builder builder = new HttpParameter.Builder();
		builder = builder.baseURL(api.getServerAddress());
		builder = builder.appendURL(api.getPath());
		builder = builder.headers(api.externalHeaders());
		builder = builder.callMethod(method);
		builder = builder.bodyType(HttpParameter.BodyType.MAP);
		builder = builder.bodies(api.externalBodies());
		return builder.Build();
	}

}
