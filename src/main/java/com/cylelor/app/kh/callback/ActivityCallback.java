/*
 * Contract that hands an Activity to an implementation to act on.
 */
package com.cylelor.app.kh.callback;

import android.app.Activity;

public interface ActivityCallback {

    void handleActivity(Activity activity);
}
