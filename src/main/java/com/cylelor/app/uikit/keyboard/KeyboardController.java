/*
 * Contract for a popup keyboard: bind a target view or EditText, then show it, check it or dismiss
 * it.
 */
package com.cylelor.app.uikit.keyboard;

import android.view.View;
import android.widget.EditText;

public interface KeyboardController {
    void bindView(View editText);
    void bindEditText(EditText editText);
    void show();
    boolean isShowing();
    void dismiss();
}
