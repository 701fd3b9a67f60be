/*
 * Holds trade constants as static fields: page sizes, Chinese display labels for order price
 * types, one-character codes and two mode values.
 */
package com.wellebex.winner.data.constants;

import android.os.Build;

/**
 * 交易常量
 */
public class TradeConstants {

    /**
     * These are not final, so any code may change the sizes for every later reader.
     */
    public static int defaultPageSize = 20;
    public static int maxPageSize = 50;

    public static final CharSequence fiveLevelLimitRemain = "五档即成剩转限";
    public static final CharSequence fiveLevelCancelRemain = "五档即成剩转撤";
    public static final CharSequence counterpartyBestPrice = "对手方最优价格";
    public static final CharSequence ownBestPrice = "本方最优价格";
    public static final CharSequence immediateCancelRemain = "即时成交剩余撤销";
    public static final CharSequence fullFillOrCancel = "全额成交或撤销";

    public static final CharSequence limitEntrust = "限价委托";

    /**
     * Computed once when the class loads. Build.VERSION.SDK holds the API level as text, so an API
     * level of 5 or higher gives true.
     */
    public static boolean sdkVersionOk = Integer.valueOf(Build.VERSION.SDK)
            .intValue() >= 5;
    public static final CharSequence codeR = "R";
    public static final CharSequence codeU = "U";
    public static final CharSequence codeQ = "Q";
    public static final CharSequence codeS = "S";
    public static final CharSequence codeT = "T";
    public static final CharSequence codeV = "V";
    public static final CharSequence code0 = "0";
    public static final CharSequence code7 = "7";
    public static final CharSequence code8 = "8";
    /** The entrust property of an ordinary (limit price) order. */
    public static final CharSequence defaultEntrustProp = code0;

    /**
     * modeNormal and modeAlternate are plain non-final Strings, unlike the CharSequence constants
     * above.
     */
    public static String modeNormal = "0";

    public static String modeAlternate = "1";
}
