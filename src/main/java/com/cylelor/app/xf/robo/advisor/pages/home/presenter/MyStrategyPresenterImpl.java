/*
 * Presenter for the user's own strategies. initialize shows loading, then fetches the list from
 * MyStrategyRepository and forwards each callback to the View2. A success passes the list to
 * showStrategies, and a failure passes its message to showError.
 */
package com.cylelor.app.xf.robo.advisor.pages.home.presenter;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ListCallback;
import com.cylelor.app.xf.robo.advisor.models.api.MyStrategyRepository;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyStrategy;
import com.cylelor.app.xf.robo.advisor.pages.home.contract.MyStrategyContract;

import java.util.List;

public class MyStrategyPresenterImpl implements MyStrategyContract.Initializer {

    private MyStrategyContract.View2 view;

    public MyStrategyPresenterImpl(MyStrategyContract.View2 view) {
        this.view = view;
    }

    @Override
    public void initialize(Context context) {
        view.showLoading();
        MyStrategyRepository.fetchMyStrategies(context, new ListCallback<MyStrategy>() {
            @Override
            public void onStart() {
                view.showEmpty();
            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }

            @Override
            public void onSuccess(List<MyStrategy> list) {
                view.showStrategies(list);
            }
        });
    }
}
