package com.cylelor.utilities.repo.response;

/**
 * Fields every JSON reply of the back end carries: code (200 on success), status and message.
 */
public class ResponseData {

    private int code;
    private String status;
    private String message;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
