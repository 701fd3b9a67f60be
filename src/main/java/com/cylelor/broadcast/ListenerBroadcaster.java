package com.cylelor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a system broadcast on to registered listeners: the receiver for the action is registered at
 * construction (none for a null action) and onUpdate tells the listeners.
 */
public abstract class ListenerBroadcaster<L> {

    protected final List<L> mListeners = new ArrayList<>();
    /**
     * True while at least one listener is registered.
     */
    protected volatile boolean used = false;

    private final Context context;
    private final BroadcastReceiver receiver;

    protected ListenerBroadcaster(Context context, String action) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (action == null) {
            receiver = null;
        } else {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onUpdate(context, intent);
                }
            };
            this.context.registerReceiver(receiver, new IntentFilter(action));
        }
    }

    protected abstract void onUpdate(Context context, Intent intent);

    protected Context getContext() {
        return context;
    }

    protected void _registerListener(L listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
            used = true;
        }
    }

    /**
     * Drops the listeners and unregisters the receiver.
     */
    protected void _release() {
        synchronized (mListeners) {
            mListeners.clear();
            used = false;
        }
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
