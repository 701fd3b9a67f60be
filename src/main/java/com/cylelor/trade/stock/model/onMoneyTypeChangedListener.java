package com.cylelor.trade.stock.model;

/**
 * Told when the holdings page flips to the assets of another money type (0 RMB, 1 USD, 2 HKD).
 */
public interface onMoneyTypeChangedListener {
    void onMoneyTypeChanged(String newMoneyType);
}
