package com.cylelor.trade.http.data;

/**
 * Marks a record that a trade back-end service returns under "info".
 */
public interface StandardData {
}
