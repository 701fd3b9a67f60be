/* Stand-in for MultiActionTextView (com.multiactiontextview, not served by Maven Central): only the members the app calls. */
package com.multiactiontextview;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public final class MultiActionTextView {
    private MultiActionTextView() { }

    /** Shows the text with its clickable spans active; a pressed span is highlighted in the given color. */
    public static void setSpannableText(TextView textView, SpannableStringBuilder text, int highlightColor) {
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(highlightColor);
    }
}
