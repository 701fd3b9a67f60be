package com.wellebex.winner.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.cylelor.trade.stock.model.StockAccount;
import com.cylelor.quote.kline.model.IndicatorType;
import com.cylelor.trade.detail.model.KlineSetKeyEnum;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.tools.Tool;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's shared helpers for text, numbers, dates, screen sizes, security code types and short
 * messages. Code types hold the market in the top four bits (0x1000 Shanghai and Shenzhen stock
 * markets, 0x2000 Hong Kong, 0x3000 equity exchange, 0x4000 futures, 0x5000 foreign markets,
 * 0x6000 commodities, 0x7000 options, 0x8000 forex), the exchange in the next four (0x1100
 * Shanghai, 0x1200 Shenzhen, 0x2600 and 0x2700 the Shanghai and Shenzhen connect to Hong Kong)
 * and the kind of security in the low byte.
 */
public class StringUtils2 {
    private static final String TAG = "StringUtils2";

    // Kinds of security in the low byte of a stock market code type.
    private static final int KIND_INDEX = 0x00;
    private static final int KIND_STOCK_A = 0x01;
    private static final int KIND_STOCK_B = 0x02;
    private static final int KIND_BOND = 0x03;
    private static final int KIND_FUND = 0x04;
    private static final int KIND_THREE_BOARD = 0x05;
    private static final int KIND_SMALL_BOARD = 0x06;
    private static final int KIND_PLACE = 0x07;
    private static final int KIND_LOF = 0x08;
    private static final int KIND_ETF = 0x09;
    private static final int KIND_WARRANT = 0x0A;
    private static final int KIND_REPO = 0x0B;
    private static final int KIND_GROWTH_BOARD = 0x0D;
    private static final int KIND_OTHER_INDEX = 0x0E;

    private static final int MARKET_STOCK = 0x1000;
    private static final int MARKET_HK = 0x2000;
    private static final int MARKET_EQUITY_EXCHANGE = 0x3000;
    private static final int MARKET_FUTURES = 0x4000;
    private static final int MARKET_FOREIGN = 0x5000;
    private static final int MARKET_COMMODITY = 0x6000;
    private static final int MARKET_OPTION = 0x7000;
    private static final int MARKET_FOREX = 0x8000;
    private static final int EXCHANGE_SH = 0x1100;
    private static final int EXCHANGE_SZ = 0x1200;
    private static final int EXCHANGE_HK_MAIN = 0x2100;
    private static final int EXCHANGE_HK_GROWTH = 0x2200;
    private static final int EXCHANGE_HK_INDEX = 0x2300;
    private static final int EXCHANGE_HK_SH_CONNECT = 0x2600;
    private static final int EXCHANGE_HK_SZ_CONNECT = 0x2700;
    private static final int EXCHANGE_FINANCIAL_FUTURES = 0x4500;

    private static final String[] ENTRUST_PROP_NAMES = {"限价委托", "对方最优价格", "本方最优价格", "即时成交剩余撤销",
            "五档即成剩撤", "全额成交或撤销", "五档即成转限价"};
    /** The counter's entrust_prop of each name (TradeConstants.codeQ to codeV; a to f are other businesses'). */
    private static final String[] ENTRUST_PROP_CODES = {"0", "Q", "S", "T", "U", "V", "R"};
    private static final String[] RISK_LEVEL_NAMES = {"默认", "低", "中低", "中", "中高", "高"};
    private static final String[] MONEY_TYPE_NAMES = {"人民币", "美元", "港币"};

    private static Toast toast;

    // ---------------------------------------------------------------- context and messages

    private static Context context() {
        return WinnerApplication.getInstance();
    }

    private static void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    public static void showToast(final String message) {
        if (isEmpty(message)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(context(), message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public static void showToast(Context context, String message) {
        if (context != null && !isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastById(int resId) {
        showToast(context().getString(resId));
    }

    public static void toast(String message) {
        showToast(message);
    }

    public static void showTip(String message) {
        showToast(message);
    }

    public static void showTip(Context context, String message) {
        showToast(context, message);
    }

    public static void showError(String message) {
        showToast(message);
    }

    public static void showError(Context context, String message) {
        showToast(context, message);
    }

    public static void showErrorMessage(String message) {
        showToast(message);
    }

    /** Shows the message of a check's string resource (NumberValidator's results). */
    public static void showErrorCode(int code) {
        showToastById(code);
    }

    public static void showMessage(String message) {
        showToast(message);
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    /** An alert with one OK button; the listener (may be null) runs when it is pressed. */
    public static void showAlert(Context context, String message, DialogInterface.OnClickListener listener) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        new AlertDialog.Builder(context).setTitle("提示").setMessage(message).setCancelable(false)
                .setPositiveButton("确定", listener).show();
    }

    public static void showAlert(Context context, String message) {
        showAlert(context, message, null);
    }

    public static void showAlertDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        showAlert(context, message, listener);
    }


    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener positive,
            DialogInterface.OnClickListener negative) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context).setTitle("提示").setMessage(message).setCancelable(false)
                .setPositiveButton("确定", positive).setNegativeButton("取消", negative).show();
    }

    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** Opens a date picker set to the date in the field (yyyyMMdd or yyyy-MM-dd) and writes the choice back as yyyyMMdd. */
    public static void showDatePicker(Context context, final EditText input) {
        Calendar calendar = parseCalendar(input.getText().toString().replace("-", ""));
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                input.setText(formatDate(year, month, day));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    // ---------------------------------------------------------------- emptiness and checks

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isNullOrEmpty(String text) {
        return isEmpty(text) || "null".equals(text);
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || isBlankString(text.toString());
    }

    public static boolean isBlank(String text) {
        return text == null || isBlankString(text);
    }

    public static boolean isBlankString(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isTrimEmpty(String text) {
        return isBlankString(text);
    }

    public static boolean isEmptyText(CharSequence text) {
        return isBlank(text);
    }

    public static boolean hasText(String text) {
        return !isBlankString(text);
    }

    public static boolean isValidMessage(String text) {
        return !isBlankString(text) && !"null".equals(text.trim());
    }

    /** "--" and blank mean no value. */
    public static boolean isEmptyValue(String value) {
        return isBlankString(value) || "--".equals(value.trim());
    }

    public static boolean isEmptyValue(float value) {
        return isZero(value);
    }

    public static boolean isNoValue(String value) {
        return isEmptyValue(value) || parseDoubleOrZero(value) == 0;
    }

    public static boolean isZero(float value) {
        return Math.abs(value) < 0.000001f;
    }

    public static boolean isZero(Float value) {
        return value == null || isZero(value.floatValue());
    }

    public static boolean isInvalid(float value) {
        return isZero(value) || Float.isNaN(value);
    }

    public static boolean isNumeric(String text) {
        return text != null && text.matches("[-+]?\\d+(\\.\\d+)?");
    }

    public static boolean isNumber(String text) {
        return text != null && text.matches("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)");
    }

    public static boolean isInteger(String text) {
        return text != null && text.matches("[-+]?\\d+");
    }

    public static boolean isValidNumber(String text) {
        return isNumber(text) && parseDoubleOrZero(text) > 0;
    }

    public static boolean isInvalidNumber(String text) {
        return !isValidNumber(text);
    }

    public static boolean isValidAmount(String text) {
        return isInteger(text) && parseDoubleOrZero(text) > 0;
    }

    /** Not a sum of money as typed: digits with at most one decimal point (zero passes; the callers check it). */
    public static boolean isInvalidAmount(String text) {
        return text == null || !text.matches("\\d+(\\.\\d*)?|\\.\\d+");
    }

    public static boolean isValidAccount(String account) {
        return account != null && account.trim().matches("[0-9A-Za-z]+");
    }

    public static boolean hasUnitSuffix(String value) {
        return value != null && (value.endsWith("万") || value.endsWith("亿"));
    }

    // ---------------------------------------------------------------- text

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static CharSequence toDisplayString(CharSequence text) {
        return text == null ? "" : text;
    }

    public static String toDisplayValue(String value) {
        return isBlankString(value) ? "--" : value.trim();
    }

    /** a number in the given DecimalFormat pattern; no value gives the pattern itself, other text stays. */
    public static String formatOrDefault(String value, String pattern) {
        if (isNumber(value)) {
            return new DecimalFormat(pattern).format(new BigDecimal(value.trim()));
        }
        return isBlankString(value) || "null".equals(value) ? pattern : value;
    }

    public static String cleanString(String text) {
        return text == null ? "" : text.replace("\u0000", "");
    }

    public static String cleanStockName(String name) {
        return toHalfWidth(cleanString(name));
    }

    public static String formatStockName(String name) {
        return toHalfWidth(cleanString(name));
    }

    public static String formatName(String name) {
        return cleanString(name).trim();
    }

    public static String trimForDisplay(String text) {
        return text == null ? "" : text.trim();
    }

    /** Full-width letters, digits and spaces become their half-width forms. */
    private static String toHalfWidth(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] > '\uFF00' && chars[i] < '\uFF5F') {
                chars[i] = (char) (chars[i] - 65248);
            }
        }
        return new String(chars);
    }

    public static String trimCode(CharSequence code) {
        return code == null ? "" : code.toString().trim();
    }

    /** The part before the first separator, or the whole text without one. */
    public static String firstPart(String text, String separator) {
        if (text == null) {
            return "";
        }
        int index = text.indexOf(separator);
        return index < 0 ? text : text.substring(0, index);
    }

    /** "name-account" gives the account. */
    public static String getAccountPart(String text) {
        if (text == null) {
            return "";
        }
        int index = text.indexOf('-');
        return index < 0 ? text.trim() : text.substring(index + 1).trim();
    }

    public static String extractCode(String text) {
        return firstPart(text, "-").trim();
    }

    public static String formatWithAffix(String value, String prefix, String suffix) {
        return isBlankString(value) ? "--" : prefix + value + suffix;
    }

    public static String appendBankName(String value, String bankName) {
        return isBlankString(bankName) ? value : value + "(" + bankName + ")";
    }

    public static String joinText(Context context, ArrayList<CharSequence> texts) {
        return TextUtils.join(",", texts);
    }

    /** A leading + or - is dropped. */
    public static String stripSign(String text) {
        if (text == null) {
            return "";
        }
        return text.startsWith("-") || text.startsWith("+") ? text.substring(1) : text;
    }

    public static String removeSign(String text) {
        return stripSign(text);
    }

    /** Field index of a notice config "day|index|url". */
    public static String getField(String notice, int index) {
        if (notice == null) {
            return null;
        }
        String[] parts = notice.split("\\|");
        return index < parts.length ? parts[index].trim() : null;
    }

    public static String getNoticeContent(String notice) {
        String content = getField(notice, 2);
        return content == null ? "" : content;
    }

    /** "key:value,key:value" (or ';' between pairs) into a map. */
    public static Map<String, String> parseMap(String text) {
        Map<String, String> map = new HashMap<String, String>();
        if (text == null) {
            return map;
        }
        for (String pair : text.split("[,;]")) {
            int index = pair.indexOf(':');
            if (index > 0) {
                map.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
            }
        }
        return map;
    }

    /** Names of a comma separated code list, from a dictionary "code:name,code:name". */
    public static String mapDictionaryValues(String dictionary, String codes) {
        if (isBlankString(codes)) {
            return "";
        }
        Map<String, String> map = parseMap(dictionary);
        StringBuilder builder = new StringBuilder();
        for (String code : codes.split(",")) {
            String name = map.get(code.trim());
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(name == null ? code.trim() : name);
        }
        return builder.toString();
    }

    /** Whether the product mall runs in the given mode ("2:金玉管家" is the managed-assets mall). */
    public static boolean matchesConfig(String mode) {
        return mode.equals(configValue("products_mall_mode"));
    }

    private static String configValue(String key) {
        WinnerApplication application = WinnerApplication.getInstance();
        return application == null || application.getDataCache() == null ? null : application.getDataCache().getValue(key);
    }

    public static String buildUrl(String fundType) {
        String base = configValue("ofund_url");
        return nullToEmpty(base) + fundType;
    }

    public static void openUrlByKey(String key, Context context) {
        String url = configValue(key);
        if (!isBlankString(url)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Hex text into bytes. */
    public static byte[] decodeBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static int compareVersion(String first, String second) {
        String[] a = nullToEmpty(first).split("\\.");
        String[] b = nullToEmpty(second).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parseInt(a[i], 0) : 0;
            int y = i < b.length ? parseInt(b[i], 0) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- numbers

    public static int parseInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int toIntOrDefault(String text, int defaultValue) {
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long parseLong(String text, long defaultValue) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String text) {
        return (float) parseDoubleOrZero(text);
    }

    public static double toDouble(String text) {
        return parseDoubleOrZero(text);
    }

    public static double parseNumber(String text) {
        return parseDoubleOrZero(text);
    }

    private static double parseDoubleOrZero(String text) {
        try {
            return Double.parseDouble(text.trim().replace(",", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    /** value with the given decimals, in 万 from ten thousand and in 亿 from a hundred million up (volumes, amounts, shares). */
    public static String formatNumber(String value, int decimals) {
        return Tool.numberToStringWithUnit(value, decimals);
    }

    /** value rounded half up to the given number of decimals; text that is no number stays as it is. */
    public static String formatNumber(int decimals, String value) {
        try {
            return new BigDecimal(value.trim()).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return value;
        }
    }

    /** value with the given decimals, in 万 and 亿 as formatNumber(String, int) (the intraday chart's volume scale). */
    public static String formatNumber(long value, long decimals) {
        return formatNumber(String.valueOf(value), (int) decimals);
    }

    public static String formatNumber(String value, String pattern) {
        try {
            return new DecimalFormat(pattern).format(Double.parseDouble(value.trim()));
        } catch (Exception e) {
            return value;
        }
    }

    public static String formatNumber(String value) {
        try {
            return new BigDecimal(value.trim()).setScale(0, RoundingMode.DOWN).toPlainString();
        } catch (Exception e) {
            return value;
        }
    }

    public static String formatNumber(double value) {
        return new DecimalFormat("#0.00").format(value);
    }

    public static String formatDecimal(String value, int decimals) {
        return formatNumber(decimals, value);
    }

    public static String formatDecimal(int decimals, String value) {
        return formatNumber(decimals, value);
    }

    public static String formatFixed(String value, int decimals) {
        return Tool.numberToStringWithUnit(value, decimals);
    }

    public static String formatAmount(String value, int decimals) {
        return formatNumber(decimals, value);
    }

    public static String formatAmount(int decimals, String value) {
        return formatNumber(decimals, value);
    }

    public static String formatDouble(double value) {
        return new DecimalFormat("#0.00").format(value);
    }

    public static String formatDouble(Double value) {
        return value == null ? "--" : formatDouble(value.doubleValue());
    }

    public static String formatPrice(String value) {
        return formatNumber(3, value);
    }

    public static String formatPrice(double value) {
        return new DecimalFormat("#0.000").format(value);
    }

    /** value shifted by divisor's power of ten, with the given decimals. */
    public static String formatPrice(double value, int decimals, long divisor) {
        double shifted = divisor == 0 ? value : value / divisor;
        return new BigDecimal(shifted).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatPrice(SecurityCode code, float value) {
        return CodeTable.getFormat(code).format(value);
    }

    public static String formatPrice(SecurityCode code, double value) {
        return CodeTable.getFormat(code).format(value);
    }

    public static String formatByCode(SecurityCode code, float value) {
        return formatPrice(code, value);
    }

    public static String formatDecimal(SecurityCode code, float value) {
        return formatPrice(code, value);
    }

    public static String formatValue(SecurityCode code, float value) {
        return isInvalid(value) ? "--" : formatPrice(code, value);
    }

    public static int getDecimalPlacesOf(SecurityCode code) {
        return CodeTable.getDecimalPlaces(code);
    }

    /** The price unit of the code's type in the code table (a raw price is the price times it), 1000 when the table has none. */
    public static double getPriceScale(SecurityCode code) {
        com.wellebex.armo.sdk.common.stock.block.StockLevel level = code == null || CodeTable.getInstance() == null
                ? null : CodeTable.getInstance().getCodeInfo(code.getCodeType());
        return level != null && level.category > 0 ? level.category : 1000;
    }

    /** The divisor of a raw price: the price unit. */
    public static float getPriceUnit(SecurityCode code) {
        return (float) getPriceScale(code);
    }

    public static boolean hasDecimals(SecurityCode code) {
        return CodeTable.getDecimalPlaces(code) > 2;
    }

    public static double addTick(double price, double tick) {
        return new BigDecimal(price).add(new BigDecimal(tick)).setScale(4, RoundingMode.HALF_UP).doubleValue();
    }

    public static double subtractTick(double price, double tick) {
        return Math.max(0, new BigDecimal(price).subtract(new BigDecimal(tick)).setScale(4, RoundingMode.HALF_UP).doubleValue());
    }

    /** Amounts of ten thousand and more are shown in 万, of a hundred million and more in 亿; at most two decimals, a whole number stays whole. */
    public static String formatAmount(String value) {
        if (!isNumber(value)) {
            return value;
        }
        double number = Double.parseDouble(value.trim());
        DecimalFormat format = new DecimalFormat("#0.##");
        if (Math.abs(number) >= 100000000) {
            return format.format(number / 100000000) + "亿";
        }
        if (Math.abs(number) >= 10000) {
            return format.format(number / 10000) + "万";
        }
        return format.format(number);
    }

    public static String formatVolume(String value, int decimals) {
        if (!isNumber(value)) {
            return value;
        }
        double number = Double.parseDouble(value.trim());
        if (Math.abs(number) >= 10000) {
            return formatAmount(value);
        }
        return formatNumber(decimals, value);
    }

    public static String formatMoney(String value) {
        return formatThousands(formatNumber(2, value));
    }

    /** the value as the counter gave it (a code, a count or a price alike); no value gives "--". */
    public static String formatDisplayValue(String value) {
        return toDisplayValue(value);
    }

    /** "1234567.89" gives "1,234,567.89". */
    public static String formatThousands(String value) {
        if (!isNumber(value)) {
            return value;
        }
        return new DecimalFormat(value.contains(".") ? "#,##0.00" : "#,##0").format(Double.parseDouble(value.trim()));
    }

    public static String toPlainNumber(String value) {
        return isNumber(value) ? new BigDecimal(value.trim()).toPlainString() : "0";
    }

    /** value in ten thousands with the given decimals, as the new-share calendar shows it. */
    public static String shiftDecimal(String value, int power) {
        return scaleNumber(value, power);
    }

    /** value in ten thousands with the given decimals. */
    public static String scaleNumber(String value, int decimals) {
        if (!isNumber(value)) {
            return value;
        }
        return new BigDecimal(value.trim()).movePointLeft(4).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatDecimal(String value, String pattern) {
        return formatNumber(value, pattern);
    }

    public static String formatPercent(double ratio) {
        return new DecimalFormat("#0.00").format(ratio * 100) + "%";
    }

    public static String formatRate(String value) {
        return isNumber(value) ? formatNumber(2, value) + "%" : toDisplayValue(value);
    }

    public static String formatChangePercent(float price, float changeRate) {
        return new DecimalFormat("#0.00").format(changeRate) + "%";
    }

    public static String formatChange(SecurityCode code, float price, float changeRate) {
        float previous = price / (1 + changeRate / 100);
        return formatPrice(code, price - previous);
    }

    public static String getUpDown(SecurityCode code, float price, float previous) {
        return isInvalid(price) || isInvalid(previous) ? "--" : formatPrice(code, price - previous);
    }

    public static String getUpDownPercent(float price, float previous) {
        return isInvalid(price) || isInvalid(previous) ? "--" : formatPercent((price - previous) / previous);
    }

    public static DecimalFormat getDecimalFormat() {
        return new DecimalFormat("#0.00");
    }

    public static DecimalFormat getNumberFormat() {
        return new DecimalFormat("#0.00");
    }

    public static DecimalFormat getPercentFormat() {
        return new DecimalFormat("#0.00");
    }

    public static DecimalFormat getRatioFormat() {
        return new DecimalFormat("#0.00");
    }

    /** The value's color: red for a rise, green for a fall. */
    public static int getValueColor(String field, String value) {
        double number = parseDoubleOrZero(value);
        return number > 0 ? StockColors.priceColors[0] : number < 0 ? StockColors.priceColors[1] : StockColors.defaultTextColor;
    }

    // ---------------------------------------------------------------- product yield fields

    // A profit mode names its first (yield) and second (income per ten thousand) fields.
    public static String getPrimaryField(String profitMode) {
        return "2".equals(profitMode) ? "prod_nav" : "prodyearly_profit";
    }

    public static String getSecondaryField(String profitMode) {
        return "2".equals(profitMode) ? "nav_total" : "income_unit";
    }

    public static String getSevenDayLabel(String profitMode) {
        return "2".equals(profitMode) ? "单位净值" : "七日年化";
    }

    public static String getTenThousandLabel(String profitMode) {
        return "2".equals(profitMode) ? "累计净值" : "万份收益";
    }

    public static int getDecimalPlaces(String field) {
        return "income_unit".equals(field) || "prod_nav".equals(field) || "nav_total".equals(field) ? 4 : 2;
    }

    public static int getDecimalDigits(String field) {
        return getDecimalPlaces(field);
    }

    public static String getFieldSuffix(String field, String value) {
        return "prodyearly_profit".equals(field) && !isEmptyValue(value) ? "%" : "";
    }

    public static String formatUnit(String field, String value) {
        return getFieldSuffix(field, value);
    }

    // ---------------------------------------------------------------- product and account texts

    public static String getRiskLevelName(String level) {
        int index = parseInt(level, -1);
        return index >= 0 && index < RISK_LEVEL_NAMES.length ? RISK_LEVEL_NAMES[index] : nullToEmpty(level);
    }

    public static String getRiskLabel(String level) {
        return getRiskLevelName(level);
    }

    public static String getStatusText(String status) {
        if ("0".equals(status)) {
            return "开放期";
        } else if ("1".equals(status)) {
            return "认购期";
        } else if ("2".equals(status)) {
            return "预约认购期";
        } else if ("4".equals(status)) {
            return "停止交易";
        } else if ("5".equals(status)) {
            return "停止申购";
        } else if ("6".equals(status)) {
            return "停止赎回";
        }
        return "--";
    }

    public static String getSubmitButtonText(String status) {
        return "1".equals(status) || "2".equals(status) ? "认购" : "申购";
    }

    public static String toStatusCode(String text) {
        return "正常".equals(text) ? "0" : "1";
    }

    public static String getFundTypeText(String type) {
        if ("0".equals(type)) {
            return "股票型";
        } else if ("1".equals(type)) {
            return "债券型";
        } else if ("2".equals(type)) {
            return "货币型";
        } else if ("3".equals(type)) {
            return "混合型";
        }
        return "其他";
    }

    public static String formatInvestType(String type) {
        if ("1".equals(type)) {
            return "固定收益类";
        } else if ("2".equals(type)) {
            return "权益类";
        } else if ("3".equals(type)) {
            return "期货和衍生品类";
        } else if ("4".equals(type)) {
            return "复杂或高风险类";
        }
        return nullToEmpty(type);
    }

    /** A term in days; whole years and months are named so. */
    public static String formatProdTerm(String term) {
        int days = parseInt(term, -1);
        if (days < 0) {
            return nullToEmpty(term);
        }
        if (days > 0 && days % 365 == 0) {
            return days / 365 + "年";
        }
        if (days > 0 && days % 30 == 0) {
            return days / 30 + "个月";
        }
        return days + "天";
    }

    public static String getServiceTerm(String prodCode) {
        return nullToEmpty(configValue("service_term_" + prodCode));
    }

    public static String formatProdCode(String code) {
        return nullToEmpty(code).trim();
    }

    public static String getMoneyTypeName(String type) {
        int index = parseInt(type, 0);
        return index >= 0 && index < MONEY_TYPE_NAMES.length ? MONEY_TYPE_NAMES[index] : MONEY_TYPE_NAMES[0];
    }

    public static int getMoneyTypeCode(String name) {
        int index = Arrays.asList(MONEY_TYPE_NAMES).indexOf(name);
        return index < 0 ? 0 : index;
    }

    /** Exchange type 1 (and "上海") is Shanghai, 2 Shenzhen. */
    public static String getMarketName(String exchangeType) {
        if (exchangeType == null) {
            return "";
        }
        String type = exchangeType.trim();
        if ("1".equals(type) || "D".equals(type)) {
            return "1".equals(type) ? "上海A" : "上海B";
        } else if ("2".equals(type) || "H".equals(type)) {
            return "2".equals(type) ? "深圳A" : "深圳B";
        } else if ("9".equals(type)) {
            return "特转A";
        } else if ("A".equals(type)) {
            return "特转B";
        } else if ("G".equals(type)) {
            return "沪港通";
        } else if ("S".equals(type)) {
            return "深港通";
        }
        return type;
    }

    public static String getMarketName(CharSequence exchangeType) {
        return getMarketName(exchangeType == null ? null : exchangeType.toString());
    }

    public static CharSequence getExchangeTypeName(CharSequence exchangeType) {
        return getMarketName(exchangeType);
    }

    public static String getExchangeTypeName(String exchangeType) {
        return getMarketName(exchangeType);
    }

    /** Secu market "1"/"SH" is Shanghai ("1"), otherwise Shenzhen ("2"). */
    public static String formatMarket(String secuMarket) {
        String market = nullToEmpty(secuMarket).trim();
        return "1".equals(market) || "SH".equalsIgnoreCase(market) || "83".equals(market) ? "1" : "2";
    }

    public static String convertMarket(String secuMarket) {
        return "1".equals(formatMarket(secuMarket)) ? "沪市" : "深市";
    }

    public static String getEntrustPropCode(CharSequence name) {
        int index = name == null ? -1 : Arrays.asList(ENTRUST_PROP_NAMES).indexOf(name.toString().trim());
        return index < 0 ? "0" : ENTRUST_PROP_CODES[index];
    }

    public static String toEntrustPropCode(CharSequence name) {
        return getEntrustPropCode(name);
    }

    public static String toEntrustPropCode(String name) {
        return getEntrustPropCode(name);
    }

    /**
     * Order types for an exchange: Shanghai ("1") has the five-level ones, Shenzhen ("2") all; an
     * empty exchange type gives all. withLimit puts the limit order first.
     */
    public static ArrayAdapter<String> createEntrustPropAdapter(String exchangeType, Context context, boolean withLimit) {
        List<String> names = new ArrayList<String>();
        for (int i = withLimit ? 0 : 1; i < ENTRUST_PROP_NAMES.length; i++) {
            boolean shanghai = "1".equals(exchangeType);
            if (shanghai && i > 0 && i != 4 && i != 6) {
                continue;
            }
            if ("2".equals(exchangeType) && i == 6) {
                continue;
            }
            names.add(ENTRUST_PROP_NAMES[i]);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    public static ArrayAdapter<String> getEntrustPropAdapter(String exchangeType, Context context, boolean withLimit) {
        return createEntrustPropAdapter(exchangeType, context, withLimit);
    }

    /**
     * Stock account of the current trade session for an exchange type (the main one first), or
     * null when it has none. While the session's accounts are not loaded yet they are queried with
     * the handler as listener and "getting" is returned.
     */
    public static String getStockAccount(String exchangeType, Context context, Handler handler) {
        ClientSession session = TradeAccountHelper.getSession();
        if (session == null) {
            return null;
        }
        List<StockAccount> accounts = session.getStockList();
        if (accounts == null || accounts.isEmpty()) {
            TradeRequestSender.sendTypedRequest(handler, 1);
            return "getting";
        }
        String found = null;
        for (StockAccount account : accounts) {
            if (exchangeType.equals(account.getExchangeType())) {
                if ("1".equals(account.getMainFlag())) {
                    return account.getStockAccountNo();
                }
                if (found == null) {
                    found = account.getStockAccountNo();
                }
            }
        }
        return found;
    }

    public static String getBuyTime(String code) {
        return code != null && code.startsWith("204") ? "09:30-15:30" : "09:30-15:00";
    }

    // ---------------------------------------------------------------- trade session

    /** Sub system of the current session: 112 for a credit account, 103 otherwise. */
    public static int getSubSystemNo() {
        return TradeAccountHelper.isCreditAccount() ? 112 : 103;
    }

    public static int getDefaultFlag() {
        return 103;
    }

    public static String getClientInfo() {
        return Build.MODEL + ";" + Build.VERSION.RELEASE;
    }

    public static int getSafeOutDays() {
        return parseInt(configValue("safe_scan_out_days"), 0);
    }

    // ---------------------------------------------------------------- dates

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
        } catch (Exception e) {
            return null;
        }
    }

    public static String formatDate(Calendar calendar) {
        return format(calendar.getTime(), "yyyyMMdd");
    }

    public static String formatDate(long millis) {
        return format(new Date(millis), "yyyy-MM-dd HH:mm:ss");
    }

    /** Month is zero-based as in Calendar. */
    public static String formatDate(int year, int month, int day) {
        return String.format(Locale.CHINA, "%04d%02d%02d", year, month + 1, day);
    }

    /** A day as yyyyMMdd, yyyy-MM-dd or yyyy-MM-dd HH:mm:ss into yyyyMMdd. */
    public static String formatDate(String date) {
        String d = nullToEmpty(date).trim().replace("-", "");
        return d.length() > 8 ? d.substring(0, 8) : d;
    }

    /** Seconds since the epoch, or a day as the counter writes it (yyyyMMdd), into the pattern. */
    public static String formatDate(String seconds, String pattern) {
        if (seconds != null && seconds.trim().matches("\\d{8}")) {
            return convertDateFormat(seconds, "yyyyMMdd", pattern);
        }
        long value = parseLong(seconds, -1);
        return value < 0 ? nullToEmpty(seconds) : format(new Date(value * 1000), pattern);
    }

    public static String formatDate(String date, String fromPattern, String toPattern) {
        return convertDateFormat(date, fromPattern, toPattern);
    }

    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        Date parsed = date == null ? null : parse(date, fromPattern);
        return parsed == null ? nullToEmpty(date) : format(parsed, toPattern);
    }

    /** HHmmss into HH:mm:ss. */
    public static String formatTime(String time) {
        if (time == null) {
            return "";
        }
        String t = time.trim();
        while (t.length() < 6) {
            t = "0" + t;
        }
        return t.length() == 6 ? t.substring(0, 2) + ":" + t.substring(2, 4) + ":" + t.substring(4) : time;
    }

    public static String getCurrentDate() {
        return format(new Date(), "yyyyMMdd");
    }

    public static Calendar parseCalendar(String dateTime) {
        Date date = null;
        if (dateTime != null) {
            date = parse(dateTime, dateTime.trim().length() > 8 ? "yyyyMMddHHmmss" : "yyyyMMdd");
        }
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** yyyy-MM-dd HH:mm:ss (or yyyyMMddHHmmss) into milliseconds, 0 when it does not parse. */
    public static long parseDateTime(String dateTime) {
        if (dateTime == null) {
            return 0;
        }
        Date date = parse(dateTime, dateTime.contains("-") ? "yyyy-MM-dd HH:mm:ss" : "yyyyMMddHHmmss");
        return date == null ? 0 : date.getTime();
    }

    private static String shiftDays(String date, int days) {
        Calendar calendar = parseCalendar(date);
        if (calendar == null) {
            return date;
        }
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return formatDate(calendar);
    }

    public static String addDays(String date, int days) {
        return shiftDays(date, days);
    }

    public static String subtractDays(String date, int days) {
        return shiftDays(date, -days);
    }

    public static String minusDays(String date, int days) {
        return shiftDays(date, -days);
    }

    public static String getDateBefore(String date, int days) {
        return shiftDays(date, -days);
    }

    public static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static long daysBetween(String start, String end, String pattern) {
        Date first = start == null ? null : parse(start, pattern);
        Date second = end == null ? null : parse(end, pattern);
        if (first == null || second == null) {
            return 0;
        }
        return Math.abs(second.getTime() - first.getTime()) / (24L * 60 * 60 * 1000);
    }

    public static long daysBetween(String start, String end) {
        return daysBetween(start, end, "yyyyMMdd");
    }

    public static boolean isDateBefore(String first, String second, String pattern) {
        Date a = first == null ? null : parse(first, pattern);
        Date b = second == null ? null : parse(second, pattern);
        return a != null && b != null && a.before(b);
    }

    public static boolean isDateBefore(String first, String second) {
        return isDateBefore(first, second, "yyyyMMdd");
    }

    public static boolean isBefore(String first, String second) {
        return isDateBefore(first, second);
    }

    public static boolean isBefore(String first, String second, String pattern) {
        return isDateBefore(first, second, pattern);
    }

    /** Saturday and Sunday, and the holidays the login stored (non_trading_day: yyyyMMdd, comma-joined). */
    public static boolean isNonTradingDay() {
        return isNonTradingDay(Calendar.getInstance());
    }

    public static boolean isNonTradingDay(Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY || ("," + WinnerApplication.getInstance().getFlowStore().getString("non_trading_day") + ",")
                .contains("," + new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()) + ",");
    }

    /** Minutes since midnight of an HHmm time. */
    public static int toMinuteOfDay(int time) {
        return time / 100 * 60 + time % 100;
    }

    /** Minute of the trading session of an HHmm time, sessions starting at offset minutes. */
    public static int toSessionMinute(int time, int sessionMinute, int offset) {
        return toMinuteOfDay(time) - sessionMinute - offset;
    }

    public static String getYear(String date) {
        return date != null && date.length() >= 4 ? date.substring(0, 4) : "";
    }

    public static String getMonthDay(String date) {
        return date != null && date.length() >= 8 ? date.substring(4, 6) + "-" + date.substring(6, 8) : "";
    }

    /** Start a month back and end today, written as yyyyMMdd. */
    public static void fillDefaultDateRange(EditText start, EditText end) {
        Calendar calendar = Calendar.getInstance();
        end.setText(formatDate(calendar));
        calendar.add(Calendar.MONTH, -1);
        start.setText(formatDate(calendar));
    }

    // ---------------------------------------------------------------- sizes

    private static float density() {
        return context().getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(float dp) {
        return (int) (dp * density() + 0.5f);
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dpToPxSize(int dp) {
        return dpToPx((float) dp);
    }

    public static float dp(float dp) {
        return dp * density();
    }

    public static int px2dip(float px) {
        return (int) (px / density() + 0.5f);
    }

    public static int pxToSp(float px) {
        return (int) (px / context().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static float toPixelSize(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context().getResources().getDisplayMetrics());
    }

    public static float toPixelSize(int sp) {
        return toPixelSize((float) sp);
    }

    public static float getDimension(int resId) {
        return context().getResources().getDimension(resId);
    }

    public static int getScreenWidth() {
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    /** A third of the screen height. */
    public static int getMinHeight() {
        return context().getResources().getDisplayMetrics().heightPixels / 3;
    }

    /** The largest size from size down to minSize (in sp) at which text fits a third of the screen width. */
    public static float fitTextSize(int size, int minSize, String text) {
        if (text == null) {
            return size;
        }
        TextView probe = new TextView(context());
        float width = getScreenWidth() / 3f;
        float current = size;
        while (current > minSize) {
            probe.setTextSize(TypedValue.COMPLEX_UNIT_SP, current);
            if (probe.getPaint().measureText(text) <= width) {
                break;
            }
            current--;
        }
        return current;
    }

    /** Sets text on the view, shrinking from size (sp) until it fits width pixels. */
    public static void fitText(TextView view, int width, String text, int size) {
        float current = size;
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, current);
        while (current > 8 && view.getPaint().measureText(text) > width) {
            current--;
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, current);
        }
        view.setText(text);
    }

    /** Sets the list's height to the sum of its rows so it can sit inside a scroll view. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    public static boolean isVisibleAll(int visibleCount) {
        return visibleCount <= 0;
    }

    // ---------------------------------------------------------------- device

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isTranslucentStatus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static String findInstalledPackage(Context context, String[] packages) {
        PackageManager manager = context.getPackageManager();
        for (String name : packages) {
            try {
                manager.getPackageInfo(name, 0);
                return name;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed, try the next
            }
        }
        return null;
    }

    public static boolean isApkInstallable(Context context, String path) {
        return context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }

    public static void installApk(File apk, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void putPreference(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    private static SharedPreferences preferences() {
        return context().getSharedPreferences("winner_settings", Context.MODE_PRIVATE);
    }

    public static void recordActivityId(Context context, String activityId) {
        putPreference("last_activity_id", activityId);
    }

    public static void setDarkMode(boolean dark) {
        WinnerApplication.getInstance().setBackgroundBlack(dark);
        preferences().edit().putBoolean("dark_mode", dark).apply();
    }

    /** The theme is reported once a day. */
    public static boolean shouldReportTheme() {
        String today = getCurrentDate();
        if (today.equals(preferences().getString("theme_report_day", null))) {
            return false;
        }
        putPreference("theme_report_day", today);
        return true;
    }

    /** The lock screen opens only while the app is in the foreground (else the next resume shows it). */
    public static boolean shouldShowLock(Activity activity) {
        return activity != null && !activity.isFinishing() && Tool.isRunningForeground(activity);
    }

    /** Shows the message of a string resource, as showToastById. */
    public static void applyTitleBarStyle(int id) {
        showToastById(id);
    }

    /** Shows the message, as showToast. */
    public static void updateTitleState(String title) {
        showToast(title);
    }

    public static void applyStyle(Button button) {
        button.setTextColor(StockColors.priceColors[0]);
    }

    // ---------------------------------------------------------------- code types

    private static int market(int codeType) {
        return codeType & 0xF000;
    }

    private static int exchange(int codeType) {
        return codeType & 0xFF00;
    }

    private static int kind(int codeType) {
        return codeType & 0x00FF;
    }

    private static boolean isStockMarket(int codeType) {
        return market(codeType) == MARKET_STOCK;
    }

    public static boolean isIndexCode(int codeType) {
        return (isStockMarket(codeType) && (kind(codeType) == KIND_INDEX || kind(codeType) == KIND_OTHER_INDEX))
                || exchange(codeType) == EXCHANGE_HK_INDEX || (market(codeType) == MARKET_FOREIGN && exchange(codeType) <= 0x5200);
    }

    public static boolean isIndexCode(SecurityCode code) {
        return code != null && isIndexCode(code.getCodeType());
    }

    public static boolean isIndexCodeType(int codeType) {
        return isIndexCode(codeType);
    }

    public static boolean isIndexType(int codeType) {
        return isIndexCode(codeType);
    }

    public static boolean isIndex(SecurityCode code) {
        return isIndexCode(code);
    }

    public static boolean isIndexStock(Stock stock) {
        return stock != null && isIndexCode(stock.getCodeType());
    }

    public static boolean isAShareType(int codeType) {
        return isStockMarket(codeType) && (kind(codeType) == KIND_STOCK_A || kind(codeType) == KIND_SMALL_BOARD
                || kind(codeType) == KIND_GROWTH_BOARD);
    }

    public static boolean isStockType(int codeType) {
        return isAShareType(codeType) || isBStockType(codeType);
    }

    public static boolean isBStockType(int codeType) {
        return isStockMarket(codeType) && kind(codeType) == KIND_STOCK_B;
    }

    public static boolean isBondType(int codeType) {
        return isStockMarket(codeType) && kind(codeType) == KIND_BOND;
    }

    public static boolean isBondCode(SecurityCode code) {
        return code != null && isBondType(code.getCodeType());
    }

    public static boolean isRepoType(int codeType) {
        return isStockMarket(codeType) && kind(codeType) == KIND_REPO;
    }

    public static boolean isRepoSecurity(SecurityCode code) {
        return code != null && (isRepoType(code.getCodeType()) || (isBondType(code.getCodeType())
                && (code.getCode().startsWith("204") || code.getCode().startsWith("1318"))));
    }

    public static boolean isFundType(int codeType) {
        int kind = kind(codeType);
        return isStockMarket(codeType) && (kind == KIND_FUND || kind == KIND_LOF || kind == KIND_ETF);
    }

    public static boolean isFundType(SecurityCode code) {
        return code != null && isFundType(code.getCodeType());
    }

    public static boolean isFundCode(int codeType) {
        return isFundType(codeType);
    }

    public static boolean isFundCode(SecurityCode code) {
        return isFundType(code);
    }

    public static boolean isFundSecurity(SecurityCode code) {
        return isFundType(code);
    }

    /** Funds quoted by net asset value: open funds outside the exchange trade list. */
    public static boolean isNavSecurity(SecurityCode code) {
        return code != null && isStockMarket(code.getCodeType()) && kind(code.getCodeType()) == KIND_FUND
                && code.getCode() != null && code.getCode().startsWith("5");
    }

    public static boolean isWarrantType(int codeType) {
        return isStockMarket(codeType) && kind(codeType) == KIND_WARRANT;
    }

    public static boolean isCategoryThree(int codeType) {
        return isFundType(codeType) || isBondType(codeType);
    }

    public static boolean isClassifiedType(int codeType) {
        return isStockMarket(codeType) && kind(codeType) == KIND_LOF;
    }

    public static boolean isOtherType(int codeType) {
        return !isStockMarket(codeType) && !isHKStock(codeType) && !isFutures(codeType);
    }

    public static boolean isExcludedType(int codeType) {
        return isStockMarket(codeType) && (kind(codeType) == KIND_PLACE || kind(codeType) == KIND_THREE_BOARD);
    }

    public static boolean isHKStock(int codeType) {
        return market(codeType) == MARKET_HK;
    }

    public static boolean isHkMarket(SecurityCode code) {
        return code != null && isHKStock(code.getCodeType());
    }

    public static boolean isHkType(SecurityCode code) {
        return isHkMarket(code);
    }

    public static boolean isHkCode(SecurityCode code) {
        return isHkMarket(code);
    }

    /** Hong Kong codes are five digits. */
    public static boolean isHkCode(String code) {
        return code != null && code.trim().matches("\\d{5}");
    }

    public static boolean isHKConnectSh(int codeType) {
        return exchange(codeType) == EXCHANGE_HK_SH_CONNECT;
    }

    public static boolean isHKConnectSz(int codeType) {
        return exchange(codeType) == EXCHANGE_HK_SZ_CONNECT;
    }

    public static boolean isShHkConnect(int codeType) {
        return isHKConnectSh(codeType);
    }

    public static boolean isShHkConnect(short codeType) {
        return isHKConnectSh(codeType & 0xFFFF);
    }

    public static boolean isSzHkConnect(int codeType) {
        return isHKConnectSz(codeType);
    }

    public static boolean isSzHkConnect(short codeType) {
        return isHKConnectSz(codeType & 0xFFFF);
    }

    public static boolean isHkConnectType(int codeType) {
        return isHKConnectSh(codeType) || isHKConnectSz(codeType);
    }

    public static boolean isHkType(int codeType) {
        return isHKStock(codeType);
    }

    public static boolean isFutures(int codeType) {
        return market(codeType) == MARKET_FUTURES;
    }

    public static boolean isFuturesType(int codeType) {
        return isFutures(codeType);
    }

    public static boolean isFuturesCodeType(int codeType) {
        return isFutures(codeType);
    }

    public static boolean isCommodityType(int codeType) {
        return market(codeType) == MARKET_COMMODITY;
    }

    /** Futures and commodities settle on the settlement price rather than the previous close. */
    public static boolean isSettlementType(int codeType) {
        return isFutures(codeType) || isCommodityType(codeType) || isOptionType(codeType);
    }

    public static boolean isOptionType(int codeType) {
        return market(codeType) == MARKET_OPTION;
    }

    public static boolean isOptionCodeType(int codeType) {
        return isOptionType(codeType);
    }

    /** Financial futures prices have one (or for bonds three) decimals; four-decimal markets are options and forex. */
    public static boolean isFourDecimalType(int codeType) {
        return market(codeType) == MARKET_OPTION || market(codeType) == MARKET_FOREX;
    }

    public static boolean isPercentType(int codeType) {
        return exchange(codeType) == EXCHANGE_FINANCIAL_FUTURES;
    }

    public static boolean isHundredPriceScale(int codeType) {
        return isFutures(codeType) && !isPercentType(codeType);
    }

    public static boolean isSpecialType(int codeType) {
        return market(codeType) == MARKET_EQUITY_EXCHANGE;
    }

    public static boolean isSpecialTradeType(int codeType) {
        return isSpecialType(codeType) || isCommodityType(codeType);
    }

    public static boolean isQuoteOnlyType(int codeType) {
        return market(codeType) == MARKET_FOREIGN || market(codeType) == MARKET_FOREX;
    }

    public static boolean isMarketBreadthType(int codeType) {
        return isStockMarket(codeType) && kind(codeType) == KIND_INDEX;
    }

    public static boolean isLotCodeType(int codeType) {
        return isHKStock(codeType);
    }

    public static boolean isDualListed(int codeType) {
        return isHKStock(codeType) || isAShareType(codeType);
    }

    public static boolean isMenuHiddenType(int codeType) {
        return isQuoteOnlyType(codeType) || isIndexCode(codeType);
    }

    public static boolean isNoLimitType(int codeType) {
        return !isStockMarket(codeType) || isIndexCode(codeType);
    }

    public static boolean hasLinkedCode(int codeType) {
        return isHKStock(codeType) || isBStockType(codeType);
    }

    public static boolean isWithoutVolumeRatio(int codeType) {
        return !isStockMarket(codeType);
    }

    /** Whether the list's ratio column reads field 8 (a share of the total), as the lists do for the percent-quoted types. */
    public static boolean usesTurnoverRatio(int codeType) {
        return isPercentType(codeType);
    }

    public static boolean usesBasePrice(int codeType) {
        return isSettlementType(codeType);
    }

    public static boolean needShowPrice(int codeType) {
        return !isIndexCode(codeType);
    }

    public static boolean needsAccountCheck(int codeType) {
        return isStockMarket(codeType) || isHkConnectType(codeType);
    }

    public static boolean needsExtendedFields(int codeType) {
        return isSettlementType(codeType) || isHKStock(codeType);
    }

    /** Special markers: bit 0 margin trading target, bit 1 stock connect target. */
    public static boolean isMarginStock(int marker) {
        return (marker & 0x01) != 0;
    }

    public static boolean isStockConnect(int marker) {
        return (marker & 0x02) != 0;
    }

    public static boolean checkSecurity(SecurityCode code) {
        return code != null && !isEmpty(code.getCode());
    }

    public static boolean isTradeable(SecurityCode code) {
        return code != null && !isIndexCode(code.getCodeType()) && !isQuoteOnlyType(code.getCodeType());
    }

    public static boolean isAmountBased(SecurityCode code) {
        return code != null && (isBondType(code.getCodeType()) || isRepoSecurity(code));
    }

    public static boolean isSingleUnit(SecurityCode code) {
        return code != null && (isFutures(code.getCodeType()) || isOptionType(code.getCodeType()));
    }

    public static boolean isLevel2Stock(SecurityCode code) {
        return code != null && isStockMarket(code.getCodeType()) && !isIndexCode(code.getCodeType());
    }

    public static boolean isLevel2Supported(SecurityCode code) {
        return isLevel2Stock(code);
    }

    public static boolean isSpecialStock(SecurityCode code) {
        return code != null && isSpecialType(code.getCodeType());
    }

    public static boolean isLimitExempt(SecurityCode code) {
        return code == null || !isStockMarket(code.getCodeType()) || isIndexCode(code.getCodeType());
    }

    public static boolean supportsNewF10(SecurityCode code) {
        return code != null && (isStockMarket(code.getCodeType()) || isHKStock(code.getCodeType()))
                && !isIndexCode(code.getCodeType());
    }

    /** The securities whose K-line rights come as dividend detail (DividendSource): the bonds, as KlineDataLoader asks them. */
    public static boolean usesDividendDetail(SecurityCode code) {
        return isBondCode(code);
    }

    public static boolean hasBasePrice(SecurityCode code) {
        return code != null && isSettlementType(code.getCodeType());
    }

    public static boolean hidesPrevClose(SecurityCode code) {
        return code != null && isQuoteOnlyType(code.getCodeType());
    }

    public static boolean hidesEntrustRatio(SecurityCode code) {
        return code == null || !isStockMarket(code.getCodeType()) || isIndexCode(code.getCodeType());
    }

    public static boolean isNonAdjustableSecurity(SecurityCode code) {
        return code != null && !isStockType(code.getCodeType()) && !isFundType(code.getCodeType());
    }

    public static boolean isBlockHiddenMarket(SecurityCode code) {
        return code == null || !isStockMarket(code.getCodeType());
    }

    public static boolean isBlockHiddenSecurity(SecurityCode code) {
        return code == null || isIndexCode(code.getCodeType());
    }

    public static boolean isMenuHiddenSecurity(SecurityCode code) {
        return code == null || isQuoteOnlyType(code.getCodeType());
    }

    public static boolean canRepurchase(Stock stock) {
        return stock != null && isRepoSecurity(stock.getSecurity());
    }

    public static boolean canMoneyPledge(Stock stock) {
        return stock != null && isBondType(stock.getCodeType());
    }

    /** Opens the buy page of the trade for the stock. */
    public static void openBuy(Context context, Stock stock) {
        ActivityNavigator.openTradeOrder(context, stock, true, false, 0);
    }

    /** Opens the sell page of the trade for the stock. */
    public static void openSell(Context context, Stock stock) {
        ActivityNavigator.openTradeOrder(context, stock, false, false, 0);
    }

    /** True for a repo security, whose detail refreshes its repo dates (2306, then 104/307 with its days). */
    public static boolean needsRefresh(Stock stock) {
        return stock != null && isRepoSecurity(stock.getSecurity());
    }

    /** "SH" for Shanghai, "SZ" for Shenzhen, "HK" for Hong Kong; else "". */
    public static String getMarketPrefix(SecurityCode code) {
        if (code == null) {
            return "";
        }
        int exchange = exchange(code.getCodeType());
        if (exchange == EXCHANGE_SH) {
            return "SH";
        } else if (exchange == EXCHANGE_SZ) {
            return "SZ";
        } else if (isHKStock(code.getCodeType())) {
            return "HK";
        }
        return "";
    }

    /** The market after the code's dot, as callers join them ("600000" + "." + "sh"). */
    public static String getMarketSuffix(SecurityCode code) {
        return getMarketPrefix(code).toLowerCase(Locale.ROOT);
    }

    /** The Level-2 market ("sh", "sz", ...) that the landscape chart joins after the code's dot, as getMarketSuffix. */
    public static String getMarket(SecurityCode code) {
        return code == null ? "" : getMarketSuffix(code);
    }

    public static String toCodeString(SecurityCode code) {
        return code == null ? "" : code.getCodeType() + "-" + code.getCode();
    }

    /** "codeType-code" into a security code. */
    public static SecurityCode toSecurityCode(String text) {
        // no code (an empty watch list's stored text is ""): none
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        int index = text.indexOf('-');
        if (index < 0) {
            return new SecurityCode(text.trim(), 0);
        }
        return new SecurityCode(text.substring(index + 1).trim(), parseInt(text.substring(0, index), 0));
    }

    public static SecurityCode parseSecurityCode(String text) {
        return toSecurityCode(text);
    }

    /** The codes of the rows of a quote list reply, in row order (for the quote push of the page shown). */
    public static List<SecurityCode> extractSecurities(DdxQuery2 reply) {
        List<SecurityCode> codes = new ArrayList<SecurityCode>();
        if (reply == null) {
            return codes;
        }
        for (int i = 0; i < reply.getRecordCount(); i++) {
            reply.seek(i);
            SecurityCode code = reply.getCurrentEntry();
            if (code != null) {
                codes.add(code);
            }
        }
        return codes;
    }

    // ---------------------------------------------------------------- chart settings

    public static List<String> getPeriodTabNames() {
        return Arrays.asList("分时", "五日", "日K", "周K", "月K", "分钟");
    }

    public static String[] getMinuteKlinePeriods() {
        return new String[]{"1分", "5分", "15分", "30分", "60分"};
    }

    public static IndicatorType[] getIndicatorTypes() {
        return new IndicatorType[]{
                IndicatorType.MA, IndicatorType.BOLL};
    }

    public static KlineSetKeyEnum[] getZhiBiaoTypes() {
        return new KlineSetKeyEnum[]{
                KlineSetKeyEnum.VOL, KlineSetKeyEnum.MACD,
                KlineSetKeyEnum.KDJ, KlineSetKeyEnum.RSI,
                KlineSetKeyEnum.WR, KlineSetKeyEnum.OBV};
    }

    public static byte[] getLicenseBytes() {
        return readAsset("license.dat");
    }

    public static byte[] getKeyBytes() {
        return readAsset("key.dat");
    }

    public static byte[] getKeyStoreBytes() {
        return readAsset("keystore.bks");
    }

    private static byte[] readAsset(String name) {
        try {
            java.io.InputStream input = context().getAssets().open(name);
            java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) > 0) {
                output.write(buffer, 0, count);
            }
            input.close();
            return output.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
