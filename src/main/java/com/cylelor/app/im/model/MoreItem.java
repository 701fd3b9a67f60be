/*
 * Holds an icon resource id, a label and a click listener, fixed at construction, for building one
 * clickable item.
 */
package com.cylelor.app.im.model;

import android.view.View;

public class MoreItem {
    private int iconResId;
    private String name;
    private View.OnClickListener onClickListener;

    public MoreItem(int iconResId, String name, View.OnClickListener onClickListener) {
        this.iconResId = iconResId;
        this.name = name;
        this.onClickListener = onClickListener;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getName() {
        return name;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
