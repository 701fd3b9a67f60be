/*
 * Callbacks for when the settings popup closes and when the remember-account switch changes.
 */
package com.cylelor.trade.login.view;

public interface SettingsListener {

    void onDismiss();

    void onRememberChanged(boolean checked);
}
