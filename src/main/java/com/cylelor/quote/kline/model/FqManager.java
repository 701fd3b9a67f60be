/*
 * Holds the single app-wide FqType, reading it lazily from the runtime config key "kline_set_fq"
 * and writing its code back there on each change. Listeners kept in a BoundedQueue are called with
 * the current type both when one is added and when the type changes.
 */
package com.cylelor.quote.kline.model;

import com.cylelor.quote.kline.util.BoundedQueue;
import com.wellebex.winner.application.base.WinnerApplication;

public class FqManager {

    /**
     * Null means not loaded yet; getFqType fills it on the first call.
     */
    private static FqType currentFqType = null;
    /**
     * Holds at most five listeners; adding a sixth drops the oldest.
     */
    private static BoundedQueue<FqTypeListener> listeners = new BoundedQueue<>(5);

    public static FqType getFqType() {
        if (currentFqType == null) {
            int type = WinnerApplication.getInstance().getRuntimeConfig().getConfigInt("kline_set_fq");
            currentFqType = FqType.fromCode(type);
        }
        return currentFqType;
    }

    public static void addListener(FqTypeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            notifyListeners();
        }
    }

    public static void setFqType(FqType fqType) {
        if (currentFqType != fqType) {
            currentFqType = fqType;
            WinnerApplication.getInstance().getRuntimeConfig().setConfig("kline_set_fq", String.valueOf(currentFqType.getCode()));
            notifyListeners();
        }
    }

    private static void notifyListeners() {
        int length = listeners.size();
        for (int i = 0; i < length; i++) {
            listeners.get(i).onFqTypeChanged(getFqType());
        }
    }

    public static void removeListener(FqTypeListener listener) {
        listeners.remove(listener);
    }

    public interface FqTypeListener {
        void onFqTypeChanged(FqType fqType);
    }


}
