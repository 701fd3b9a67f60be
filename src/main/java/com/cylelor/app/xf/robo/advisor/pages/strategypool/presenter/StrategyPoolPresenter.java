/*
 * Loads the strategy pool list for a view. loadStrategies first tells the view to call onSkip,
 * then asks the repository for the list. On success the view gets returnResult, and on failure it
 * gets showMessage with the error text.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategypool.presenter;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.PoolStrategyRepository;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyPoolStrategy;
import com.cylelor.app.xf.robo.advisor.pages.strategypool.contract.StrategyPoolContract;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 组合池数据加载
 */
public class StrategyPoolPresenter {

    private StrategyPoolContract.PoolView view;
    private ArrayList<MyPoolStrategy>strategies=new ArrayList<MyPoolStrategy>();


    public StrategyPoolPresenter(StrategyPoolContract.PoolView poolView){

        view=poolView;
    }


    /**
     * 加载数据
     */
    public void loadStrategies(Context context, HashMap<String, Object> param){

        view.onSkip();
        PoolStrategyRepository.fetchPoolStrategyListWithParams(context, param, new ResultCallback() {

            @Override
            public void onSuccess(Object data) {
                // The success payload is cast to String, so the repository must deliver a String
                // here or this cast throws.
                onDataLoaded((String)data);
            }

            @Override
            public void onFailure(String error) {
                view.showMessage(error);
            }

            public void onDataLoaded(String jsonData) {

                view.returnResult();
            }
        });


    }






}
