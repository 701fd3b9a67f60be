package com.cylelor.trade.detail.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The Level-2 notice of the stock detail page; shown only for a stock that Level-2 quotes cover.
 */
public class Level2CountdownView extends FrameLayout {

    public Level2CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLevel2Supported(boolean supported) {
        setVisibility(supported ? VISIBLE : GONE);
    }
}
