/*
 * Submits a bank selection, account number and bank password to /trade/bank/update by POST. It
 * then posts a success or a failure event on EventBus, each wrapping the parsed
 * StepSubmitResponse. Unlike the other requests here, the raw reply is not logged before parsing.
 */
package com.jalvirex.mobile.account.open.api.request;

import com.jalvirex.mobile.account.open.api.event.UploadThirdPartBankInfoFailureEvent;
import com.jalvirex.mobile.account.open.api.event.UploadThirdPartBankInfoSuccessEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.StepSubmitResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;

import de.greenrobot.event.EventBus;

public class UploadThirdPartBankInfoRequest extends BaseRequest<StepSubmitResponse> {
    public UploadThirdPartBankInfoRequest(int bankType, String bankAccount, String bankPassword, String verificationCode, int isIcbc,String token) {
        super("/trade/bank/update", HttpMethod.POST,token);

        // bankType is passed as an int rather than a string, relying on an addParam overload for
        // numeric values.
        addParam("bankId", bankType);
        addParam("bankNumber", bankAccount);
        addParam("bankpw", bankPassword);
        // bank 9001 additionally sends the SMS code and the open mode
        if(bankType==9001){
            addParam("sms_code", verificationCode);
            addParam("is_icbc", isIcbc);
        }
    }

    @Override
    public void onRequestSuccess(StepSubmitResponse jsonBaseResponse) {
        if (jsonBaseResponse.isSuccess()) {

            EventBus.getDefault().post(new UploadThirdPartBankInfoSuccessEvent(jsonBaseResponse));
        } else {
            EventBus.getDefault().post(new UploadThirdPartBankInfoFailureEvent(jsonBaseResponse));
        }
    }

    @Override
    public StepSubmitResponse createResponse(String json) {
        return JsonUtil.jsonToBean(json, StepSubmitResponse.class);
    }


}
