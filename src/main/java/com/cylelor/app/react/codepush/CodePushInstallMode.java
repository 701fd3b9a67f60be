/*
 * Install modes for CodePush updates, each fixed to an integer code returned by getValue.
 */
package com.cylelor.app.react.codepush;

public enum CodePushInstallMode {
    IMMEDIATE(0),
    ON_NEXT_RESTART(1),
    ON_NEXT_RESUME(2);

    private final int value;

    CodePushInstallMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
