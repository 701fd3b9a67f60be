/*
 * Contract for a login text-input widget: text and hint access, length and paste limits, focus and
 * text-change callbacks, keyboard control, extra views, and state refresh or validation. Callers
 * depend only on this interface, so the concrete widget can be swapped.
 */
package com.cylelor.trade.login.view;

import android.view.View;

import com.cylelor.app.uikit.keyboard.KeyboardController;

public interface InputWidget {
    void selectAll();

    void setMaxLength(int max);

    void setPadding(int left, int top, int right, int bottom);

    void setOnFocusChangeListener(View.OnFocusChangeListener focusChangeListener);

    void addExtraView(View view);

    void setKeyboard(KeyboardController controller);

    void setTextChangeListener(TextEditWidget.TextChangeListener listener);

    void setText(CharSequence text);

    void setHint(String text);

    void setCustomViewVisible(boolean visible);

    void updateState();

    void setPasteFilterRegex(String accountFilterRegex);

    void setKeyboardVisible(boolean visible);

    View getView();

    void setClearVisible(boolean visible);

    String getText();

    void setEditEnabled(boolean enabled);

    void requestInput();

    void setBoldText(boolean bold);

    void hideKeyboard();

    void validate();
}
