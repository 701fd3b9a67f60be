package com.cylelor.network.events;

/**
 * The session data can't give a valid login.
 */
public class InvalidLoginDataException extends RuntimeException {

    public InvalidLoginDataException(String message) {
        super(message);
    }
}
