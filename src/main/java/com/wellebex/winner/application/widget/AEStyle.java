package com.wellebex.winner.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The home page's "平安风格" panel: NewsWidget shows it, in place of the lists, for the info tab
 * whose service number is 10. Its content comes from the layout that holds it.
 */
public class AEStyle extends LinearLayout {

    public AEStyle(Context context) {
        super(context);
    }

    public AEStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
