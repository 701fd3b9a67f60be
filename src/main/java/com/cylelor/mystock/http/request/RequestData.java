package com.cylelor.mystock.http.request;

import com.cylelor.mystock.http.RequestType;

/**
 * What a watch-list request carries besides its parameters: its type (RequestManager picks GET or
 * POST from it) and where its reply goes.
 */
public interface RequestData<T> {

    RequestType getRequestType();

    void onSuccess(T data);

    void onError(Exception e);
}
