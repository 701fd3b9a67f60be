/*
 * Base request for endpoints under "api/newinfo/" on the app's base URL. The final methods fix the
 * URL, the headers (none) and the prefix, so subclasses provide only the path and the parameters.
 */
package com.cylelor.homepage.api;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.utilities.repo.params.RequestParams;

import java.util.HashMap;

public abstract class NewInfoApi implements RequestParams {
	@Override
	public final String getUrl() {
		return AppSettings.getInstance().getBaseUrl();
	}

	@Override
	public final HashMap<String, String> getHeaders() {
		return null;
	}

	@Override
	public final String getMethod() {
		return "api/newinfo/" + getPath();
	}

	protected abstract String getPath();
}
