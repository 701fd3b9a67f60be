/*
 * Turns raw quote strings into display text for prices, price changes, change rates, volumes,
 * share counts and money amounts, with "一" or "-" as the placeholder for missing or zero input.
 * Per-market settings come from MarketInfo: driftLen is the count of implied decimal digits in a
 * scaled integer price, suffixRetainLen the decimals to show and unit the divisor for volumes; the
 * methods that need them read the entry for the type code, then let the entry for type plus market
 * code override any field that is positive. Long digit strings are shortened to 万 or 亿 by
 * formatChineseAmountWithValue and formatChineseUnitWithValue, which round through
 * fourOutButFiveIn, while decimal text is rounded by fourOutButFiveInWithPoint via checkECalculate
 * and format.
 */
package com.drateto.core.util;

import android.text.TextUtils;

import com.drateto.core.MarketInfo;
import com.drateto.core.MarketInfoItem;
import com.drateto.core.disklrucache.L;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Every member is static, so callers use it without creating an instance.
 */
public class FormatUtility
{

    public final static String HUA = "1001"; // 沪a
    public final static String HUB = "1002"; // 沪b
    public final static String ALL_INDEX = "1400"; // 指数
    public final static String HK = "1010";// 港股
    public final static String FUND = "1100";// 基金
    public final static String LOF = "1110";// LOF基金
    public final static String CEF = "1140";
    public final static String ETF = "1120";// ETF基金
    public final static String FUNDA = "1131";// A基金
    public final static String FUNDB = "1132";// B基金
    public final static String BOND = "1300";// 债券
    public final static String WARRANT = "1500"; // 权证
    public final static String MASTER = "1501";// 主版
    public final static String ENTERPRISE = "1502";// 中小企业
    public final static String DERIVATE = "1503";// 衍生品市场
    public final static String OPTION = "3002";

    /**
     * Codes repeat across the groups above and below, e.g. "1001" is HUA, SHENA1 and BJA, so a
     * code string alone does not tell which group it came from.
     */
    public final static String SHENA1 = "1001";// 深圳主版
    public final static String SHENB = "1002";// 深圳B版
    public final static String SHENA2 = "1003";// 深圳中小企业
    public final static String SHENA3 = "1004";// 深圳创业板

    public final static String BJA = "1001";// 北交所北京交易所
    public final static String BJB = "1002";// 北交所三板精选
    public final static String BJXY = "1003";// 北交所创新试点
    public final static String BJZS = "1004";// 同深圳创业板
    public final static String BJCX = "1005";// 在创精新
    public final static String BJJC = "1006";// 交易基础层

    /**
     * 判断value是否完全可以转换为数字
     *
     * @return true表示可以全部转换，false表示不能。
     */
    public static boolean couldNum(String value)
    {
        boolean result = false;
        try
        {
            // Float.parseFloat also accepts surrounding whitespace, exponent forms such as "1e3",
            // a trailing f or d and the words NaN and Infinity, so all of those count as numbers;
            // null or empty text throws, which the catch turns into false.
            Float.parseFloat(value);
            result = true;
        }
        catch (Exception e)
        {
        }
        return result;
    }

    /**
     * 获取经过科学计算法计算过后的String
     */
    private static String checkECalculate(float value)
    {
        // String concatenation uses Float.toString, which switches to E notation for magnitudes of
        // 10^7 and above or below 10^-3; e.g. 12345678f prints as "1.2345678E7" and format
        // rewrites it as "12345678.000000". Other finite values keep their Float.toString text,
        // which always holds a decimal point, e.g. "12.5".
        String str = "" + value;
        if (str.contains("E")) {
            str = format(value, 6);
        }
        return str;
    }

    // 判断X位小数
    public static String format(float value, int places)
    {
        String text = String.valueOf(value);
        // Building the BigDecimal from the float's text keeps the shortest decimal that names the
        // float, so 0.1f is formatted as 0.1 rather than the widened double 0.10000000149011612.
        // NaN or infinite values make this constructor throw NumberFormatException.
        BigDecimal decimal = new BigDecimal(text);
        DecimalFormat decimalFormat = null;
        // places 1 to 6 give exactly that many decimals and any other value, 0 included, falls to
        // the default of two, e.g. format(3.14159f, 0) returns "3.14". DecimalFormat rounds
        // half-even by default and uses the default locale's symbols.
        switch (places)
        {
        case 1:
            decimalFormat = new DecimalFormat("#0.0");
            break;
        case 2:
            decimalFormat = new DecimalFormat("#0.00");
            break;
        case 3:
            decimalFormat = new DecimalFormat("#0.000");
            break;
        case 4:
            decimalFormat = new DecimalFormat("#0.0000");
            break;
        case 5:
            decimalFormat = new DecimalFormat("#0.00000");
            break;
        case 6:
            decimalFormat = new DecimalFormat("#0.000000");
            break;
        default:
            decimalFormat = new DecimalFormat("#0.00");
        }
        return decimalFormat.format(decimal.doubleValue());
    }

    //总金额
    public static String formatAmount(String data)
    {
        String result = "一";
        // Text starting with "0", such as "0" or "0.5", gets the placeholder. Anything else must
        // be plain digits, because formatChineseAmountWithValue parses them with Long.parseLong; a
        // decimal point there throws NumberFormatException.
        if ((data != null) && (data.length() > 0) && (data.indexOf("0") != 0))
        {
            result = formatChineseAmountWithValue(new StringBuilder(data));
        }
        return result;
    }

    //总金额(优化)
    public static String formatAmountV2(String data)
    {
        String result = "一";
        if ((data != null) && (data.length() > 0) && (data.indexOf("0") != 0))
        {
            StringBuilder value;
            // The value goes through a float and back, so only about seven significant digits
            // survive, and any fraction is cut off rather than rounded: "12345.6" prints as
            // "12345.6", keeps "12345" and comes out as "1.235万".
            String checkStr = checkECalculate(Float.parseFloat(data));
            // Finite values always print with a point, so the integer part is taken; only NaN or
            // Infinity lack one and fall back to the original text.
            if (checkStr.contains("."))
            {
                String[] arr = checkStr.split("\\.");
                value = new StringBuilder(arr[0]);
            }
            else
            {
                value = new StringBuilder(data);
            }
            result = formatChineseAmountWithValue(value);
        }
        return result;
    }

    // 现量
    public static String formatChange(String change, String sPrice, String _type, String _market)
    {
        String ret = "-";
        // isZero also treats null, empty and unparseable text as zero, so any of those in change
        // or sPrice, or a null code, returns "-".
        if(isZero(change)
                || isZero(sPrice)
                || _type == null || _market == null){
            return ret;
        }
        int driftLen = 0;
        int suffixRetainLen = 0;
        // 现量，不用算单位 unit 直接用原数据
        MarketInfoItem type = MarketInfo.get(_type);
        // Two-level lookup used by the formatters below: the entry for the type code sets both
        // digits, then the entry keyed by type plus market code replaces each one only where it is
        // above zero, so an override cannot set a field back to 0. With no entry at all both stay
        // 0.
        if(type != null){
            driftLen = type.driftLen;
            suffixRetainLen = type.suffixRetainLen;
        }
        MarketInfoItem market = MarketInfo.get(_type + _market);
        if (market != null) {
            if(market.driftLen > 0){
                driftLen = market.driftLen;
            }
            if(market.suffixRetainLen > 0){
                suffixRetainLen = market.suffixRetainLen;
            }
        }
        // change is decimal text scaled by 10^driftLen and rounded to an int, while sPrice must
        // already be a scaled integer or Integer.parseInt throws. With driftLen 2 and
        // suffixRetainLen 2, change "12.34" and sPrice "1200" give 1234, then |1234 − 1200| = 34,
        // which formatPrice shows as "0.34".
        int i = Math.round(Float.parseFloat(change)
                * (int) Math.pow(10.0F, driftLen));
        i = Math.abs(i - Integer.parseInt(sPrice));
        ret = formatPrice(Integer.toString(i),
                driftLen, suffixRetainLen);

        return ret;
    }

    // 涨跌幅
    public static String formatChangeRate(String sClosePrice, String change, String _type, String _market)
    {
        // Only the lone text "-" is caught here; null values are handled by the next check.
        if(sClosePrice != null && sClosePrice.startsWith( "-") && sClosePrice.length() < 2){
            return "一";
        }
        if(sClosePrice == null || change == null || _type == null || _market == null){
            return "一";
        }
        int driftLen = 0;
        int suffixRetainLen = 0;
        // 涨跌幅，不用算单位 unit 直接用原数据
        MarketInfoItem type = MarketInfo.get(_type);
        if(type != null){
            driftLen = type.driftLen;
            suffixRetainLen = type.suffixRetainLen;
        }
        MarketInfoItem market = MarketInfo.get(_type + _market);
        if (market != null) {
            if(market.driftLen > 0){
                driftLen = market.driftLen;
            }
            if(market.suffixRetainLen > 0){
                suffixRetainLen = market.suffixRetainLen;
            }
        }
        // The rate is change divided by sClosePrice times 100, keeping its sign: "-0.5" over "10"
        // gives "-5.00". A close of "0" is not rejected and float division by zero does not throw,
        // so the text then comes from an infinite or NaN value; unparseable text throws
        // NumberFormatException.
        String str = String.format("%.2f", new Object[]{Float
                .valueOf(Float.parseFloat(change) / Float.parseFloat(sClosePrice) * 100.0F)});
        int length = str.length() - str.indexOf(".") - 1;
        if ((length < 2) && (length >= 1)) {
            str = str + "0";
        } else if ((length < 1) && (length >= 0)) {
            str = str + ".00";
        }
        return str;
    }

    /**
     * 中文金额，保留整数
     */
    public static String formatChineseAmountWithValue(StringBuilder data)
    {
        // Each branch cuts the digits with setLength so that one guard digit past the wanted
        // precision remains, adds 5 through fourOutButFiveIn to round on that digit, drops it,
        // then inserts a point counted from the right and appends 万 or 亿. Input must be non-empty
        // plain digits.
        int length = data.length();
        String result;
        if (length > 11)
        {

            // "123456789012" keeps "12345", adds 5 to get "12350", drops the guard digit and
            // returns "1235亿".
            data.setLength(length + 1 - 8);
            data = fourOutButFiveIn(data, 1);
            data.setLength(data.length() - 1);
            result = data.append("亿").toString();
        }
        else if (length > 10)
        {

            // "12345678901" keeps "12345" and returns "123.5亿".
            data.setLength(length + 1 - 7);
            data = fourOutButFiveIn(data, 1);
            data.setLength(data.length() - 1);
            data.insert(data.length() - 1, ".");
            result = data.append("亿").toString();
        }
        else if (length > 9)
        {
            // "1234567890" keeps "12345" and returns "12.35亿".
            data.setLength(length + 1 - 6);
            data = fourOutButFiveIn(data, 1);
            data.setLength(data.length() - 1);
            data.insert(data.length() - 2, ".");
            result = data.append("亿").toString();
        }
        else if (length > 8)
        {
            // "123456789" keeps "1234", rounds to "123" and returns "1.23亿".
            data.setLength(length + 1 - 6);
            data = fourOutButFiveIn(data, 1);
            data.setLength(data.length() - 1);
            data.insert(data.length() - 2, ".");
            result = data.append("亿").toString();
        }
        else if (length > 7)
        {
            // "12345678" keeps "12345" and returns "1235万".
            data.setLength(length + 1 - 4);
            data = fourOutButFiveIn(data, 1);
            data.setLength(data.length() - 1);
            result = data.append("万").toString();
        }
        else if (length > 6)
        {
            // "1234567" keeps "12345" and returns "123.5万".
            data.setLength(length + 1 - 3);
            data = fourOutButFiveIn(data, 1);
            data.setLength(data.length() - 1);
            data.insert(data.length() - 1, ".");
            result = data.append("万").toString();
        }
        else if (length > 5)
        {
            // "123456" keeps "12345" and returns "12.35万".
            data.setLength(length + 1 - 2);
            data = fourOutButFiveIn(data, 1);
            data.setLength(data.length() - 1);
            data.insert(data.length() - 2, ".");
            result = data.append("万").toString();
        }
        else if (length > 4)
        {
            // "12345" returns "1.235万". A carry lengthens the digits, and because the point is
            // counted from the right the value stays correct: "99999" becomes "100004", then
            // "10000" and "10.000万".
            data.setLength(length + 1 - 1);
            data = fourOutButFiveIn(data, 1);
            data.setLength(data.length() - 1);
            data.insert(data.length() - 3, ".");
            result = data.append("万").toString();
        }
        else
        {
            // Up to four digits: bit 0 adds nothing, so the digits come back unchanged without a
            // unit; empty text throws NumberFormatException.
            data = fourOutButFiveIn(data, 0);
            result = data.toString();
        }
        return result;
    }

    /**
     * Uses the same rounding steps as formatChineseAmountWithValue and gives the same results from
     * ten digits up, but seven to nine digits give whole 万 and five or six digits give 万 with two
     * decimals. Input must be non-empty plain digits.
     */
    public static String formatChineseUnitWithValue(StringBuilder data)
    {
        int length = data.length();
        String result;
        if (length > 11)
        {
            data.setLength(length + 1 - 8);
            data = fourOutButFiveIn(data, 1);
            data.setLength(data.length() - 1);
            result = data.append("亿").toString();
        } else if (length > 10)
        {
            data.setLength(length + 1 - 7);
            data = fourOutButFiveIn(data, 1);
            data.setLength(data.length() - 1);
            data.insert(data.length() - 1, ".");
            result = data.append("亿").toString();
        } else if (length > 9)
        {
            data.setLength(length + 1 - 6);
            data = fourOutButFiveIn(data, 1);
            data.setLength(data.length() - 1);
            data.insert(data.length() - 2, ".");
            result = data.append("亿").toString();
        } else if (length > 8)
        {
            // "123456789" keeps "123456", rounds to "12346" and returns "12346万".
            data.setLength(length + 1 - 4);
            data = fourOutButFiveIn(data, 1);
            data.setLength(data.length() - 1);
            result = data.append("万").toString();
        } else if (length > 7)
        {
            data.setLength(length + 1 - 4);
            data = fourOutButFiveIn(data, 1);
            data.setLength(data.length() - 1);
            result = data.append("万").toString();
        } else if (length > 6)
        {
            data.setLength(length + 1 - 4);
            data = fourOutButFiveIn(data, 1);
            data.setLength(data.length() - 1);
            result = data.append("万").toString();
        } else if (length > 5)
        {
            data.setLength(length + 1 - 2);
            data = fourOutButFiveIn(data, 1);
            data.setLength(data.length() - 1);
            data.insert(data.length() - 2, ".");
            result = data.append("万").toString();
        } else if (length > 4)
        {
            // "12345" keeps "1234", rounds to "123" and returns "1.23万"; six digits such as
            // "123456" give "12.35万".
            data.setLength(length + 1 - 2);
            data = fourOutButFiveIn(data, 1);
            data.setLength(data.length() - 1);
            data.insert(data.length() - 2, ".");
            result = data.append("万").toString();
        } else
        {
            data = fourOutButFiveIn(data, 0);
            result = data.toString();
        }
        return result;
    }

    // 涨跌额
    public static String formatDayChange(String data, String preClose, String _type, String _market)
    {
        String result;
        // isZero treats null, empty and unparseable text as zero, so such input, like a null code,
        // yields "一".
        if ((!isZero(data)) && (!isZero(preClose)) && (_type != null) && (_market != null))
        {
            int driftLen = 0;
            int suffixRetainLen = 0;
            // 涨跌额，不用算单位 unit 直接用原数据
            MarketInfoItem type = MarketInfo.get(_type);
            if (type != null)
            {
                driftLen = type.driftLen;
                suffixRetainLen = type.suffixRetainLen;
            }
            MarketInfoItem market = MarketInfo.get(_type + _market);
            if (market != null)
            {
                if (market.driftLen > 0)
                {
                    driftLen = market.driftLen;
                }
                if (market.suffixRetainLen > 0)
                {
                    suffixRetainLen = market.suffixRetainLen;
                }
            }
            // The difference is rounded to suffixRetainLen places by format, which gives two
            // decimals for 0 or anything above 6, then padded to at least two decimals: "10.5"
            // minus "10" with suffixRetainLen 1 formats as "0.5" and becomes "0.50"; with 3 it
            // stays "0.500".
            Float f = Float.valueOf(Float.parseFloat(data) - Float.parseFloat(preClose));
            String str = format(f, suffixRetainLen);
            int length = str.length() - str.indexOf(".") - 1;
            if ((length < 2) && (length >= 1))
            {
                str = str + "0";
            }
            else if ((length < 1) && (length >= 0))
            {
                str = str + ".00";
            }
            // Every "-" is removed, so only the magnitude is shown and a rise and a fall of the
            // same size print alike.
            result = str.replace("-", "");
        } else
        {
            result = "一";
        }
        return result;
    }

    // 涨跌手
    public static String formatDayChangeHand(String data, String preClose, String _type, String _market)
    {
        String result;
        if ((isZero(data)) || (isZero(preClose))
                || (_type == null) || (_market == null)) {
            result = "一";
        }
        else
        {
            // Gives data as a percentage of preClose to three decimals without sign: "5" over
            // "200" gives 2.5, shown as "2.500". The codes are only checked for null.
            String str = String.format("%.3f", new Object[]{Float.valueOf(Float.parseFloat(data) / Float.parseFloat(preClose) * 100.0F)});
            int length = str.length() - str.indexOf(".") - 1;
            if ((length < 2) && (length >= 1))
            {
                str = str + "0";
            } else if ((length < 1) && (length >= 0))
            {
                str = str + ".00";
            }
            result = str.replace("-", "");
        }
        return result;
    }

    // 涨跌幅
    public static String formatDayChangeRate(String data, String sDrift, String _type, String _market) {
        String result;
        if ((isZero(data)) || (isZero(sDrift)) || (_type == null) || (_market == null)) {
            result = "一";
        } else {
            // sDrift minus data, as a percentage of data, to two decimals without sign: data "10"
            // with sDrift "11" gives "10.00", and sDrift "9" also gives "10.00". Because
            // isZero(data) is checked first, the divisor is never zero.
            String str = String.format("%.2f", new Object[]{Float.valueOf((Float.parseFloat(sDrift) - Float.parseFloat(data)) / Float.parseFloat(data) * 100.0F)});
            int length = str.length() - str.indexOf(".") - 1;
            if ((length < 2) && (length >= 1)) {
                str = str + "0";
            } else if ((length < 1) && (length >= 0)) {
                str = str + ".00";
            }
            result = str.replace("-", "");
        }
        return result;
    }

    // 总股数
    public static String formatGu(String data)
    {
        String result = "一";
        if ((data != null) && (data.length() > 0) && (data.indexOf("0") != 0))
        {
            // Same guard as formatAmount; the digits go to formatChineseUnitWithValue instead.
            result = formatChineseUnitWithValue(new StringBuilder(data));
        }
        return result;
    }

    // 格式化显示
    private static String formatPrice(String price, int driftLen, int suffixRetainLen)
    {
        // price is an integer scaled by 10^driftLen, so its last driftLen digits are the fraction;
        // the result carries suffixRetainLen decimals, except that rounding with suffixRetainLen 0
        // or above 6 falls to format's two.
        StringBuffer data = new StringBuffer(price);
        String mark = null;
        // One leading sign is set aside so the digit work below sees digits only; it is put back
        // at the end.
        if ((data.indexOf("-") == 0) || (data.indexOf("+") == 0))
        {
            mark = data.substring(0, 1);
            data.deleteCharAt(0);
        }

        int endIndex;
        // All three branches leave endIndex equal to driftLen minus suffixRetainLen, the count of
        // surplus fraction digits: longer text gets a point inserted, shorter text is left-padded
        // with zeros behind "0.", and text of exactly driftLen digits just gets "0.".
        if (data.length() > driftLen)
        {

            int index = data.length() - driftLen;
            data.insert(index, ".");
            endIndex = data.length() - (index + 1) - suffixRetainLen;
        } else if (data.length() < driftLen)
        {

            while (data.length() < driftLen)
            {
                data.insert(0, "0");
            }
            data.insert(0, "0.");
            endIndex = data.length() - 2 - suffixRetainLen;
        } else
        {

            data.insert(0, "0.");
            endIndex = data.length() - 2 - suffixRetainLen;
        }
        // Surplus digits are rounded away by fourOutButFiveInWithPoint; a shortfall is padded with
        // zeros. E.g. "-5" with driftLen 2 and suffixRetainLen 3 becomes "0.05", endIndex −1 adds
        // one zero to make "0.050", and the sign returns as "-0.050".
        if (endIndex >= 0)
        {
            data = new StringBuffer(fourOutButFiveInWithPoint(data.toString(), suffixRetainLen).toString());
        } else if (endIndex < 0)
        {
            for (int i = 0; i < endIndex * -1; ++i)
            {
                int index = data.length();
                data.insert(index, "0");
            }
        }

        // The sign is restored only when the shown value is non-zero, so "-4" with driftLen 3 and
        // suffixRetainLen 2 rounds "0.004" to "0.00" and is returned without a minus.
        if ((mark != null) && (!TextUtils.isEmpty(data.toString()))
                && (Float.parseFloat(data.toString()) != 0.0F))
        {
            data.insert(0, mark);
        }

        return data.toString();
    }

    public static String formatPrice(String _price, String _type, String _market)
    {
        String result = "-";
        // Uses "-" rather than "一" as its placeholder; null, empty, zero or unparseable prices get
        // it. Otherwise the settings come from the same two-level lookup as formatChange.
        if ((_price != null) && (!isZero(_price)) && (_type != null) && (_market != null))
        {
            int driftLen = 0, suffixRetainLen = 0;

            // 价格，不用算单位 unit 直接用原数据
            MarketInfoItem type = MarketInfo.get(_type);
            if (type != null)
            {
                driftLen = type.driftLen;
                suffixRetainLen = type.suffixRetainLen;
            }

            MarketInfoItem market = MarketInfo.get(_type + _market);
            if (market != null)
            {
                if(market.driftLen > 0){
                    driftLen = market.driftLen;
                }
                if(market.suffixRetainLen > 0){
                    suffixRetainLen = market.suffixRetainLen;
                }
            }

            result = formatPrice(_price, driftLen, suffixRetainLen);
        }
        return result;
    }

    /*根据对应交易所保留小数点位数、不足位数以0补位*/
    public static String formatSuffixLen(String _value, int suffixRetainLen){
        // Text that is null or empty, or paired with a suffixRetainLen of 0 or less, is returned
        // as given. Otherwise the fraction is made exactly suffixRetainLen long: "7" with 2
        // becomes "7.00", "1.5" with 3 becomes "1.500".
        String ret = _value;
        if(ret != null && ret.length() > 0){
            if(suffixRetainLen > 0){
                 StringBuilder str = new StringBuilder(_value);
                 int dotIndex = str.indexOf(".");
                 if(dotIndex == -1){
                     str.append(".");
                     for (int i = 0; i < suffixRetainLen; i++) {
                         str.append("0");
                    }
                 }else{
                    int fractionLen = str.length() - dotIndex - 1;
                    if(fractionLen > suffixRetainLen){
                        // A longer fraction is rounded by fourOutButFiveInWithPoint, e.g.
                        // "1.23456" with 2 gives "1.23"; a suffixRetainLen above 6 there gives two
                        // decimals.
                        str = fourOutButFiveInWithPoint(_value,suffixRetainLen);
                    }else{
                        int len = suffixRetainLen - fractionLen;
                        for (int i = 0; i < len; i++) {
                            str.append("0");
                        }
                    }
                 }

                ret = str.toString();
            }
        }

        return ret;
    }

    public static String formatVolume(String _value,String _type, String _market)
    {
        // Volume is first divided by the market unit and rounded, then shortened to 万 or 亿:
        // "1234567" with unit 100 becomes "12346" and then "1.23万".
        String ret = formatVolumeRowData(_value,_type,_market);
        if (!ret.equals("一")){
            StringBuilder data = new StringBuilder(ret);
            return formatChineseUnitWithValue(data);
        }else{
            return "一";
        }
    }


    /**
     * 根据交易所小数位截取
     */
    public static String formatVolumeK(String _value, String _type, String _market){
        if(_value == null || _value.length() <= 0){
            return "一";
        }
        if(_type == null || _market == null ){
            return "一";
        }
        int driftLen = 0;
        int suffixRetainLen = 0;
        MarketInfoItem type = MarketInfo.get(_type);
        if(type != null){
            driftLen = type.driftLen;
            suffixRetainLen = type.suffixRetainLen;
        }
        MarketInfoItem market = MarketInfo.get(_type + _market);
        if (market != null) {
            if(market.driftLen > 0){
                driftLen = market.driftLen;
            }
            if(market.suffixRetainLen > 0){
                suffixRetainLen = market.suffixRetainLen;
            }
        }

        // Rounds _value to suffixRetainLen decimals; plain integers are formatted too, because
        // Float.toString always adds a point, so "1234" with suffixRetainLen 2 gives "1234.00". A
        // suffixRetainLen of 0 gives two decimals, and unparseable text throws
        // NumberFormatException.
        StringBuilder s = fourOutButFiveInWithPoint(_value, suffixRetainLen);

        return new StringBuilder(s.toString()).toString();
    }

    /**
     * 格式化成手
     */
    public static String formatVolumeRowData(String _value, String _type, String _market)
    {
        // Text starting with "0" gets the placeholder, as in formatAmount.
        if ((_value == null) || (_value.length() <= 0) || (_value.indexOf("0") == 0))
        {
            return "一";
        }

        if ((_type == null) || (_market == null))
        {
            return "一";
        }

        long l = 0L;
        int unit = 0;
        // 格式化成手，需要知道这个交易所的单位 unit
        MarketInfoItem type = MarketInfo.get(_type);
        // Only unit is read; a market entry replaces it only when above zero, and with no entry it
        // stays 0.
        if (type != null)
        {
            unit = type.unit;
        }
        MarketInfoItem market = MarketInfo.get(_type + _market);
        if (market != null && market.unit > 0)
        {
            unit = market.unit;
        }
        // The else belongs to the nearest if (unit != 0), whatever the indentation suggests, so a
        // zero unit truncates the raw value to a long; a value of exactly "-" skips both branches
        // and returns "0".
        if ((_value != null) && (!_value.equals("-")))
            if (unit != 0)
            {
                // Rounds the quotient half-up by comparing its fraction with 0.5: "1250" with unit
                // 100 gives 12.5, truncated to 12 and raised to "13".
                l = (long)(Double.parseDouble(_value)
                        / unit);
                if ((Double.valueOf(Double.parseDouble(_value)
                        / unit - l).doubleValue() >= 0.5D))
                {
                    l += 1L;
                }
            }
        else {
            l = (long)Double.parseDouble(_value);
        }
        return new String(Long.toString(l));
    }

    /**
     * 四舍五入
     */
    public static StringBuilder fourOutButFiveIn(StringBuilder number, int bit){
        // Adds 5 × 10^(bit−1) to a whole number held as text: bit 1 adds 5, which rounds on the
        // guard digit callers drop next, bit 2 adds 50, and bit 0 adds nothing since (int) 0.5 is
        // 0.
        boolean flag = false;
        // Long.parseLong would drop leading zeros, so a "1" is put in front and stripped after:
        // "0045" with bit 1 becomes "10050" and returns "0050". Text that is empty, holds a point
        // or exceeds the long range throws NumberFormatException.
        if (number.toString().startsWith("0")) {
            flag = true;
            number = new StringBuilder("1" + number.toString());
        }
        bit = (int) (Math.pow(10, bit - 1) * 5);
        number = new StringBuilder(Long.parseLong(number.toString()) + bit + "");
        return new StringBuilder(number.toString().substring(flag ? 1 : 0));
    }

    /**
     * 四舍五入 用于有小数点的字符串
     */
    public static StringBuilder fourOutButFiveInWithPoint(String number, int bit) {
        // Parsing through a float keeps about seven significant digits, and checkECalculate
        // removes E notation first. Finite values always contain a point, so they are formatted to
        // bit decimals (two when bit is 0 or above 6); NaN or Infinity are kept as text.
        String str = checkECalculate(Float.parseFloat(number));
        StringBuilder s;
        if (str.contains(".")) {
            s = new StringBuilder(FormatUtility.format(Float.parseFloat(str), bit));
        } else {
            s = new StringBuilder(str);
        }
        return s;
    }

    /**
     * Returns suffixRetainLen from the two-level lookup; null codes or missing entries give 0.
     */
    public static int getSuffixRetainLen(String mechineType , String mechineMarket){
        int result = 0;
        if(mechineType == null || mechineMarket == null){
            return result;
        }
        MarketInfoItem type = MarketInfo.get(mechineType);
        if(type != null){
            result = type.suffixRetainLen;
        }
        MarketInfoItem market = MarketInfo.get(mechineType + mechineMarket);
        if (market != null) {
            if(market.suffixRetainLen > 0){
                result = market.suffixRetainLen;
            }
        }
        return result;
    }

    /**
     * Returns driftLen, not suffixRetainLen, using the same lookup and override rule; null codes
     * or missing entries give 0.
     */
    public static int getSuffixRetainLen2(String mechineType , String mechineMarket){
        int result = 0;
        if(mechineType == null || mechineMarket == null){
            return result;
        }
        MarketInfoItem type = MarketInfo.get(mechineType);
        if(type != null){
            result = type.driftLen;
        }
        MarketInfoItem market = MarketInfo.get(mechineType + mechineMarket);
        if (market != null) {
            if(market.driftLen > 0){
                result = market.driftLen;
            }
        }
        return result;
    }

    /**
     * True for non-empty text without a point that is neither of the two sentinel strings nor a
     * lone "+" or "-"; e.g. "+12" passes and "1.0" fails.
     */
    public static boolean isOk(String data)
    {
        boolean result = false;
        if ((data != null) && (data.length() != 0)
                && (!data.equals("-999999999")) && (!data.equals("9999999999"))
                && (!data.contains(".")))
        {
            // 排除非数字和 “+” “-”
            if (data.indexOf("-") == 0 || data.indexOf("+") == 0)
            {
                String temp = data.substring(1);
                if (temp == null || temp.length() < 1)
                {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    public static boolean isZero(String data)
    {
        boolean result = true;
        // Null or empty text counts as zero. One leading sign is dropped, a lone sign counts as
        // zero, and text Float.parseFloat rejects is logged and also counts as zero; so "-0.00"
        // and "abc" give true and "+1.5" gives false.
        if ((data != null) && (data.length() != 0))
        {
            if (data.indexOf("-") == 0 || data.indexOf("+") == 0)
            {
                data = data.substring(1);
            }
            if ((data == null) || (data.length() < 1))
            {
                return result;
            }
            try
            {
                float f = Float.parseFloat(data);
                if (f != 0.0F)
                {
                    result = false;
                }
            }
            catch (Exception e)
            {
                L.e("源数据有误，该数据不可数字化");
            }
        }
        return result;
    }

    //去掉行情数据正负号前缀
    public static String removeChangeFlag(String _data){
        String ret = _data;
        // Drops one leading "+" or "-", e.g. "+1.2" becomes "1.2"; null throws
        // NullPointerException from startsWith.
        if(_data.startsWith("+") || _data.startsWith("-")){
            ret = _data.substring(1,_data.length());
        }
        return ret;
    }

}
