/*
 * Generic callback delivering a typed result on success or a failure string.
 */
package com.cylelor.app.xf.repo.callback;

public interface ResultCallback<T> {
    void onSuccess(T json);

    void onFailure(String s);
}
