/*
 * Uploads a recorded video file to media/file as a multipart POST and reports its life cycle on
 * EventBus. It posts a start event at 0.0 and progress events during upload. The parsed reply
 * yields a self-video success event or BaseFailureEvent, a cancelled request yields a cancel
 * event, and an HTTP failure yields a toast showing the status code. The second constructor
 * differs only by also sending hangAuth.
 */
package com.jalvirex.mobile.account.open.api.request;

import android.content.Context;
import android.util.Log;

import com.jalvirex.mobile.account.open.api.event.BaseFailureEvent;
import com.jalvirex.mobile.account.open.api.event.BaseRequestCanceledEvent;
import com.jalvirex.mobile.account.open.api.event.UpdateCustomProgressBarEvent;
import com.jalvirex.mobile.account.open.api.event.UploadSelfVideoSuccessEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.StepSubmitResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;

public class UploadVideoRequest extends BaseRequest<StepSubmitResponse> {
    private static final String TAG = UploadIDCardPictureRequest.class.getSimpleName();
    public UploadVideoRequest(Context context,String videoPath, String token) {
        super("media/file", HttpMethod.POST,token);
        this.context = context;
        File file = null;
        try {
            file = new File(videoPath);
            // If put throws FileNotFoundException, the error is logged and the request is still
            // built, just without a file part.
            requestParams.put("file", file);
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
        }

    }
    public UploadVideoRequest(Context context,String videoPath, String token, String hangAuth) {
        super("media/file", HttpMethod.POST,token);
        this.context = context;
        File file = null;
        try {
            file = new File(videoPath);
            // hangAuth is added before the file, so it is sent even when attaching the file fails.
            addParam("hangAuth",hangAuth);
            requestParams.put("file", file);
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
        }

    }

    @Override
    public void onRequestSuccess(StepSubmitResponse jsonBaseResponse) {
        if(jsonBaseResponse.isSuccess()){
            EventBus.getDefault().post(new UploadSelfVideoSuccessEvent(jsonBaseResponse));
        }else{
            EventBus.getDefault().post(new BaseFailureEvent(jsonBaseResponse));
        }
    }

    @Override
    public void onRequestCanceled() {
        // Cancellation has its own event, separate from the failure toast, so listeners can tell a
        // cancelled upload from an HTTP error.
        EventBus.getDefault().post(new BaseRequestCanceledEvent());
    }

    @Override
    public void onRequestStart() {
        Log.i("vedio","start");
        EventBus.getDefault().post(new UpdateCustomProgressBarEvent(UpdateCustomProgressBarEvent.Type.start, 0.0));
    }

    @Override
    public void onRequestFailure(int statusCode) {
        // The toast shows only the numeric code as text; for example, a 500 response shows "500".
        EventBus.getDefault().post(new ToastShowEvent(String.valueOf(statusCode)));
    }

    @Override
    public void onUploadProgress(double progress) {
        EventBus.getDefault().post(new UpdateCustomProgressBarEvent(UpdateCustomProgressBarEvent.Type.progress, progress));
    }

    @Override
    public StepSubmitResponse createResponse(String json) {
        Log.i("yes", json);
        return JsonUtil.jsonToBean(json, StepSubmitResponse.class);
    }
}
