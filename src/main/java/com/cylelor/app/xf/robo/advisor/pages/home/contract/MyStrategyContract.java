/*
 * Pairs an Initializer that starts loading with View2 callbacks that receive the user's strategy
 * list, an error message or an empty result.
 */
package com.cylelor.app.xf.robo.advisor.pages.home.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.MyStrategy;

import java.util.List;

public interface MyStrategyContract {

    interface Initializer {
        void initialize(Context context);
    }

    interface View2 {

        void showLoading();

        void showError(String msg);

        void showStrategies(List<MyStrategy> strategies);

        void showEmpty();

    }
}
