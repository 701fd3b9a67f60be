package com.cylelor.mystock.http.data;

/**
 * One stock of the watch list kept on the server: exchange type and code ("1" and "600000" for
 * the local entry "1-600000").
 */
public class MyStock {
    private String exchangeType;
    private String code;

    public String getExchangeType() {
        return exchangeType;
    }

    public String getCode() {
        return code;
    }
}
