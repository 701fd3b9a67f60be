/*
 * Uploads an ID card image from a file path to account/newidcard by POST, optionally with the
 * card's text fields. Progress and outcome go to EventBus in the same pattern as the ID card
 * picture upload: start at 0.0, one progress event per callback, then a picture-success event or
 * BaseFailureEvent on the parsed reply. An HTTP failure posts BaseCancelEvent.
 */
package com.jalvirex.mobile.account.open.api.request;

import android.content.Context;
import android.util.Log;

import com.jalvirex.mobile.account.open.api.event.BaseCancelEvent;
import com.jalvirex.mobile.account.open.api.event.BaseFailureEvent;
import com.jalvirex.mobile.account.open.api.event.UpdateCustomProgressBarEvent;
import com.jalvirex.mobile.account.open.api.event.UploadIDCardPictureSuccessEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.request.category.ImageType;
import com.jalvirex.mobile.account.open.api.response.StepSubmitResponse;
import com.jalvirex.mobile.account.open.api.response.model.IdCardInfo;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;

public class UploadNewIDCardRequest extends BaseRequest<StepSubmitResponse> {
    private static final String TAG = UploadIDCardPictureRequest.class.getSimpleName();

    public UploadNewIDCardRequest(Context context, String imagePath, ImageType idCardSide, String token, IdCardInfo idCardInfo) {
        super("account/newidcard", HttpMethod.POST,token);


        this.context = context;

        addParam("imgType",idCardSide.toString());
        File file;
        try {
            file = new File(imagePath);
            // A FileNotFoundException from the put call is logged and swallowed, so the request
            // continues with imgType and any card fields but no file.
            requestParams.put("file", file);
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        // When idCardInfo is null, only the image and imgType are sent. Otherwise nine card fields
        // follow, including gender, ethnic and birthDay, which account/update does not receive;
        // address, zip code, degree and profession are left out here.
        if(null !=idCardInfo){
            addParam("name",idCardInfo.getName());
            addParam("gender",idCardInfo.getGender());
            addParam("ethnic",idCardInfo.getEthnic());
            addParam("birthDay",idCardInfo.getBirthDay());
            addParam("nativeAddr",idCardInfo.getNativeAddr());
            addParam("idCardNumber",idCardInfo.getIdCardNumber());
            addParam("idCardBeginDate",idCardInfo.getIdCardBeginDate());
            addParam("idCardEndDate",idCardInfo.getIdCardEndDate());
            addParam("issueOrg", idCardInfo.getIssueOrg());
        }
    }

    @Override
    public void onRequestStart() {
        EventBus.getDefault().post(new UpdateCustomProgressBarEvent(UpdateCustomProgressBarEvent.Type.start, 0.0));
    }

    @Override
    public void onUploadProgress(double progress) {
        EventBus.getDefault().post(new UpdateCustomProgressBarEvent(UpdateCustomProgressBarEvent.Type.progress,progress));
    }

    @Override
    public void onRequestSuccess(StepSubmitResponse jsonBaseResponse) {
        if(jsonBaseResponse.isSuccess()){
            EventBus.getDefault().post(new UploadIDCardPictureSuccessEvent(jsonBaseResponse));
        }else{
            EventBus.getDefault().post(new BaseFailureEvent(jsonBaseResponse));
        }

    }

    @Override
    public void onRequestFailure(int statusCode) {
        // The HTTP status code is ignored, and the cancel event carries no details.
        EventBus.getDefault().post(new BaseCancelEvent());
    }

    @Override
    public StepSubmitResponse createResponse(String json) {
        Log.i("yes", json);
        return JsonUtil.jsonToBean(json, StepSubmitResponse.class);
    }
}
