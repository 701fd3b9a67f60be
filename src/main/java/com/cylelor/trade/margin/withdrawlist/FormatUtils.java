/*
 * Static helpers that turn raw trade-record strings into display text. Compact dates and times get
 * separators, codes become display labels, and prices and quantities are normalised. Most of the
 * string helpers return "--" for empty input. Two helpers work with Android views: one reads the
 * display height, and one applies the DIN Medium typeface before setting text. Apart from the
 * fixed DecimalFormat constants, no state is shared; each method works only on its arguments.
 */
package com.cylelor.trade.margin.withdrawlist;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.cylelor.common.font.FontLoader;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtils {
	/**
	 * Shared patterns with a fixed number of fraction digits; for example, TWO_DECIMAL_FORMAT
	 * turns 1.5 into "1.50" and 3 into "3.00".
	 */
	public static final DecimalFormat INT_FORMAT = new DecimalFormat("0");
	public static final DecimalFormat ONE_DECIMAL_FORMAT = new DecimalFormat("0.0");
	public static final DecimalFormat TWO_DECIMAL_FORMAT = new DecimalFormat("0.00");
	public static final DecimalFormat THREE_DECIMAL_FORMAT = new DecimalFormat("0.000");
	public static final DecimalFormat FOUR_DECIMAL_FORMAT = new DecimalFormat("0.0000");


	/**
	 * Fills a DisplayMetrics from the activity's default display and returns its heightPixels
	 * value.
	 */
	public static int getScreenHeight(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
    /**
     * Builds a new "0.00" format on each call, so 1 becomes "1.00" and 2.5 becomes "2.50".
     */
    public static String formatDecimal2(double d) {
        DecimalFormat df = new DecimalFormat("0.00");
        return  df.format(d);
    }
    public static String formatDate(String dateStr) {
		if (!StringUtils2.isEmpty(dateStr)) {
			// Only values of eight or more characters with no separator are changed. A dot goes in
			// at index 4, then at index 7 of the already lengthened string, so "12345678" becomes
			// "1234.56.78"; strings that already hold "." or "-" pass through unchanged.
			if (!dateStr.contains(".")&&!dateStr.contains("-")&&dateStr.length()>7) {
				StringBuffer buffer = new StringBuffer(dateStr);
				dateStr = buffer.insert(4, ".").insert(7, ".").toString();
			}
		}else {
			dateStr="--";
		}
		return dateStr;
	}

	/**
	 * Sets the typeface first, then the text, and shows "--" when value is empty.
	 */
	public static void setFontText(Context context, TextView textview, String value) {
		textview.setTypeface(FontLoader.getInstance(context).getDinMediumTypeface());
		if (!StringUtils2.isEmpty(value)) {
			textview.setText(value);
		} else {
			textview.setText("--");
		}
	}


	/**
	 * Both strings are parsed as yyyyMMdd; if either fails to parse, its date stays null and the
	 * method returns false.
	 */
	public static boolean	 isWithin30Days(String wtrq, String gbrq) {
		SimpleDateFormat format =  new SimpleDateFormat("yyyyMMdd");
		Date wtrqDate = null;
		Date gbrqDate = null;
		try {
			 wtrqDate = format.parse(wtrq);
			 gbrqDate = format.parse(gbrq);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		boolean isWithin = false;
		if (wtrqDate!=null&&gbrqDate!=null) {
			long l = gbrqDate.getTime()-wtrqDate.getTime();
			// Counts whole days truncated toward zero, so a 30-day gap is within and a 31-day gap
			// is not; a gbrq earlier than wtrq gives a negative count, which also returns true.
			long day = l/(24*60*60*1000);
			if (day<=30) {
				isWithin = true;
			}
		}
		return isWithin;
	}

	public static String formatTime(String time) {
		if (!StringUtils2.isEmpty(time)) {
			// Colon-free values of length 6 split as 2:2:2, so "123456" becomes "12:34:56", and
			// length 5 splits as 1:2:2, so "12345" becomes "1:23:45"; any other length is returned
			// unchanged.
			if (!time.contains(":")) {
				StringBuffer buffer = new StringBuffer(time);
				if (time.length()==6) {
					time = buffer.insert(2, ":").insert(5, ":").toString();
				}else if (time.length()==5) {
					time = buffer.insert(1, ":").insert(4, ":").toString();
				}
			}
		}else {
			time = "--";
		}
		return time;
	}

	public static String stripDecimals(String value) {
		if (!StringUtils2.isEmpty(value)) {
			
			if (value.contains(".")) {
				// Cuts at the first dot without rounding, so "12.9" gives "12".
				value = value.substring(0, value.indexOf("."));
			}
		} else {
			value = "--";
		}
		return value;
	}

	/**
	 * The lookup is case-sensitive, so "w" and "W" give different labels; an empty or unmapped
	 * code falls through to "--".
	 */
	public static String getCurrencyName(String type) {
		if (!StringUtils2.isEmpty(type)) {
			if (type.equals("0")) {
				return "人民币";
			} else if (type.equals("1")) {
				return "美元";
			} else if (type.equals("2")) {
				return "港币";
			} else if (type.equals("3")) {
				return "SZ-HKD";
			} else if (type.equals("6")) {
				return "AUD";
			} else if (type.equals("E")) {
				return "CAD";
			} else if (type.equals("Q")) {
				return "GBP";
			} else if (type.equals("k")) {
				return "丹麦克朗";
			} else if (type.equals("o")) {
				return "澳门元";
			} else if (type.equals("r")) {
				return "瑞典克朗";
			} else if (type.equals("t")) {
				return "SGD";
			} else if (type.equals("v")) {
				return "THB";
			} else if (type.equals("S")) {
				return "IDR";
			} else if (type.equals("f")) {
				return "MYR";
			} else if (type.equals("I")) {
				return "PHP";
			} else if (type.equals("M")) {
				return "EUR";
			} else if (type.equals("W")) {
				return "JPY";
			} else if (type.equals("w")) {
				return "TWD";
			}
			
		}
		return "--";
		
		
		
	}

	/**
	 * Maps "0" and "1" to their labels and anything else to "--"; the "1" label is the status text
	 * WithdrawListAdapter checks before it reformats the time column.
	 */
	public static String getCancelableName(String type) {
		if (!StringUtils2.isEmpty(type)) {
			if (type.equals("0")) {
				return "不可撤";
			} else if (type.equals("1")) {
				return "可撤";
			}
		} 
		return "--";
	}

	/**
	 * Like the other code lookups here, only the two listed codes are recognised; any other value
	 * gives "--".
	 */
	public static String getMarginTypeName(String mrlx) {
		if (!StringUtils2.isEmpty(mrlx)) {
			if (mrlx.equals("0")) {
				return "融资";
			} else if (mrlx.equals("1")) {
				return "融券";
			}
		} 
		return "--";
	}

	public static String getBuySellName(String wtfx) {
		if (!StringUtils2.isEmpty(wtfx)) {
			if (wtfx.equals("1")) {
				return "买入";
			} else if (wtfx.equals("2")) {
				return "卖出";
			}
		} 
		return "--";
	}

	/**
	 * Any parse failure, including a null value, leaves the default, so unparsable input and "0"
	 * both return 0.0.
	 */
	public static double parseDoubleSafe(String value) {
		double v = 0.0;
		try {
			v = Double.parseDouble(value);
		} catch (Exception e) {

		}
		return v;
	}


	public static String formatPrice(String price) {
		String formattedPrice = "";
		if (StringUtils2.isEmpty(price)) {
			formattedPrice = "--";
		}else if (price.trim().equals("0")) {
			formattedPrice = price.trim();
			StringBuffer buffer = new StringBuffer(formattedPrice);
			formattedPrice = buffer.insert(1, ".").insert(2, "0").insert(3, "0").insert(4, "0").toString();
		}else {
			formattedPrice = price.trim();
		}
		return formattedPrice;
	}

}
