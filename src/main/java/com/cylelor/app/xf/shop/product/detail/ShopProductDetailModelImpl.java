/*
 * Runs the two HTTP requests behind the product detail screen, one loading the detail and one
 * checking risk. Each method builds an HttpRequest whose ShopRequestHandler forwards success and
 * error straight into the caller's DataView. The handler's TypeToken gives the full
 * StandardHttpResponse type, which is how the response gets parsed. The caller's RequestTask is
 * attached to each request before it runs.
 */
package com.cylelor.app.xf.shop.product.detail;

import android.content.Context;

import com.cylelor.app.xf.shop.bean.product.ShopProductDetailInfo;
import com.cylelor.app.xf.shop.bean.product.ShopRiskCheckInfo;
import com.cylelor.app.xf.shop.base.BaseModel;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.request.ShopRequestHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ShopProductDetailModelImpl extends BaseModel<ShopProductDetailInfo>
        implements ShopProductDetailContract.ShopProductDetailModel {

    public ShopProductDetailModelImpl(Context context) {
        super(context);
    }

    @Override
    public void checkRisk(final DataView<ShopRiskCheckInfo> holder, RequestTask task) {
        new HttpRequest.RequestBuilder()
                .setRequestType(RequestType.HTTP)
                .setHandler(new ShopRequestHandler<ShopRiskCheckInfo>(context, null) {
                    @Override
                    public void onSuccess4(ShopRiskCheckInfo shopRiskCheckInfo) {
                        holder.onSuccess(shopRiskCheckInfo);
                    }

                    @Override
                    public void onError(String message, int code) {
                        // Error message and code are forwarded as they arrive, with no mapping.
                        holder.onFailure(message, code);
                    }

                    @Override
                    public Type getTypeClass() {
                        // The anonymous TypeToken subclass keeps the generic argument
                        // ShopRiskCheckInfo, which erasure would otherwise drop, so Gson can build
                        // the wrapper with the right payload type.
                        return new TypeToken<StandardHttpResponse<ShopRiskCheckInfo>>() {
                        }.getType();
                    }
                })
                .setTask(task)
                .execute();
    }

    @Override
    public void execute(final DataView<ShopProductDetailInfo> holder, RequestTask task) {
        new HttpRequest.RequestBuilder()
                .setRequestType(RequestType.HTTP)
                .setHandler(new ShopRequestHandler<ShopProductDetailInfo>(context, null) {
                    @Override
                    public void onSuccess4(ShopProductDetailInfo shopProductDetailInfo) {
                        holder.onSuccess(shopProductDetailInfo);
                    }

                    @Override
                    public void onError(String message, int code) {
                        holder.onFailure(message, code);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<ShopProductDetailInfo>>() {
                        }.getType();
                    }
                })
                .setTask(task)
                .execute();
    }
}
