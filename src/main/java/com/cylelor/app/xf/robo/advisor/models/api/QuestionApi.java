/*
 * Loads the questionnaire questions with a GET request rather than a POST, decoding the envelope's
 * payload into an ArrayList of Question and reporting through a ListCallback. A non-empty list
 * reaches onSuccess. Request errors become a "message-code" string, or a fixed fallback when the
 * message is blank, and go to onFailure without being logged here.
 */
package com.cylelor.app.xf.robo.advisor.models.api;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.model.Question;
import com.cylelor.app.xf.repo.RepoRequests;
import com.cylelor.app.xf.repo.callback.ListCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.request.AssetRiskQuestionRequest;
import com.cylelor.utilities.repo.exception.RepoException;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class QuestionApi {
    public static void loadQuestions(Context context, final ListCallback<Question> callback) {
        RepoRequests.getRequest(new AssetRiskQuestionRequest(context), new StandardInfoHandler() {
            protected void onSuccess(ArrayList<Question> data) {
                if (data == null || data.isEmpty()) {
                    callback.onStart();
                } else {
                    callback.onSuccess(data);
                }
            }

            // The anonymous TypeToken keeps the ArrayList<Question> argument so Gson builds
            // Question elements instead of generic maps.
            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<ArrayList<Question>>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception e) {
                String errorMsg;
                if (TextUtils.isEmpty(e.getMessage())) {
                    errorMsg = "income trend unknown error";
                } else {
                    errorMsg = e.getMessage() + "-" + (e instanceof RepoException ? ((RepoException) e).getCode() : "");
                }
                callback.onFailure(errorMsg);
            }

            // The cast is unchecked because the element type is erased at runtime; it only holds
            // because getTypeClass decoded a list of Question.
            @Override
            @SuppressWarnings("unchecked")
            protected void successWithStandardResponse(Object o) {
                onSuccess((ArrayList<Question>) o);
            }
        });
    }
}
