/*
 * Describes a request with no parameters to the "index/modules" method. It is sent to the address
 * stored in the DMP_ADDRESS setting instead of the base URL, and carries no headers.
 */
package com.cylelor.homepage.api;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.utilities.repo.params.RequestParams;

import java.util.HashMap;

public class ModulesApi implements RequestParams {

	@Override
	public String getUrl() {
		return AppSettings.getInstance().getValue("DMP_ADDRESS");
	}

	@Override
	public HashMap<String, String> getHeaders() {
		return null;
	}

	@Override
	public String getMethod() {
		return "index/modules";
	}

	@Override
	public HashMap<String, Object> getParams() {
		return new HashMap<String, Object>();
	}

}
