/*
 * Callback for list results: a start notice, error text, or a typed list.
 */
package com.cylelor.app.xf.repo.callback;

import java.util.List;

public interface ListCallback<T> {
    void onStart();

    void onFailure(String error);

    void onSuccess(List<T> list);
}
