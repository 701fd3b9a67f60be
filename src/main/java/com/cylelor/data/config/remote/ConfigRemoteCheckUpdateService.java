/*
 * Polls the server for remote configuration in an hourly loop once start is called. start posts
 * the runnable on mHandler one second later. Each run sends a GET request with the stored remote
 * timestamp, the channel and the Op-Station and User-Agent headers, and the response handler
 * passes the parsed JSON to handleResponse. handleResponse checks the MD5 signature of the data
 * plus a key, saves valid config JSON in preferences and flags the repository as dirty. Success,
 * an empty response, a network failure and a bad response all repost the same runnable one hour
 * later, which keeps the loop going.
 */
package com.cylelor.data.config.remote;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.config.Config;
import com.cylelor.data.config.ConfigDataRepository;
import com.cylelor.data.config.helper.ConfigDataModelHelper;
import com.cylelor.data.config.helper.ConfigDataPreferenceHelper;
import com.cylelor.data.config.model.ConfigData;
import com.cylelor.utilities.platform.PlatformUtils;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.adapter.HttpAdapter;
import com.cylelor.utilities.repo.handler.JSONObjHttpHandler;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.Tool;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRemoteCheckUpdateService {
    private static final String TAG = ConfigRemoteCheckUpdateService.class.getSimpleName();

    private final Context mContext;
    /**
     * Handler() binds to the looper of the thread that first builds the singleton, and every run
     * of mRunnable happens there.
     */
    private final Handler mHandler = new Handler();
    /**
     * Set once and never cleared, so only the first start schedules a run; the reposts drive the
     * later runs.
     */
    private boolean isStarted = false;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "run at " + System.currentTimeMillis());
            String baseURL = Config.getInstance().getServerAddress();
            // Adds a slash only when it is missing, so the relative path below is not glued onto
            // the last segment of the server address.
            baseURL = baseURL + (baseURL.endsWith("/") ? "" : "/");
            String pendingURL = "config/param?application=xf2";
            pendingURL += "&version=6.5.2";
            // This is the timestamp that ConfigRemoteDataSource.getUpdateTime writes after parsing
            // the saved remote JSON.
            pendingURL += "&updateTime=" + ConfigDataPreferenceHelper.getRemoteJsonTimeStamp();
            pendingURL += "&channel=" + Config.getInstance().getChannelName();
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Op-Station", PlatformUtils.getOpStation(mContext));
            headers.put("User-Agent", PlatformUtils.getUserAgent(mContext, true));
            HttpParameter listParams = new HttpParameter.Builder()
                    .baseURL(baseURL)
                    .headers(headers)
                    .appendURL(pendingURL)
                    .callMethod(HttpAdapter.RequestMethod.GET)
                    .timeout(10000)
                    .Build();
            RepoAccess repoAccess = new RepoAccess.Builder()
                    .RepoType(RepoType.HTTP)
                    .ResponseHandler(new JSONObjHttpHandler("info") {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            if (null == jsonObject) {
                                // 响应为空，过1个小时重试
                                Log.d(TAG, "Empty response");
                                mHandler.postDelayed(mRunnable, 60 * 60 * 1000L);
                            }
                            else {
                                handleResponse(jsonObject);
                            }
                        }
                        @Override
                        public void onFailure(Exception exception) {
                            Log.i(TAG, "Exception with message: " + (exception.getMessage() == null ? "EMPTY." : exception.getMessage()));
                            mHandler.postDelayed(mRunnable, 60 * 60 * 1000L);
                        }
                    })
                    .Build(listParams);
            repoAccess.execute();
        }
    };

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * builds INSTANCE exactly once.
     */
    private static class SingletonHolder {
        private static final ConfigRemoteCheckUpdateService INSTANCE =
                new ConfigRemoteCheckUpdateService(WinnerApplication.getInstance().getContext());
    }

    public static final ConfigRemoteCheckUpdateService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ConfigRemoteCheckUpdateService(Context context) {
        mContext = context;
    }

    public void start() {
        if (!isStarted) {
            isStarted = true;
            // 稍后执行
            mHandler.postDelayed(mRunnable, 1 * 1000L);
        }
    }

    /**
     * Expects string fields "data" (the config JSON) and "md5"; getString throws JSONException
     * when either is missing, and the catch falls through to the hourly retry at the end.
     */
    private void handleResponse(JSONObject jsonObject) {
        try {
            String jsonData = jsonObject.getString("data");
            String md5 = jsonObject.getString("md5");
            if (TextUtils.isEmpty(jsonData) || TextUtils.isEmpty(md5)) {
                // 内容或签名为空的，过1个小时重试
                mHandler.postDelayed(mRunnable, 60 * 60 * 1000L);
                return;
            }

            // signature is the MD5 of the data followed by a shared key
            String jsonDataWithKey = jsonData + "MD5_SALT_PLACEHOLDER" ;
            String localMd5 = Tool.md5Hex(jsonDataWithKey.getBytes());

            Log.d(TAG, "localMd5:" + localMd5 + ", remoteMd5:" + md5);

            // The comparison ignores case, so a hex signature in either case matches; on a
            // mismatch nothing is saved and control falls through to the retry at the end.
            if (md5.equalsIgnoreCase(localMd5)) {

                // Data is saved only if it parses into a ConfigData; correctly signed data that
                // fails to parse is dropped, and the next poll is still an hour away.
                ConfigData configData = ConfigDataModelHelper.loadFromString(jsonData);
                if (null != configData) {
                    ConfigDataPreferenceHelper.setRemoteJson(jsonData);
                    // Flags that new JSON is stored; ConfigRemoteDataSource rereads that saved
                    // JSON once its cache is cleared.
                    ConfigDataRepository.getInstance().setDirty(true);
                }

                // 晚1个小时运行。
                mHandler.postDelayed(mRunnable, 60 * 60 * 1000L);
                return;
            }

        }
        catch (JSONException e) {
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
        }

        // 出错，过1小时，重试。
        mHandler.postDelayed(mRunnable, 60 * 60 * 1000L);
    }
}
