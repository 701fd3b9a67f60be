/*
 * Callback delivering one typed object on success or error text on failure.
 */
package com.cylelor.app.xf.repo.callback;

public interface ObjectCallback<T> {
    void onSuccess(T o);

    void onFailure(String error);
}
