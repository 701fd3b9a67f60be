/*
 * Removes rows whose "prod_code" is in a fixed set of 15 codes from a query response, in place.
 * Matching is by exact, case-sensitive string equality.
 */
package com.cylelor.trade.otc.filter;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;

import java.util.HashSet;
import java.util.Set;

/**
 * 过滤指定的证券品种
 */
public class ProductCodeFilter
{
    /**
     * 需要过滤的品种代码
     */
    private static final Set<String> PRODUCT_CODES = new HashSet<>();
    
    static
    {
        PRODUCT_CODES.add("CLB002");
        PRODUCT_CODES.add("CLW002");
        PRODUCT_CODES.add("CWX001");
        PRODUCT_CODES.add("CLP001");
        PRODUCT_CODES.add("CLW005");
        PRODUCT_CODES.add("CXF002");
        PRODUCT_CODES.add("CXF005");
        PRODUCT_CODES.add("CQL001");
        PRODUCT_CODES.add("S86041");
        PRODUCT_CODES.add("SD0778");
        PRODUCT_CODES.add("SK2791");
        PRODUCT_CODES.add("SH8552");
        PRODUCT_CODES.add("SJ2550");
        PRODUCT_CODES.add("SJ2551");
        PRODUCT_CODES.add("SM8918");
    }
    
    /**
     * 从查询结果中删除需要过滤的品种。
     * @param response 查询结果
     */
    public static void filterProducts(QueryResponse response)
    {
        // A null response or a response without a dataset is left untouched.
        if (response == null || response.getDataset() == null)
        {
            return;
        }
        
        // The loop walks backwards so that deleting row i only shifts rows already checked. For
        // example, with rows 0 to 3, deleting row 2 moves row 3 down to index 2 after row 3 has
        // been examined.
        for (int i = response.getRowCount() - 1; i >= 0; i--)
        {
            // Moves the response cursor so getString reads the current row.
            response.setIndex(i);
            if (isProductCode(response.getString("prod_code")))
            {
                response.deleteRow(i);
            }
        }
    }
    
    /**
     * 是否是需要过滤的品种代码。
     * @param code 品种代码
     * @return 是否需要过滤
     */
    public static boolean isProductCode(String code)
    {
        return (code != null && PRODUCT_CODES.contains(code));
    }
}
