/*
 * Eager singleton without state; the private constructor keeps the shared INSTANCE as the only
 * object.
 */
package com.wellebex.winner.model;

/**
 * app宿主准备完毕标识
 */
public class StockLoading {

    private static StockLoading INSTANCE = new StockLoading();

    private StockLoading() {

    }

    public static StockLoading getInstance() {
        return INSTANCE;
    }
}
