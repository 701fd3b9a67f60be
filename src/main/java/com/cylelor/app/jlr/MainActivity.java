/*
 * Hosts the Cordova web page and runs two logins in sequence on background threads, then reports
 * the result to the page through javascript: URLs. doLoginTrade records input_type and runs
 * TradeLoginTask. If that succeeds, doLogin sends the same input_type through LoginTask, then
 * passes the server data and the cached DataSet arrays to the page's platLoginSuccess. getInstance
 * returns the most recently created activity.
 */
package com.cylelor.app.jlr;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cylelor.app.jlr.data.CacheManager;
import com.cylelor.app.jlr.http.AuthApi;
import com.cylelor.app.jlr.http.response.BaseResponse;
import com.umeng.analytics.MobclickAgent;

import org.apache.cordova.cylelor.CordovaActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MainActivity extends CordovaActivity {

	/**
	 * Shared by both tasks; it starts as "5" and keeps its earlier value when the params have no
	 * input_type.
	 */
	public String input_type = "5";
	private static final String TAG = MainActivity.class.getSimpleName();
	private static MainActivity sActivity = null;
	private AuthApi authApi;

	public static MainActivity getInstance() {
		return sActivity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sActivity = this;
		authApi = new AuthApi(this);

		loadJlrUrl();

		MobclickAgent.onEvent(this, "jinlerong_open_btn_count");
	}

	public void doLoginTrade(JSONObject params) {
		try {
			input_type = params.getString("input_type");
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
		}
		new TradeLoginTask().execute(params);
	}

	public void doLogin() {
		new LoginTask().execute(input_type);
	}

	// ----------------------------------------------
	// Private
	// ----------------------------------------------

	private void loadJlrUrl() {
		loadUrl(launchUrl);
	}

	/**
	 * Turns a value into JavaScript source: a string that is exactly one JSON value is replaced by
	 * that value, so "123" becomes 123 and an object string is emitted unquoted, while "12 apples"
	 * leaves input after the first token and stays a quoted string.
	 */
	private static String toJsLiteral(Object value) throws JSONException {
		if (value instanceof String) {
			JSONTokener tokener = new JSONTokener((String) value);
			Object parsed = tokener.nextValue();
			if (!tokener.more()) {
				value = parsed;
			}
		}
		String literal;
		if (value instanceof String) {
			literal = JSONObject.quote((String) value);
		} else {
			literal = String.valueOf(value);
		}
		return literal.replace("%", "\\u0025");
	}

	// ----------------------------------------------
	// Inner Class
	// ----------------------------------------------

	/**
	 * 交易登录
	 */
	private class TradeLoginTask extends
			AsyncTask<JSONObject, Integer, BaseResponse> {

		protected void onPostExecute(BaseResponse response) {
			// Runs on the UI thread: a failure turns off the page's loading indicator and shows
			// the server message, and a success starts the second login.
			if (response.isSuccess()) {
				doLogin();
			} else {
				loadUrl("javascript:iLoading(false)");
				Toast.makeText(MainActivity.this, response.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected BaseResponse doInBackground(JSONObject... params) {
			JSONObject param = params[0];
			return authApi.tradeLogin(param);
		}
	}

	/**
	 * 登录
	 */
	private class LoginTask extends AsyncTask<String, Integer, BaseResponse> {

		protected void onPostExecute(BaseResponse result) {
			String mResult = (String) CacheManager.getItem("mResult");
			// If nothing is cached under mResult, no script runs. Row 0 of DataSet gets the cached
			// password and loginType; an empty array or a missing key throws JSONException, which
			// is logged and only turns off the loading indicator.
			if (mResult != null) {
				try {
					JSONObject obj = new JSONObject(mResult);
					JSONArray ds = obj.getJSONArray("DataSet");
					JSONArray ds1 = obj.getJSONArray("DataSet1");
					JSONArray ds2 = obj.getJSONArray("DataSet2");
					ds.getJSONObject(0).put("password",
							CacheManager.getItem("password"));
					ds.getJSONObject(0).put("loginType",
							CacheManager.getItem("loginType"));
					loadUrl("javascript:platLoginSuccess("
							+ toJsLiteral(result.get("data")) + "," + toJsLiteral(ds)
							+ "," + toJsLiteral(ds1) + "," + toJsLiteral(ds2) + ")");
					MobclickAgent.onEvent(MainActivity.this,
							"jinlerong_login_success_count");
				} catch (JSONException e) {
					Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
					loadUrl("javascript:iLoading(false)");
				}
			}
		}

		@Override
		protected BaseResponse doInBackground(String... params) {
			String input_type = params[0];
			return authApi.doLogin(input_type);
		}
	}

}
