/*
 * Keeps track of broadcast receivers per Context so that all of them can be unregistered together
 * later. registerReceiver builds an IntentFilter from the entry's actions, registers it on the
 * context, and stores the entry only after that succeeds. Within one context at most one receiver
 * of each class is kept, because a new entry of the same class unregisters and drops the old one
 * first. unregisterAll undoes every registration for a context and forgets it. Only getInstance is
 * synchronized.
 */
package com.cylelor.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BroadcastManager {
    private static final String TAG = BroadcastManager.class.getSimpleName();
    /**
     * Keyed by the Context objects themselves; each list lives until unregisterAll runs for its
     * context.
     */
    private Map<Context, List<ReceiverEntry>> receiversByContext;
    /**
     * Created lazily by getInstance.
     */
    private static BroadcastManager instance;

    private BroadcastManager() {
        this.receiversByContext = new HashMap<Context, List<ReceiverEntry>>();
    }

    /**
     * Matches by receiver class, not by instance: two different receivers of one class count as
     * the same. Returns the first match, or -1 for a null entry, a null receiver or no match.
     */
    private int findReceiverIndex(List<ReceiverEntry> receivers, ReceiverEntry entry) {
        if (entry == null || entry.getReceiver() == null) {
            return -1;
        }
        int size = receivers.size();
        for (int i = 0; i < size; ++i) {
            ReceiverEntry current = receivers.get(i);
            if (current == null) {
                continue;
            }
            BroadcastReceiver receiver = current.getReceiver();
            if (receiver != null && receiver.getClass().equals(entry.getReceiver().getClass())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances.
     */
    public synchronized static BroadcastManager getInstance() {
        if (instance == null) {
            instance = new BroadcastManager();
        }
        return instance;
    }

    /**
     * An unregister failure, such as a receiver the context no longer has, is logged and the loop
     * goes on to the next entry.
     */
    public void unregisterAll(Context context) {
        if (context == null) {
            return;
        }
        List<ReceiverEntry> receiverEntries = receiversByContext.get(context);
        if (receiverEntries == null || receiverEntries.isEmpty()) {
            return;
        }
        for (ReceiverEntry entry : receiverEntries) {
            if (entry == null || entry.getReceiver() == null) {
                continue;
            }
            try {
                context.unregisterReceiver(entry.getReceiver());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        // The list and the map key are always dropped, even when some unregister calls failed.
        receiverEntries.clear();
        receiversByContext.remove(context);
    }

    public void registerReceiver(Context context, ReceiverEntry entry) {
        // Null context or entry, and null or empty actions, return without registering; a null
        // receiver is not checked here.
        if (context == null || entry == null || entry.getActions() == null || entry.getActions().length <= 0) {
            return;
        }
        List<ReceiverEntry> receiverEntries = receiversByContext.get(context);
        // A new list is stored in the map only after a successful registration below.
        if (receiverEntries == null) {
            receiverEntries = new ArrayList<ReceiverEntry>();
        }
        // a receiver of the same class replaces the one registered before
        int index = findReceiverIndex(receiverEntries, entry);
        if (index != -1) {
            ReceiverEntry foundEntry = receiverEntries.get(index);
            // The old entry is dropped from the list even if unregistering it throws.
            receiverEntries.remove(index);
            try {
                context.unregisterReceiver(foundEntry.getReceiver());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        IntentFilter intentFilter = new IntentFilter();
        String[] actions = entry.getActions();
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        try {
            // If registration throws, the new entry is not tracked, while an older receiver of the
            // same class has already been removed above.
            context.registerReceiver(entry.getReceiver(), intentFilter);
            receiverEntries.add(entry);
            receiversByContext.put(context, receiverEntries);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
