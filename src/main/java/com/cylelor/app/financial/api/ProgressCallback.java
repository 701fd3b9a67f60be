/*
 * Receives the show, hide and error events that BaseFinancialHandler raises, each tagged with its
 * ProgressMode.
 */
package com.cylelor.app.financial.api;

public interface ProgressCallback {

    public void showProgress(ProgressMode mode, String message);

    public void hideProgress(ProgressMode mode);

    public void showError(ProgressMode mode, String message);

}
