/*
 * Declares a one-method callback that receives a single value of type T.
 */
package com.cylelor.trade.stock.datafinder;

public interface Consumer<T> {
    void accept(T t);
}
