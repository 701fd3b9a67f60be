/*
 * Full-width popup with a transparent background that shows a fixed stock pool layout and slides
 * in with the bottom animation. It has no callbacks and dismisses itself when a touch is released
 * above its inner pop layout.
 */
package com.cylelor.app.xf.shop.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cylelor.app.xf.shop.R;

public class StockPoolPopupWindow extends PopupWindow{

    private View contentView;

    public StockPoolPopupWindow(final Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.stock_pool_popup_window, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            // dismiss when the touch is released above the pop layout
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Compares the release y, in contentView coordinates, with the pop layout's top. A
                // release at y 100 over a top of 300 dismisses the popup.
                int height = contentView.findViewById(R.id.pop_layout)
                        .getTop();
                int y = (int) event.getY();
                if ( event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Consumes every touch on contentView, including touches inside the pop layout.
                return true;
            }
        });
    }
}
