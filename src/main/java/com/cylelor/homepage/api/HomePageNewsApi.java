/*
 * Base request for home-page news endpoints. Subclasses always use the app's base URL and send no
 * headers. Each one supplies only the path segment that follows "news/home-page/".
 */
package com.cylelor.homepage.api;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.utilities.repo.params.RequestParams;

import java.util.HashMap;

public abstract class HomePageNewsApi implements RequestParams {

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
		return "news/home-page/" + getSubPath();
	}

	protected abstract String getSubPath();
}
