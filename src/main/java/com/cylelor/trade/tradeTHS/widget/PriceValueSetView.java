/*
 * Price input built on TradeValueView that hands value, formatting and tick stepping to a
 * PriceTickFormatter. Plus and minus show its next and previous formatted price, and input is
 * capped at 11 characters.
 */
package com.cylelor.trade.tradeTHS.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;

import com.cylelor.trade.stock.model.PriceTickFormatter;

public class PriceValueSetView extends TradeValueView {

    private PriceTickFormatter priceHelper = new PriceTickFormatter();

    public PriceValueSetView(Context context) {
        super(context);
        initListeners();
    }

    public PriceValueSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    private void initListeners() {
        getTradeValueEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        setIncreaseButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTradeValue(priceHelper.formatNextPrice());
            }
        });

        setReduceButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTradeValue(priceHelper.formatPrevPrice());
            }
        });
    }

    public boolean isPositive() {
        return priceHelper.isPositive();
    }

    public boolean checkPrice(double price) {
        return priceHelper.isNonNegative(price);
    }

    public String formatPrice(double price) {
        return priceHelper.getFormat().format(price);
    }

    public void bindViews() {
        // Resets the formatter and clears the text, leaving no price shown.
        priceHelper.reset();
        setTradeValue("");
    }

    public double getPrice() {
        return priceHelper.getValue();
    }

    public String getStringPrice() {
        // A stored value of exactly 0 is shown as empty text rather than a formatted zero.
        return priceHelper.getValue() == 0 ? "" : priceHelper.formatValue();
    }

    public void setPrice(double price) {
        // Sets only the formatter's value; the text shown is not changed.
        priceHelper.setValue(price);
    }

    public void setPriceValue(String stringVal) {
        // The formatter is set up from the string before the string is shown, so later formatting
        // uses what initFormat derives from it.
        priceHelper.initFormat(stringVal);
        setTradeValueWithAnimation(stringVal);
    }

}
