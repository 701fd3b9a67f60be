/*
 * Sends one POST to a given URL off the main thread. Back on the UI thread, it parses the body
 * into a refresh response and saves its token fields into the shared preferences file used by the
 * other account tasks. The keys written match those of the initial token task, so a successful
 * refresh overwrites access_token, refresh_token, expires_in and the rest. The delegate hears of
 * the start before the request and of success or failure after it.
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
import com.jalvirex.mobile.account.open.api.response.RefreshWXAccessTokenResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;

import java.io.InputStream;

public class RefreshWXAccessToken extends AsyncTask<Void, Void, String> implements ITask {

    private static final String TAG = RefreshWXAccessToken.class.getSimpleName();

    ITaskDelegate delegate;

    private String url;
    Context context;

    public RefreshWXAccessToken(String url, Context context, ITaskDelegate delegate) {
        this.url = url;
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpUtils httpUtils = new HttpUtils();

        try {
            ResponseStream response = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url);
            InputStream is = response.getBaseStream();

            // Any exception here is logged and null is returned, which the UI-thread step reports
            // as no response.
            return WXHelper.readStringFrom(is);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground; the delegate must be non-null, as it is not
        // checked.
        delegate.onTaskStarted(this);
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        if (response != null && !response.equals("")) {
            RefreshWXAccessTokenResponse res = JsonUtil.jsonToBean(response, RefreshWXAccessTokenResponse.class);
            if (res != null) {
                // login_time is reset to the current time on each successful refresh, next to the
                // new expires_in value.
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
                delegate.onTaskFailed(this, "Invalid response for request of RefreshWXAccessToken");
            }
        } else {
            delegate.onTaskFailed(this, "No response for request of RefreshWXAccessToken");
        }
    }
}
