/*
 * Sends a strategy save request through StrategyService and reports to a SaveStrategyView. It
 * calls showLoading first, then onSaveSuccess or onSaveFailure from the callback.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategycreate.presenter;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.StrategyService;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategySave;
import com.cylelor.app.xf.robo.advisor.pages.strategycreate.contract.SaveStrategyContract.SaveStrategyView;

import java.util.HashMap;

public class SaveStrategyPresenter {
    protected static final String[] errorCodes = new String[]{"4353", "4609", "46014","46021"};

    private SaveStrategyView view;

    public SaveStrategyPresenter(SaveStrategyView saveStrategyView) {
        this.view = saveStrategyView;
    }

    /**
     * params goes to StrategyService as given; the presenter adds no fields and does no checks. A
     * failure forwards only the description string.
     */
    public void saveStrategy(final Context context, HashMap<String, Object> params) {
        view.showLoading();
        StrategyService.saveStrategy(context, params, new ResultCallback<SAStrategySave>() {
            @Override
            public void onSuccess(SAStrategySave saStrategySave) {
                view.onSaveSuccess(saStrategySave);
            }

            @Override
            public void onFailure(String description) {
                view.onSaveFailure(description);
            }
        });
    }
}
