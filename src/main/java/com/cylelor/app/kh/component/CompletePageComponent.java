/*
 * Runs the callback stored in the shared ObjectStore under "CLICK_COMPLETE_OF_COMPLETE_PAGE" with
 * the given activity, then finishes that activity.
 */
package com.cylelor.app.kh.component;

import android.app.Activity;

import com.cylelor.app.component.contract.KhWebViewService;
import com.cylelor.app.kh.callback.ActivityCallback;
import com.cylelor.app.kh.callback.ObjectStore;

public class CompletePageComponent implements KhWebViewService {
    @Override
    public void handleActivity(Activity activity) {

        ActivityCallback activityCallback = (ActivityCallback) ObjectStore.getInstance().get("CLICK_COMPLETE_OF_COMPLETE_PAGE");
        if (activityCallback != null) {
            activityCallback.handleActivity(activity);
        }

        // Finishing happens whether or not a callback was stored, so the page closes in both
        // cases.
        activity.finish();
    }
}
