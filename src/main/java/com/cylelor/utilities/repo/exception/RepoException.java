package com.cylelor.utilities.repo.exception;

/**
 * Failure of a repo request that carries a code: an HTTP status or the code of the server's reply.
 */
public class RepoException extends Exception {

    private final int code;

    public RepoException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
