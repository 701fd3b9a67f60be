/*
 * Turns QQ SDK callbacks into a toast and a finished activity. The flag picks the messages: 1
 * shows the auth texts and hands the success response, with the Tencent instance, to
 * SocialSdk.initOpenidAndToken; 2 shows the share texts; and any other value shows nothing.
 * Whatever the outcome, the activity is finished with RESULT_OK.
 */
package com.cylelor.app.social.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.cylelor.app.social.R;
import com.cylelor.app.social.SocialSdk;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQCallbackListener implements IUiListener {

    private static final String TAG = QQCallbackListener.class.getSimpleName();

    private Activity activity;
    /**
     * Set only by the three-argument constructor, so it stays null with the one-argument one; it
     * is read only when flag is 1.
     */
    private Tencent tencent;
    /** 0：什么也操作 1：授权 2:分享 */
    private int flag = 0;

    public QQCallbackListener(Activity activity) {
        this.activity = activity;
    }

    public QQCallbackListener(Activity activity, Tencent tencent, int flag) {
        this.activity = activity;
        this.tencent = tencent;
        this.flag = flag;
    }

    @Override
    public void onComplete(Object response) {
        if (1 == flag) {
            Toast.makeText(activity, R.string.auth_success, Toast.LENGTH_SHORT).show();
            SocialSdk.initOpenidAndToken(activity, tencent, response);
        } else if (2 == flag) {
            Toast.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT).show();
        }

        finishActivity();
    }

    @Override
    public void onError(UiError error) {
        // The error may be null; its code and message are logged only when present, while the
        // toast and the finish still happen.
        if (null != error) {
            Log.i(TAG, error.errorCode + ":" + error.errorMessage);
        }

        if (1 == flag) {
            Toast.makeText(activity, R.string.auth_failure, Toast.LENGTH_SHORT).show();
        } else if (2 == flag) {
            Toast.makeText(activity, R.string.share_failure, Toast.LENGTH_SHORT).show();
        }

        finishActivity();
    }

    @Override
    public void onCancel() {
        if (1 == flag) {
            Toast.makeText(activity, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
        } else if (2 == flag) {
            Toast.makeText(activity, R.string.share_cancel, Toast.LENGTH_SHORT).show();
        }

        finishActivity();
    }

    /** Finish the activity once authorizing or sharing is finished. */
    private void finishActivity() {
        // The result intent carries no "code" extra, so the caller sees the same RESULT_OK for
        // success, failure and cancel.
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }

}
