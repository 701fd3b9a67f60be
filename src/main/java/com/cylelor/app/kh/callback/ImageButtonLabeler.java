/*
 * Contract for applying a string label to an ImageButton.
 */
package com.cylelor.app.kh.callback;

import android.widget.ImageButton;

public interface ImageButtonLabeler {

    void labelButton(ImageButton imageButton, String label);

}
