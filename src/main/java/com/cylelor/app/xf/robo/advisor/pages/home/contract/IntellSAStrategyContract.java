/*
 * Pairs an Initializer that starts loading with View2 callbacks through which loaded strategies,
 * an error message or an empty result are shown.
 */
package com.cylelor.app.xf.robo.advisor.pages.home.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.IntellSAStrategyList;

/**
 * @description: 智能策略Contract
 */
public interface IntellSAStrategyContract {

    interface Initializer {

        void initialize(Context context);

    }

    interface View2 {

        void showLoading();

        void showStrategies(IntellSAStrategyList strategies);

        void showError(String msg);

        void showEmpty();

    }
}
