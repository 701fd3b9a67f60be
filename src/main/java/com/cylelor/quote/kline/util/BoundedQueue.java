/*
 * Keeps items in insertion order up to a fixed capacity, and adding to a full queue first drops
 * the oldest item at index 0. add does not check for duplicates, so the managers call contains
 * first.
 */
package com.cylelor.quote.kline.util;

import java.util.LinkedList;

public class BoundedQueue<T> {

    private final int capacity;

    private LinkedList<T> items;

    public BoundedQueue(int capacity) {
        this.items = new LinkedList<>();
        this.capacity = capacity;
    }

    public int size() {
        return items.size();
    }

    public T get(int index) {
        return items.get(index);
    }

    public void add(T item) {
        if (items.size() >= capacity) {
            items.poll();
        }
        items.offer(item);
    }

    public boolean contains(T item) {
        return items.contains(item);
    }

    public void remove(T item) {
        items.remove(item);
    }
}
