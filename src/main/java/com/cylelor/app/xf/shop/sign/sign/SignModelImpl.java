/*
 * Runs the signing screen's three HTTP calls: loading the detail, looking up a referrer and
 * submitting the confirmation. Each call builds a fresh HttpRequest whose ShopRequestHandler
 * passes success and errors on to the caller's DataView. The caller's RequestTask is attached
 * before execute. The methods share no state besides the context inherited from BaseModel, and the
 * three differ only in the payload type they parse.
 */
package com.cylelor.app.xf.shop.sign.sign;

import android.content.Context;

import com.cylelor.app.xf.shop.base.BaseModel;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.bean.sign.SignConfirmBackInfo;
import com.cylelor.app.xf.shop.bean.sign.SignDetailInfo;
import com.cylelor.app.xf.shop.bean.sign.SignReferrerInfo;
import com.cylelor.app.xf.shop.request.ShopRequestHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SignModelImpl extends BaseModel<SignDetailInfo> implements SignContract.Model {
    /**
     * BaseModel keeps this context as the field that each handler below is constructed with.
     */
    public SignModelImpl(Context context) {
        super(context);
    }

    @Override
    public void loadReferrer(final DataView<SignReferrerInfo> referrerView, RequestTask requestTask) {
        // The handler relays results: onSuccess4 forwards the parsed data, and onError passes the
        // message and code on unchanged. Nothing is cached here.
        new HttpRequest.RequestBuilder()
                .setType(RequestType.HTTP)
                .setHandler(new ShopRequestHandler<SignReferrerInfo>(context, null) {
                    @Override
                    public void onSuccess4(SignReferrerInfo data) {
                        referrerView.onSuccess(data);
                    }

                    @Override
                    public void onError(String errMsg, int errorCode) {
                        referrerView.onError(errMsg, errorCode);
                    }

                    @Override
                    public Type getTypeClass() {
                        // An anonymous TypeToken subclass keeps the full generic type
                        // StandardHttpResponse<SignReferrerInfo> at runtime despite erasure, so
                        // Gson can parse the wrapped payload.
                        return new TypeToken<StandardHttpResponse<SignReferrerInfo>>() {
                        }.getType();
                    }
                }).setTask(requestTask)
                .execute();
    }

    @Override
    public void execute(final DataView<SignDetailInfo> signDetailView, RequestTask requestTask) {
        // Implements the load call inherited from RequestModel. It follows the same pattern as
        // loadReferrer, with SignDetailInfo as the payload.
        new HttpRequest.RequestBuilder()
                .setType(RequestType.HTTP)
                .setHandler(new ShopRequestHandler<SignDetailInfo>(context, null) {

                    @Override
                    public void onSuccess4(SignDetailInfo data) {
                        signDetailView.onSuccess(data);
                    }

                    @Override
                    public void onError(String errMsg, int errorCode) {
                        signDetailView.onError(errMsg, errorCode);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<SignDetailInfo>>() {
                        }.getType();
                    }
                })
                .setTask(requestTask)
                .execute();
    }

    @Override
    public void submitConfirm(final DataView<SignConfirmBackInfo> confirmView, RequestTask requestTask) {
        // Same pattern again, with SignConfirmBackInfo as the parsed reply.
        new HttpRequest.RequestBuilder()
                .setType(RequestType.HTTP)
                .setHandler(new ShopRequestHandler<SignConfirmBackInfo>(context, null) {
                    @Override
                    public void onSuccess4(SignConfirmBackInfo data) {
                        confirmView.onSuccess(data);
                    }

                    @Override
                    public void onError(String errMsg, int errorCode) {
                        confirmView.onError(errMsg, errorCode);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<SignConfirmBackInfo>>() {
                        }.getType();
                    }
                }).setTask(requestTask)
                .execute();
    }
}
