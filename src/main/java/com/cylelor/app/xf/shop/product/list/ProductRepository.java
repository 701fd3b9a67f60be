/*
 * Runs one product-list request over HTTP and hands the parsed ShopProductInfo, or the error
 * message and code, to the caller's DataView. The handler gives Gson the full generic type so the
 * body is parsed as StandardHttpResponse of ShopProductInfo.
 */
package com.cylelor.app.xf.shop.product.list;

import android.content.Context;

import com.cylelor.app.xf.shop.base.BaseModel;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.bean.product.ShopProductInfo;
import com.cylelor.app.xf.shop.request.ShopRequestHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ProductRepository extends BaseModel<ShopProductInfo> implements ShopProductContract.ProductModel {


    public ProductRepository(Context context) {
        super(context);
    }

    @Override
    public void execute(final DataView<ShopProductInfo> callback, RequestTask task) {
        new HttpRequest.RequestBuilder()
                .setRequestType(RequestType.HTTP)
                .setHandler(new ShopRequestHandler<ShopProductInfo>(context, null) {

                    @Override
                    public void onSuccess4(ShopProductInfo obj) {
                        callback.onSuccess(obj);
                    }

                    @Override
                    public void onError(String errMsg, int errCode) {
                        callback.onError(errMsg, errCode);
                    }

                    @Override
                    public Type getTypeClass() {
                        // The anonymous TypeToken subclass keeps the full generic type, which a
                        // plain class literal would lose to erasure.
                        return new TypeToken<StandardHttpResponse<ShopProductInfo>>() {

                        }.getType();
                    }

                }).setTask(task).execute();
    }
}
