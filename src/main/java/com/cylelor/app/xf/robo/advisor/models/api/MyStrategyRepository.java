/*
 * Loads the current user's strategy groups and delivers them as a list through a ListCallback. The
 * user's phone number is read from the application's flow store and put into the request.
 * RepoRequests posts the request with a handler that parses a StandardHttpResponse of
 * MyStrategyList, unwraps its groups and hands them on. Failures become a single error string, and
 * results arrive asynchronously after the method returns.
 */
package com.cylelor.app.xf.robo.advisor.models.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.xf.repo.RepoRequests;
import com.cylelor.app.xf.repo.callback.ListCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.request.StrategyListRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyStrategy;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyStrategyList;
import com.cylelor.utilities.repo.exception.HttpStatusException;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.base.WinnerApplication;

import java.lang.reflect.Type;

public class MyStrategyRepository {

    private static final String TAG = MyStrategyRepository.class.getSimpleName();

    public static void fetchMyStrategies(final Context context,
                                         final ListCallback<MyStrategy> listCallback) {
        // The telephone is read when the method is called, so it must already be stored under
        // "user_telephone" before fetching.
        String telephone = WinnerApplication.getInstance().getFlowStore().getString("user_telephone");
        StrategyListRequest request = new StrategyListRequest(context, telephone);

        RepoRequests.postRequest(
                request
                , new StandardInfoHandler() {
                    protected void handleSuccess(MyStrategyList data) {
                        // A null or empty group list is reported through onStart instead of
                        // onSuccess, so onSuccess only ever receives a non-empty list and callers
                        // must treat onStart as the empty result.
                        if (data.getMyGroups() == null || data.getMyGroups().isEmpty()) {
                            listCallback.onStart();
                        } else {
                            listCallback.onSuccess(data.getMyGroups());
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<MyStrategyList>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        String errMsg;
                        if (TextUtils.isEmpty(e.getMessage())) {
                            errMsg = "income trend unknown error";
                        } else {
                            // Uses the same "message-status" format as the sibling repositories:
                            // an HttpStatusException with status 404 gives "msg-404", and any
                            // other exception gives "msg-".
                            errMsg = e.getMessage() + "-" + (e instanceof HttpStatusException
                                    ? ((HttpStatusException) e).getStatusCode() : "");
                        }
                        Log.e(TAG, errMsg, e);
                        listCallback.onFailure(errMsg);

                    }

                    @Override
                    protected void successWithStandardResponse(Object o) {
                        handleSuccess((MyStrategyList) o);
                    }
                });

    }
}
