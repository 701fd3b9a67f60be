/*
 * Hosts the news section of the home page. It inflates a title bar, a divider, a list and a
 * loading/empty status view into the supplied container, and acts as the view side of the
 * presenter it creates. During setup it fills the list from the cached JSON, so content appears
 * before any network reply; the presenter then calls showNewsList, showLoading or showEmpty as its
 * request proceeds. onPause asks the presenter for a refresh, and release re-reads theme colours
 * for every part and rebinds the list.
 */
package com.cylelor.homepage.widget.news;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cylelor.app.activitystack.R;
import com.cylelor.homepage.util.NewNewsCache;
import com.cylelor.homepage.view.CustomListView;
import com.cylelor.homepage.widget.common.LoadingEmptyView;
import com.cylelor.homepage.widget.common.TitleBarView;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.base.Analytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.home.components.AdvBannerBase;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewsWidget  extends AdvBannerBase implements HomePageNewsContract.View2 {

    private HomePageNewsContract.Listener presenter;
    private Context context;

    private LinearLayout rootView;
    private TitleBarView titleBar;
    private View dividerLine;
    private LoadingEmptyView statusView;
    private ListView listView;
    private NewsListAdapter adapter;

    public NewsWidget(Activity activity, Handler handler) {
        super(activity, handler);
        // The context must be set before the presenter is built, because the presenter's
        // constructor reads it through getContext.
        this.context = activity;
        // The presenter's constructor also calls setPresenter on this widget, which assigns the
        // same instance to this field.
        presenter = new NewsPresenter(this);
    }

    @Override
    public void stopScroll() {
        return;
    }

    @Override
    public void initView(ViewGroup container) {

        rootView = (LinearLayout) View.inflate(context, R.layout.home_page_news_widget, null);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);

        titleBar = new TitleBarView(context, "要闻资讯");
        // The title bar goes in at index 0, above the inflated children; the status view is then
        // placed at index 2, after the title bar and the layout's first child.
        rootView.addView(titleBar.getView(), 0);
        dividerLine = rootView.findViewById(R.id.title_content_divide_line);
        dividerLine.setBackgroundColor(ResourceManager.getColorValue("home_title_content_divide_line"));

        listView = (CustomListView) rootView.findViewById(R.id.listView_news);
        listView.setBackgroundColor(ResourceManager.getColorValue("home_news_background"));
        statusView = new LoadingEmptyView(context);
        statusView.hide();
        rootView.addView(statusView.getView(), 2);

        // The adapter keeps a reference to this list, so adding the cached items to it below and
        // notifying is enough to show them; the presenter later swaps in a new list through
        // updateNews.
        List<HomePageNewNewsModel> tempList = new ArrayList<>(0);
        adapter = new NewsListAdapter(tempList, presenter);
        listView.setAdapter(adapter);

        // show cached news until the request returns
        String s = NewNewsCache.getNewNewsJson(context);
        // An empty string from the cache means nothing is stored. Otherwise the JSON is read back
        // as a list of news models, the same shape the presenter writes.
        if(!"".equals(s)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<HomePageNewNewsModel>>() {
            }.getType();
            List<HomePageNewNewsModel> list = gson.fromJson(s, type);
            // A parsed null or empty list leaves the adapter empty, and the status view stays
            // hidden until the presenter calls showLoading or showEmpty.
            if(list!=null && list.size() > 0) {
                tempList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }


        // Tapping the title bar hands control to the presenter's load-more action.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onLoadMore();
            }
        });

        container.addView(rootView);
    }

    @Override
    public void setPresenter(HomePageNewsContract.Listener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(ResponseMessage responseMessage) {
        // do nothing;
    }

    @Override
    public void showNewsList(List<HomePageNewNewsModel> items) {
        // The list is made visible again because showLoading and showEmpty hide it.
        listView.setVisibility(View.VISIBLE);
        adapter.updateNews(items);
        statusView.hide();
    }

    @Override
    public void startScroll() {
        return;

    }

    @Override
    public void onResume() {
        // do nothing;

    }

    @Override
    public void onPause() {
        // Every pause triggers a network reload through the presenter.
        presenter.onRefresh();
    }

    @Override
    public void release() {
        // Reapplies theme colours: each child re-reads its own, refreshTheme updates the adapter's
        // flag, and notifyDataSetChanged rebinds the rows so getView restyles those styled with
        // the old flag.
        titleBar.applyTheme();
        statusView.applyTheme();
        adapter.refreshTheme();
        listView.setBackgroundColor(ResourceManager.getColorValue("home_news_background"));
        adapter.notifyDataSetChanged();

        dividerLine.setBackgroundColor(ResourceManager.getColorValue("home_title_content_divide_line"));
        rootView.invalidate();
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void showLoading() {
        listView.setVisibility(View.GONE);
        statusView.showLoading();
    }

    @Override
    public void showEmpty() {
        // Hides the list and logs an analytics event each time the empty state is shown.
        listView.setVisibility(View.GONE);
        statusView.showEmpty();
        Analytics.trackEvent(context, "300010");
    }
}
