/*
 * Lists the page states of a consultation; NONE is the default.
 */
package com.cylelor.app.im.sdk.model;

public enum PageState {
    NONE, STARTED, STOPPED
}
