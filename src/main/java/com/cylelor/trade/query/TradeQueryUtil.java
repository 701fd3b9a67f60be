/*
 * Builds ordered labels and query months for the current month and the 23 before it, adding a year
 * row each time the walk crosses into an earlier year.
 */
package com.cylelor.trade.query;

import com.cylelor.trade.query.domain.QueryMonth;

import java.util.Calendar;
import java.util.LinkedHashMap;

public class TradeQueryUtil {

    public static LinkedHashMap<String, QueryMonth> getMonthsOfLastTwoYears() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so 1 is added to get months 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        LinkedHashMap<String, QueryMonth> monthHashMap = new LinkedHashMap<String, QueryMonth>();
        // Example, if the current month is March of year Y: the entries run 本月 (Y,3), 上月 (Y,2),
        // Y年1月 (Y,1), then the separator for year Y-1, then (Y-1)年12月. Index 23 adds no separator,
        // so the map never ends on a year row.
        for(int index = 0; index < 24; index ++) {
            if (index == 0) {
                monthHashMap.put("本月", new QueryMonth(year, month));
            }
            else if (index == 1) {
                monthHashMap.put("上月", new QueryMonth(year, month));
            }
            else {
                monthHashMap.put(year + "年" + month + "月", new QueryMonth(year, month));
            }
            if (month > 1) {
                month--;
            }
            else {
                year--;
                month = 12;
                // Year separator entry without a query month
                if (index < 23) {
                    monthHashMap.put("" + year, null);
                }
            }
        }
        return monthHashMap;
    }
}
