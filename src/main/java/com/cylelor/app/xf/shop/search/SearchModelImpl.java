/*
 * Performs the two search HTTP requests for the presenter. Both methods send the RequestTask they
 * are given through a ShopRequestHandler. Each forwards the handler's success value, or its error
 * message and code, to the DataView. They differ only in the expected payload: a ShopSearchInfo
 * for products and a List<ShopSearchItem> for advisers. The query itself comes from the task, not
 * from this class.
 */
package com.cylelor.app.xf.shop.search;

import android.content.Context;

import com.cylelor.app.xf.shop.bean.search.ShopSearchInfo;
import com.cylelor.app.xf.shop.bean.search.ShopSearchItem;
import com.cylelor.app.xf.shop.base.BaseModel;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.request.ShopRequestHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SearchModelImpl extends BaseModel<ShopSearchInfo> implements SearchContract.SearchModel {
    public SearchModelImpl(Context context) {
        super(context);
    }


    @Override
    public void execute(final DataView<ShopSearchInfo> dataView, RequestTask task) {
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP).setHandler(new ShopRequestHandler<ShopSearchInfo>(context, null) {
            @Override
            public void onSuccess4(ShopSearchInfo shopSearchInfo) {
                dataView.onSuccess(shopSearchInfo);
            }

            @Override
            public void onError(String msg, int code) {
                dataView.onError(msg, code);
            }

            @Override
            public Type getTypeClass() {
                // The anonymous TypeToken subclass keeps the generic type
                // StandardHttpResponse<ShopSearchInfo>, which erasure would otherwise lose, and
                // hands it to the handler as the response type.
                return new TypeToken<StandardHttpResponse<ShopSearchInfo>>() {
                }.getType();
            }
        }).task(task).send();
    }

    @Override
    public void fetchSearchItems(final DataView<List<ShopSearchItem>> dataView, RequestTask task) {
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP).setHandler(new ShopRequestHandler<List<ShopSearchItem>>(context, null) {

            @Override
            public void onError(String msg, int code) {
                dataView.onError(msg, code);
            }

            @Override
            public void onSuccess4(List<ShopSearchItem> shopSearchItems) {
                dataView.onSuccess(shopSearchItems);
            }

            @Override
            public Type getTypeClass() {
                // Same approach as in execute, but it names a list, so each element is read as a
                // ShopSearchItem.
                return new TypeToken<StandardHttpResponse<List<ShopSearchItem>>>() {
                }.getType();
            }
        }).task(task).send();
    }
}
