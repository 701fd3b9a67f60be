/*
 * Shows a short toast holding a minimum and a maximum string, placed a third of the screen height
 * below the top, and inflates its layout anew on each call.
 */
package com.cylelor.quote.kline.view.chart;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;

public class RangeToast {
    /**
     * These static fields are overwritten on every call and hold the views of the most recent
     * toast.
     */
    private static TextView  maxValue, minValue;

    public static void showRangeToast(final Context context, String minPx, String maxPx) {
        LayoutInflater factory = LayoutInflater.from(context);
        final View body = factory.inflate(R.layout.person_stock_setting_toast, null);
        minValue = (TextView) body.findViewById(R.id.show_min);
        maxValue = (TextView) body.findViewById(R.id.show_max);

        minValue.setText(minPx);
        maxValue.setText(maxPx);

        Toast toast = new Toast(context);
        // The vertical offset is one third of the default display's height in pixels: 640 on a
        // 1920-pixel-tall display.
        toast.setGravity(Gravity.TOP, 0, ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() / 3);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(body);
        toast.show();
    }
}
