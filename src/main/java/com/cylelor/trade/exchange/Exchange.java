/*
 * Maps an exchange code text to the matching exchange constants and reports each match through a
 * callback.
 */
package com.cylelor.trade.exchange;

public enum Exchange {
    /**
     * 上海
     */
    ShangHai("1"),
    /**
     * 深圳
     */
    ShenZhen("2");

    private String code;

    Exchange(String code) {
        this.code = code;
    }

    /**
     * Compares ignoring case and calls onMatched for each match, then always calls onFinished. For
     * example, "1" gives ShangHai and then onFinished, while an unknown or null code gives only
     * onFinished.
     */
    public static void dispatchByCode(String code, ExchangeCallback callback) {
        for (Exchange exchange : values()) {
            if (exchange.getCode().equalsIgnoreCase(code)) {
                callback.onMatched(exchange);
            }
        }
        callback.onFinished();
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return getCode();
    }

    /**
     * 将交易所代码到匹配映射的过程抽象出来
     */
    public interface ExchangeCallback {
        /**
         * 遍历结束后执行
         */
        void onFinished();

        /**
         * 若匹配到某个值，将执行该方法
         *
         * @param exchange 匹配到的交易所
         */
        void onMatched(Exchange exchange);
    }
}
