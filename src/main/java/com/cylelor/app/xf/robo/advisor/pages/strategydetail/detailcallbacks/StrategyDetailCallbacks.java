/*
 * Pairs a detail loader, asked by context and id, with a view. The view is told of start, success
 * with a list of MyHoldStrategy, error and finish.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategydetail.detailcallbacks;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.MyHoldStrategy;

import java.util.List;

public class StrategyDetailCallbacks {

    public interface StrategyDetailView {
        void onRequestStart();

        void onSuccess(List<MyHoldStrategy> myPoolStrategy);

        void onError(String error);

        void onFinish();
    }

    public interface StrategyDetailLoader {
        void requestDetail(Context context, String id);
    }
}
