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
     * Gson fills code and message from the response JSON. A missing code stays 0 and fails the
     * check.
     */
    public void validateCheck() throws ResponseStatusException {
        if (code != SUCCESS_CODE)
        {
            throw new ResponseStatusException(code, message);
        }
    }
}
