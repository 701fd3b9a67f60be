package com.cylelor.trade.http;

/**
 * The trade back end's services (assets and the history queries), each under its own path below "api/trade/".
 */
public enum StockAccessType {
    ASSETS("assets"),
    HISTORY_COMMISSION("history/entrust"),
    HISTORY_TRANSACTION("history/deal"),
    HISTORY_CAPITAL_FLOW("history/fundflow");

    private final String path;

    StockAccessType(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
