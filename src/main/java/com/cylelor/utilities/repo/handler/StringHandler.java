/*
 * Fixes the handler type to STRING with a String raw result, leaving filter and the callbacks to
 * subclasses.
 */
package com.cylelor.utilities.repo.handler;

/*
字符串 类型的不做任何处理，由实际Handler的onSuccess完成业务
 */
public abstract class StringHandler<T> extends RepoHandler<T, String> {
    protected StringHandler() {
        super(ResponseType.STRING);
    }
}
