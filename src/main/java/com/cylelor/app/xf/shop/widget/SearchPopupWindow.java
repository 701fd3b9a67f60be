/*
 * Full-width popup with two product-type buttons that slides in with the bottom animation style.
 * Both buttons share the caller's click listener, which must tell them apart by view id. Releasing
 * a touch above the inner pop layout dismisses the window.
 */
package com.cylelor.app.xf.shop.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cylelor.app.xf.shop.R;

public class SearchPopupWindow extends PopupWindow {

    private View contentView;

    private Button serverProductButton;

    private Button investProductButton;

    public SearchPopupWindow(final Activity context, View.OnClickListener listener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.shop_search_popup_window, null);
        serverProductButton = (Button) contentView.findViewById(R.id.btn_server_product);
        investProductButton = (Button) contentView.findViewById(R.id.btn_invest_product);
        investProductButton.setOnClickListener(listener);
        serverProductButton.setOnClickListener(listener);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // Alpha is 0, so the window background is fully transparent and only the inflated layout
        // is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            // dismiss when the touch is released above the pop layout
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getTop is the pop layout's top within its parent, and event y is relative to
                // contentView. With a top of 400, a release at y 250 dismisses the popup and a
                // release at y 500 does not.
                int height = contentView.findViewById(R.id.pop_layout)
                        .getTop();
                int y = (int) event.getY();
                if ( event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returns true so every touch on contentView is consumed, not only the release.
                return true;
            }
        });
    }
}
