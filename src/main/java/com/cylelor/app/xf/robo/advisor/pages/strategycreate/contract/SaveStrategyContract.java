/*
 * Callbacks a save screen implements so SaveStrategyPresenter can report loading, a saved result
 * or a failure message.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategycreate.contract;

import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategySave;

public interface SaveStrategyContract {

    interface SaveStrategyView {

        void onSaveSuccess(SAStrategySave saStrategySave);

        void onSaveFailure(String msg);

        void showLoading();
    }
}
