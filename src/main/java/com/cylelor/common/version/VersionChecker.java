/*
 * Polls a version-check service and prompts the user to update when the server reports a newer
 * build. init must run before getInstance returns anything and before scheduleCheck, which runs
 * the prepared request after five seconds. Each result, failure or parse error reposts the same
 * runnable after a configured delay, so checks repeat until an update dialog is shown. An optional
 * update offers yes and no buttons; a forced update shows a dialog that cannot be cancelled and
 * opens the download URL.
 */
package com.cylelor.common.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.common.DutyManager;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.handler.JsonInfoHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;

import java.lang.reflect.Field;
import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionChecker {

    private static final String TAG = VersionChecker.class.getSimpleName();

    static VersionChecker instance = null;

    private final Context context;

    private HttpRequest request = null;

    /**
     * Constructed with no looper argument, so it posts to the looper of the thread that calls
     * init, which must have one.
     */
    private final Handler handler = new Handler();

    /**
     * Every retry and periodic check reruns the single request object built in the constructor.
     */
    private Runnable checkRunnable = new Runnable() {

        @Override
        public void run() {
            request.execute();

        }

    };

    protected VersionChecker(Context context) {
        this.context = context;

        String host = AppSettings.getInstance().getBaseUrl();

        // A slash is added only when the configured host lacks one, so joining it with the
        // relative path never doubles or drops the separator.
        String baseUrl = host + (host.endsWith("/") ? "" : "/");
        String serviceUrl = "api/version/check_version?application=xf2";
        // The version sent here is a fixed literal, the same text the forced-update dialog shows
        // as the current version.
        serviceUrl += "&version=7.4.0";
        serviceUrl += "&channel=" + AppSettings.getInstance().getString("UMENG_CHANNEL");

        RequestTask task = new RequestTask.DnsRequestBuilder().setBaseUrl(baseUrl).addHeader("User-Agent", "Android").setPath(serviceUrl).setMethod(RequestMethods.HttpMethod.GET)
                .timeout(10000).build();

        this.request = new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP).setHandler(new JsonInfoHandler("info") {

            // A null body is treated like a failure and retried after the failure delay; any other
            // body goes to handleResponse.
            public void onVersionInfo(JSONObject response) {
                if(response == null) {
                    Log.v("WARNING", "Empty response from version check server");
                    handler.postDelayed(checkRunnable, AppSettings.getInstance().getConfigValue("BULLETIN_RETRIEVE_AFTER_FAIL"));
                } else {
                    VersionChecker.this.handleResponse(response);
                }
            }

            @Override
            public boolean isRunOnUI() {
                return true;
            }

            @Override
            public void preExecute() {
                Log.v("INFO", "Pre-execute of version check request.");
            }

            @Override
            public void onFailure(Exception exception) {
                Log.v("EXCEPTION", "Exception when checking version, with message: " + (exception.getMessage() == null ? "EMPTY." : exception.getMessage()));
                handler.postDelayed(checkRunnable, AppSettings.getInstance().getConfigValue("BULLETIN_RETRIEVE_AFTER_FAIL"));
            }

            @Override
            public void onSuccess(JSONObject response) {
                onVersionInfo(response);
            }

        }).build(task);
    }

    public static VersionChecker getInstance() {
        return VersionChecker.instance;
    }

    public static void init(Context context) {
        VersionChecker.instance = new VersionChecker(context);

    }

    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the stored context start the viewer even when it is not an Activity, such
        // as an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void handleResponse(JSONObject jsonObject) {
        try {
            int update = jsonObject.getInt("update");
            boolean needUpdate = false;
            boolean forceUpdate = false;
            // Update code 1 means optional and 2 means forced; any other value means the installed
            // version is current. For example, update 2 sets both flags, so the dialog offers only
            // the confirm button.
            if (1 == update) {
                needUpdate = true;
            } else if (2 == update) {
                needUpdate = true;
                forceUpdate = true;
            }
            if (needUpdate) {
                Log.v("INFO", "Version Check - Need to update");
                String newVersion = jsonObject.getString("newestVersion");
                String url = jsonObject.getString("url");
                // A shown dialog ends polling because the method returns before reposting. When no
                // current activity is available, no dialog appears and the success interval
                // applies.
                if (this.showUpdateDialog(DutyManager.getInstance().getCurrentActivity(), url, forceUpdate, newVersion)) {
                    return;
                }
            } else {
                Log.v("INFO", "Version Check - Latest version");
            }
            // The delay is in milliseconds, so it is divided by 1000 for the log; a configured
            // 60000 logs 60.
            Log.v("INFO", MessageFormat.format("Version Check - Continue to  check after {0} seconds", AppSettings.getInstance().getConfigValue("BULLETIN_RETRIEVE_AFTER_SUCCESS") / 1000));
            this.handler.postDelayed(checkRunnable, AppSettings.getInstance().getConfigValue("BULLETIN_RETRIEVE_AFTER_SUCCESS"));
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
            // A missing field such as update, newestVersion or url lands here and uses the failure
            // delay instead of the success interval.
            this.handler.postDelayed(checkRunnable, AppSettings.getInstance().getConfigValue("BULLETIN_RETRIEVE_AFTER_FAIL"));
        }
    }

    private boolean showUpdateDialog(Activity activity, final String url, final boolean forceUpdate, String newVersion) {
        if (activity == null || url == null) {
            return false;
        }

        Log.v("INFO", "Version Check - Showing Dialog");

        AlertDialog dialog = null;
        if (forceUpdate) {

            String message = MessageFormat.format("您正在使用的版本是 {0}, 最新的版本是 {1}, 请更新到最新版本以保证正常使用", "7.4.0", newVersion);
            // Neither the back key nor a touch outside closes this dialog, so the confirm button
            // is its only control.
            dialog = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    VersionChecker.this.openUrl(url);
                    // Keep the dialog open after the button press by clearing its internal showing flag
                    try {
                        // The field is looked up on the direct superclass of the dialog's class;
                        // if the lookup or assignment throws, the error is only logged, and the
                        // URL has already been opened.
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, false);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
                    }

                }
            }).create();
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog = new AlertDialog.Builder(activity).setMessage("检测到最新版本" + newVersion + ", 是否更新?").setPositiveButton("是", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    VersionChecker.this.openUrl(url);
                    dialog.dismiss();
                }
            }).setNegativeButton("否", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
        }
        if (dialog != null) {
            dialog.show();
        } else {
            return false;
        }
        return true;
    }

    public void scheduleCheck() {
        // The first check runs five seconds after this call; later checks are scheduled by the
        // response handling.
        this.handler.postDelayed(this.checkRunnable, 5000);
    }
}
