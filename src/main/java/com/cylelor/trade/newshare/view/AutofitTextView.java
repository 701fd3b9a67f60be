package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shrinks its text to fit its width. The sizing is done by AutofitTextHelper,
 * which reads the AutofitTextView attributes of the layout.
 */
public class AutofitTextView extends TextView {

    private AutofitTextHelper helper;

    public AutofitTextView(Context context) {
        super(context);
        init(null, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        helper = AutofitTextHelper.create(this, attrs, defStyle);
    }

    /**
     * The size set here becomes the largest size the helper fits the text to. The superclass
     * constructor calls this before the helper exists.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (helper != null) {
            helper.setTextSize(unit, size);
        }
    }
}
