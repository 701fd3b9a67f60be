package com.cylelor.app.im.listener;

import android.view.View;

/**
 * Notifies a listener that an empty area of a view was clicked.
 */
public interface OnClickBlankAreaListener {

    void onClickBlankArea(View view);

}
