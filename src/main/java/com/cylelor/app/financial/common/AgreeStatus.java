package com.cylelor.app.financial.common;

/**
 * Shared state of the agreement screens: set when the user came back to an agreement from the
 * next one, consumed by the next agreement screen that resumes.
 */
public final class AgreeStatus {

    public static boolean backNavigated;

    private AgreeStatus() {
    }
}
