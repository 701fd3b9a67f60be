package com.cylelor.app.component.contract;

import android.app.Activity;

/**
 * Contract only; TZYJComponent does not register any implementation of it.
 */
public interface KhWebViewService {
    void handleActivity(Activity activity);
}
