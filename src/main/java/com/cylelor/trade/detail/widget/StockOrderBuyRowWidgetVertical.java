/*
 * Buy row variant with a vertical layout and smaller text. Rows 0 to 6 keep their space when
 * empty.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.cylelor.app.activitystack.R;

public class StockOrderBuyRowWidgetVertical extends StockOrderBuyRowWidget {
    
    public StockOrderBuyRowWidgetVertical(Context context) {
        super(context);
    }
    
    public StockOrderBuyRowWidgetVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from the superclass constructor, so these values are in place before any updateCells
     * call.
     */
    @Override
    protected void initView() {
        inflate(getContext(), R.layout.stock_order_buy_row_widget_vertical, this);
        threshold = 6;
        textSize = 12;
        minTextSize = 3;
        bindCells();
    }

}
