package com.cylelor.app.component.contract.login;

import android.content.Context;
import android.content.Intent;

/**
 * Looked up under "LoginComponent" by the adviser shop for the signed-in user; TZYJComponent
 * registers it.
 */
public interface LoginComponent {
    boolean isAuthenticated();

    boolean isLoggedIn();

    String getCrmAuth();

    String getMobile();

    String getUserId();

    void startLogin(Intent intent, Context context);

    void startAccountOpening(Intent intent, Context context);
}
