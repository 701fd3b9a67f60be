/*
 * Fetches a user profile. A POST to the given URL runs on a background thread, and its body is
 * read as a string. On the UI thread the body is parsed into a user-info response, and its fields
 * are written to a shared preferences file. AsyncTask fixes the order: onPreExecute signals the
 * start, doInBackground fetches, and onPostExecute stores the data and then signals success or
 * failure. The same file holds token data saved by the other tasks; this task replaces openid and
 * unionid there and leaves the token keys as they are.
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
import com.jalvirex.mobile.account.open.api.response.GetWXUserInfoResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;

import java.io.InputStream;

public class GetWXUserInfo extends AsyncTask<Void, Void, String> implements ITask{

    private static final String TAG = GetWXUserInfo.class.getSimpleName();

    ITaskDelegate delegate;

    private String url;
    Context context;

    public GetWXUserInfo(String url, Context context, ITaskDelegate delegate){
        this.url = url;
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpUtils httpUtils = new HttpUtils();
        try {
            // A failure at any step is logged and yields null, which onPostExecute reports as no
            // response; an empty body is reported the same way.
            ResponseStream response = httpUtils.sendSync(HttpRequest.HttpMethod.POST,url);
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
        // Runs on the UI thread before the request starts; the delegate is used unchecked, so it
        // must be non-null.
        delegate.onTaskStarted(this);
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        if (response != null && !response.equals("")){
            GetWXUserInfoResponse res = JsonUtil.jsonToBean(response, GetWXUserInfoResponse.class);
            if (res != null){
                // sex is stored as an int, and commit finishes writing before the delegate hears
                // of success.
                context.getSharedPreferences("com.cylelor.openaccount.wx", Context.MODE_PRIVATE)
                        .edit()
                        .putString("openid", res.getOpenid())
                        .putString("nickname", res.getNickname())
                        .putInt("sex", res.getSex())
                        .putString("language", res.getLanguage())
                        .putString("city", res.getCity())
                        .putString("province", res.getProvince())
                        .putString("country", res.getCountry())
                        .putString("headimgurl", res.getHeadimgurl())
                        .putString("unionid", res.getUnionid())
                        .commit();
                delegate.onTaskSuccess(this);
            } else {
                // The body was present but did not parse into a response object, so nothing is
                // written to preferences.
                delegate.onTaskFailed(this, "Invalid response for request of GetWXUserInfo");
            }
        }else{
            delegate.onTaskFailed(this, "No response for request of GetWXUserInfo");
        }
    }
}
