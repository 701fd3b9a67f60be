package com.cylelor.app.kh.http;

/**
 * The account-opening server's reply envelope as Gson reads it: the token to keep, the next step
 * ("location"), the reject flag and the typed payload under "info"; the bank list reply also names
 * the default bank ("defaultBankId").
 */
public class KhHttpResponse<T> {

    private String token;

    private String location;

    private String reject;

    private T info;

    private String defaultBankId;

    public String getToken() {
        return token;
    }

    public String getLocation() {
        return location;
    }

    public String getReject() {
        return reject;
    }

    public T getInfo() {
        return info;
    }

    public String getDefaultBankId() {
        return defaultBankId;
    }
}
