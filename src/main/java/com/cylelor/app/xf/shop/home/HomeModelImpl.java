/*
 * Fetches the shop home data over HTTP and passes the outcome to a DataView callback. execute
 * builds an HttpRequest bound to the caller's RequestTask. Its handler forwards a ShopHomeInfo to
 * callback.onSuccess, or a message and code to callback.onFailure.
 */
package com.cylelor.app.xf.shop.home;

import android.content.Context;

import com.cylelor.app.xf.shop.bean.home.ShopHomeInfo;
import com.cylelor.app.xf.shop.base.BaseModel;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.request.ShopRequestHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class HomeModelImpl extends BaseModel<ShopHomeInfo> implements HomeContract.HomeModel {

    public HomeModelImpl(Context context) {
        super(context);
    }

    @Override
    public void execute(final DataView<ShopHomeInfo> callback, RequestTask task) {
        new HttpRequest.RequestBuilder()
                .requestType(RequestType.HTTP)
                .handler(new ShopRequestHandler<ShopHomeInfo>(context, null) {

                    @Override
                    public void onSuccess4(ShopHomeInfo result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(String message, int code) {
                        callback.onFailure(message, code);
                    }

                    @Override
                    public Type getTypeClass() {
                        // Tells the handler to parse the response as a StandardHttpResponse
                        // envelope around ShopHomeInfo, matching the ShopHomeInfo type of
                        // onSuccess4.
                        return new TypeToken<StandardHttpResponse<ShopHomeInfo>>() {}.getType();
                    }
                })
                .task(task)
                .execute();
    }
}
