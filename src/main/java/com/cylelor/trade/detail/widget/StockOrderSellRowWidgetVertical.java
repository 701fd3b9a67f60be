/*
 * Vertical variant of the sell-order row: it only swaps in the vertical row layout and its own
 * threshold and text-size values inside initView before the cells are bound.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.cylelor.app.activitystack.R;

public class StockOrderSellRowWidgetVertical extends StockOrderSellRowWidget {

    public StockOrderSellRowWidgetVertical(Context context) {
        super(context);
    }

    public StockOrderSellRowWidgetVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.stock_order_sell_row_widget_vertical, this);
        threshold = 6;
        textSize = 12;
        minTextSize = 3;

        bindCells();
    }
}
