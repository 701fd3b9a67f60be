/*
 * Formats numbers as fixed-decimal and percentage text, picks a color from a value's sign, turns
 * exceptions into message strings and joins a map into a query string. The percent helpers all
 * chain down to formatDecimal, so its pattern and locale govern every percent text produced here.
 */
package com.cylelor.app.xf.robo.advisor.format;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.repo.exception.RepoException;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FormatUtils {
    private static final String TAG = FormatUtils.class.getSimpleName();

    private FormatUtils() {}

    /**
     * Zero counts as non-negative and gets the gain color: 0.0 and 0.01 both resolve text_ff322f,
     * while -0.01 resolves text_00e004.
     */
    public static int profitColor(Context context, double value) {
        return ContextCompat.getColor(context, value >= 0 ? R.color.text_ff322f : R.color.text_00e004);
    }

    /**
     * Scales a fraction to a percentage with two decimals and no symbol, e.g. 0.1234 becomes
     * "12.34".
     */
    public static String formatPercent(double value) {
        return formatDecimal(value * 100, 2);
    }

    /**
     * The pattern is built from decimal, so 2 gives "%.2f"; the device locale picks the decimal
     * separator, so the text suits display rather than parsing back.
     */
    public static String formatDecimal(double value, int decimal) {
        return String.format(Locale.getDefault(), "%." + decimal + "f", value);
    }

    /**
     * A RepoException yields "code-message" even when its message is empty; other exceptions yield
     * their message only when it is non-empty; null falls back to defaultMessage.
     */
    public static String errorMessage(Exception e, String defaultMessage) {
        String msg = defaultMessage;
        if (e != null) {
            if (e instanceof RepoException) {
                RepoException re = (RepoException) e;
                msg = re.getCode() + "-" + re.getMessage();
            } else {
                String errorMessage = e.getMessage();
                if (!TextUtils.isEmpty(errorMessage)) {
                    msg = errorMessage;
                }
            }
        }
        return msg;
    }

    /**
     * Values pass through String.valueOf, so null shows as "null"; nothing is URL-encoded and pair
     * order follows the map's iteration. The last "&" is cut off, e.g. "a=1&b=2&" becomes
     * "a=1&b=2".
     */
    public static String toQueryString(Map<String, ?> params) {
        String queryString = "";
        if (params != null && !params.isEmpty()) {
            Set<String> keys = params.keySet();
            Iterator<String> it = keys.iterator();
            StringBuilder sb = new StringBuilder();
            while (it.hasNext()) {
                String key = it.next();
                Object value = params.get(key);
                sb.append(key).append("=").append(String.valueOf(value)).append("&");
            }
            String urlParams = sb.toString();
            queryString = urlParams.substring(0, urlParams.length() - 1);
        }
        return queryString;
    }

    public static String formatPercentWithSymbol(double value) {
        return formatPercent(value) + "%";
    }

    public static String formatSignedPercent(double value) {
        return formatSigned(value) + "%";
    }

    /**
     * Only a value comparing above 0.0 gets "+": 0.05 gives "+5.00", 0.0 gives "0.00", -0.05 keeps
     * its minus as "-5.00".
     */
    public static String formatSigned(double value) {
        String result = formatPercent(value);
        return Double.compare(value, 0.0d) > 0 ? "+" + result : result;
    }
}
