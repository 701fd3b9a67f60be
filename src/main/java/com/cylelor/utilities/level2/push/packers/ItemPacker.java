package com.cylelor.utilities.level2.push.packers;

/**
 * Carries one pushed level-2 item (a QuoteItem or an {@link OrderListArrCouple}) to the widgets.
 */
public class ItemPacker<T> {

    private T item;

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }
}
