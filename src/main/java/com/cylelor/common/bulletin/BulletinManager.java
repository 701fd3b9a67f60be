/*
 * Polls the announcement endpoint and shows the result in a modal dialog over the activity that is
 * on duty. Each request is repeated through retryRunnable on the handler. The delay comes from
 * AppSettings and depends on whether the last poll failed, found nothing or succeeded.
 * scheduleFirstRetrieve starts the cycle. A bulletin with a new publishDate replaces the stored
 * one and is shown at once. onDutyStart shows it again over the next activity, and onDutyEnd
 * dismisses the dialog. Showing requires both a stored preference and a flow-store flag to be on.
 */
package com.cylelor.common.bulletin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.settings.AppSettings;
import com.cylelor.common.ActivityDutyListener;
import com.cylelor.common.DutyManager;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.handler.JsonInfoHandler;
import com.wellebex.winner.application.base.WinnerApplication;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class BulletinManager extends ActivityDutyListener {
    private static final String TAG2 = BulletinManager.class.getSimpleName();
    private final HttpRequest requester;
    private final Context context;
    /**
     * Bound to the looper of the thread that constructs the manager, so retries run on that
     * thread.
     */
    private final Handler handler = new Handler();

    private BulletinRecord bulletin;
    /**
     * Null until the first bulletin parses, so the first one is always accepted. After that, only
     * a different publishDate replaces the stored bulletin.
     */
    private String lastPublishDate = null;
    /**
     * Id of the bulletin currently in the dialog. It lets showBulletin refresh an open dialog only
     * when a different bulletin arrives.
     */
    private int shownBulletinId = -1;

    static BulletinManager instance = null;
    private Dialog dialog = null;
    /**
     * Each run fires one request. Every callback path of that request posts this runnable again,
     * so each request leads to the next.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            requester.execute();
        }
    };

    /**
     * Wraps the content in a grey font tag. The content itself is inserted as HTML without
     * changes.
     */
    private String wrapInFont(String source) {
        return "<font color='" + "#666666" + "'>" + source + "</font>";
    }

    public static void init(Context context, DutyManager duty) {
        instance = new BulletinManager(context, duty);
    }

    /**
     * Returns true when the JSON parses and false when a key is missing. On a missing key it
     * schedules the fail delay instead of the success delay. The record is built before
     * lastPublishDate is updated, so a missing title or content leaves the date unchanged and the
     * next poll can accept the same date. For example, two polls with an equal publishDate leave
     * the stored bulletin alone and only schedule the success delay.
     */
    private boolean handleBulletin(JSONObject json) {
        try {
            String publishDate = json.getString("publishDate");

            if (lastPublishDate == null || !publishDate.equals(lastPublishDate)) {
                bulletin = new BulletinRecord(json.getString("title"), json.getString("content"), publishDate);
                lastPublishDate = publishDate;
                // getActivity() is null when no activity is on duty. showBulletin then returns,
                // and the bulletin waits for the next onDutyStart.
                showBulletin(getActivity());
            } else {
                Log.v("INFO", "No available bulletin from server");
            }

            handler.postDelayed(retryRunnable, AppSettings.getInstance().getLong("BULLETIN_RETRIEVE_AFTER_SUCCESS"));
            return true;
        } catch (JSONException e) {
            Log.e(TAG2, e.getMessage() == null ? "" : e.getMessage(), e);
            handler.postDelayed(retryRunnable, AppSettings.getInstance().getLong("BULLETIN_RETRIEVE_AFTER_FAIL"));
            Log.v("INFO", "No available bulletin from server");
        }

        return false;
    }

    /**
     * super(duty) registers this instance as a duty listener before any field here is set. The
     * request is built once, with the server URL from AppSettings, the device User-Agent, GET on
     * the announcement path and a 10000 timeout. Every poll reuses it.
     */
    private BulletinManager(Context context, DutyManager duty) {
        super(duty);
        this.context = context;
        String host = AppSettings.getInstance().getServerUrl();

        RequestTask request = new RequestTask.DnsRequestBuilder()
                .url(host)
                .addHeader("User-Agent", DeviceInfo.getUserAgent(context, true))
                .setPath("api/notice/announcement")
                .setMethod(RequestMethods.HttpMethod.GET)
                .timeout(10000)
                .build();

        requester = new HttpRequest.RequestBuilder().setType(RequestType.HTTP).setHandler(new JsonInfoHandler("info") {
            @Override
            public boolean isRunOnUI() {
                return true;
            }

            @Override
            public void preExecute() {
                Log.v("INFO", "Pre-execute of bulletin request.");
            }

            // A null result retries after the fail delay. An empty object schedules the next poll
            // after the success delay.
            public void handleResponse(JSONObject result) {
                if (result == null) {
                    Log.v("WARNING", "Empty response from bulletin server");
                    handler.postDelayed(retryRunnable, AppSettings.getInstance().getLong("BULLETIN_RETRIEVE_AFTER_FAIL"));
                } else if (result.length() > 0) {
                    handleBulletin(result);
                } else {
                    Log.v("INFO", "No available bulletin from server");
                    handler.postDelayed(retryRunnable, AppSettings.getInstance().getLong("BULLETIN_RETRIEVE_AFTER_SUCCESS"));
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                handleResponse(result);
            }

            // Any request failure takes the fail delay, the same as a null result.
            @Override
            public void onFailure(Exception exception) {
                Log.v("EXCEPTION", "Exception when getting bulletin, with message: " + (exception.getMessage() == null ? "EMPTY." : exception.getMessage()));
                handler.postDelayed(retryRunnable, AppSettings.getInstance().getLong("BULLETIN_RETRIEVE_AFTER_FAIL"));
            }
        }).build(request);
    }

    public static BulletinManager getInstance() {
        return instance;
    }

    private SharedPreferences getPreferences() {
        return EncryptedSharedPreferences.getInstance(context, "PERFERENCES_CYLELOR_SETTINGS", Context.MODE_PRIVATE);
    }

    @Override
    public void onDutyStart(Activity activity) {
        showBulletin(activity);
    }

    /**
     * Stores the choice, then attaches to or detaches from duty events and copies the choice into
     * the flow store. Enabling also shows any pending bulletin right away. Disabling stops duty
     * callbacks but does not stop polling.
     */
    public void setEnabled(boolean enabled) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("BULLETIN_SHOW_ON", enabled);
        editor.apply();

        if (enabled) {
            attach();
            showBulletin(getActivity());
            WinnerApplication.getInstance().getFlowStore().put("is_common_notice_switch_open", "true");
        } else {
            detach();
            WinnerApplication.getInstance().getFlowStore().put("is_common_notice_switch_open", "false");
        }

    }

    @Override
    public void onDutyEnd(Activity activity) {
        // Clearing the reference lets the next showBulletin build a new dialog for the new
        // activity. bulletin is kept, so it appears again there.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Returns without doing anything when there is no activity, no bulletin, or the feature is
     * disabled. Otherwise, on the UI thread, it builds a dialog if none is open. If a dialog is
     * open for a different bulletin id, it rewrites that dialog's title and content in place. An
     * open dialog already showing this bulletin is left as it is.
     */
    public void showBulletin(final Activity activity) {
        if (activity == null || bulletin == null || !isEnabled())
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.v("INFO", MessageFormat.format(
                    "Will show bulletin: title: {0}, content: {1}, timestamp: {2}",
                    bulletin.getTitle(),
                    bulletin.getContent(),
                    bulletin.getTimestamp()
                ));
                if (dialog == null) {
                    shownBulletinId = bulletin.getId();
                    dialog = new Dialog(activity);
                    // Not cancelable, so only the button closes the dialog. The button also clears
                    // bulletin, so the same bulletin is not shown again until a new publishDate
                    // arrives.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.bullet_doalog);
                    TextView title = (TextView) dialog.findViewById(R.id.bulletin_dialog_title);
                    title.setText(bulletin.getTitle());

                    WebView content = (WebView) dialog.findViewById(R.id.bulletin_dialog_content);
                    content.loadDataWithBaseURL(null, wrapInFont(bulletin.getContent()), "text/html", "utf-8", null);
                    content.getSettings().setDefaultFontSize(16);

                    Button ok = (Button) dialog.findViewById(R.id.bulletin_dialog_button);
                    ok.setText("确定");
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            bulletin = null;
                            dialog = null;
                        }
                    });
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                }

                else if (bulletin.getId() != shownBulletinId) {
                    shownBulletinId = bulletin.getId();
                    TextView title = (TextView) dialog.findViewById(R.id.bulletin_dialog_title);
                    title.setText(bulletin.getTitle());
                    WebView content = (WebView) dialog.findViewById(R.id.bulletin_dialog_content);
                    content.loadDataWithBaseURL(null, wrapInFont(bulletin.getContent()), "text/html", "utf-8", null);
                }
            }
        });

    }

    /**
     * Both conditions must be true: the stored flag, which defaults to true when never set, and
     * the flow-store config flag.
     */
    public boolean isEnabled() {
        return (
                getPreferences().getBoolean("BULLETIN_SHOW_ON", true) &&
                WinnerApplication.getInstance().getFlowStore().getConfigBoolean("is_common_notice_switch_open")
        );
    }

    /**
     * Starts polling. In this class, only this method and the request callbacks post
     * retryRunnable, and each call starts another independent chain.
     */
    public void scheduleFirstRetrieve() {
        handler.postDelayed(retryRunnable, AppSettings.getInstance().getLong("BULLETIN_FIRST_RETRIEVE_DELAY"));

    }

}
