/*
 * Logs in at account/upgrade/login with a user name and password. It uses the two-argument base
 * constructor, so no token param is sent. A response with the success flag is published in a
 * FinancialLoginSuccessEvent; any other response has its server message shown as a toast.
 */
package com.jalvirex.mobile.account.open.api.request;

import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.request.model.FinancialLoginSuccessEvent;
import com.jalvirex.mobile.account.open.api.response.FinancialLoginResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;

import de.greenrobot.event.EventBus;

public class FinancialLoginRequest extends
        BaseRequest<FinancialLoginResponse> {
    public FinancialLoginRequest(String userName, String password) {
        super("account/upgrade/login", HttpMethod.POST);
        addParam("userName", userName);// 用户名
        addParam("password", password);// 密码
    }

    @Override
    public void onRequestSuccess(FinancialLoginResponse financialLoginJsonResponse) {
        // By the time this runs, the base handler has already posted the token and location
        // carried by this response, if any.
        if (financialLoginJsonResponse.isSuccess()) {
            EventBus.getDefault().post(
                    new FinancialLoginSuccessEvent(financialLoginJsonResponse));
        } else {
            EventBus.getDefault().post(new ToastShowEvent(financialLoginJsonResponse.getMessage()));
        }
    }

    @Override
    public FinancialLoginResponse createResponse(String jsonString) {
        return JsonUtil.jsonToBean(jsonString, FinancialLoginResponse.class);
    }


}
