/*
 * Issues the two HTTP calls of the cancellation screen: execute loads RefundmentInfo and
 * submitUnsignRequest sends the cancellation, each through a RequestTask that the presenter
 * prepares. Both wrap the call in a ShopRequestHandler that forwards success and error to the
 * caller's DataView unchanged. Both also give the parser the full response type, so the body is
 * read as a StandardHttpResponse wrapping the expected bean.
 */
package com.cylelor.app.xf.shop.unsign.reason;

import android.content.Context;

import com.cylelor.app.xf.shop.bean.Invest.RefundmentInfo;
import com.cylelor.app.xf.shop.bean.unsign.ShopUnSignResultInfo;
import com.cylelor.app.xf.shop.base.BaseModel;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.request.ShopRequestHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ShopUnsignReasonModelImpl extends BaseModel<RefundmentInfo> implements
        ShopUnsignReasonContract.ShopUnsignReasonModel {

    public ShopUnsignReasonModelImpl(Context context) {
        super(context);
    }

    @Override
    public void submitUnsignRequest(final DataView<ShopUnSignResultInfo> view, RequestTask task) {
        new HttpRequest.RequestBuilder()
                .setType(RequestType.HTTP)
                .setHandler(new ShopRequestHandler<ShopUnSignResultInfo>(context, null) {

                    @Override
                    public void onSuccess4(ShopUnSignResultInfo shopUnSignResultInfo) {
                        // onSuccess4 receives the unwrapped bean, which reaches the view as is.
                        view.onSuccess(shopUnSignResultInfo);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // The message and code go to the view unchanged; the presenter shows the
                        // message on the failure screen.
                        view.onFailure(msg, errorCode);
                    }

                    @Override
                    public Type getTypeClass() {
                        // The anonymous TypeToken subclass keeps the generic argument that erasure
                        // would drop, so Gson can parse the nested bean.
                        return new TypeToken<StandardHttpResponse<ShopUnSignResultInfo>>() {
                        }.getType();
                    }
                })
                .setTask(task)
                .execute();
    }

    @Override
    public void execute(final DataView<RefundmentInfo> view, RequestTask task) {
        new HttpRequest.RequestBuilder().setType(RequestType.HTTP)
                .setHandler(new ShopRequestHandler<RefundmentInfo>(context, null) {
                    @Override
                    public void onSuccess4(RefundmentInfo refundmentInfo) {
                        view.onSuccess(refundmentInfo);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        view.onFailure(msg, errorCode);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<RefundmentInfo>>() {
                        }.getType();
                    }
                })
                .setTask(task)
                .execute();
    }
}
