/*
 * Pairs a live-list view, which shows items, a loading state or an empty state and supplies a
 * Context, with a presenter role that declares no methods.
 */
package com.cylelor.homepage.widget.live;

import android.content.Context;

import java.util.List;

/**
 * 首页直播
 */
public interface HomePageLiveContract
{
    interface View2 {
        void setPresenter(Presenter presenter);

        void showLiveList(List<HomePageLiveModel> list);

        Context getContext();

        void showLoading();

        void showEmpty();
    }

    interface Presenter {

    }
}
