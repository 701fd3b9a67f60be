/*
 * Looks up color values in a context's theme, returning the caller's default whenever the
 * attribute is missing, of an unsupported type, or the lookup throws. The public methods only
 * choose which attribute to resolve; resolveAttr does the work.
 */
package com.cylelor.trade.margin.fzweiget.expand;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;

import com.facebook.react.R;

class ThemeAttrUtils {

	/**
	 * Created on first use and reused by every call, each lookup overwriting it.
	 */
	private static TypedValue typedValue;

	public static int resolveWindowBackground(Context context, int defaultColor) {
		return resolveAttr(context, android.R.attr.windowBackground, defaultColor);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static int getPrimaryColor(Context context, int defaultColor) {
		// API 21 and above read the platform attribute; older versions read colorPrimary from the
		// imported R class.
		if (Build.VERSION.SDK_INT >= 21) {
			return resolveAttr(context, android.R.attr.colorPrimary, defaultColor);
		}
		return resolveAttr(context, R.attr.colorPrimary, defaultColor);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static int getAccentColor(Context context, int defaultColor) {
		if (Build.VERSION.SDK_INT >= 21) {
			return resolveAttr(context, android.R.attr.colorAccent, defaultColor);
		}
		return resolveAttr(context, R.attr.colorAccent, defaultColor);
	}

	private static int resolveAttr(Context context, int styleAttr, int defaultColor) {
		if (typedValue == null) {
			typedValue = new TypedValue();
		}

		try {
			Resources.Theme theme = context.getTheme();
			if (theme != null && theme.resolveAttribute(styleAttr, typedValue, true)) {
				// Inline integer types such as a literal color return their raw data; a
				// string-typed result is loaded as a color resource by its id; any other type
				// falls through to defaultColor.
				if (typedValue.type >= TypedValue.TYPE_FIRST_INT && typedValue.type <= TypedValue.TYPE_LAST_INT) {
					//It is not an attribute reference
					return typedValue.data;
				}
				else if(typedValue.type == TypedValue.TYPE_STRING) {
					//It is a reference to a color attribute. 


					return context.getResources().getColor(typedValue.resourceId);
				}
			}
		}
		catch (Exception e) {
			//Do nothing
		}

		return defaultColor;
	}

}
