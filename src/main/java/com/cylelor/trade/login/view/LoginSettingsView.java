/*
 * View contract that the time-interval presenter and callers use to drive the login-settings
 * popup.
 */
package com.cylelor.trade.login.view;

import android.view.View;
import android.widget.ArrayAdapter;

public interface LoginSettingsView {

    void dismiss();

    void showAt(View v);

    void setTimeOptions(ArrayAdapter<CharSequence> adapter, int position);

    void setListener(SettingsListener listener);
}
