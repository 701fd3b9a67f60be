/*
 * Builds prefixed quote code strings from CodeInfo objects by choosing a market-type prefix and
 * appending the raw code. codeInfoToStr first checks three fixed getMarket() values, and otherwise
 * picks the prefix from the high byte of the code type. Both codeInfosToStr overloads run it over
 * each non-null entry and join the results with commas. The public constants are the prefixes it
 * can produce.
 */
package com.wellebex.armo.quote.util;

import com.wellebex.armo.quote.CodeInfo;

import java.util.List;

public class MarketCovertUtils {


    /**
     * Two-letter prefixes for the two stock code-type groups.
     */
    public static String STOCK_SH = "SH";
    public static String STOCK_SZ = "SZ";

    //期货
    public static String FUTURES_DL = "F1";
    public static String FUTURES_SH = "F2";
    public static String FUTURES_ZZ = "F3";
    public static String FUTURES_ZJ = "F4";


    //香港市场
    public static String HK_STOCK_INDEX = "HI";
    public static String HK_STOCK_GE = "HE";
    public static String HK_STOCK_MAIN = "HM";

    //外盘期货
    public static String WP_FUTURES = "W";
    //外汇
    public static String FOREX = "FR";

    //外盘指数
    public static String WP_INDEX = "GI";

    //上证期权
    public static String OPTION_SH = "OS";
    //深圳期权
    public static String OPTION_SZ = "OZ";

    public static String CAE_CHINA = "CC";
    public static String COMMODITIES_HX = "X7";
    public static String COMMODITIES_SHYS = "X1";


    //沪港通
    public static String HK_SH_HUGT= "HS";
    //深港通
    public static String HK_SZ_HUGT= "HT";


    /**
     * Returns null for a null argument, and otherwise the prefix followed by getCode(). The market
     * checks run before the code-type switch, so a CodeInfo whose market equals one of those three
     * values never reaches the switch.
     */
    public static String codeInfoToStr(CodeInfo _codeinfo){
        if (_codeinfo == null) {
            return null;
        }
        String code = _codeinfo.getCode();
        String type = "";
        if (32768 == _codeinfo.getMarket()) {
            type = FOREX;
        } else if (_codeinfo.getMarket() == 12288) {
            if (_codeinfo.getMarket(65280) == 13056) {
                type = CAE_CHINA;
            } else {
                type = CAE_CHINA;
            }
        } else if (_codeinfo.getMarket() == 24576) {
            // Within this market, the value from getMarket(65280) chooses between the two
            // commodity prefixes, and any other value falls back to COMMODITIES_HX.
            if (_codeinfo.getMarket(65280) == 26368) {
                type = COMMODITIES_HX;
            } else if (_codeinfo.getMarket(65280) == 24832) {
                type = COMMODITIES_SHYS;
            } else {
                type = COMMODITIES_HX;
            }
        } else {
            // Masking with 0xff00 keeps only the high byte, so the low byte never affects the
            // choice; for example, a code type of 0x1234 becomes 0x1200 and gets the prefix SZ.
            switch (_codeinfo.getCodeType() & 0xff00) {
                //上证
                case 0x1100:
                    type = STOCK_SH;
                    break;
                //深圳
                case 0x1200:
                    type = STOCK_SZ;
                    break;
                //港股主板
                case 0x2100:
                    type = HK_STOCK_MAIN;
                    break;
                //港股创业板
                case 0x2200:
                    type = HK_STOCK_GE;
                    break;
                //港股指数
                case 0x2300:
                    type = HK_STOCK_INDEX;
                    break;
                case 0x2600:
                    type = HK_SH_HUGT;
                    break;
                case 0x2700:
                    type = HK_SZ_HUGT;
                    break;
                case 0x4100:
                    type = FUTURES_DL;
                    break;
                case 0x4200:
                    type = FUTURES_SH;
                    break;
                case 0x4300:
                    type = FUTURES_ZZ;
                    break;
                case 0x4500:
                    type = FUTURES_ZJ;
                    break;
                case 0x5100:
                case 0x5200:
                    type = WP_INDEX;
                    break;
                case 0x5300:
                case 0x5400:
                    // The second hex digit of the code type becomes a digit after W, so code types
                    // 0x53xx give "W3" and 0x54xx give "W4"; these prefixes are built at run time
                    // rather than taken from a constant.
                    type = WP_FUTURES + Integer.toString((_codeinfo.getCodeType() & 0x0f00) >> 8);
                    break;
                case 0x7100:
                    type = OPTION_SH;
                    break;
                case 0x7200:
                    type = OPTION_SZ;
                    break;
                default:
                    // Any code type not listed above gets the same prefix as STOCK_SH.
                    type = "SH";
                    break;
            }
        }
        // No separator is inserted, so prefix "HM" and code "123" give "HM123".
        return type + code;
    }

    /**
     * A null array, or one holding only nulls, gives an empty string. Each non-null entry is
     * followed by a comma, so two entries give "SH1,SZ2," with the trailing comma kept.
     */
    public static String codeInfosToStr(CodeInfo[] _codeinfos){
        StringBuffer codeStrBuffer =new StringBuffer();
        if (_codeinfos != null) {
            for (CodeInfo codeInfo : _codeinfos) {
                if (codeInfo != null) {
                    codeStrBuffer.append(codeInfoToStr(codeInfo));
                    codeStrBuffer.append(",");
                }
            }
        }
        return codeStrBuffer.toString();
    }

    /**
     * Follows the same joining rules as the array overload, but takes a List.
     */
    public static String codeInfosToStr(List<CodeInfo> codeInfoList) {
        StringBuffer codeStrBuffer =new StringBuffer();
        if (codeInfoList != null) {
            for (CodeInfo codeInfo : codeInfoList) {
                if (codeInfo != null) {
                    codeStrBuffer.append(codeInfoToStr(codeInfo));
                    codeStrBuffer.append(",");
                }
            }
        }
        return codeStrBuffer.toString();
    }

}
