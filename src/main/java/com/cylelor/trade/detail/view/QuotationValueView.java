package com.cylelor.trade.detail.view;

import java.util.HashMap;

/**
 * A view of the quotation panel that shows the values of its fields from the field map
 * ("name" -> "value;color").
 */
public interface QuotationValueView {
    void updateValue(HashMap<String, String> map);
}
