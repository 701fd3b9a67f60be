/*
 * Turns TextWatcher into one callback: only afterTextChanged is used, and it passes on the view
 * given at construction along with the edited text.
 */
package com.jalvirex.mobile.account.widget;

import android.text.Editable;
import android.widget.TextView;

/**
 * Watches the referee field and hands each finished edit, with the field, to the listener.
 */
public class RefereeTextWatcher implements android.text.TextWatcher {

    public interface OnRefereeChangedListener {
        void onRefereeTextChanged(TextView view, Editable s);
    }

    private final TextView view;
    private final OnRefereeChangedListener listener;

    public RefereeTextWatcher(TextView view, OnRefereeChangedListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null listener is allowed, and edits are then ignored. Changing s inside the listener
        // makes this watcher fire again.
        if (listener != null) {
            listener.onRefereeTextChanged(view, s);
        }
    }
}
