package com.cylelor.app.component.service.contract;

import android.app.Activity;

/**
 * Looked up under "ActivityContract" by the adviser shop screens, which tell it of touches and
 * resumes; no component registers one.
 */
public interface ActivityContract {
    void onTouch(Activity activity);

    void onResume(Activity activity);
}
