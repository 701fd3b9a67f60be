package com.cylelor.app.component.contract;

import android.app.Activity;

/**
 * What a page's onActivityEvent call does in the web container; KhComponent registers
 * CompletePageComponent under this interface's simple name.
 */
public interface KhWebViewService {
    void handleActivity(Activity activity);
}
