/*
 * Commits the chosen office id for the token holder to office/info/commit. The outcome goes onto
 * the EventBus: a CommitOfficeSuccessEvent carrying the response when the success flag is set, or
 * a toast with the server message otherwise.
 */
package com.jalvirex.mobile.account.open.api.request;

import android.util.Log;

import com.jalvirex.mobile.account.open.api.event.CommitOfficeSuccessEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.StepSubmitResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;

import de.greenrobot.event.EventBus;

/**
 * Commit Office Request
 */
public class CommitOfficeRequest extends BaseRequest<StepSubmitResponse> {

    /**
     * Commit office request
     *
     * @param officeId ID of Selected Office
     * @param token    Client Token
     */
    public CommitOfficeRequest(long officeId, String token) {
        super("office/info/commit", HttpMethod.POST, token);
        // The id is sent as its decimal string, so 42 goes out as "42"; a negative id keeps its
        // minus sign.
        addParam("officeId", Long.toString(officeId));
    }

    @Override
    public void onRequestSuccess(StepSubmitResponse jsonBaseResponse) {
        if (jsonBaseResponse.isSuccess()) {
            EventBus.getDefault().post(new CommitOfficeSuccessEvent(jsonBaseResponse));
        } else {
            EventBus.getDefault().post(new ToastShowEvent(jsonBaseResponse.getMessage()));
        }
    }

    @Override
    public StepSubmitResponse createResponse(String jsonString) {
        // The full body is logged before parsing, so it appears in the log whatever jsonToBean
        // then returns.
        Log.i("yes", jsonString);
        return JsonUtil.jsonToBean(jsonString, StepSubmitResponse.class);
    }


}
