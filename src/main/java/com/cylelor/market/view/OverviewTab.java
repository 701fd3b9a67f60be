/*
 * Tab contract covering show and hide callbacks, release, the title and the root view.
 */
package com.cylelor.market.view;

import android.view.View;

public interface OverviewTab {
    void onShow();

    void onHide();

    void release();

    String getTabTitle();

    View getView();
}
