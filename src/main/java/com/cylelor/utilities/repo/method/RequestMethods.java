package com.cylelor.utilities.repo.method;

/**
 * HTTP verbs a {@link com.cylelor.utilities.repo.task.RequestTask} can be sent with.
 */
public class RequestMethods {

    public enum HttpMethod {
        GET,
        POST
    }
}
