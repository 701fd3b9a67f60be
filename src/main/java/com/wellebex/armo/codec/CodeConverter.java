/*
 * Maps the security code between the forms 1A0001 and 000001, but only when
 * BitMasks.maskMarket(marketCode) is 0x1000 and BitMasks.maskLowByte(marketCode) is 0x00; any
 * other code or market comes back unchanged.
 */
package com.wellebex.armo.codec;

import com.wellebex.armo.market.BitMasks;

/**
 * 证券代码转换工具
 * 处理1A0001与000001之间的代码转换
 *
 */
public class CodeConverter {

    public static String toStandardCode(String stockCode, int marketCode) {
        // 处理 1A0001 -> 000001 的转换
        if (BitMasks.maskMarket(marketCode) == 0x1000 
            && BitMasks.maskLowByte(marketCode) == 0x00) {
            // Comparing from the literal means a null stockCode does not throw, and null is
            // returned as it came.
            if ("1A0001".equals(stockCode)) {
                return "000001";
            }
        }
        return stockCode;
    }

    public static String toLegacyCode(String stockCode, int marketCode) {
        // 处理 000001 -> 1A0001 的转换
        if (BitMasks.maskMarket(marketCode) == 0x1000 
            && BitMasks.maskLowByte(marketCode) == 0x00) {
            if ("000001".equals(stockCode)) {
                return "1A0001";
            }
        }
        return stockCode;
    }
}
