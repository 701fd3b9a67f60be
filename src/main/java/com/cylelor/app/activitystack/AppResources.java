package com.cylelor.app.activitystack;

import com.cylelor.app.xf.R;

/**
 * Styleables of the app's R under the names their widgets use.
 */
public final class AppResources {

    /** R.styleable under this name. */
    public static final class Styleable {
        public static final int[] AutofitTextView = R.styleable.AutofitTextView;
        public static final int[] ExpandableLayout = R.styleable.ExpandableLayout;
        public static final int[] HListView = R.styleable.StockOrderHListView;
        public static final int[] InvestPreferenceView = R.styleable.InvestPreferenceView;
        public static final int[] StrategyProgressView = R.styleable.StrategyProgressView;
        public static final int[] stockOrder = R.styleable.StockOrder;
    }
}
