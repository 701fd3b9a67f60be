/*
 * Fixes the handler type to STREAM with a String raw result, leaving filter and the callbacks to
 * subclasses.
 */
package com.cylelor.utilities.repo.handler;

/*
流 类型的不做任何处理，由实际Handler的onSuccess完成业务
 */
public abstract class StreamHandler<T> extends RepoHandler<T, String> {
    protected StreamHandler() {
        super(ResponseType.STREAM);
    }
}
