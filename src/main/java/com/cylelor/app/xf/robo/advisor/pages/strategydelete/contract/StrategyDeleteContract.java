/*
 * What the presenter calls on the delete screen: a loading hint, errors, a finished delete and the
 * loaded strategy list.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategydelete.contract;

import com.cylelor.app.xf.robo.advisor.models.entities.response.MyStrategy;

import java.util.List;

public interface StrategyDeleteContract {

    interface DeleteView {

        void showLoading();

        void onError(String error);

        void onDeleteSuccess(String info);

        void onStrategiesLoaded(List<MyStrategy> resultList);
    }
}
