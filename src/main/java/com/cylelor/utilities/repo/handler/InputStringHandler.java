package com.cylelor.utilities.repo.handler;

/**
 * Base Handler for String.</br>It filters string, return object of type T and will be processed in (onSuccess())
 */
public abstract class InputStringHandler<T> extends RepoHandler<T, String> {
    /**
     * Reports STRING through getType().
     */
    protected InputStringHandler() {
        super(ResponseType.STRING);
    }
}
