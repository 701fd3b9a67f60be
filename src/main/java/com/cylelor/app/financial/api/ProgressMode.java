/*
 * Tells a ProgressCallback which of its two progress presentations a request uses.
 */
package com.cylelor.app.financial.api;

public enum ProgressMode {

    PROGRESS_MODE_PROGRESS_DIALOG(),
    PROGRESS_MODE_ACTIVITY_LOAD();

}
