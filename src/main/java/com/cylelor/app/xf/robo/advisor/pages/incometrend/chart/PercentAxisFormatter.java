/*
 * Formats chart axis values as percentage strings and memoises each result, so repeated axis
 * redraws reuse the string already built for the same float.
 */
package com.cylelor.app.xf.robo.advisor.pages.incometrend.chart;

import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.AxisValueFormatter;

import java.util.HashMap;

public class PercentAxisFormatter implements AxisValueFormatter {

    private PercentCache percentCache = new PercentCache();

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return percentCache.format(value);
    }

    @Override
    public int getDecimalDigits() {
        return 4;
    }

    public class PercentCache {

        /**
         * Keyed by the float's String.valueOf text; entries are never removed, so the map grows
         * with every distinct value seen.
         */
        private HashMap<String, String> cache = new HashMap<>();

        public String format(Float value) {
            String k = String.valueOf(value);
            if (!cache.containsKey(k)) {
                cache.put(k, FormatUtils.formatPercent(value.floatValue()));
            }
            return cache.get(k);
        }
    }
}
