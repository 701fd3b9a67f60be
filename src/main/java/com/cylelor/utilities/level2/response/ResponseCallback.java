/*
 * Callback contract receiving either a library Response or an error code and message.
 */
package com.cylelor.utilities.level2.response;

import com.drateto.core.response.Response;

public interface ResponseCallback {
    void onResult(Response response);

    void onError(int errorCode, String errorMessage);

}
