/*
 * Receives either the parsed result or an error message from a post request.
 */
package com.cylelor.app.xf.base.repositories.callback;

public interface PostDataCallback<T> {
    void onGetData(T data);
    void onFailure(String error);
}
