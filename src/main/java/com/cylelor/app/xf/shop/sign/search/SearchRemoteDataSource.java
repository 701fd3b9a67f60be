/*
 * Performs the branch search request for the search presenter. execute runs the given RequestTask
 * through a ShopRequestHandler, decodes a StandardHttpResponse that wraps a list of
 * SignBranchInfo, and passes either the list or the error text and code straight to the DataView
 * without conversion.
 */
package com.cylelor.app.xf.shop.sign.search;

import android.content.Context;

import com.cylelor.app.xf.shop.bean.sign.SignBranchInfo;
import com.cylelor.app.xf.shop.base.BaseModel;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.request.ShopRequestHandler;
import com.cylelor.app.xf.shop.sign.search.SearchContract.SearchDataSource;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 远程搜索营业部
 */
public class SearchRemoteDataSource extends BaseModel<List<SignBranchInfo>> implements SearchDataSource {

    public SearchRemoteDataSource(Context context) {
        // The context field read by the handler below is inherited from BaseModel and is set by
        // this call.
        super(context);
    }

    @Override
    public void execute(final DataView<List<SignBranchInfo>> dataView, RequestTask task) {

        new HttpRequest.RequestBuilder()
                .setType(RequestType.HTTP)
                .setHandler(new ShopRequestHandler<List<SignBranchInfo>>(this.context, null) {

                    @Override
                    public void onError(String errorText, int code) {
                        dataView.onError(errorText, code);
                    }

                    @Override
                    public void onSuccess4(List<SignBranchInfo> branches) {

                        dataView.onSuccess(branches);
                    }

                    @Override
                    public Type getTypeClass() {

                        // The anonymous TypeToken keeps the full generic type, so the nested list
                        // decodes as SignBranchInfo objects.
                        return new TypeToken<StandardHttpResponse<List<SignBranchInfo>>>() {}.getType();
                    }
                })
                .setTask(task)
                .execute();
    }
}
