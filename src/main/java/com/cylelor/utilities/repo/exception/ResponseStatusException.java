package com.cylelor.utilities.repo.exception;

/**
 * The reply arrived but its "code" field is not the success code; the message is the server's.
 */
public class ResponseStatusException extends RepoException {

    public ResponseStatusException(int code, String message) {
        super(ErrorType.RESPONSE_ERROR_RESULT, code, message);
    }
}
