package com.cylelor.mystock.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Full-screen confirmation popup over a dimmed background: it takes the focus, so Back and a
 * touch outside its content dismiss it.
 */
public class DeleteConfirmPopup extends PopupWindow {

    public DeleteConfirmPopup(View contentView, int width, int height) {
        super(contentView, width, height, true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        setOutsideTouchable(true);
    }
}
