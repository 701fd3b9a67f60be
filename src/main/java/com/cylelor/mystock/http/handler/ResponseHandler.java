/*
 * Parses each reply twice. The first parse is into HttpStatusValidator, whose validateCheck runs
 * before the data is read. The second uses a fresh Gson and StandardHttpResponse, typed by
 * TypeToken so that "info" becomes a DownLoadMyStockData. The list filter returns is passed to the
 * RequestData's onSuccess, and onFailure hands errors to its onError.
 */
package com.cylelor.mystock.http.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cylelor.mystock.http.data.DownLoadMyStockData;
import com.cylelor.mystock.http.request.RequestData;
import com.cylelor.utilities.repo.handler.HttpStatusValidator;
import com.cylelor.utilities.repo.handler.StringHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;

/**
 * Reads a watch-list reply ({code, status, message, info}): a code other than 200 fails the
 * request; otherwise the stocks under "info" go to the request's onSuccess.
 */
public class ResponseHandler extends StringHandler<DownLoadMyStockData> {
    private final RequestData<DownLoadMyStockData> data;

    public ResponseHandler(RequestData<DownLoadMyStockData> data) {
        this.data = data;
    }

    @Override
    protected DownLoadMyStockData filter(String result) throws Exception {
        HttpStatusValidator.gson.fromJson(result.trim(), HttpStatusValidator.class).validateCheck();
        // The anonymous TypeToken subclass keeps the generic argument at run time. Without it Gson
        // would not know the list's element type and would build plain maps instead of MyStock
        // objects.
        StandardHttpResponse<DownLoadMyStockData> response = new Gson().fromJson(result.trim(),
                new TypeToken<StandardHttpResponse<DownLoadMyStockData>>() { }.getType());
        return response.getInfo();
    }

    @Override
    protected void onSuccess(DownLoadMyStockData ret) {
        data.onSuccess(ret);
    }

    @Override
    public void onFailure(Exception e) {
        data.onError(e);
    }
}
