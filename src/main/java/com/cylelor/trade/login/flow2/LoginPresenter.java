/*
 * Mediates between an InputWidget and the LoginState it creates. Text and checkbox events update
 * the flags, then push clear-button, selection and keyboard changes to the view. startLogin raises
 * clearOnFocus, and the next text change or checkbox toggle clears it.
 */
package com.cylelor.trade.login.flow2;

import com.cylelor.trade.login.flow.LoginState;
import com.cylelor.trade.login.view.InputWidget;

public class LoginPresenter {

    private InputWidget view;
    private LoginState state;

    public LoginPresenter(InputWidget inputWidget) {
        this.view = inputWidget;
        state = new LoginState();
    }

    public LoginState getState() {
        return state;
    }

    /**
     * The first text change after startLogin clears clearOnFocus and turns on auto-login if
     * remember-password is set. After that, passwordVisible tracks emptiness: null or empty text
     * sets it true, so the clear button hides. The view is touched only on a transition.
     */
    public void onTextChanged(CharSequence s) {
        if (state.isClearOnFocus()) {
            state.setClearOnFocus(false);
            if (state.isRememberPassword()) {
                state.setAutoLogin(true);
            }
            view.updateState();
        }
        if (s == null || s.length() <= 0) {
            if (!state.isPasswordVisible()) {
                state.setPasswordVisible(true);
                view.setClearVisible(!state.isPasswordVisible());
            }
        } else {
            if (state.isPasswordVisible()) {
                state.setPasswordVisible(false);
                view.setClearVisible(!state.isPasswordVisible());
            }
        }
    }

    /**
     * When checked, the text is selected if clearOnFocus is pending; otherwise auto-login is
     * turned on. When unchecked, a pending clearOnFocus is cleared; otherwise auto-login is turned
     * off.
     */
    public void onCheckChanged(boolean isChecked) {
        state.setRememberPassword(isChecked);
        if (isChecked) {
            view.setClearVisible(!state.isPasswordVisible());
            if (state.isClearOnFocus()) {
                view.selectAll();
            } else {
                state.setAutoLogin(true);
            }
            view.setKeyboardVisible(true);
        } else {
            view.setClearVisible(false);
            if (state.isClearOnFocus()) {
                state.setClearOnFocus(false);
            } else {
                state.setAutoLogin(false);
            }
            view.setKeyboardVisible(false);
        }
        view.updateState();
    }

    public void clearInput() {
        view.setText("");
    }

    public void startLogin() {
        state.setClearOnFocus(true);
        view.updateState();
    }


}
