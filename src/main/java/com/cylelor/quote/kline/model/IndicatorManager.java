/*
 * Keeps the app-wide IndicatorType, stored by label in the flow store under "kline_type", and
 * notifies registered listeners of it. It also widens a caller's price range to cover the
 * indicator lines now on the chart, and gives the longest period those lines need. MA uses only
 * the periods checked in KlineIndexSettings, BOLL reads the band extremes of the series, and
 * COST_LINE adds nothing. Both range methods take the running bound in and return it widened, so
 * they can be chained with other bounds.
 */
package com.cylelor.quote.kline.model;

import com.cylelor.quote.kline.util.BoundedQueue;
import com.wellebex.armo.sdk.common.report.IndicatorSeries;
import com.wellebex.winner.application.base.WinnerApplication;

public class IndicatorManager {

    /**
     * At most five listeners; a sixth evicts the oldest.
     */
    private static final BoundedQueue<IndicatorListener> listeners = new BoundedQueue<>(5);
    /**
     * Null until first read or set; assigning it directly skips the flow-store write and the
     * listener calls that setIndicatorType makes.
     */
    public static IndicatorType currentType;

    /**
     * Ignores a non-positive candidate, so a zero or negative MA minimum cannot pull the bound
     * down: minPositive(5.2, 0) is 5.2, and minPositive(5.2, 4.8) is 4.8.
     */
    private static double minPositive(double d1, double d2) {
        return d2 > 0 ? Math.min(d1, d2) : d1;
    }

    private static double maxOfFour(double d1, double d2, double d3, double d4) {
        return Math.max(d1, Math.max(d2, Math.max(d3, d4)));
    }

    private static double minOfFour(double d1, double d2, double d3, double d4) {
        return Math.min(d1, Math.min(d2, Math.min(d3, d4)));
    }

    public static double getMaxIndicatorValue(IndicatorSeries klineData, double indicatorMax, int start, int end) {
        switch (getIndicatorType()) {
            case MA: {
                boolean[] maChecks = KlineIndexSettings.getMaChecks();
                int[] maIndexes = KlineIndexSettings.getMaIndexes();
                // Checks and periods are parallel arrays; if their lengths differ, the bound is
                // returned unchanged.
                if (maChecks.length != maIndexes.length) {
                    break;
                }
                for (int i = 0; i < maChecks.length; i++) {
                    if (maChecks[i]) {
                        // Only checked periods count, e.g. checks {true, false} with periods {5,
                        // 10} widen the bound by the period-5 maximum only.
                        indicatorMax = Math.max(indicatorMax, klineData.getMaMax(maIndexes[i], start, end));
                    }
                }
                break;
            }
            case BOLL:
                // All three band series are divided by the same spacing factor before they are
                // compared.
                float khbl = klineData.getScale();
                indicatorMax = maxOfFour(indicatorMax,
                        klineData.getDmiCalc().getUpperMax(start, end) / khbl,
                        klineData.getDmiCalc().getMidMax(start, end) / khbl,
                        klineData.getDmiCalc().getLowerMax(start, end) / khbl);
                break;
            case COST_LINE:
                break;
        }

        return indicatorMax;
    }

    public static double getMinIndicatorValue(IndicatorSeries klineData, double indicatorMin, int start, int end) {
        switch (getIndicatorType()) {
            case MA: {
                boolean[] maChecks = KlineIndexSettings.getMaChecks();
                int[] maIndexes = KlineIndexSettings.getMaIndexes();
                if (maChecks.length != maIndexes.length) {
                    break;
                }
                for (int i = 0; i < maChecks.length; i++) {
                    if (maChecks[i]) {
                        indicatorMin = minPositive(indicatorMin, klineData.getMaMin(maIndexes[i], start, end));
                    }
                }
                break;
            }
            case BOLL:
                float khbl = klineData.getScale();
                // Unlike the MA branch, band minima are compared without dropping non-positive
                // values.
                indicatorMin = minOfFour(indicatorMin,
                        klineData.getDmiCalc().getUpperMin(start, end) / khbl,
                        klineData.getDmiCalc().getMidMin(start, end) / khbl,
                        klineData.getDmiCalc().getLowerMin(start, end) / khbl);
                break;
            case COST_LINE:
                break;
        }
        return indicatorMin;
    }

    /**
     * Returns the largest checked MA period, e.g. checks {true, false, true} over {5, 10, 20} give
     * 20. For BOLL it takes the largest of all BOLL indexes without looking at any checks. For
     * other types, or when the MA arrays differ in length, it returns 0.
     */
    public static int getMaxPeriod() {
        int period = 0;
        switch (getIndicatorType()) {
            case MA:
                boolean[] maChecks = KlineIndexSettings.getMaChecks();
                int[] maIndexes = KlineIndexSettings.getMaIndexes();
                if (maChecks.length != maIndexes.length) {
                    break;
                }
                for (int i = 0; i < maChecks.length; i++) {
                    if (maChecks[i] && period < maIndexes[i]) {
                        period = maIndexes[i];
                    }
                }
                break;
            case BOLL:
                int[] bollIndexes = KlineIndexSettings.getBollIndexes();
                for (int i = 0; i < bollIndexes.length; i++) {
                    if (period < bollIndexes[i]) {
                        period = bollIndexes[i];
                    }
                }
                break;
            default:
                break;
        }
        return period;
    }

    public static void addListener(IndicatorListener listener) {
        if (!listeners.contains(listener)) {
            // A new listener triggers a call to every registered listener, not only the one just
            // added.
            listeners.add(listener);
            notifyListeners();
        }
    }

    public static void setIndicatorType(IndicatorType type) {
        if (currentType != type) {
            currentType = type;
            // The label is what gets stored, and getIndicatorType matches on it, so renaming a
            // label makes a stored choice fall back to MA.
            WinnerApplication.getInstance().getFlowStore().setConfig("kline_type", currentType.getZhiBiaoName());
            notifyListeners();
        }
    }

    /**
     * Loaded lazily from the "kline_type" name kept in the flow store. An unknown name becomes MA.
     */
    public static IndicatorType getIndicatorType() {
        if (currentType == null) {
            String name = WinnerApplication.getInstance().getFlowStore().getConfig("kline_type");
            currentType = IndicatorType.MA;
            for (IndicatorType type : IndicatorType.values()) {
                if (type.getZhiBiaoName().equals(name)) {
                    currentType = type;
                }
            }
        }
        return currentType;
    }

    private static void notifyListeners() {
        int length = listeners.size();
        for (int i = 0; i < length; i++) {
            listeners.get(i).onIndicatorChanged(getIndicatorType());
        }
    }

    public static void removeListener(IndicatorListener listener) {
        listeners.remove(listener);
    }

    /**
     * 指标变化监听器
     */
    public interface IndicatorListener {
        void onIndicatorChanged(IndicatorType indicatorType);
    }
}
