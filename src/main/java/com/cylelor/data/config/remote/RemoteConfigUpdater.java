/*
 * Polls the server for a newer configuration. start schedules the first request one second later,
 * and the outcome of each request schedules the next one an hour later. A response counts only
 * when its data and md5 fields are present and a salted MD5 of the data matches. Data that also
 * parses is stored in preferences and the manager is marked stale, so RemoteConfigSource reads it
 * again.
 */
package com.cylelor.data.config.remote;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.data.config.ConfigManager;
import com.cylelor.data.config.util.BundledConfigLoader;
import com.cylelor.data.config.util.ConfigPrefs;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.handler.JsonInfoHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.StringUtils2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigUpdater {
    private static final String TAG = RemoteConfigUpdater.class.getSimpleName();
    private final Context context;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this instance, and
     * pollTask runs on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Guards start so that only one chain of delayed pollTask posts exists.
     */
    private boolean running = false;
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            String url = AppSettings.getInstance().getServerUrl();

            // A base URL without a trailing slash gets one appended; one that already has it is
            // left unchanged.
            url += url.endsWith("/") ? "" : "/";
            String path = "config/param?application=xf2&version=";
            // The version parameter is the network config's configDataVersionPrefix followed by
            // the fixed 7.4.0.
            path += WinnerApplication.getInstance().getNetworkConfig().getBaseConfig()
                    .get("configDataVersionPrefix").getAsString() + "7.4.0";
            // Sends the timestamp RemoteConfigSource last saved, or 0 before any remote config has
            // been read.
            path += "&updateTime=" + ConfigPrefs.getRemoteUpdateTime();
            path += "&channel=" + AppSettings.getInstance().getString("UMENG_CHANNEL");

            HashMap<String, String> header = new HashMap<>();
            // Each poll carries a device description header and a user agent header.
            header.put("Op-Station", DeviceInfo.getDeviceInfo(context));
            header.put("User-Agent", DeviceInfo.getUserAgent(context, true));
            // Plain GET with a 10000 ms (10 s) timeout.
            RequestTask req = new RequestTask.DnsRequestBuilder().url(url).headers(header).path(path)
                    .method(RequestMethods.HttpMethod.GET).timeout(10000)
                    .build();
            HttpRequest builder = (new HttpRequest.RequestBuilder()).requestType(RequestType.HTTP)
                    .handler(new JsonInfoHandler("info") {
                        @Override
                        public void onSuccess(JSONObject result) {
                            onJsonObject(result);
                        }

                        public void onJsonObject(JSONObject result) {
                            // A null result still schedules the next poll, so polling continues
                            // after empty replies.
                            if ((null == result)) {
                                Log.d(TAG, "Empty response");
                                // 3600000 ms is one hour between polls.
                                handler.postDelayed(pollTask, 3600000L);
                                return;
                            }
                            handleResponse(result);
                        }

                        @Override
                        public void onFailure(Exception ex) {
                            Log.i(TAG, "Exception with message: " + (null == ex.getMessage() ?
                                    "EMPTY." : ex.getMessage()));
                            handler.postDelayed(pollTask, 3600000L);
                        }
                    })
                    .build(req);
            builder.execute();
        }
    };

    private RemoteConfigUpdater(Context context) {
        this.context = context;
    }

    public static final RemoteConfigUpdater getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Each branch here posts exactly one next poll: missing or empty fields, a checksum match
     * (whether or not parsing succeeds), a mismatch, or a JSON error.
     */
    private void handleResponse(JSONObject result) {
        try {
            String jsonStr = result.getString("data");
            String md5 = result.getString("md5");
            if (TextUtils.isEmpty(jsonStr) || TextUtils.isEmpty(md5)) {
                handler.postDelayed(pollTask, 3600000L);
                return;
            }
            // 加盐计算MD5，与服务器下发的校验值比对
            String localMD5 = StringUtils2.md5((jsonStr + "MD5_SALT_PLACEHOLDER").getBytes());
            Log.d(TAG, "localMd5:" + localMD5 + ", remoteMd5:" + md5);
            // The comparison ignores case, so the server's hex digest matches in either upper or
            // lower case.
            if (md5.equalsIgnoreCase(localMD5)) {
                // JSON is stored only when it parses into ConfigData, so a payload that passes the
                // checksum but is malformed leaves the previous copy in place.
                if (null != BundledConfigLoader.parseConfig(jsonStr)) {
                    ConfigPrefs.saveRemoteJson(jsonStr);
                    // Marking stale clears RemoteConfigSource's cache, and the new data is read on
                    // the next getConfig.
                    ConfigManager.getInstance().setStale(true);
                }
                handler.postDelayed(pollTask, 3600000L);
                return;
            }
        } catch (JSONException ex) {
            Log.e(TAG, null == ex.getMessage() ? "" : ex.getMessage(), ex);
        }
        handler.postDelayed(pollTask, 3600000L);
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        // First poll runs after 1000 ms.
        handler.postDelayed(pollTask, 1000L);
    }


    private static class Holder {
        private static final RemoteConfigUpdater INSTANCE = new RemoteConfigUpdater(WinnerApplication.getInstance().getContext());
    }
}
