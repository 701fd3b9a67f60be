/*
 * Contract for a view that shows connection progress or failure and can be hidden; MacsStatusView
 * implements it.
 */
package com.cylelor.common.macs;

public interface StatusView {
    void hide();
    void dismiss();
    void showConnecting(int parts);
    void showError();
}
