package com.wellebex.winner.application.hsactivity.trade.blocktrade;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * Bounds the free-text fields of a block trade intention (amount, contact, phone, the other
 * party's seat, agreement number) before they are sent with the order.
 */
public class InputLimitUtils {

    private static final int MAX_LENGTH = 32;

    /**
     * Keeps the field on one line and at most MAX_LENGTH characters long. Filters the field
     * already has stay.
     */
    public static void limitInput(EditText editText) {
        editText.setSingleLine(true);
        InputFilter[] filters = editText.getFilters();
        InputFilter[] limited = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, limited, 0, filters.length);
        limited[filters.length] = new InputFilter.LengthFilter(MAX_LENGTH);
        editText.setFilters(limited);
    }
}
