package com.cylelor.utilities.repo.response;

/**
 * Standard reply of the back end: code (200 on success), status and message, with the payload
 * under "info".
 */
public class StandardHttpResponse<T> implements ResponseData, Response<T> {

    private int code;
    private String status;
    private String message;
    private T info;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getInfo() {
        return info;
    }
}
