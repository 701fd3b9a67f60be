/*
 * Contract for a pull-up load-more footer: drag callbacks, display states for the load result, and
 * access to its View.
 */
package com.cylelor.app.xf.shop.view;

import android.view.View;

public interface LoadMoreView {
    void reset();

    void onPulling(float drag, float target);

    void showLoading();

    void onReleased(float drag, float target);

    void showPullUpHint();

    void showLoadFailed();

    void showNoMoreData();

    View getView();
}
