package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.activitystack.AppResources;

import java.util.ArrayList;

/**
 * Applies the auto fit operations to a TextView.
 */
public class AutofitTextHelper {
    // While autofit is running, calls to setTextSize() do not change the original text size.
    private float originalTextSize;
    /**
     * True only while resizeText() runs autofit, so that setTextSize() ignores the sizes the
     * helper applies itself.
     */
    private boolean inAutofit;

    private TextView textView;
    private TextPaint textPaint;

    private float precision;
    private float minTextSize;
    private float maxTextSize;
    private int maxLines;

    private boolean enabled;

    private ArrayList<OnTextSizeChangeListener> listeners;

    private TextWatcher textWatcher = new TextChangeWatcher();
    private View.OnLayoutChangeListener layoutListener = new LayoutChangeListener();

    /**
     * Interface to listen for a text size changes.
     */
    public static interface OnTextSizeChangeListener {

        void onTextSizeChanged(float textSize, float oldTextSize);
    }

    /**
     * Creates a new helper for a specific TextView.
     * AutofitTextHelper.create(...) should be used instead.
     *
     * @param textView The TextView to manage.
     */
    private AutofitTextHelper(TextView textView) {

        final float scaledDensity = textView.getContext().getResources().getDisplayMetrics().scaledDensity;

        this.textView = textView;
        this.textPaint = new TextPaint();

        // Remember the view's current text size as the original text size.
        this.setOriginalTextSize(textView.getTextSize());

        this.maxLines = getMaxLines(textView);
        // The default lower bound is 8 scaled pixels. For example, a scaledDensity of 2.0 gives 16
        // px.
        this.minTextSize = 8 * scaledDensity;
        // The upper bound starts at the view's text size when the helper was created.
        this.maxTextSize = this.originalTextSize;
        this.precision = 0.5f;
    }

    /**
     * Binary search to find best size for the text to fit in the given width and
     * height constraints.
     *
     * @param text      The text to measure.
     * @param textPaint The TextPaint to use while measuring.
     * @param maxWidth  The maximum used available width.
     * @param maxLines  The maximum amount of lines that can fit.
     * @param minTextSize The lower bound for the size.
     * @param maxTextSize The upper bound for the size.
     * @param precision How close the size's bounds must be to find a solution.
     * @param dm Contains this device's DisplayMetrics.
     * @return The optimal text size, in pixels.
     */
    private static float findFittingTextSize(CharSequence text, TextPaint textPaint,
                                             float maxWidth, int maxLines,
                                             float minTextSize, float maxTextSize, float precision,
                                             DisplayMetrics dm) {
        // Bisects between the bounds. For example, bounds 0 and 40 probe 20 first, then 10 or 30,
        // and so on. Each call overwrites the paint's text size.
        float bestSize = (minTextSize + maxTextSize) / 2;

        // Set the size, given in pixels.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, bestSize, dm));

        // The number of lines the text takes up at best size.
        int textHeightLines = 1;
        // The width of the text at the largest line.
        float largestLineWidth = 0;

        // Only calculate the number of lines taken up by text at bestSize if
        // there is more than one line allowed.
        StaticLayout layout = null;
        // For a single line no layout is built. The line count stays 1, and the width is measured
        // directly below.
        if (maxLines != 1) {
            // Wraps at maxWidth with line spacing 1, extra spacing 0 and font padding included,
            // the same as countLines().
            layout = new StaticLayout(text, textPaint, (int) maxWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0f, true);
            textHeightLines = layout.getLineCount();
        }

        // Everything typed up to here is to find the number of lines required
        // to fit the text in at this size. Higher size means more required
        // lines.

        // The amount of lines is greater than the max number of lines allowed.
        if (textHeightLines > maxLines) {
            if (maxTextSize - minTextSize < precision) {
                bestSize = minTextSize;
            } else {
                bestSize = findFittingTextSize(text, textPaint, maxWidth, maxLines, minTextSize, bestSize, precision, dm);
            }
        }
        // The amount of lines is less than the max.
        else if (textHeightLines < maxLines) {
            bestSize = findFittingTextSize(text, textPaint, maxWidth, maxLines, bestSize, maxTextSize, precision, dm);
        }
        // The amount of lines is what we want. Check if the width fits above/within the view's bounds.
        else {
            // If we have one line, get the width that the text actually takes up.
            if (maxLines == 1) {
                largestLineWidth = textPaint.measureText(text, 0, text.length());
            } else {
                // Multiple lines were used. Get the width of the line that goes to
                // the edge of the view (the largest line).
                for (int i = 0; i < textHeightLines; i++) {
                    // Measure the width of this line.
                    float lineWidth = largestLineWidth;
                    if (layout != null && layout.getLineWidth(i) > lineWidth) {
                        largestLineWidth = layout.getLineWidth(i);
                    }
                }
            }

            // The bounds are within the precision: use the lower bound.
            if (maxTextSize - minTextSize < precision) {
                bestSize = minTextSize;
            }
            // The width of the text at this size is too big, shrink it down to bestSize..0
            else if (largestLineWidth > maxWidth) {
                bestSize = findFittingTextSize(text, textPaint, maxWidth, maxLines, minTextSize, bestSize, precision, dm);
            }
            // The width of the text at this size is smaller than the view width: enlarge it to at least bestSize and at most maxSize.
            else if (largestLineWidth < maxWidth) {
                bestSize = findFittingTextSize(text, textPaint, maxWidth, maxLines, bestSize, maxTextSize, precision, dm);
            }
        }

        return bestSize;
    }

    /**
     * Gets the maximum number of lines of text that can be display in
     * a TextView.
     *
     * @param textView The TextView to get the max lines of.
     * @return The maximum number of lines, or -1 for no max.
     */
    private static int getMaxLines(TextView textView) {
        // -1 means no limit. autofit() does nothing for values of 0 or below.
        int maxLines = -1;
        TransformationMethod method = textView.getTransformationMethod();

        // A single-line transformation forces 1 line, whatever getMaxLines() reports.
        if (method != null && method instanceof SingleLineTransformationMethod) {
            maxLines = 1;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            maxLines = textView.getMaxLines();
        }

        return maxLines;
    }

    /**
     * Counts the number of lines of text the TextView will require.
     *
     * @param textPaint Contains details how the text should be rendered.
     * @param textSize The text size to measure under, in pixels.
     * @param text The text to measure.
     * @param maxWidth The max width allocated to display the text in.
     * @param dm DisplayMetrics to be used to convert the raw size into pixels.
     * @return Number of lines this text takes up for the given constraints.
     */
    private static int countLines(CharSequence text, TextPaint textPaint,
                                  float textSize, float maxWidth, DisplayMetrics dm) {

        // Set the size, given in pixels.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, dm));

        // Counts lines at the given size, wrapping at maxWidth. The paint is left at that size.
        StaticLayout layout = new StaticLayout(text, textPaint, (int) maxWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0f, true);
        return layout.getLineCount();
    }

    /**
     * Creates a new helper for a TextView and loads the auto fit attributes.
     *
     * @param textView Any TextView
     * @param attributeSet The attributes to load from.
     * @param defStyle The default style attribute to load from.
     * @return The auto fit helper with attributes under this set loaded.
     */
    public static AutofitTextHelper create(TextView textView, AttributeSet attributeSet,
                                           int defStyle) {

        final AutofitTextHelper helper = new AutofitTextHelper(textView);

        // Load the attributes from the layout.
        boolean enabled = true;

        if (attributeSet != null) {
            final Context context = textView.getContext();
            // Truncated to int because getDimensionPixelSize() takes and returns whole pixels.
            final int minTextSize = (int) helper.getMinTextSize();
            final float precision = helper.getPrecision();

            final TypedArray attributes = context.obtainStyledAttributes(attributeSet,
                    AppResources.Styleable.AutofitTextView, defStyle, 0);

            // The indices are positions in AppResources.Styleable.AutofitTextView. Each read falls
            // back to the helper's current value.
            enabled = attributes.getBoolean(2, true);
            final int minTextSizeValue = attributes.getDimensionPixelSize(0, minTextSize);
            final float precisionValue = attributes.getFloat(1, precision);

            // All values must be read before recycle(). The array must not be used afterwards.
            attributes.recycle();

            // Each setter resizes the text only when its value differs from the current one.
            helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSizeValue).setPrecision(precisionValue);
        }

        // enabled starts false. So true attaches the listeners and resizes, while false leaves the
        // view untouched.
        helper.setEnabled(enabled);

        return helper;
    }

    /**
     * Notify all of the calculated text size change listeners.
     *
     * @param newTextSize The new calculated text size.
     * @param oldTextSize The text size before the change.
     */
    private void notifyTextSizeChanged(float newTextSize, float oldTextSize) {
        // The list is created by the first addOnTextSizeChangeListener(). Until then nobody is
        // notified.
        if (listeners != null) {
            for (OnTextSizeChangeListener listener : listeners) {
                listener.onTextSizeChanged(newTextSize, oldTextSize);
            }
        }
    }

    // Shrinks the text size of the TextView so its text fits into maxLines lines of the available width.
    private static void autofit(TextView textView, TextPaint textPaint, float minTextSize,
                                float maxTextSize, int maxLines, float precision) {
        // If the number of lines is unlimited, nothing is done.
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            return;
        }

        // Get the width of the TextView with padding factored out.
        int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

        // Before the first layout the width is 0 or less, so nothing happens. The layout listener
        // calls this again once the view has a size.
        if (targetWidth > 0) {
            CharSequence text = textView.getText();

            // Transform the text if needed.
            final TransformationMethod method = textView.getTransformationMethod();
            // Measures the text as displayed. For example, a single-line transformation changes
            // what gets wrapped.
            if (method != null) {
                text = method.getTransformation(text, textView);
            }

            // Get the display metrics used for the size conversion.
            Context context = textView.getContext();
            // Without a context the system metrics are used for the pixel conversion.
            Resources r = context == null ? Resources.getSystem() : context.getResources();
            DisplayMetrics displayMetrics = r.getDisplayMetrics();

            // Set the text size to the largest size, calculates if it needs to be shrunk.
            textPaint.set(textView.getPaint());
            textPaint.setTextSize(maxTextSize);

            // Searches only when the text overflows at the max size. Otherwise the view is set
            // back to the max size, so text grows again after shrinking.
            if ((maxLines == 1 && textPaint.measureText(text, 0, text.length()) > targetWidth)
                    || countLines(text, textPaint, maxTextSize, targetWidth, displayMetrics) > maxLines) {
                // The search lower bound is 0, not minTextSize. The clamp below applies the
                // minimum.
                maxTextSize = findFittingTextSize(text, textPaint, targetWidth, maxLines, 0, maxTextSize, precision, displayMetrics);
            }

            // For example, a search result of 10 px with a 16 px minimum gives 16 px, and then the
            // text may still overflow.
            if (maxTextSize < minTextSize) {
                maxTextSize = minTextSize;
            }

            // Scale the text, down to a minimum size.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        }
    }

    /**
     * Attempts to set the minimum text size to the given value.
     * @param minTextSize The minimum text size.
     */
    private void setMinTextSizeInternal(float minTextSize) {
        // Equal values skip the resize.
        if (minTextSize != this.minTextSize) {
            this.minTextSize = minTextSize;
            resizeText();
        }
    }

    /**
     * Resizes the text and notifies the listeners if the text size changed.
     */
    private void resizeText() {
        // The size before autofit is compared afterwards, so listeners are notified only on a real
        // change.
        final float textSize = textView.getTextSize();
        this.inAutofit = true;
        autofit(textView, textPaint, minTextSize, maxTextSize, maxLines, precision);
        this.inAutofit = false;

        final float newTextSize = textView.getTextSize();
        if (newTextSize != textSize) {
            notifyTextSizeChanged(newTextSize, textSize);
        }
    }

    /**
     * Set the value of maximum text size.
     *
     * @param maxTextSize Maximum text size (raw size value).
     */
    private void setMaxTextSizeInternal(float maxTextSize) {
        // Equal values skip the resize.
        if (maxTextSize != this.maxTextSize) {
            this.maxTextSize = maxTextSize;

            resizeText();
        }
    }

    /**
     * Set the value of original text size for the associated TextView.
     *
     * @param textSize Original text size (raw size value).
     */
    private void setOriginalTextSize(float textSize) {
        // Only records the value. It neither resizes nor changes maxTextSize.
        if (this.originalTextSize != textSize) {
            this.originalTextSize = textSize;
        }
    }

    /**
     * Gets the current decimal precision of the text size calulation.
     * @return The decimal precision of the text size calculation.
     */
    public float getPrecision() {
        return precision;
    }

    /**
     * Sets the decimal precision of the text size calculation.
     * @param precision The new decimal precision value.
     */
    public AutofitTextHelper setPrecision(float precision) {
        // The resize runs right away, whether or not the helper is enabled.
        if (this.precision != precision) {
            this.precision = precision;
            resizeText();
        }

        return this;
    }

    /**
     * Sets the max number of lines to find the size for.
     *
     * @param maxLines The max number of lines.
     * @return This helper.
     */
    public AutofitTextHelper setMaxLines(int maxLines) {
        // The resize runs right away, whether or not the helper is enabled.
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            resizeText();
        }

        return this;
    }

    /**
     * Sets the minimum text size to the given value with the given units.
     *
     * @param unit The desired dimension unit.
     * @param minTextSize The minimum text size.
     * @return This helper.
     */
    public AutofitTextHelper setMinTextSize(int unit, float minTextSize) {
        Context context = textView.getContext();
        Resources r = context == null ? Resources.getSystem() : context.getResources();
        setMinTextSizeInternal(TypedValue.applyDimension(unit, minTextSize, r.getDisplayMetrics()));
        return this;
    }

    /**
     * Adds an OnTextSizeChangeListener to the list of those whose methods are called whenever
     * this view's text size changes.
     *
     * @see android.widget.TextView#setTextSize(int, float)
     * @see android.widget.TextView#addOnLayoutChangeListener(android.view.View.OnLayoutChangeListener)
     */
    public AutofitTextHelper addOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
        // Duplicates are not filtered. A listener added twice is called twice.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        listeners.add(listener);
        return this;
    }

    /**
     * Sets whether or not this helper has any effect when the text updates.
     * @param enabled If this helper should have an effect on the text displayed.
     */
    public AutofitTextHelper setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;

            if (enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutListener);
                resizeText();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutListener);
                // Disabling detaches both listeners and restores the size recorded as original.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }
        return this;
    }

    /**
     * Gets the minimum size this helper can set the text size to.
     *
     * @return The min text size, in pixels.
     */
    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * Sets the maximum text size to the given value with units
     * {@link android.util.TypedValue#COMPLEX_UNIT_SP}.
     * @param maxTextSize The unscaled text size.
     */
    public AutofitTextHelper setMaxTextSize(float maxTextSize) {
        // For example, 20 sp at a scaledDensity of 2.0 becomes 40 px.
        return setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, maxTextSize);
    }

    /**
     * Sets the maximum text size to the given value with the given units.
     *
     * @param unit The desired dimension unit.
     * @param maxTextSize The max text size.
     * @return This helper.
     */
    public AutofitTextHelper setMaxTextSize(int unit, float maxTextSize) {
        Context context = textView.getContext();
        Resources r = context == null ? Resources.getSystem() : context.getResources();
        setMaxTextSizeInternal(TypedValue.applyDimension(unit, maxTextSize, r.getDisplayMetrics()));
        return this;
    }

    /**
     * Gets the maximum size this helper can set the text size to.
     *
     * @return The max text size, in pixels.
     */
    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * @see android.widget.TextView#setTextSize(int, float)
     */
    public void setTextSize(int unit, float textSize) {

        // Only records the original size in pixels. It never changes the view itself.
        if (!this.inAutofit) {
            Context context = textView.getContext();
            Resources r = context == null ? Resources.getSystem() : context.getResources();
            setOriginalTextSize(TypedValue.applyDimension(unit, textSize, r.getDisplayMetrics()));
        }
    }

    /**
     * Listener used for measuring when the {@link TextView}'s size changes.
     */
    private class LayoutChangeListener implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Any layout change, including a pure move, triggers a resize.
            resizeText();
        }
    }

    /**
     * Listener used for when the {@link TextView}'s text changes.
     */
    private class TextChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Resizes on every edit. The before and after callbacks are intentionally empty.
            resizeText();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
