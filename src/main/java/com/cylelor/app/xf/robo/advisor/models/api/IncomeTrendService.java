/*
 * Posts a StrategyUpdateRequest built from the stored user telephone and a template code, and
 * relays the result to an ObjectCallback<String>. Through getTypeClass, the anonymous
 * StandardInfoHandler tells the repo layer to parse the body as StandardHttpResponse<String>. The
 * parsed payload arrives in successWithStandardResponse, is cast to String and is passed to the
 * callback through handleSuccess. A failure becomes one log entry and one message string.
 */
package com.cylelor.app.xf.robo.advisor.models.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.xf.repo.RepoRequests;
import com.cylelor.app.xf.repo.callback.ObjectCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.request.StrategyUpdateRequest;
import com.cylelor.utilities.repo.exception.RepoException;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.base.WinnerApplication;

import java.lang.reflect.Type;

public class IncomeTrendService {

    private final static String TAG = IncomeTrendService.class.getSimpleName();

    public static void fetchIncomeTrend(Context context, String tempCode, final ObjectCallback<String> callback) {
        // The telephone is read again on every call, so the request carries whatever the flow
        // store holds at that moment; nothing here checks it for an empty value.
        String mobileNo = WinnerApplication.getInstance().getFlowStore().getString("user_telephone");
        RepoRequests.postRequest(new StrategyUpdateRequest(context, mobileNo, tempCode), new StandardInfoHandler() {

            protected void handleSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public Type getTypeClass() {
                // The anonymous TypeToken subclass keeps the generic argument at runtime; without
                // it the payload type would be erased and the String cast in
                // successWithStandardResponse could not be matched.
                return new TypeToken<StandardHttpResponse<String>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception exception) {
                String errorMsg;
                // An exception with no message gets a fixed text. Otherwise the message is joined
                // with a dash to the RepoException error code, or to nothing for other exception
                // types; for example, a plain exception with message "timeout" gives "timeout-".
                if (TextUtils.isEmpty(exception.getMessage())) {
                    errorMsg = "income trend unknown error";
                } else {
                    errorMsg = exception.getMessage() + "-" +
                            ((exception instanceof RepoException) ? ((RepoException) exception).getErrorCode() : "");
                }
                Log.e(TAG, errorMsg, exception);
                callback.onFailure(errorMsg);
            }

            @Override
            protected void successWithStandardResponse(Object result) {
                handleSuccess((String) result);
            }
        });
    }
}
