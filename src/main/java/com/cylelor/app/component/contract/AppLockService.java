/*
 * Hooks called with an activity as it resumes or pauses, to drive the lock.
 */
package com.cylelor.app.component.contract;

import android.app.Activity;

public interface AppLockService {
    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);
}
