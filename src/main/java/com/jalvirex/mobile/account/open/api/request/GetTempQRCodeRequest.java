/*
 * Asks "qrcode/userbind" for a temporary QR code that links a staff member to a user, sending the
 * staff login name, staff mobile and user mobile. The parsed GetTempQRResponse is posted in a
 * TempQREvent when it reports success. Otherwise the server's message is posted as a
 * ToastShowEvent.
 */
package com.jalvirex.mobile.account.open.api.request;

import com.jalvirex.mobile.account.open.api.event.TempQREvent;
import com.jalvirex.mobile.account.open.api.response.GetTempQRResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;

import de.greenrobot.event.EventBus;

public class GetTempQRCodeRequest extends BaseRequest<GetTempQRResponse> {
    public GetTempQRCodeRequest(String loginName,String starffMobile,String userMobile) {
        super("qrcode/userbind");
        addParam("staff_login_name",loginName);
        addParam("staff_mobile",starffMobile);
        addParam("user_mobile",userMobile);
    }

    @Override
    public void onRequestSuccess(final GetTempQRResponse response) {
        // Success and failure go to different event types, so a screen that listens only for
        // TempQREvent sees nothing when the request fails.
        if(response.isSuccess()){
            EventBus.getDefault().post(new TempQREvent(response));
        }else{
            EventBus.getDefault().post(new ToastShowEvent(response.getMessage()));
        }

    }


    @Override
    public GetTempQRResponse createResponse(String response) {
        return JsonUtil.jsonToBean(response, GetTempQRResponse.class);
    }
}
