package com.cylelor.utilities.repo.handler;

/**
 * Base Handler for InputStream.</br>It filters InputStream, return object of type T and will be processed in (onSuccess())
 */
public abstract class InputStreamHandler<T> extends RepoHandler<T, String> {

    /**
     * Reports STREAM through getType(), while the filter input type stays String.
     */
    protected InputStreamHandler() {
        super(ResponseType.STREAM);
    }
}
