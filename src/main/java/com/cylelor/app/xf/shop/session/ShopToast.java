/*
 * Shows short messages through one shared CustomToast. The toast is created with the first
 * caller's Context, then reused by updating its message and duration before each show.
 */
package com.cylelor.app.xf.shop.session;

import android.content.Context;
import android.widget.Toast;

import com.cylelor.app.xf.shop.widget.CustomToast;

public class ShopToast {
    private static CustomToast toast;

    public static void showToast(Context context, String msg) {

        if (toast == null) {
            toast = CustomToast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setMessage(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        toast.show();
    }
}
