/*
 * Holds the login screen's option flags: auto-login, remember-password, password-visible and
 * clear-on-focus. A separate changed flag is raised only by setClearOnFocus and lowered only by
 * markSaved.
 */
package com.cylelor.trade.login.flow;

public class LoginState {
    private boolean autoLogin = false;
    private boolean rememberPassword = false;
    /**
     * Starts true. LoginPresenter flips it to false once text is entered and back to true when the
     * text is emptied.
     */
    private boolean passwordVisible = true;
    private boolean clearOnFocus = false;
    private boolean changed;

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setRememberPassword(boolean rememberPassword) {
        this.rememberPassword = rememberPassword;
    }

    public boolean isRememberPassword() {
        return rememberPassword;
    }

    public void setPasswordVisible(boolean passwordVisible) {
        this.passwordVisible = passwordVisible;
    }

    public boolean isPasswordVisible() {
        return passwordVisible;
    }

    public void setClearOnFocus(boolean clearOnFocus) {
        this.clearOnFocus = clearOnFocus;
        // Raised on every call, even when the value does not change. isChanged stays true until
        // markSaved.
        changed = true;
    }

    public boolean isClearOnFocus() {
        return clearOnFocus;
    }

    public void markSaved() {
        this.changed = false;
    }

    public boolean isChanged() {
        return changed;
    }
}
