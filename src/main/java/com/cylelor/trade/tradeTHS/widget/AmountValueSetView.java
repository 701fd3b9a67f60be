/*
 * Quantity input built on TradeValueView whose plus and minus buttons step the shown value by 100
 * from the stockAmount field, with input capped at 9 characters.
 */
package com.cylelor.trade.tradeTHS.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;

public class AmountValueSetView extends TradeValueView {

    private long step = 100;
    private long stockAmount = 0l;

    public AmountValueSetView(Context context) {
        super(context);
        bindViews();
    }

    public AmountValueSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    private void bindViews() {
        getTradeValueEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        setIncreaseButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps from stockAmount, not from the edit text, and does not change stockAmount
                // itself. With 250 stored, plus shows "350" and minus shows "150".
                setTradeValue(String.valueOf(stockAmount + step));
            }
        });

        setReduceButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A step below zero clears the text instead, so with 50 stored minus shows an
                // empty field.
                if (stockAmount - step < 0) {
                    setTradeValue("");
                } else {
                    setTradeValue(String.valueOf(stockAmount - step));
                }
            }
        });
    }

    public void initView() {
        stockAmount = 0l;
        setTradeValue("");
    }

    public Long getStockAmount() {
        return stockAmount;
    }

    public void setStockAmount(Long stockAmount) {
        this.stockAmount = stockAmount;
    }

}
