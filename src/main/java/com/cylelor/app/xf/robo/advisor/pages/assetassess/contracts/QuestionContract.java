/*
 * Defines the callbacks a question-list screen receives for loading, empty, failed and loaded
 * states, and the loader call that starts fetching questions with a Context.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetassess.contracts;

import android.content.Context;

import com.cylelor.app.model.Question;

import java.util.List;

public interface QuestionContract {

    interface QuestionView {
        void onQuestionsLoaded(List<Question> questionList);
        void onQuestionsFailure(String errorMessage);
        void onQuestionsEmpty();
        void onQuestionsLoading();
    }

    interface QuestionLoader {
        void loadQuestions(Context context);
    }

}
