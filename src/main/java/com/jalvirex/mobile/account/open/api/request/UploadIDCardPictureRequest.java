/*
 * Uploads one side of an ID card image as a multipart file to account/idcard by POST, tagged with
 * imgType from the ImageType value. Progress is reported on EventBus: a start event at 0.0, then a
 * progress event for each upload callback. A successful parsed reply posts a picture-success
 * event, and a server-side rejection posts BaseFailureEvent with the full response. An HTTP
 * failure posts BaseCancelEvent without the status code.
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
import com.jalvirex.mobile.account.open.api.util.JsonUtil;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;

public class UploadIDCardPictureRequest extends BaseRequest<StepSubmitResponse> {
    private static final String TAG = UploadIDCardPictureRequest.class.getSimpleName();

    public UploadIDCardPictureRequest(byte[] idCardBytes, ImageType idCardSide, String token) {
        super("account/idcard", HttpMethod.POST,token);

        // The in-memory form wraps the bytes in a stream under the file part. Unlike the path
        // form, it does not assign context here.
        ByteArrayInputStream fileByte = new ByteArrayInputStream(idCardBytes);
        requestParams.put("file", fileByte);
        addParam("imgType",idCardSide.toString());
    }
    public UploadIDCardPictureRequest(Context context,String idCardPath, ImageType idCardSide, String token) {
        super("account/idcard", HttpMethod.POST,token);

        this.context = context;

        addParam("imgType",idCardSide.toString());
        File file;
        try {
            file = new File(idCardPath);
            // If putting the file throws FileNotFoundException, the error is only logged and the
            // request is still built with imgType but no file part.
            requestParams.put("file", file);
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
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
        // The status code is dropped, so listeners only learn that the upload ended without a
        // result.
        EventBus.getDefault().post(new BaseCancelEvent());
    }

    @Override
    public StepSubmitResponse createResponse(String json) {
        Log.i("yes", json);
        return JsonUtil.jsonToBean(json, StepSubmitResponse.class);
    }
}
