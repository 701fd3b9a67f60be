/*
 * Acts as the news widget's presenter: it registers itself with the view, builds one HTTP request
 * for the headline list up front, and re-executes that same request each time onRefresh is called.
 * The request's handler drives the view's states, showing loading or empty only when no cached
 * JSON is stored, so cached items stay on screen during and after a failed load. A successful
 * non-empty response is shown and then serialized with Gson into the cache for the next start.
 * Item clicks open a web view for the item and load-more navigates elsewhere, both after logging
 * analytics events.
 */
package com.cylelor.homepage.widget.news;

import android.content.Context;
import android.content.Intent;

import com.cylelor.homepage.request.YaowenListApi;
import com.cylelor.homepage.util.NewNewsCache;
import com.cylelor.trade.news.url.ContentUrlBuilder;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.util.ActivityNavigator;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class NewsPresenter implements HomePageNewsContract.Listener {

    private static final String tag = NewsPresenter.class.getSimpleName();

    private final HomePageNewsContract.View2 view;
    private final Context context;
    private final HttpRequest loader;

    public NewsPresenter(HomePageNewsContract.View2 view) {
        this.view = view;
        // After this call the view's presenter reference points at this instance. The context is
        // read from the view straight after, so the view must already be able to supply it while
        // this constructor runs.
        this.view.setPresenter(this);
        this.context = this.view.getContext();

        loader = loadNews();
    }

    /**
     * Built once; the same task and handler are reused by every execute call from onRefresh.
     */
    private HttpRequest loadNews() {
        final RequestTask requestTask = RequestManager.getInstance(context).createTask(new YaowenListApi(1, -1));

        return new HttpRequest.RequestBuilder()
                .setRequestType(RequestType.HTTP)
                .setHandler(new StandardInfoHandler() {

                    // Helper reached from successWithStandardResponse. A null or empty list counts
                    // as no data: the view is shown empty only if nothing is cached, otherwise the
                    // cached rows already on screen are left in place.
                    public void onNewsLoaded(HomePageNewInfoModel homePageNewNewsModel) {
                        if (homePageNewNewsModel != null && homePageNewNewsModel.getList() != null && homePageNewNewsModel.getList().size() != 0) {
                            ArrayList<HomePageNewNewsModel> list = homePageNewNewsModel.getList();
                            view.showNewsList(list);
                            Gson gson = new Gson();
                            // The list is cached only after it is shown, and an empty result never
                            // overwrites an earlier cache.
                            String ret = gson.toJson(list);
                            NewNewsCache.saveNewNewsJson(context, ret);
                        } else {
                            String s = NewNewsCache.getNewNewsJson(context);
                            if("".equals(s)) {
                                view.showEmpty();
                            }
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<HomePageNewInfoModel>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failure with a cached list keeps showing that list; only a start with
                        // nothing cached shows the empty state.
                        if("".equals(NewNewsCache.getNewNewsJson(context))) {
                            view.showEmpty();
                        }
                    }


                    @Override
                    public void preExecute() {
                        // The loading state appears only when there is nothing cached to display
                        // in the meantime.
                        if("".equals(NewNewsCache.getNewNewsJson(context))) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void successWithStandardResponse(Object o) {
                        // The response object is cast to the model type named in getTypeClass.
                        this.onNewsLoaded((HomePageNewInfoModel) o);
                    }
                })
                .build(requestTask);
    }

    @Override
    public void onRefresh() {
        loader.execute();
    }

    @Override
    public void onItemClick(HomePageNewNewsModel item) {
        Analytics.trackEvent(context, "300016");
        Analytics.trackEvent(context, "300018");
        Intent intent = new Intent();
        intent.setClass(context, HomePageNewsWebViewActivity.class);
        intent.putExtra("homePageList", true);
        // The page URL is built from the item's info code, and the boolean flag and title are sent
        // with it.
        intent.putExtra("url", new ContentUrlBuilder(item.getInfoCode()).build());
        intent.putExtra("title", "要闻资讯");
        context.startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        Analytics.trackEvent(context, "300016");
        Analytics.trackEvent(context, "300017");
        ActivityNavigator.navigateTo(context, "1-18-4");
    }

}
