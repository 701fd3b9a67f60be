/*
 * Wraps a platform Toast whose view is inflated from a custom layout and centered on screen.
 * makeText builds it and show displays it. The setters change the duration or the text of the one
 * message TextView afterwards.
 */
package com.cylelor.app.xf.shop.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.xf.shop.R;

public class CustomToast {

    private TextView messageView;

    private Toast toast;

    /**
     * The layout is inflated with a null parent because the Toast holds the view, not a view
     * hierarchy. The 0,0 gravity offsets keep the toast exactly centered.
     */
    private CustomToast(Context context, CharSequence message, int duration) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_toast_layout, null);
        messageView = (TextView) view.findViewById(R.id.shop_toast_tv);
        messageView.setText(message);

        toast = new Toast(context);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
    }

    public static CustomToast makeText(Context context, CharSequence message, int duration) {
        return new CustomToast(context, message, duration);
    }

    public void show() {
        if (toast != null) {
            toast.show();
        }
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
