package com.cylelor.app.xf.res;

import com.cylelor.app.xf.R;

/**
 * Styleables of the app's R under the names the order and list widgets use; each is read by
 * index, in the order its attrs are declared in values/attrs_services.xml.
 */
public final class StockOrderStyleable {

    public static final int[] HsTabView = R.styleable.StockOrderHsTabView;

    public static final int[] HListView = R.styleable.StockOrderHListView;

    public static final int[] NumberSpinner = R.styleable.StockOrderNumberSpinner;

    public static final int[] stockOrder = R.styleable.StockOrder;
}
