/*
 * Reports the soft keyboard opening and closing to registered listeners by watching every global
 * layout of the given view's tree. Each pass compares the root view's height with the window's
 * visible frame. The state flag flips, and listeners hear about it, only when that gap crosses the
 * 100-pixel threshold, so repeated layouts in one state stay silent.
 */
package com.cylelor.app.financial.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden();
    }

    private int keyboardHeight;
    private boolean keyboardVisible;
    private final View rootView;
    private final List<KeyboardListener> listeners = new LinkedList<>();

    public SoftKeyboardWatcher(View rootView) {
        this(rootView, false);
    }

    public SoftKeyboardWatcher(View rootView, boolean isKeyboardVisible) {
        this.rootView = rootView;
        keyboardVisible = isKeyboardVisible;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void notifyKeyboardHidden() {
        for (KeyboardListener keyboardListener : listeners) {
            // addListener accepts null, so null entries are skipped here rather than invoked.
            if (keyboardListener != null) {
                keyboardListener.onKeyboardHidden();
            }
        }
    }

    private void notifyKeyboardShown(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        for (KeyboardListener keyboardListener : listeners) {
            if (keyboardListener != null) {
                keyboardListener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    public void addListener(KeyboardListener keyboardListener) {
        listeners.add(keyboardListener);
    }

    @Override
    public void onGlobalLayout() {
        final Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        final int screenHeight = rootView.getRootView().getHeight();
        // Example: a root height of 1920 with a visible frame from 0 to 1080 gives a gap of 840,
        // which counts as shown.
        final int keyboardHeight = screenHeight - (rect.bottom - rect.top);

        // A gap of exactly 100 matches neither branch and leaves the state as it was.
        if (!keyboardVisible && keyboardHeight > 100) {
            keyboardVisible = true;
            notifyKeyboardShown(keyboardHeight);
        } else if (keyboardVisible && keyboardHeight < 100) {
            keyboardVisible = false;
            notifyKeyboardHidden();
        }
    }
}
