/*
 * Sends the two HTTP requests of the stock pool screen, one for the pool info and one for the
 * product info, and forwards each outcome to the caller's DataView unchanged. Each method builds
 * its request with an anonymous ShopRequestHandler whose getTypeClass tells the response parsing
 * what payload to expect. Besides the request type and handler, the caller's RequestTask is the
 * only input given to the builder.
 */
package com.cylelor.app.stockpool;

import android.content.Context;

import com.cylelor.app.xf.shop.bean.stockpool.StockPoolInfo;
import com.cylelor.app.xf.shop.bean.stockpool.StockPoolProductInfo;
import com.cylelor.app.xf.shop.base.BaseModel;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.request.ShopRequestHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class StockPoolRepository extends BaseModel<StockPoolInfo> implements StockPoolContract.StockPoolDataSource {
    public StockPoolRepository(Context context) {
        super(context);
    }

    @Override
    public void loadProducts(final DataView<StockPoolProductInfo> callback, RequestTask task) {
        new HttpRequest.RequestBuilder().type(RequestType.HTTP)
                .handler(new ShopRequestHandler<StockPoolProductInfo>(context, null) {
                    @Override
                    public void onSuccess4(StockPoolProductInfo response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(String errorMessage, int errorCode) {
                        callback.onError(errorMessage, errorCode);
                    }

                    @Override
                    public Type getTypeClass() {
                        // The empty anonymous subclass keeps the generic type argument that
                        // erasure would otherwise drop, so Gson can read the response as
                        // StandardHttpResponse wrapping StockPoolProductInfo.
                        return new TypeToken<StandardHttpResponse<StockPoolProductInfo>>() {
                        }.getType();
                    }
                }).task(task).send();
    }

    @Override
    public void execute(final DataView<StockPoolInfo> callback, RequestTask requestTask) {
        new HttpRequest.RequestBuilder().type(RequestType.HTTP)
                .handler(new ShopRequestHandler<StockPoolInfo>(context, null) {
                    @Override
                    public void onSuccess4(StockPoolInfo response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(String errorMessage, int errorCode) {
                        callback.onError(errorMessage, errorCode);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<StockPoolInfo>>() {
                        }.getType();
                    }
                }).task(requestTask).send();
    }
}
