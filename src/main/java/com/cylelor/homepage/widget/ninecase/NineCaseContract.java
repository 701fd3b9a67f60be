/*
 * Pairs the grid's view, which shows messages and supplies a Context, with the presenter that
 * supplies items and handles taps.
 */
package com.cylelor.homepage.widget.ninecase;

import android.content.Context;

public class NineCaseContract {
    interface View2 {

        void showMessage(String message);

        void setPresenter(Presenter presenter);

        Context getContext();
    }

    interface Presenter {

        HomePageNineCaseModel[] getItems();

        void onItemClick(HomePageNineCaseModel item);

        void refresh();
    }
}
