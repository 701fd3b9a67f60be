/*
 * Holds process-wide, lazily loaded period settings for K-line chart indicators and the selected
 * indicator key, all in static fields read from the application's RuntimeConfig. Each get…Indexes
 * method reads its config keys once and caches the array until reset clears every cache.
 * applyIndexes pushes the arrays into IndicatorSeries a single time, until reset or refresh
 * re-arms it. The selected key is loaded on the first getKeyEnum call from the first checked
 * setting element. It can be changed and persisted through setKeyEnum and is reported to
 * registered listeners, which sit in a BoundedQueue created with a bound of 5.
 */
package com.cylelor.quote.kline.model;

import com.cylelor.quote.kline.presenter.KlineSettingElement;
import com.cylelor.quote.kline.util.BoundedQueue;
import com.cylelor.trade.detail.model.KlineSetKeyEnum;
import com.wellebex.armo.sdk.common.report.IndicatorSeries;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.data.fund.RuntimeConfig;

/**
 * 指标周期
 *
 */
public class KlineIndexSettings {
    /**
     * Lazily filled caches of indicator periods; null means not yet read from config, and
     * clearCache sets every one of them back to null.
     */
    private static int[] wrIndexes;
    private static int[] rsiIndexes2;
    private static int[] kdjIndexes;
    private static int[] psyIndexes;
    private static int[] biasIndexes;
    private static int[] dmaIndexes;
    private static int[] vrIndexes;
    private static int[] dmiIndexes;
    private static int[] volhsIndexes;
    private static int[] macdIndexes;

    private static int[] maIndexes;
    /**
     * Not a cache: getMaChecks overwrites it on every call.
     */
    private static boolean[] maChecks;

    private static int[] bollIndexes;
    private static int[] biasCciIndexes;

    /**
     * Listeners told of the selected indicator key; addListener skips nulls and duplicates.
     */
    private static BoundedQueue<KlineSetChangeListener> sKSCListeners = new BoundedQueue<>(5);
    /**
     * Null until getKeyEnum loads a default or a setter assigns one; clearCache does not reset it.
     */
    private static KlineSetKeyEnum sKeyEnum = null;

    /**
     * Guards applyIndexes so the periods are pushed into IndicatorSeries once; reset clears it.
     */
    private static boolean sIsPeriodInited = false;

    /**
     * Takes the setting code of the first checked element, in list order, as an enum constant
     * name; Enum.valueOf throws IllegalArgumentException if the code names no constant. With no
     * checked element, MACD is the fallback.
     */
    private static KlineSetKeyEnum getDefaultKey(RuntimeConfig flowStore) {
        for(KlineSettingElement e:flowStore.getKlineSettings()) {
            if (e.isChecked()) {
                return KlineSetKeyEnum.valueOf(e.getSettingCode());
            }
        }
        return KlineSetKeyEnum.MACD;
    }

    /**
     * Registering notifies every registered listener, not only the new one, so the newcomer learns
     * the current key at once. This also makes getKeyEnum load the default if no key is set.
     */
    public static void addListener(KlineSetChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (sKSCListeners.contains(listener)) {
            return;
        }
        sKSCListeners.add(listener);
        notifyKSCListener();
    }

    /**
     * Only a real change is persisted under kline_set_index and broadcast; passing the current
     * value does nothing. Passing null while a key is set throws NullPointerException from
     * toString after sKeyEnum has already become null.
     */
    public static void setKeyEnum(KlineSetKeyEnum keyEnum) {
        if (sKeyEnum != keyEnum) {
            sKeyEnum = keyEnum;
            RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();
            flowStore.setConfig("kline_set_index", sKeyEnum.toString());
            notifyKSCListener();
        }
    }

    /**
     * Reads wr1 and wr2 into a two-element array on first use. The cached array itself is
     * returned, so all callers share it and see any change made to its elements.
     */
    public static int[] getWrIndexes() {
        if (wrIndexes == null) {
            RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();
            wrIndexes = new int[]{flowStore.getConfigInt("kline_index_wr1"), flowStore.getConfigInt("kline_index_wr2")};
        }
        return wrIndexes;
    }

    public static void removeListener(KlineSetChangeListener listener) {
        if (listener == null) {
            return;
        }
        sKSCListeners.remove(listener);
    }

    /**
     * Persists exactly like setKeyEnum but tells no listener, so listeners keep the old key until
     * the next notify.
     */
    public static void setKeyEnumWithoutNotifyListener(KlineSetKeyEnum keyEnum) {
        if(sKeyEnum != keyEnum){
            sKeyEnum = keyEnum;
            RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();
            flowStore.setConfig("kline_set_index", sKeyEnum.toString());
        }
    }

    /**
     * Three periods, rsi1 to rsi3 in that order, cached in the field named rsiIndexes2.
     */
    public static int[] getRsiIndexes() {
        if (rsiIndexes2 == null) {
            RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();
            rsiIndexes2 = new int[]{flowStore.getConfigInt("kline_index_rsi1"), flowStore.getConfigInt("kline_index_rsi2"),
                    flowStore.getConfigInt("kline_index_rsi3")};
        }
        return rsiIndexes2;
    }

    public static int[] getKdjIndexes() {
        if (kdjIndexes == null) {
            RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();
            kdjIndexes = new int[]{flowStore.getConfigInt("kline_index_kdj1"), flowStore.getConfigInt("kline_index_kdj2"),
                    flowStore.getConfigInt("kline_index_kdj3")};
        }
        return kdjIndexes;
    }

    public static int[] getPsyIndexes() {
        if (psyIndexes == null) {
            RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();
            psyIndexes = new int[]{flowStore.getConfigInt("kline_index_psy1"), flowStore.getConfigInt("kline_index_psy2")};
        }
        return psyIndexes;
    }

    public static int[] getBiasIndexes() {
        if (biasIndexes == null) {
            RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();
            biasIndexes = new int[]{flowStore.getConfigInt("kline_index_bias1"), flowStore.getConfigInt("kline_index_bias2"),
                    flowStore.getConfigInt("kline_index_bias3")};
        }
        return biasIndexes;
    }

    public static int[] getDmaIndexes() {
        if (dmaIndexes == null) {
            RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();
            dmaIndexes = new int[]{flowStore.getConfigInt("kline_index_dma1"), flowStore.getConfigInt("kline_index_dma2"),
                    flowStore.getConfigInt("kline_index_dma3")};

        }
        return dmaIndexes;
    }

    public static int[] getVrIndexes() {
        if (vrIndexes == null) {
            RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();
            // A single-element array holding vr1.
            vrIndexes = new int[]{flowStore.getConfigInt("kline_index_vr1")};
        }
        return vrIndexes;
    }

    public static int[] getDmiIndexes() {
        if (dmiIndexes == null) {
            RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();
            dmiIndexes = new int[]{flowStore.getConfigInt("kline_index_dmi1"), flowStore.getConfigInt("kline_index_dmi2")};
        }
        return dmiIndexes;
    }

    public static int[] getVolhsIndexes() {
        if (volhsIndexes == null) {
            RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();
            volhsIndexes = new int[]{flowStore.getConfigInt("kline_index_volhs1"), flowStore.getConfigInt("kline_index_volhs2")};
        }
        return volhsIndexes;
    }

    public static int[] getMacdIndexes() {
        if (macdIndexes == null) {
            RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();
            macdIndexes = new int[]{flowStore.getConfigInt("kline_index_macd1"),
                    flowStore.getConfigInt("kline_index_macd2"), flowStore.getConfigInt("kline_index_macd3")};
        }
        return macdIndexes;
    }

    /**
     * Six MA periods. Positions 2 and 3 hold ma4 and ma3, the same order getMaChecks uses, so each
     * check flag lines up with its period by index.
     */
    public static int[] getMaIndexes() {
        if (maIndexes == null) {
            RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();
            maIndexes = new int[]{flowStore.getConfigInt("kline_set_ma1"), flowStore.getConfigInt("kline_set_ma2"),
                    flowStore.getConfigInt("kline_set_ma4"), flowStore.getConfigInt("kline_set_ma3"), flowStore
                    .getConfigInt("kline_set_ma5"),
                    flowStore.getConfigInt("kline_set_ma6")};
        }
        return maIndexes;
    }

    /**
     * Unlike the period getters, this re-reads the six flags and builds a new array on each call,
     * so config changes show up without reset.
     */
    public static boolean[] getMaChecks() {
        RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();
        maChecks = new boolean[]{flowStore.getConfigBoolean("kline_check_ma1"), flowStore.getConfigBoolean("kline_check_ma2"),
                flowStore.getConfigBoolean("kline_check_ma4"), flowStore.getConfigBoolean("kline_check_ma3"),
                flowStore.getConfigBoolean("kline_check_ma5"), flowStore.getConfigBoolean("kline_check_ma6"),
        };
        return maChecks;
    }

    /**
     * The first call resolves the default from the settings list, not from the kline_set_index
     * value that the setters write.
     */
    public static KlineSetKeyEnum getKeyEnum() {
        if (sKeyEnum == null) {
            RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();
            sKeyEnum = getDefaultKey(flowStore);
        }
        return sKeyEnum;
    }

    public static int[] getBollIndexes() {
        if (bollIndexes == null) {
            RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();
            bollIndexes = new int[]{flowStore.getConfigInt("kline_index_boll1"), flowStore.getConfigInt("kline_index_boll2")};
        }
        return bollIndexes;
    }

    /**
     * 返回一个长度为 1 的数组
     */
    public static int[] getCciIndexes() {
        // Cached in the field named biasCciIndexes, from the single key kline_index_cci1.
        if (biasCciIndexes == null) {
            RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();
            biasCciIndexes = new int[]{flowStore.getConfigInt("kline_index_cci1")};
        }
        return biasCciIndexes;
    }

    /**
     * Calls each getter, which fills any empty cache, and hands each array to IndicatorSeries in
     * this fixed pairing. Later calls do nothing until sIsPeriodInited is cleared.
     */
    public static void applyIndexes() {
        if (!sIsPeriodInited) {
            IndicatorSeries.setMaPeriods(getMaIndexes());
            IndicatorSeries.configureVolume(getMacdIndexes());
            IndicatorSeries.configureMacd(getRsiIndexes());
            IndicatorSeries.configureKdj(getWrIndexes());
            IndicatorSeries.configureMa(getKdjIndexes());
            IndicatorSeries.configureBoll(getPsyIndexes());
            IndicatorSeries.configureObv(getBiasIndexes());
            IndicatorSeries.configureTrix(getVolhsIndexes());
            IndicatorSeries.configureDmi(getBollIndexes());
            IndicatorSeries.configureRoc(getDmaIndexes());
            IndicatorSeries.configureWr(getVrIndexes());
            IndicatorSeries.configureDma(getDmiIndexes());
            IndicatorSeries.configureBias(getCciIndexes());
            // Set only after every configure call returns, so if one throws, the next call runs
            // the whole sequence again.
            sIsPeriodInited = true;
        }
    }

    /**
     * The order matters. Clearing the flag first lets applyIndexes run, and clearing the caches
     * before it makes the getters re-read config, so IndicatorSeries gets fresh values. Listeners
     * are not notified; refresh does that.
     */
    public static void reset() {
        sIsPeriodInited = false;
        clearCache();
        applyIndexes();
    }


    public static void refresh() {
        reset();
        notifyKSCListener();
    }

    /**
     * Reads the size once, then passes each listener the key from getKeyEnum, which loads the
     * default if none is set yet.
     */
    private static void notifyKSCListener() {
        int size = sKSCListeners.size();
        for (int i = 0; i < size; i++) {
            KlineSetChangeListener listener = sKSCListeners.get(i);
            listener.onKeyEnumChanged(getKeyEnum());
        }
    }

    /**
     * Leaves sKeyEnum, maChecks and sIsPeriodInited untouched.
     */
    private static void clearCache() {
        maIndexes = null;
        macdIndexes = null;
        rsiIndexes2 = null;
        wrIndexes = null;
        kdjIndexes = null;
        psyIndexes = null;
        biasIndexes = null;
        volhsIndexes = null;
        biasCciIndexes = null;
        dmaIndexes = null;
        vrIndexes = null;
        dmiIndexes = null;
        bollIndexes = null;
    }

    /**
     * Receives the selected key on addListener, on a changing setKeyEnum and on refresh.
     */
    public static interface KlineSetChangeListener {
        public void onKeyEnumChanged(KlineSetKeyEnum keyEnum);
    }


}
