/*
 * Rebuilds text so that every web address detected by Linkify carries a UrlSpan reporting clicks
 * to the given listener, in place of a plain URLSpan.
 */
package com.cylelor.app.im.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import com.cylelor.app.im.text.style.UrlSpan;

public class TextViewUtils {
    public static CharSequence changeURLSpan(Context context, CharSequence text, UrlSpan.OnClickListener onClickListener) {
        // A throwaway TextView runs only the auto-link pass; its text comes back with URLSpans
        // attached.
        TextView t = new TextView(context);
        t.setAutoLinkMask(Linkify.WEB_URLS); //设置文本的匹配模式
        t.setText(text);
        CharSequence charSequence = t.getText();
        if (charSequence instanceof SpannableString) {
            SpannableString ss = (SpannableString) charSequence;
            URLSpan[] urlSpan = ss.getSpans(0, ss.length(), URLSpan.class);
            int spanCount = urlSpan != null ? urlSpan.length : 0;
            for (int i = 0; i < spanCount; i++) {
                int start = ss.getSpanStart(urlSpan[i]);
                int end = ss.getSpanEnd(urlSpan[i]);
                CharSequence charUrl = ss.subSequence(start, end);
                ss.removeSpan(urlSpan[i]); // 清除原有的
                UrlSpan urlSpanNew = new UrlSpan(charUrl.toString(), onClickListener);
                ss.setSpan(urlSpanNew, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //重新设置链接样式
            }
            return ss;
        }
        // Text that is not a SpannableString comes back without its links replaced.
        return charSequence;
    }
}
