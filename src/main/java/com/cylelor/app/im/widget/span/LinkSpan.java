/*
 * Clickable text span that hands its stored URL to a listener when tapped. With a null listener,
 * taps do nothing.
 */
package com.cylelor.app.im.widget.span;

import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {

    private String url;

    private OnLinkClickListener listener;

    public LinkSpan(String url, OnLinkClickListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onLinkClick(url);
        }
    }

    public static interface OnLinkClickListener{

        void onLinkClick(String url);
    }
}
