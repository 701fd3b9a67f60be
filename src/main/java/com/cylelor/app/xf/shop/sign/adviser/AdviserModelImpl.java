/*
 * Runs the three HTTP loads behind the adviser screen. Each method wraps the caller's RequestTask
 * in an HttpRequest and attaches a ShopRequestHandler. The caller builds the task, so the task
 * alone carries the endpoint and parameters. The handler's getTypeClass tells it how to parse the
 * StandardHttpResponse body. Parsed data goes to the caller's DataView through onSuccess, and
 * errors go through onFailure with the message and code unchanged. The model keeps no state
 * between calls, so results arrive only through the DataView callbacks.
 */
package com.cylelor.app.xf.shop.sign.adviser;

import android.content.Context;

import com.cylelor.app.xf.shop.base.BaseModel;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.bean.Invest.InvestAdviserItemInfo;
import com.cylelor.app.xf.shop.bean.sign.SignBranchTeamInfo;
import com.cylelor.app.xf.shop.bean.sign.SignTeamInfo;
import com.cylelor.app.xf.shop.request.ShopRequestHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class AdviserModelImpl extends BaseModel<SignBranchTeamInfo> implements AdviserContract.AdviserModel {
    public AdviserModelImpl(Context context) {
        super(context);
    }

    @Override
    public void loadAdvisers(final DataView<List<InvestAdviserItemInfo>> dataView, RequestTask requestTask) {
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setHandler(new ShopRequestHandler<List<InvestAdviserItemInfo>>(context, null) {
                    @Override
                    public void onSuccess4(List<InvestAdviserItemInfo> advisers) {
                        // The list is forwarded as parsed, with no null or empty filtering; the
                        // activity's showAdvisers handles both.
                        dataView.onSuccess(advisers);
                    }

                    @Override
                    public Type getTypeClass() {
                        // An anonymous TypeToken subclass keeps the full generic type, including
                        // the List element type, so Gson can build InvestAdviserItemInfo objects
                        // instead of generic maps.
                        return new TypeToken<StandardHttpResponse<List<InvestAdviserItemInfo>>>() {
                        }.getType();
                    }

                    @Override
                    public void onError(String errMsg, int errCode) {
                        dataView.onFailure(errMsg, errCode);
                    }
                }).setTask(requestTask).execute();
    }

    @Override
    public void execute(final DataView<SignBranchTeamInfo> dataView, RequestTask task) {
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setHandler(new ShopRequestHandler<SignBranchTeamInfo>(context, null) {
                    @Override
                    public void onSuccess4(SignBranchTeamInfo signBranchTeamInfo) {
                        dataView.onSuccess(signBranchTeamInfo);
                    }

                    @Override
                    public void onError(String errMsg, int errCode) {
                        dataView.onFailure(errMsg, errCode);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<SignBranchTeamInfo>>() {
                        }.getType();
                    }
                }).setTask(task).execute();
    }

    @Override
    public void loadTeams(final DataView<List<SignTeamInfo>> dataView, RequestTask requestTask) {
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setHandler(new ShopRequestHandler<List<SignTeamInfo>>(context, null) {
                    @Override
                    public void onError(String errMsg, int errCode) {
                        dataView.onFailure(errMsg, errCode);
                    }

                    @Override
                    public void onSuccess4(List<SignTeamInfo> teamList) {
                        dataView.onSuccess(teamList);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<List<SignTeamInfo>>>() {
                        }.getType();
                    }
                }).setTask(requestTask).execute();
    }
}
