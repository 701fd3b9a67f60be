/*
 * Groups the news section's roles: a Listener receiving refresh, load-more and item-click events,
 * and a View2 that shows news, loading or empty states. Both interfaces are package-private.
 */
package com.cylelor.homepage.widget.news;

import android.content.Context;

import java.util.List;

/**
 * 首页资讯 View/Presenter
 */

public class HomePageNewsContract
{
    interface Listener
    {
        void onRefresh();
        void onLoadMore();
        void onItemClick(HomePageNewNewsModel model);
    }

    interface View2
    {
        void setPresenter(Listener newsPresenter);

        void showNewsList(List<HomePageNewNewsModel> list);

        Context getContext();

        void showLoading();

        void showEmpty();
    }
}
