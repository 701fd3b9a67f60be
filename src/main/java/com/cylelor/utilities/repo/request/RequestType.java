package com.cylelor.utilities.repo.request;

/**
 * Transport a {@link HttpRequest} is sent over.
 */
public enum RequestType {
    HTTP
}
