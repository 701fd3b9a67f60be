/*
 * Holds a fixed set of product codes and removes matching rows from a query result.
 * filterQueryResult moves the TradeQuery cursor with setIndex before reading prod_code, so both
 * the read and the delete depend on that cursor state.
 */
package com.cylelor.trade.otc.common;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;

import java.util.HashSet;
import java.util.Set;

public class MultipleFinancialProducts {

    /**
     * Filled once by the static block and never changed afterwards; lookups are exact,
     * case-sensitive string matches.
     */
    private static final Set<String> MFProducts = new HashSet<String>();
    static {
        MFProducts.add("CLB002"); MFProducts.add("CLW002");
        MFProducts.add("CWX001"); MFProducts.add("CLP001");
        MFProducts.add("CLW005"); MFProducts.add("CXF002");
        MFProducts.add("CXF005"); MFProducts.add("CQL001");
        MFProducts.add("S86041"); MFProducts.add("SD0778");
        MFProducts.add("SK2791"); MFProducts.add("SH8552");
        MFProducts.add("SJ2550"); MFProducts.add("SJ2551");
        MFProducts.add("SM8918");
    }

    public static boolean contains(String key) {
        return MFProducts.contains(key);
    }

    // 条件删除,反向遍历以免删除后下标错位
    public static void filterQueryResult(TradeQuery tradeQuery) {
        // A null query, or one with no answer data, is left untouched.
        if (tradeQuery != null && tradeQuery.getAnsDataObj() != null) {
            for (int i = tradeQuery.getRowCount() - 1; i >= 0; i--) {
                tradeQuery.setIndex(i);
                if (contains(tradeQuery.getInfoByParam("prod_code")))
                    tradeQuery.deleteRow(i);
            }
        }
    }

}
