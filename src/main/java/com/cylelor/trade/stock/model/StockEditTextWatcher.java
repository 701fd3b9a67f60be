package com.cylelor.trade.stock.model;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher for the code, price and amount fields of the trade pages: only onTextChanged is
 * of interest, the other two callbacks do nothing.
 */
public abstract class StockEditTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
