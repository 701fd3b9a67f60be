/*
 * Handles Weibo SDK OAuth callbacks and shows a toast for each outcome. A completed login parses
 * the access token from the returned bundle and saves it through WeiboTokenStore under the
 * application context. When finish is true, the activity is then closed with a "code" extra of 0
 * for success, 1 for an exception and 2 for a cancel.
 */
package com.cylelor.app.social.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cylelor.ifc.android.social.WeiboTokenStore;
import com.cylelor.app.social.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SinaWeiboAuthListener implements WeiboAuthListener {

    private static final String TAG = SinaWeiboAuthListener.class.getSimpleName();

    private Activity activity;
    /**
     * Defaults to true; passing false keeps the activity open, so only the token store and the
     * toast take effect.
     */
    private boolean finish = true;

    public SinaWeiboAuthListener(Activity activity) {
        this.activity = activity;
    }

    public SinaWeiboAuthListener(Activity activity, boolean finish) {
        this.activity = activity;
        this.finish = finish;
    }

    @Override
    public void onComplete(Bundle bundle) {
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
        WeiboTokenStore.saveToken(activity.getApplicationContext(), accessToken);
        Toast.makeText(activity, R.string.auth_success, Toast.LENGTH_SHORT).show();
        if (finish) {
            finishActivity(0);
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Log.e(TAG, e.getMessage(), e);
        Toast.makeText(activity, R.string.auth_failure, Toast.LENGTH_SHORT).show();
        if (finish) {
            finishActivity(1);
        }
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
        if (finish) {
            finishActivity(2);
        }
    }

    /** Finish the activity once authorizing is finished. */
    private void finishActivity(int resultCode) {
        Intent intent = new Intent();
        intent.putExtra("code", resultCode);
        // The outcome travels only in the "code" extra; the result code itself is RESULT_OK in
        // every case.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
