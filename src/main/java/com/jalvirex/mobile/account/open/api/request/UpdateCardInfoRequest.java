/*
 * Submits the user's ID card details and account links to account/update by POST and reports the
 * result on EventBus: an update-success event wrapping the parsed StepSubmitResponse, or a toast
 * with the server's message. Both constructors build the same ten ID card fields. The first takes
 * openId, unionId and bankSiteNo as separate strings, while the second reads them from
 * UpdateAccountParams and also sends hangAuth. The raw reply is logged under tag yes before
 * parsing.
 */
package com.jalvirex.mobile.account.open.api.request;

import android.util.Log;

import com.jalvirex.mobile.account.open.api.event.UpdateCardInfoSuccessEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.request.model.UpdateAccountParams;
import com.jalvirex.mobile.account.open.api.response.StepSubmitResponse;
import com.jalvirex.mobile.account.open.api.response.model.IdCardInfo;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;

import de.greenrobot.event.EventBus;

public class UpdateCardInfoRequest extends BaseRequest<StepSubmitResponse> {

    public UpdateCardInfoRequest(IdCardInfo idCardInfo, String token, String openId, String unionId, String bankSiteNo) {
        super("account/update", HttpMethod.POST,token);

        addParam("name",idCardInfo.getName());
        addParam("idCardNumber",idCardInfo.getIdCardNumber());
        addParam("idCardBeginDate",idCardInfo.getIdCardBeginDate());
        addParam("idCardEndDate",idCardInfo.getIdCardEndDate());
        addParam("nativeAddr",idCardInfo.getNativeAddr());
        addParam("issueOrg",idCardInfo.getIssueOrg());
        addParam("addr",idCardInfo.getAddr());
        addParam("zipCode",idCardInfo.getZipCode());
        // Degree and profession ids go through String.valueOf so they travel as text like the
        // other fields; for example, an id of 3 is sent as "3".
        addParam("degreeId",String.valueOf(idCardInfo.getDegreeId()));
        addParam("professionId",String.valueOf(idCardInfo.getProfessionId()));
        addParam("openId",openId);
        addParam("unionId",unionId);
        addParam("bankSiteNo", bankSiteNo);


    }
    /**
     * Use this form when hangAuth must be sent. Every extra field is read from params, so params
     * must not be null.
     */
    public UpdateCardInfoRequest(IdCardInfo idCardInfo, String token, UpdateAccountParams params){
        super("account/update", HttpMethod.POST, token);
        addParam("name", idCardInfo.getName());
        addParam("idCardNumber", idCardInfo.getIdCardNumber());
        addParam("idCardBeginDate", idCardInfo.getIdCardBeginDate());
        addParam("idCardEndDate", idCardInfo.getIdCardEndDate());
        addParam("nativeAddr", idCardInfo.getNativeAddr());
        addParam("issueOrg", idCardInfo.getIssueOrg());
        addParam("addr", idCardInfo.getAddr());
        addParam("zipCode", idCardInfo.getZipCode());
        addParam("degreeId", String.valueOf(idCardInfo.getDegreeId()));
        addParam("professionId", String.valueOf(idCardInfo.getProfessionId()));
        addParam("openId", params.getOpenId());
        addParam("unionId", params.getUnionId());
        addParam("bankSiteNo", params.getBankSiteNo());
        // hangAuth is the one field the first constructor never sends.
        addParam("hangAuth",params.getHangAuth());

    }
    @Override
    public void onRequestSuccess(StepSubmitResponse jsonBaseResponse) {
        if(jsonBaseResponse.isSuccess()){
            EventBus.getDefault().post(new UpdateCardInfoSuccessEvent(jsonBaseResponse));
        }else{
            EventBus.getDefault().post(new ToastShowEvent(jsonBaseResponse.getMessage()));
        }
    }

    @Override
    public StepSubmitResponse createResponse(String json) {
        Log.i("yes", json);
        return JsonUtil.jsonToBean(json, StepSubmitResponse.class);
    }
}
