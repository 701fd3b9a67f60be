/*
 * Contract for binding a string of data onto an ImageButton.
 */
package com.cylelor.app.kh.callback;

import android.widget.ImageButton;

/**
 * 图片按钮回调
 */
public interface ImageButtonBinder {

    void bindButton(ImageButton imageButton, String data);

}
