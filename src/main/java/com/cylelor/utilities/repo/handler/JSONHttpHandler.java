package com.cylelor.utilities.repo.handler;

import org.json.JSONException;
import org.json.JSONObject;

/** (JSON Handler)
 * JSONHandler for Http Response. It sub-classes InputStringHandler, while filters string
 * , result type is T
 *
 */
public abstract class JSONHttpHandler<T> extends InputStringHandler<T> {

	private JSONObject info;
	private String message;
	/**
	 * Only a default; the sole constructor always overwrites it, even with null.
	 */
	protected String m_dataName = "info";

	protected JSONHttpHandler(String dataName) {
		m_dataName = dataName;
	}

	@Override
	public final T filter(String string) throws Exception {
		// The same trimmed text is parsed twice, first by Gson for the status and then as a
		// JSONObject, so it must be valid for both.
		HttpStatusValidator status = HttpStatusValidator
				.gson
				.fromJson(string.trim(), HttpStatusValidator.class);
		status.validateCheck();
		JSONObject resultsJsonObject = new JSONObject(string.trim());
		return getData(resultsJsonObject);
	}
	/**
	 * 在这里截取你要的data, 若不需要这么 多节点, 也可直接返回 JSONObject 对象.
	 */
	protected abstract T getData(JSONObject result) throws JSONException;
}
