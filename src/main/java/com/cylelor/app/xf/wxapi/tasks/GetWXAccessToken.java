/*
 * Sends one POST to a given URL on a background thread and reads the body as a string. Back on the
 * UI thread, it parses the body into a token response and stores the response's fields in a shared
 * preferences file. AsyncTask fixes the order: onPreExecute reports the start to the delegate,
 * doInBackground fetches, and onPostExecute saves and then reports success or failure. The refresh
 * and user-info tasks write the same preferences file, so a later write replaces shared keys such
 * as openid and unionid.
 */
package com.cylelor.app.xf.wxapi.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cylelor.app.task.ITask;
import com.cylelor.app.task.ITaskDelegate;
import com.cylelor.app.xf.wxapi.WXHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvirex.mobile.account.open.api.response.GetWXAccessTokenResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;

import java.io.InputStream;

public class GetWXAccessToken extends AsyncTask<Void, Void, String> implements ITask {

    private static final String TAG = GetWXAccessToken.class.getSimpleName();

    ITaskDelegate delegate;

    private String url;
    Context context;

    public GetWXAccessToken(String url, Context context, ITaskDelegate delegate) {
        this.url = url;
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpUtils httpUtils = new HttpUtils();
        try {
            // Any exception from the request or the read is logged and becomes a null result,
            // which onPostExecute reports as no response.
            ResponseStream response = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url);
            InputStream is = response.getBaseStream();
            return WXHelper.readStringFrom(is);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // This runs on the UI thread before doInBackground; the delegate is called without a null
        // check, so it must be set.
        delegate.onTaskStarted(this);
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        if (response != null && !response.equals("")) {
            GetWXAccessTokenResponse res = JsonUtil.jsonToBean(response, GetWXAccessTokenResponse.class);
            if (res != null) {
                // commit writes synchronously before success is reported, and login_time records
                // when this save ran, stored beside expires_in.
                context.getSharedPreferences("com.cylelor.openaccount.wx", Context.MODE_PRIVATE).edit()
                        .putString("access_token", res.getAccess_token())
                        .putInt("expires_in", res.getExpires_in())
                        .putString("refresh_token", res.getRefresh_token())
                        .putString("openid", res.getOpenid())
                        .putString("scope", res.getScope())
                        .putString("unionid", res.getUnionid())
                        .putLong("login_time", System.currentTimeMillis())
                        .commit();
                delegate.onTaskSuccess(this);
            } else {
                delegate.onTaskFailed(this, "Invalid response for request of GetWXAccessToken");
            }
        } else {
            delegate.onTaskFailed(this, "No response for request of GetWXAccessToken");
        }
    }
}
