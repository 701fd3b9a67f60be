/*
 * Static helpers for the older screens; most of them pass their arguments straight to StringUtils2
 * under the names those screens already call. Some have their own logic: unit formatting of large
 * numbers, tomorrow's date, timestamp formatting, the foreground check, reads of the application's
 * flow store and data cache, starting and stopping the push message service, and type tests on a
 * CodeInfo. CodeInfo arguments are turned into SecurityCode by toSecurity before they reach
 * StringUtils2 or CodeTable. The class keeps no fields, and every method is static.
 */
package com.wellebex.winner.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsSortPacket;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The older screens' helpers (those on {@link CodeInfo}); where a helper is the same as one of
 * {@link StringUtils2} it hands over to it.
 */
public class Tool {

    /**
     * Private, so the helpers are reached only statically.
     */
    private Tool() {
    }

    private static SecurityCode toSecurity(CodeInfo info) {
        // A null CodeInfo becomes a null SecurityCode; otherwise the code and code type are copied
        // into a new one.
        return info == null ? null : new SecurityCode(info.getCode(), info.getCodeType());
    }

    // ---------------------------------------------------------------- text and numbers

    public static boolean isEmpty(String text) {
        return StringUtils2.isEmpty(text);
    }

    public static boolean isTrimEmpty(String text) {
        return StringUtils2.isBlankString(text);
    }

    /**
     * A String argument picks the overload above; this one serves builders and other CharSequence
     * text.
     */
    public static boolean isTrimEmpty(CharSequence text) {
        return StringUtils2.isBlank(text);
    }

    public static boolean isFloat(String text) {
        return StringUtils2.isNumber(text);
    }

    public static boolean isDouble(String text) {
        return StringUtils2.isNumber(text);
    }

    public static boolean isNum(String text) {
        // Matches the whole string: an optional minus followed by digits, so "-12" passes, while
        // "+5", "1.0", "" and null do not.
        return text != null && text.matches("-?\\d+");
    }

    public static boolean isContainLetter(String text) {
        // Only ASCII letters count, so text whose only letters are full-width or from another
        // script gives false.
        return text != null && text.matches(".*[A-Za-z].*");
    }

    public static boolean isFloatZero(float value) {
        return StringUtils2.isZero(value);
    }

    /**
     * Boxed overload, chosen for a Float argument instead of unboxing to the one above.
     */
    public static boolean isFloatZero(Float value) {
        return StringUtils2.isZero(value);
    }

    public static int stringToInt(String text, int defaultValue) {
        return StringUtils2.parseInt(text, defaultValue);
    }

    public static double stringToNumber(String text) {
        return StringUtils2.parseNumber(text);
    }

    /** Full-width characters to half-width ones. */
    public static String ToDBC(String text) {
        return StringUtils2.formatStockName(text);
    }

    public static String formatBalance(String value, int decimals) {
        return StringUtils2.formatNumber(decimals, value);
    }

    public static String formatDouble(int decimals, String value) {
        return StringUtils2.formatNumber(decimals, value);
    }

    public static String formatProductBalance(String value) {
        return StringUtils2.formatAmount(value);
    }

    public static String numberToString(double value) {
        return StringUtils2.formatDouble(value);
    }

    /** value with the given decimals, in 万 or 亿 from ten thousand up; value may be in Java's exponent form ("2.306012E7", a float's text). */
    public static String numberToStringWithUnit(String value, int decimals) {
        // Plain or exponent numerals pass the check, so "2.306012E7" is read as 23060120; anything
        // else, null included, comes back unchanged.
        if (value == null || !value.trim().matches("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][-+]?\\d+)?")) {
            return value;
        }
        double number = Double.parseDouble(value.trim());
        // The pattern gets one '0' per decimal: 2 gives "#0.00", while 0 or less gives "#0" with
        // no fraction.
        String pattern = decimals <= 0 ? "#0" : "#0." + new String(new char[decimals]).replace('\0', '0');
        // DecimalFormat rounds half-even by default, so 2.125 with 2 decimals gives "2.12".
        DecimalFormat format = new DecimalFormat(pattern);
        // The larger unit is tested first: 23060120 with 2 decimals is below 100000000 and gives
        // 2306.012, shown as "2306.01万", while 150000000 gives "1.50亿".
        if (Math.abs(number) >= 100000000) {
            return format.format(number / 100000000) + "亿";
        }
        if (Math.abs(number) >= 10000) {
            return format.format(number / 10000) + "万";
        }
        // Below ten thousand the value has no unit; for example, 1234.5 with 2 decimals gives
        // "1234.50".
        return format.format(number);
    }

    /** value divided by divisor, with the given decimals and unit. */
    public static String numberToStringWithUnit(double value, int decimals, long divisor) {
        // A zero divisor leaves the value undivided; otherwise 123456 over 100 gives 1234.56, and
        // its String.valueOf text, which is in exponent form for large doubles, goes through the
        // text overload.
        return numberToStringWithUnit(String.valueOf(divisor == 0 ? value : value / divisor), decimals);
    }

    public static String formatPrecent(double ratio) {
        return StringUtils2.formatPercent(ratio);
    }

    public static DecimalFormat getPersentDecimalFormat() {
        return StringUtils2.getPercentFormat();
    }

    /** A percent text without its sign. */
    public static String absPersent(String percent) {
        return StringUtils2.stripSign(percent);
    }

    /** A ratio ("0.05") as a percent text ("5.00%"). */
    public static String converToPercent(String ratio) {
        // Text that fails isNumber gives "--"; otherwise the trimmed text is parsed and formatted
        // as a percent.
        return StringUtils2.isNumber(ratio) ? StringUtils2.formatPercent(Double.parseDouble(ratio.trim())) : "--";
    }

    public static String composeProductUnit(String value, String prefix, String suffix) {
        return StringUtils2.formatWithAffix(value, prefix, suffix);
    }

    /** A product figure with four decimals, "--" when there is none. */
    public static String transferProductNum(String value) {
        // Text that fails isNumber is shown as "--" and is never formatted.
        return StringUtils2.isNumber(value) ? StringUtils2.formatNumber(getProductDecimalPoint(""), value) : "--";
    }

    public static String getPencent(String field, String value) {
        return StringUtils2.getFieldSuffix(field, value);
    }

    public static int getProductDecimalPoint(String field) {
        return StringUtils2.getDecimalPlaces(field);
    }

    public static String getProdProfitModeParm(String mode) {
        return StringUtils2.getPrimaryField(mode);
    }

    public static String getProdProfitModeTotalParm(String mode) {
        return StringUtils2.getSecondaryField(mode);
    }

    public static String getProdProfitModeName(String mode) {
        return StringUtils2.getSevenDayLabel(mode);
    }

    public static String getProdProfitModeTotalName(String mode) {
        return StringUtils2.getTenThousandLabel(mode);
    }

    public static int getProductParamColor(String field, String value) {
        return StringUtils2.getValueColor(field, value);
    }

    public static String getProdStatsName(String status) {
        return StringUtils2.getStatusText(status);
    }

    public static String getProdSubmitName(String status) {
        return StringUtils2.getSubmitButtonText(status);
    }

    public static String getRiskLevelName(String level) {
        return StringUtils2.getRiskLevelName(level);
    }

    public static String getCorpRiskName(String level) {
        // Corporate risk levels go through the same lookup as getRiskLevelName.
        return StringUtils2.getRiskLevelName(level);
    }

    public static String getFinanceTypeName(String type) {
        return StringUtils2.getFundTypeText(type);
    }

    /** Names of the comma separated codes from a dictionary "code:name,code:name". */
    public static String getEnKindTerm(String dictionary, String codes) {
        return StringUtils2.mapDictionaryValues(dictionary, codes);
    }

    public static Map<String, String> parseData(String text) {
        return StringUtils2.parseMap(text);
    }

    public static String getProdContractUrl(String fundCode) {
        return StringUtils2.buildUrl(fundCode);
    }

    public static String getMarketName(String exchangeType) {
        return StringUtils2.getMarketName(exchangeType);
    }

    public static String getMarketName(CharSequence exchangeType) {
        return StringUtils2.getMarketName(exchangeType);
    }

    /** Secu market into the trade exchange type: "1" Shanghai, "2" Shenzhen. */
    public static String formatMarketType(String secuMarket) {
        return StringUtils2.formatMarket(secuMarket);
    }

    public static String getEntrustProp(String name) {
        return StringUtils2.getEntrustPropCode(name);
    }

    public static ArrayAdapter<String> getEntrustPropAdapter(String exchangeType, Context context, boolean withLimit) {
        return StringUtils2.createEntrustPropAdapter(exchangeType, context, withLimit);
    }

    public static String getBuyTime(String code) {
        return StringUtils2.getBuyTime(code);
    }

    public static int compareVersion(String first, String second) {
        return StringUtils2.compareVersion(first, second);
    }

    public static String md5Hex(byte[] data) {
        return StringUtils2.md5(data);
    }

    public static byte[] hexStringToBytes(String hex) {
        return StringUtils2.decodeBytes(hex);
    }

    public static byte[] getLicenseBytes() {
        return StringUtils2.getLicenseBytes();
    }

    public static byte[] getSSLBytes() {
        return StringUtils2.getKeyBytes();
    }

    // ---------------------------------------------------------------- notices

    public static String getDay(String notice, int index) {
        return StringUtils2.getField(notice, index);
    }

    public static String getIndex(String notice) {
        // Field 1, the same as getDay(notice, 1).
        return StringUtils2.getField(notice, 1);
    }

    public static String getUrl(String notice) {
        return StringUtils2.getNoticeContent(notice);
    }

    // ---------------------------------------------------------------- dates

    public static String dateFormat(String date, String fromPattern, String toPattern) {
        return StringUtils2.convertDateFormat(date, fromPattern, toPattern);
    }

    public static String formatTime(String time) {
        return StringUtils2.formatTime(time);
    }

    public static String convertDate(String term) {
        return StringUtils2.formatProdTerm(term);
    }

    public static String getDateByCalendar(Calendar calendar) {
        return StringUtils2.formatDate(calendar);
    }

    public static String getDate(long millis) {
        return StringUtils2.formatDate(millis);
    }

    /** yyyyMMdd into yyyy-MM-dd. */
    public static String getDateByStrDate(String date) {
        return StringUtils2.formatDate(date);
    }

    /** yyyyMMdd and HHmmss into "yyyy-MM-dd HH:mm:ss". */
    public static String getDateByStr(String date, long time) {
        // The formatted date and time are joined with one space; the time is passed as the decimal
        // text of the long.
        return StringUtils2.formatDate(date) + " " + StringUtils2.formatTime(String.valueOf(time));
    }

    public static String getTomoDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls across month and year ends, so from 31 December it gives 1 January of
        // the next year, in the device's default time zone.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return StringUtils2.formatDate(calendar);
    }

    public static long getBetweenDays(String start, String end) {
        return StringUtils2.daysBetween(start, end);
    }

    /** Milliseconds since the epoch (as text) in the pattern. */
    public static String timeStamp2Date(String millis, String pattern) {
        // Text that does not parse falls back to 0, which formats as the epoch instant.
        long value = StringUtils2.parseLong(millis, 0);
        // The pattern is applied with Chinese locale symbols and the device's default time zone; a
        // bad pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(value));
    }

    public static void showDataPicker(Context context, EditText input) {
        StringUtils2.showDatePicker(context, input);
    }

    // ---------------------------------------------------------------- screen and messages

    public static int dpToPx(float dp) {
        return StringUtils2.dpToPx(dp);
    }

    public static int dpToPx(int dp) {
        return StringUtils2.dpToPx(dp);
    }

    public static int pxToDp(int px) {
        return StringUtils2.px2dip(px);
    }

    public static int getDimensionPixelSize(int resId) {
        // Uses the application's resources, so no activity is needed; the size is rounded to whole
        // pixels.
        return WinnerApplication.getInstance().getResources().getDimensionPixelSize(resId);
    }

    public static void showToast(String message) {
        StringUtils2.showToast(message);
    }

    public static void showToast(Context context, String message) {
        StringUtils2.showToast(context, message);
    }

    public static void showToast(int resId) {
        StringUtils2.showToastById(resId);
    }

    public static void showSimpleDialog(Context context, String message) {
        StringUtils2.showAlert(context, message);
    }

    public static void showSimpleDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        StringUtils2.showAlert(context, message, listener);
    }

    /** Sets text on the view, shrinking from size (sp) until it fits width pixels. */
    public static void adjustTvTextSize(android.widget.TextView view, int width, String text, int size) {
        StringUtils2.fitText(view, width, text, size);
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        StringUtils2.setListViewHeightBasedOnChildren(listView);
    }

    public static void setTradeTitle(Button button) {
        StringUtils2.applyStyle(button);
    }

    public static boolean sdCardIsAvailable() {
        return StringUtils2.isSdCardAvailable();
    }

    public static boolean isRunningForeground(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or a null process list counts as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The first process whose name equals the package name decides the answer; no later
            // match is looked at, and no match at all gives false.
            if (process.processName.equals(activity.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts, so a process that is merely visible gives
                // false.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** The phone number the user registered (user_telephone of the flow store), "" before any. */
    public static String getMobile() {
        String mobile = WinnerApplication.getInstance().getFlowStore().getValue("user_telephone");
        // A missing value becomes "", so callers can compare or concatenate without a null check.
        return mobile == null ? "" : mobile;
    }

    /** Sub system of the current trade session: 112 credit, 103 ordinary. */
    public static int getCurrentSysNo() {
        return StringUtils2.getSubSystemNo();
    }

    /** Whether the config switch of payback type index is on ("1" in payback_select_type's index-th place). */
    public static boolean isPaybackSelectTypeEnable(int index) {
        String flags = WinnerApplication.getInstance().getDataCache().getValue("payback_select_type");
        // With flags "101", index 0 and index 2 are on and index 1 is off; index 3 or more is off
        // because it is past the end. The index must not be negative, since charAt would then
        // throw.
        return flags != null && index < flags.length() && flags.charAt(index) == '1';
    }

    /** Whether the product store lists the cash products (cpsc). */
    public static boolean includeCpsc() {
        String value = WinnerApplication.getInstance().getDataCache().getValue("product_store_type");
        // A substring test, so any value that contains "cpsc" among other text counts.
        return value != null && value.contains("cpsc");
    }

    /** Starts the app's push message service (HsMessageService; XyMessageService is the other push variant). */
    public static void startMessageService(Context context) {
        // Both methods build an explicit Intent for the same service class, so stop targets what
        // start launched; starting a service that is already running does not create a second
        // instance.
        context.startService(new Intent(context, com.wellebex.winner.service.HsMessageService.class));
    }

    public static void stopMessageService(Context context) {
        context.stopService(new Intent(context, com.wellebex.winner.service.HsMessageService.class));
    }

    /** Records the page id as the last page the user opened. */
    public static void umengAnalyseByActivityId(Context context, String activityId) {
        StringUtils2.recordActivityId(context, activityId);
    }

    // ---------------------------------------------------------------- code info

    public static String formatPrice(CodeInfo info, float price) {
        // The price is formatted with the number format that CodeTable picks for the code.
        return CodeTable.getFormat(toSecurity(info)).format(price);
    }

    public static float getPriceUnit(CodeInfo info) {
        return StringUtils2.getPriceUnit(toSecurity(info));
    }

    public static String getCodeInfoStr(CodeInfo info) {
        return StringUtils2.toCodeString(toSecurity(info));
    }

    /** "codeType-code" into a code info. */
    public static CodeInfo getLimitCodeInfo(String text) {
        SecurityCode code = StringUtils2.toSecurityCode(text);
        // Text that StringUtils2 cannot turn into a code gives null instead of a CodeInfo.
        return code == null ? null : new CodeInfo(code.getCode(), code.getCodeType());
    }

    public static ArrayList<CodeInfo> getSortCodeInfos(QuoteMacsSortPacket packet) {
        ArrayList<CodeInfo> infos = new ArrayList<CodeInfo>();
        // The packet acts as a cursor: setIndex must come before each getCodeInfo, the list keeps
        // the packet's order, and the packet is left on its last row.
        for (int i = 0; i < packet.getDataSize(); i++) {
            packet.setIndex(i);
            infos.add(packet.getCodeInfo());
        }
        return infos;
    }

    /** Change of price against the previous close, in the code's format. */
    public static String setUpDown(CodeInfo info, float price, float previous) {
        return StringUtils2.getUpDown(toSecurity(info), price, previous);
    }

    public static String setUpDownPrecent(float price, float previous) {
        return StringUtils2.getUpDownPercent(price, previous);
    }

    public static boolean isIndex(int codeType) {
        return StringUtils2.isIndexCode(codeType);
    }

    public static boolean isStock(int codeType) {
        return StringUtils2.isStockType(codeType);
    }

    public static boolean isHK(int codeType) {
        return StringUtils2.isHKStock(codeType);
    }

    public static boolean isHK(CodeInfo info) {
        // Null info is not Hong Kong; every CodeInfo overload below guards null the same way.
        return info != null && isHK(info.getCodeType());
    }

    public static boolean isHKIndex(int codeType) {
        // True only when the type passes both the Hong Kong test and the index test.
        return isHK(codeType) && StringUtils2.isIndexCode(codeType);
    }

    public static boolean isStrait(int codeType) {
        return StringUtils2.isHkConnectType(codeType);
    }

    public static boolean isFutures(int codeType) {
        return StringUtils2.isFutures(codeType);
    }

    public static boolean isFutures(CodeInfo info) {
        return info != null && isFutures(info.getCodeType());
    }

    public static boolean isOuterDisc(CodeInfo info) {
        return info != null && StringUtils2.isQuoteOnlyType(info.getCodeType());
    }

    public static boolean isStockOption(int codeType) {
        return StringUtils2.isOptionType(codeType);
    }

    public static boolean isCAE(int codeType) {
        return StringUtils2.isSpecialType(codeType);
    }

    public static boolean isFund(CodeInfo info) {
        return info != null && StringUtils2.isFundType(info.getCodeType());
    }

    public static boolean isBund(CodeInfo info) {
        return info != null && StringUtils2.isBondType(info.getCodeType());
    }

    public static boolean isBund(SecurityCode code) {
        return StringUtils2.isBondCode(code);
    }

    public static boolean isLevel2Available(SecurityCode code) {
        return StringUtils2.isLevel2Supported(code);
    }

    /** The lead trend (leading index line) is drawn for the two main indexes. */
    public static boolean isLeadTrend(CodeInfo info) {
        // Besides the type test, the code must equal one of the two listed codes exactly.
        return info != null && StringUtils2.isMarketBreadthType(info.getCodeType())
                && ("1A0001".equals(info.getCode()) || "2A01".equals(info.getCode()));
    }

    /** Over-the-counter transfers by agreement (kind 0x05 code 4xxxxx) and by market making (8xxxxx). */
    public static boolean isAgreementTransfer(CodeInfo info) {
        // With a matching type, code "430002" counts as an agreement transfer and "830001" as
        // market making; a code starting with anything else is neither.
        return isThreeBoard(info) && info.getCode().startsWith("4");
    }

    public static boolean isMarketMakingTransfer(CodeInfo info) {
        return isThreeBoard(info) && info.getCode().startsWith("8");
    }

    private static boolean isThreeBoard(CodeInfo info) {
        // The code is checked for null before startsWith is reached. Bits 12 to 15 of the type
        // must be 0x1 and its low byte must be 0x05, so 0x1105 and 0x1205 pass, while 0x2105 and
        // 0x1106 do not.
        return info != null && info.getCode() != null && (info.getCodeType() & 0xF000) == 0x1000
                && (info.getCodeType() & 0xFF) == 0x05;
    }

    public static boolean isSmForMargin(int marker) {
        return StringUtils2.isMarginStock(marker);
    }

    public static boolean isSmForTong(int marker) {
        return StringUtils2.isStockConnect(marker);
    }
}
