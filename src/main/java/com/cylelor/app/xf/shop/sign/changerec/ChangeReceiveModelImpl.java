/*
 * Sends the save request over HTTP and forwards the parsed result or the error code to the given
 * DataView. The request content travels in the RequestTask the presenter builds, and this class
 * only supplies the handler and response type.
 */
package com.cylelor.app.xf.shop.sign.changerec;

import android.content.Context;

import com.cylelor.app.xf.shop.bean.sign.ChangeReceiveResultInfo;
import com.cylelor.app.xf.shop.request.ShopRequestHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ChangeReceiveModelImpl implements ChangeReceiveContract.ChangeReceiveModel {
    private Context context;

    public ChangeReceiveModelImpl(Context context) {
        // Keeps only the application context, so a pending request holds no reference to the
        // activity passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public void requestSave(final DataView<ChangeReceiveResultInfo> dataView, RequestTask task) {
        new HttpRequest.RequestBuilder()
                .setType(RequestType.HTTP)
                .setHandler(new ShopRequestHandler<ChangeReceiveResultInfo>(context, null) {
                    @Override
                    public void onSuccess4(ChangeReceiveResultInfo changeReceiveResultInfo) {
                        dataView.onSuccess(changeReceiveResultInfo);
                    }

                    @Override
                    public void onError(String errCode, int errSource) {
                        dataView.onError(errCode, errSource);
                    }

                    @Override
                    public Type getTypeClass() {
                        // Gson needs the full generic type, so the reply is parsed as a
                        // StandardHttpResponse wrapping a ChangeReceiveResultInfo.
                        return new TypeToken<StandardHttpResponse<ChangeReceiveResultInfo>>(){}.getType();
                    }
                })
                .setTask(task)
                .execute();
    }
}
