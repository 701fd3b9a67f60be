package com.cylelor.utilities.repo.response;

/**
 * Standard reply: code, status and message plus the payload under "info".
 */
public class StandardHttpResponse<T> extends ResponseData implements Response<T> {

    private T info;

    public T getInfo() {
        return info;
    }
}
