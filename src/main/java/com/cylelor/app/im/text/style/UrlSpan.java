package com.cylelor.app.im.text.style;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in a chat message that reports its address to a listener instead of opening it.
 */
public class UrlSpan extends ClickableSpan {

    public interface OnClickListener {
        void onClick(String url);
    }

    private final String url;
    private final OnClickListener onClickListener;

    public UrlSpan(String url, OnClickListener onClickListener) {
        this.url = url;
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View widget) {
        if (onClickListener != null) {
            onClickListener.onClick(url);
        }
    }
}
