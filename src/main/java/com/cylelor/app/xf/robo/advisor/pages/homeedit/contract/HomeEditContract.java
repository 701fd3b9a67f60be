/*
 * Pairs the view callbacks for saving a list order with the presenter call that starts the save.
 */
package com.cylelor.app.xf.robo.advisor.pages.homeedit.contract;

import android.content.Context;

public interface HomeEditContract {

    interface HomeEditView {
        void showLoading();

        void onSaveSuccess(String msg);

        void onSaveFailure(String msg);
    }

    interface HomeEditPresenter {
        void saveSortOrder(Context context, String params);
    }
}
