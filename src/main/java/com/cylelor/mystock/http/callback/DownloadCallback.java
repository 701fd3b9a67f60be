package com.cylelor.mystock.http.callback;

import com.cylelor.mystock.http.RequestType;
import com.cylelor.mystock.http.data.DownLoadMyStockData;
import com.cylelor.mystock.http.request.RequestData;

/**
 * Takes the watch list downloaded from the server (a GET request).
 */
public abstract class DownloadCallback implements RequestData<DownLoadMyStockData> {

    @Override
    public RequestType getRequestType() {
        return RequestType.DownLoadMyStock;
    }
}
