package com.cylelor.app.component.contract.monitor;

import android.app.Activity;

/**
 * Looked up under "LiveMonitor" by the live screens, which tell it of touches and resumes; no
 * component registers one, so the screens run without it.
 */
public interface LiveMonitor {
    void onTouched(Activity activity);

    void onResumed(Activity activity);
}
