package com.cylelor.utilities.repo.handler;

import com.google.gson.Gson;
import com.cylelor.utilities.repo.exception.ResponseStatusException;

public class HttpStatusValidator {
    static final int SUCCESS_CODE = 200;
    static final String SUCCESS_STATUS = "success";

    public static final Gson gson = new Gson();

    private int code;
    private String status;
    private String message;

    /**
     * Gson fills code, status and message from the response JSON. A reply passes the check when
     * its code is the success code or its status is the success status.
     */
    public void validateCheck() throws ResponseStatusException {
        if (code != SUCCESS_CODE && !SUCCESS_STATUS.equals(status))
        {
            throw new ResponseStatusException(code, message);
        }
    }
}
