/*
 * Joins LoadingActivity to a presenter: once the base onCreate has built the frame, it shows the
 * subclass's loading state, attaches itself as the view, detaches on destroy, and reloads through
 * the presenter on a failure tap.
 */
package com.cylelor.app.xf.shop.base;

import android.os.Bundle;

public abstract class PresenterActivity<P extends MvpContract.MvpPresenter<V>, V extends MvpContract.MvpView>
        extends LoadingActivity
        implements MvpContract.MvpView{

    protected P presenter;

    protected abstract void showLoading();

    @Override
    protected void onRetry() {
        presenter.loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showLoading();

        // presenter must be set by now; the cast is unchecked, so the subclass must implement V.
        presenter.attachView((V)this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
