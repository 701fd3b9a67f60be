/*
 * Finds web URLs by letting a throwaway TextView with web auto-linking parse the text. It then
 * replaces each URLSpan with a LinkSpan, so clicks go to the given listener instead of opening a
 * browser. The TextView is used only for parsing and is never shown.
 */
package com.cylelor.app.im.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import com.cylelor.app.im.widget.span.LinkSpan;

public class LinkifyUtils {

    public static CharSequence linkify(Context context, CharSequence source, LinkSpan.OnLinkClickListener onLinkClickListener) {
        TextView textView = new TextView(context);
        textView.setAutoLinkMask(Linkify.WEB_URLS);
        textView.setText(source);
        CharSequence text = textView.getText();

        SpannableString spannableString;
        // Spans are replaced only when the TextView returned a SpannableString. Otherwise the text
        // is returned as the TextView produced it.
        if (text instanceof SpannableString) {
            spannableString = (SpannableString) text;
            URLSpan[] urlSpans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
            int length = null != urlSpans ? urlSpans.length : 0;
            for (int i = 0; i < length; i++) {
                URLSpan span = urlSpans[i];
                int start = spannableString.getSpanStart(span);
                int end = spannableString.getSpanEnd(span);
                // The visible characters become the link value, not span.getURL(), so a link typed
                // without a scheme is passed on without one.
                CharSequence spannableStr = spannableString.subSequence(start, end);
                // The old span is removed first so that only the LinkSpan handles the click.
                spannableString.removeSpan(span);
                // Exclusive on both ends, so text inserted at the edges of a link does not join
                // it.
                spannableString.setSpan(new LinkSpan(spannableStr.toString(), onLinkClickListener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text = spannableString;
        }

        return text;
    }
}
