/*
 * Contract for a pull-down refresh indicator: drag callbacks, refreshing and hint states, and its
 * View.
 */
package com.cylelor.app.xf.shop.view;

import android.view.View;

public interface RefreshView {
    void reset();

    void onPulling(float drag, float target);

    void showRefreshing();

    void onReleased(float drag, float target);

    void showPullDownHint();

    View getView();
}
