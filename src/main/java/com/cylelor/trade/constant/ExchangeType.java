/*
 * Maps each exchange constant to a one-character code string and resolves an incoming code back to
 * a constant through a callback rather than a return value.
 */
package com.cylelor.trade.constant;

/**
 * 交易所类型：上海、深圳
 */
public enum ExchangeType {

    ShangHai("1"), ShenZhen("2");

    private String value;

    public String getValue() {
        return value;
    }

    ExchangeType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.getValue();
    }

    /**
     * Matching ignores case and returns at the first hit, so onSuccess runs at most once; null or
     * unknown values reach onFail.
     */
    public static void handleValue(String value, ValueCheckListener listener) {
        for (ExchangeType exchangeType : ExchangeType.values()) {
            if (exchangeType.getValue().equalsIgnoreCase(value)) {
                listener.onSuccess(exchangeType);
                return;
            }
        }

        listener.onFail();
    }

    public interface ValueCheckListener {
        void onSuccess(ExchangeType exchangeType);

        void onFail();
    }
}
