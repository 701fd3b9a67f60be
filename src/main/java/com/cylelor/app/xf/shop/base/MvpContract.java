/*
 * Declares the three roles of the shop screens: a view that shows failure, loading or content, a
 * presenter that loads data between attachView and detachView, and a model that runs a RequestTask
 * and reports to a DataView.
 */
package com.cylelor.app.xf.shop.base;

import android.content.Context;

import com.cylelor.utilities.repo.task.RequestTask;

public class MvpContract {

    public interface MvpView {

        public void showFailure(CharSequence errorMsg);
        public void showLoading2();
        public void showContent();
    }

    public interface MvpPresenter<V extends MvpView> {
        public void loadData();

        public void attachView(V v, Context context);
        public void detachView();
    }

    public interface RequestModel<V> {
        void execute(DataView<V> dataView, RequestTask requestTask);
    }
}
