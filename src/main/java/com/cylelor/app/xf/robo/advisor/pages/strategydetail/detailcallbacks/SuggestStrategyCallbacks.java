/*
 * Pairs a loader of suggested strategies, asked by context and string id, with a view. Besides
 * start, success with a MySuggestStrategy list, error and finish, the view gets onSelected with a
 * long id.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategydetail.detailcallbacks;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.MySuggestStrategy;

import java.util.List;

public class SuggestStrategyCallbacks {

    public interface SuggestStrategyView {

        void onRequestStart();

        void onSuccess(List<MySuggestStrategy> strategies);

        void onError(String error);

        void onSelected(long id);

        void onFinish();

    }

    public interface SuggestStrategyLoader {
        void requestSuggestStrategies(Context context, String id);
    }
}
