/*
 * Polls the server's announcement endpoint and shows a new announcement in a dialog over the
 * Activity on duty. createInstance builds the single instance and registers it with the
 * DutyManager, and startBulletinCheck posts the first request. Each success and failure path posts
 * mRetrieveBulletinTrigger again on mHandler with the success or failure delay, so polling
 * continues. checkBulletin keeps a record only when its publishDate differs from the last one
 * seen. showBulletin, onDuty and offDuty then open, refresh or dismiss the dialog as Activities
 * change, gated by a stored preference and a runtime switch.
 */
package com.cylelor.common.bulletin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.config.Config;
import com.cylelor.common.DutyListener;
import com.cylelor.common.DutyManager;
import com.cylelor.utilities.platform.PlatformUtils;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.adapter.HttpAdapter;
import com.cylelor.utilities.repo.handler.JSONObjHttpHandler;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.wellebex.winner.application.base.WinnerApplication;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class Bulletin extends DutyListener {

    /**
     * Null until createInstance runs, and each call replaces it with a new instance.
     */
    static Bulletin bulletin = null;

    public static void createInstance(Context ctxt, DutyManager mgr) {

        bulletin = new Bulletin(ctxt, mgr);
    }

    public static Bulletin getInstance() {
        return bulletin;
    }

    private final Context context;
    private final RepoAccess m_bulletin_access;

    /**
     * Created on the constructing thread, so the poll Runnable runs on that thread's Looper.
     */
    private final Handler mHandler = new Handler();

    private BulletinRecord mBulletinRecord;
    /**
     * Last publishDate accepted, null until the first valid record, so the first announcement
     * always counts as new.
     */
    private String localTimestamp = null;
    /**
     * Id of the record the open dialog shows; showBulletin compares it to decide whether an open
     * dialog needs refreshing.
     */
    private int recordId = -1;

    private static final String TAG = Bulletin.class.getSimpleName();

    private Dialog mOnDutyDialog = null;

    private Bulletin(Context ctxt, DutyManager mgr) {
        super(mgr);
        context = ctxt;

        String baseURL = Config.getInstance().getServerAddress();

        HttpParameter parameter = new HttpParameter.Builder().baseURL(baseURL)
                .header("User-Agent", PlatformUtils.getUserAgent(context, true))
                .appendURL("api/notice/announcement")
                .callMethod(HttpAdapter.RequestMethod.GET)
                .timeout(10000)//10s
                .Build();

        m_bulletin_access = (new RepoAccess.Builder().RepoType(RepoType.HTTP))
                .ResponseHandler(new JSONObjHttpHandler("info") {

                    @Override
                    public boolean isRunOnUI() {
                        return true; //run on UI thread. for UI message
                    }

                    @Override
                    public void onSuccess(JSONObject response) {

                        // A null response retries after the failure delay. An empty object
                        // schedules the next poll after the success delay.
                        if (response == null) {
                            Log.v("WARNING",
                                    "Empty response from bulletin server");
                            mHandler.postDelayed(mRetrieveBulletinTrigger, Config.getInstance().getBulletinRetrieveAfterFail());
                            return;
                        }

                        if (response.length() > 0) {
                            // checkBulletin schedules the next poll itself, so nothing is posted
                            // on this branch.
                            checkBulletin(response);
                        } else {
                            Log.v("INFO", "No available bulletin from server");
                            mHandler.postDelayed(mRetrieveBulletinTrigger, Config.getInstance().getBulletinRetrieveAfterSuccess());
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.v("EXCEPTION",
                                "Exception when getting bulletin, with message: "
                                        + (e.getMessage() == null ? "EMPTY." : e
                                        .getMessage()));
                        mHandler.postDelayed(
                                Bulletin.this.mRetrieveBulletinTrigger,
                                Config.getInstance().getBulletinRetrieveAfterFail());
                    }

                    @Override
                    public void preExecute() {
                        Log.v("INFO", "Pre-execute of bulletin request.");
                    }

                }).Build(parameter);

    }

    /**
     * @param bulletinRecord JSONObject
     * @return true if bulletinRecord is valid, false otherwise
     */
    private boolean checkBulletin(JSONObject bulletinRecord) {
        try {
            // A missing publishDate, title or content throws JSONException, which reschedules with
            // the failure delay and returns false.
            String remoteTimestamp = bulletinRecord.getString("publishDate");
            // The same date leaves mBulletinRecord as it is, and that is null once the user has
            // closed the dialog, so a closed announcement is not shown again.
            if (localTimestamp == null || !remoteTimestamp.equals(localTimestamp)) {
                mBulletinRecord = new BulletinRecord(
                        bulletinRecord.getString("title"),
                        bulletinRecord.getString("content"), remoteTimestamp);
                localTimestamp = remoteTimestamp;

                // If getDuty returns null, showBulletin returns at once and the record waits for
                // onDuty.
                showBulletin(this.getDuty());
            } else {
                Log.v("INFO", "No available bulletin from server");
            }

            // Posted whether or not the record was new, which keeps polling at the success delay.
            mHandler.postDelayed(mRetrieveBulletinTrigger, Config.getInstance().getBulletinRetrieveAfterSuccess());
            return true;
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
            mHandler.postDelayed(mRetrieveBulletinTrigger, Config.getInstance().getBulletinRetrieveAfterFail());
            Log.v("INFO", "No available bulletin from server");
        }
        return false;
    }

    private SharedPreferences getPreference() {
        // Same store and key as setBuletinShow; the key reads as true when unset.
        return EncryptedSharedPreferences.getInstance(context, "PERFERENCES_CYLELOR_SETTINGS", Context.MODE_PRIVATE);
    }

    public boolean isBulletinShow() {
        // Both the stored user choice and the runtime switch must be true.
        return (getPreference().getBoolean("BULLETIN_SHOW_ON", true)
                && WinnerApplication.getInstance().getRuntimeConfig().getConfigBoolean("is_common_notice_switch_open"));
    }

    public void setBuletinShow(boolean param) {

        SharedPreferences preferences = this.getPreference();

        preferences.edit().putBoolean("BULLETIN_SHOW_ON", param).apply();

        // Turning on registers again and shows any pending record; turning off deregisters. Both
        // branches mirror the choice into the runtime switch.
        if (param) {
            this.register();

            showBulletin(this.getDuty());

            WinnerApplication.getInstance().getRuntimeConfig().setConfig("is_common_notice_switch_open", "true");

        } else {
            this.deregister();
            WinnerApplication.getInstance().getRuntimeConfig().setConfig("is_common_notice_switch_open", "false");
        }

    }

    private String packWebViewContent(String str) {
        return "<font color='#666666'>" + str + "</font>";
    }

    /**
     * Nothing is shown without an Activity, a pending record, or display turned on.
     */
    public void showBulletin(final Activity activity) {
        if (activity == null)
            return;
        if (mBulletinRecord == null)
            return;
        if (!isBulletinShow())
            return;

        // The fields are read when run executes on the Activity's UI thread, not when it is
        // posted.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.v("INFO", MessageFormat.format(
                        "Will show bulletin: title: {0}, content: {1}, timestamp: {2}", mBulletinRecord.getTitle(),
                        mBulletinRecord.getContent(), mBulletinRecord.getTimestamp()));

                // With no dialog open a new one is built; otherwise only the title and content are
                // refreshed, and only when the record id changed.
                if (mOnDutyDialog == null) {
                    recordId = mBulletinRecord.getId();
                    mOnDutyDialog = new Dialog(activity);
                    // Back press does not close it; the button or offDuty does.
                    mOnDutyDialog.setCancelable(false);
                    mOnDutyDialog.setContentView(R.layout.bulletin_dialog);
                    TextView title = (TextView) mOnDutyDialog
                            .findViewById(R.id.mBdTitle);
                    title.setText(mBulletinRecord.getTitle());
                    WebView content = (WebView) mOnDutyDialog.findViewById(R.id.mBdContent);
                    content.loadDataWithBaseURL(null, packWebViewContent(mBulletinRecord.getContent()), "text/html", "utf-8", null);
                    content.getSettings().setDefaultFontSize(16);

                    Button button = (Button) mOnDutyDialog
                            .findViewById(R.id.mBdButton);
                    button.setText("确定");

                    button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            mOnDutyDialog.dismiss();
                            // Clearing the record makes showBulletin do nothing until
                            // checkBulletin accepts a new publishDate.
                            mBulletinRecord = null;
                            mOnDutyDialog = null;
                        }

                    });

                    // A transparent window background, so only the layout's own background shows.
                    mOnDutyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    mOnDutyDialog.show();

                } else if (mBulletinRecord.getId() != recordId) {
                    recordId = mBulletinRecord.getId();
                    TextView title = (TextView) mOnDutyDialog
                            .findViewById(R.id.mBdTitle);
                    title.setText(mBulletinRecord.getTitle());
                    WebView content = (WebView) mOnDutyDialog.findViewById(R.id.mBdContent);
                    content.loadDataWithBaseURL(null, packWebViewContent(mBulletinRecord.getContent()), "text/html", "utf-8", null);
                }
            }
        });

    }

    public void startBulletinCheck() {
        // Call once after createInstance; every response posts the trigger again, so each extra
        // call starts another poll chain.
        mHandler.postDelayed(mRetrieveBulletinTrigger, Config.getInstance().getBulletinFirstRetrieveDelay());
    }

    private Runnable mRetrieveBulletinTrigger = new Runnable() {

        @Override
        public void run() {
            // Starts the request, and its handler methods schedule the next run.
            m_bulletin_access.execute();
        }

    };

    @Override
    public void onDuty(Activity activity) {
        showBulletin(activity);
    }

    @Override
    public void offDuty(Activity activity) {
        // Drops the dialog but keeps mBulletinRecord, so the next onDuty shows it again over the
        // new Activity.
        if (mOnDutyDialog != null) {
            mOnDutyDialog.dismiss();
            mOnDutyDialog = null;
        }
    }
}
