/*
 * Drives question loading for a QuestionView fixed at construction. It first switches the view to
 * loading, then calls QuestionApi and forwards each ListCallback event to one view method. Success
 * hands over the question list and failure the error message, while the callback's start hook goes
 * to the view's empty state.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetassess.presenters;

import android.content.Context;

import com.cylelor.app.model.Question;
import com.cylelor.app.xf.repo.callback.ListCallback;
import com.cylelor.app.xf.robo.advisor.models.api.QuestionApi;
import com.cylelor.app.xf.robo.advisor.pages.assetassess.contracts.QuestionContract;

import java.util.List;

public class QuestionPresenter implements QuestionContract.QuestionLoader{

    /**
     * Set once in the constructor; every callback reaches it through the outer instance.
     */
    private QuestionContract.QuestionView view;

    public QuestionPresenter(QuestionContract.QuestionView view) {
        this.view = view;
    }


    @Override
    public void loadQuestions(Context context) {
        view.onQuestionsLoading();
        QuestionApi.loadQuestions(context, new ListCallback<Question>() {
            @Override
            public void onStart() {
                QuestionPresenter.this.view.onQuestionsEmpty();
            }

            @Override
            public void onFailure(String errorMessage) {
                QuestionPresenter.this.view.onQuestionsFailure(errorMessage);
            }

            @Override
            public void onSuccess(List<Question> result) {
                QuestionPresenter.this.view.onQuestionsLoaded(result);
            }
        });
    }
}
