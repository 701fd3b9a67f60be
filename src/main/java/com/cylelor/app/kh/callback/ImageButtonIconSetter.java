/*
 * Contract for setting an ImageButton's icon from a string value.
 */
package com.cylelor.app.kh.callback;

import android.widget.ImageButton;

public interface ImageButtonIconSetter {

    void setButtonIcon(ImageButton imageButton, String icon);
}
