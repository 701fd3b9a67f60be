package com.cylelor.app.im.db.table;

/**
 * Where tapping a notifier message leads.
 */
public enum JumpType {
    browser,
    financialDetail,
    myFinancial,
    stockDetail,
    tradeHold
}
