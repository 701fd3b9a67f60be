/*
 * Declares the two sides of the home finance list: the view shows products, a loading state or an
 * empty state, and the presenter loads data and handles clicks.
 */
package com.cylelor.homepage.widget.finance;

import android.content.Context;

import java.util.List;

/**
 * Contract for Finance MVP objects
 */

public interface FinanceContract {
    interface View2 {
        void showProducts(List<HomePageFinanceModel> list);

        void setPresenter(Presenter presenter);

        Context getHostContext();

        void showLoading();

        void showEmpty();
    }

    interface Presenter {
        void loadData();

        void onProductClick(HomePageFinanceModel model);

        void onMoreClick();
    }
}
