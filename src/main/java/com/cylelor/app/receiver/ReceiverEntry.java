/*
 * Pairs a broadcast receiver with the actions BroadcastManager registers it for.
 */
package com.cylelor.app.receiver;

import android.content.BroadcastReceiver;

public class ReceiverEntry {
    private BroadcastReceiver receiver;
    private String[] actions;

    public ReceiverEntry(BroadcastReceiver receiver, String... actions) {
        this.receiver = receiver;
        // Calling with no actions gives an empty array, which BroadcastManager ignores.
        this.actions = actions;
    }

    public BroadcastReceiver getReceiver() {
        return receiver;
    }

    public String[] getActions() {
        return actions;
    }
}
