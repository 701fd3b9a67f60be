/*
 * Drives the news widget: the constructor registers itself with the view and builds one HTTP
 * request, which refresh re-runs each time. A cached JSON copy of the last non-empty result, read
 * and written through HomePageNewsHelper, decides what the view shows. The loading and empty
 * states appear only when that cache is an empty string, so cached rows stay on screen through a
 * failed or empty fetch. Tapping an item opens its target URL in WebViewActivity, and tapping the
 * more label forwards to another screen; both log analytics events first.
 */
package com.cylelor.homepage.widget.news;

import android.content.Context;
import android.content.Intent;

import com.cylelor.app.xf.common.activity.WebViewActivity;
import com.cylelor.homepage.model.HomePageNewsHelper;
import com.cylelor.homepage.path.NewsPath;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.handler.GsonStandardHttpHandler;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.repo.parameter.ParameterBuilder;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.tools.ForwardUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 新闻站presenter:
 * - 主要用来处理网络连接+数据显示
 */

public class HomePageNewsPresenter implements HomePageNewsContract.Presenter {

    private static final String TAG = HomePageNewsPresenter.class.getSimpleName();

    private final Context mContext;
    private final HomePageNewsContract.View mHostView;
    private final RepoAccess mRepoAccess;

    /**
     * setPresenter runs first, then mContext is read from the view. createRepoAccess must come
     * after that, since it builds its parameters from mContext.
     */
    public HomePageNewsPresenter(HomePageNewsContract.View hostView) {
        mHostView = hostView;
        mHostView.setPresenter(this);

        mContext = mHostView.getContext();

        mRepoAccess = createRepoAccess();
    }

    /**
     * Re-runs the request built once in the constructor. The handler callbacks below update the
     * view.
     */
    @Override
    public void refresh() {
        mRepoAccess.execute();
    }

    /**
     * Logs two analytics events, then opens the item's target URL in WebViewActivity under a fixed
     * title.
     */
    @Override
    public void handleClick(HomePageNewsModel selectedItem) {
        AnalyticsUtil.onEvent(mContext, "300016");

        AnalyticsUtil.onEvent(mContext, "300018");

        Intent intent = new Intent();
        intent.setClass(mContext, WebViewActivity.class);
        intent.putExtra("url", selectedItem.getTargetUrl());
        intent.putExtra("title", "要闻资讯");
        mContext.startActivity(intent);
    }

    /**
     * Logs two analytics events, then forwards to another screen by a route string.
     */
    @Override
    public void handleClickMore() {
        AnalyticsUtil.onEvent(mContext, "300016");

        AnalyticsUtil.onEvent(mContext, "300017");

        ForwardUtils.forward(mContext, "1-18-4");
    }

    private RepoAccess createRepoAccess() {
        // The request parameters come from NewsPath. The handler below parses the standard
        // response wrapper into a list of models.
        HttpParameter httpParameter = ParameterBuilder.getInstance(mContext).build(new NewsPath());

        RepoAccess repoAccess
                = new RepoAccess.Builder()
                .RepoType(RepoType.HTTP)
                .ResponseHandler(new GsonStandardHttpHandler<ArrayList<HomePageNewsModel>>() {

                    @Override
                    public Type getTypeClass() {
                        // The anonymous TypeToken subclass keeps the full generic type. This lets
                        // Gson build HomePageNewsModel objects inside the StandardHttpResponse
                        // wrapper instead of generic maps.
                        return new TypeToken<StandardHttpResponse<ArrayList<HomePageNewsModel>>>() {
                        }.getType();
                    }

                    @Override
                    public void successWithStandardResponse(ArrayList<HomePageNewsModel> items) {
                        // Only a non-empty result replaces the rows and overwrites the cache. It
                        // is serialized back to JSON so the widget can rebuild the list the next
                        // time it is created.
                        if (items != null && items.size() != 0) {
                            mHostView.replaceData(items);
                            Gson gson = new Gson();
                            String jsonString = gson.toJson(items);
                            HomePageNewsHelper.saveNewsNativeData(mContext, jsonString);
                        } else {
                            // On a null or empty result the rows already shown are kept. The empty
                            // state appears only when nothing is cached.
                            String newsData = HomePageNewsHelper.getNewsNativeData(mContext);
                            if ("".equals(newsData)) {
                                mHostView.dataEmpty();
                            }
                        }
                    }

                    @Override
                    public void preExecute() {
                        // The loading indicator is shown only when no cache exists. With a cache,
                        // the cached rows stay visible while the request runs.
                        String newsNativeData = HomePageNewsHelper.getNewsNativeData(mContext);
                        if ("".equals(newsNativeData)) {
                            mHostView.loadingData();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Failure is handled like an empty result: the empty state appears only
                        // without a cache.
                        String newsNativeData = HomePageNewsHelper.getNewsNativeData(mContext);
                        if ("".equals(newsNativeData)) {
                            mHostView.dataEmpty();
                        }
                    }
                })
                .Build(httpParameter);

        return repoAccess;
    }

}
