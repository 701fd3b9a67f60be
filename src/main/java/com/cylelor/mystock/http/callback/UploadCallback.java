package com.cylelor.mystock.http.callback;

import com.cylelor.mystock.http.RequestType;
import com.cylelor.mystock.http.data.DownLoadMyStockData;
import com.cylelor.mystock.http.request.RequestData;

/**
 * Takes the answer to a watch-list upload (a POST request); only a failure is of interest.
 */
public abstract class UploadCallback implements RequestData<DownLoadMyStockData> {

    @Override
    public RequestType getRequestType() {
        return RequestType.UploadMyStock;
    }

    @Override
    public void onSuccess(DownLoadMyStockData data) {
    }
}
