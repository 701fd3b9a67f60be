/*
 * Keeps track, per Context, of every receiver and action set registered through it, so that one
 * call can later unregister all of them at once. Registering a receiver whose class already has an
 * entry for that Context first unregisters the older entry and drops it, so each Context holds at
 * most one entry per receiver class. The map is shared across the process through a lazily created
 * singleton, and entries stay in it until unregisterReceivers removes them.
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

/**
 * 广播接收器管理类
 */
public class ReceiverManager {

    private static final String TAG = ReceiverManager.class.getSimpleName();

    private static ReceiverManager instance = null;

    /**
     * Keyed by the Context object itself, using its equals and hashCode; each value lists the
     * models currently registered with that Context.
     */
    private Map<Context, List<ReceiverModel>> receivers = null;

    private ReceiverManager() {
        receivers = new HashMap<Context, List<ReceiverModel>>();
    }

    /**
     * 单例模式
     */
    public static synchronized ReceiverManager getInstance() {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if (null == instance) {
            instance = new ReceiverManager();
        }
        return instance;
    }

    /**
     * 动态注册广播接收器（可以注册一个Context的多个Action）
     */
    public void registerReceiver(Context context, ReceiverModel receiverModel) {
        // A null context, model or action array, or an empty action array, returns without
        // registering anything.
        if (null == context || null == receiverModel || null == receiverModel.getActions()) {
            return;
        }
        if (receiverModel.getActions().length <= 0) {
            return;
        }

        // A new list only reaches the map after a registration succeeds, so a failed first
        // registration leaves no empty entry behind.
        List<ReceiverModel> receiverModels = receivers.get(context);
        if (null == receiverModels) {
            receiverModels = new ArrayList<ReceiverModel>();
        }

        // Matches by receiver class, not by instance: registering a second instance of a class
        // already present unregisters the first one and keeps only the second.
        int index = getIndex(receiverModels, receiverModel);
        if (index != -1) {
            ReceiverModel temp = receiverModels.get(index);
            receiverModels.remove(index);
            // The old entry has already been removed from the list, so a failed unregister is only
            // logged and registration goes on.
            try {
                context.unregisterReceiver(temp.getReceiver());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        IntentFilter filter = new IntentFilter();
        for (String action : receiverModel.getActions()) {
            filter.addAction(action);
        }

        // If registration throws, the model is not added, but any old entry removed above stays
        // removed.
        try {
            context.registerReceiver(receiverModel.getReceiver(), filter);
            receiverModels.add(receiverModel);
            receivers.put(context, receiverModels);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * 反注册
     */
    public void unregisterReceivers(Context context) {
        if (null == context) {
            return;
        }

        List<ReceiverModel> receiverModels = receivers.get(context);
        if (null == receiverModels || receiverModels.isEmpty()) {
            return;
        }

        // Null entries are skipped, and each failure is logged on its own, so one failing receiver
        // does not stop the rest from being unregistered.
        for (ReceiverModel item : receiverModels) {
            if (null == item || null == item.getReceiver()) {
                continue;
            }
            try {
                context.unregisterReceiver(item.getReceiver());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        // Clearing the list before removing the key also empties it for any other holder of that
        // list reference.
        receiverModels.clear();

        receivers.remove(context);
    }

    /**
     * Returns the index of the first entry whose receiver has the same class as the given one, or
     * -1 when nothing matches or the given model or its receiver is null.
     */
    private int getIndex(List<ReceiverModel> receiverModels, ReceiverModel receiverModel) {
        int temp = -1;
        if (null == receiverModel || null == receiverModel.getReceiver()) {
            return temp;
        }
        int size = receiverModels.size();
        for (int i = 0; i < size; i++) {
            ReceiverModel item = receiverModels.get(i);
            if (null == item) {
                continue;
            }
            BroadcastReceiver receiver = item.getReceiver();
            if (null == receiver) {
                continue;
            }
            if (receiver.getClass().equals(receiverModel.getReceiver().getClass())) {
                temp = i;
                break;
            }
        }
        return temp;
    }
}
