/*
 * Builds the home page news block and hooks it into the host's DataInterface lifecycle, where only
 * OnRefresh and getView do work. getView inflates the layout, wires an adapter over an empty list
 * and fills that list from the cached JSON, so rows appear before any network call. OnRefresh asks
 * the presenter to fetch, and the presenter calls back replaceData, loadingData or dataEmpty,
 * which switch between the list and a shared empty/loading area. getView must run before those
 * callbacks, since they use the views it assigns.
 */
package com.cylelor.homepage.widget.news;

import com.cylelor.app.xf.R;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.homepage.model.HomePageNewsHelper;
import com.cylelor.homepage.view.CustomListView;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.home.components.DataInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻站组件
 */

public class HomePageNewsWidget extends DataInterface implements HomePageNewsContract.View {

    private Context mContext;
    private HomePageNewsContract.Presenter mPresenter;

    private HomePageNewsListAdapter mListAdapter;
    private TextView newsEmpty;
    private TextView newsLoading;
    private RelativeLayout layoutEmptyLoading;
    private ListView listView;

    public HomePageNewsWidget(Activity owner, Handler handler) {
        super(owner, handler);
        // mContext must be set before the presenter is created, because the presenter's
        // constructor calls getContext and setPresenter on this object.
        mContext = owner;
        //presenter is the controller
        mPresenter = new HomePageNewsPresenter(this);
    }

    @Override
    public void OnCreate() {

    }

    @Override
    public void OnResume() {

    }

    @Override
    public void OnPause() {

    }

    @Override
    public void ReceiveData(INetworkEvent arg0) {

    }

    @Override
    public void OnRefresh() {
        // The only place a fetch starts; the other lifecycle hooks above do nothing.
        mPresenter.refresh();
    }

    @Override
    public void getView(ViewGroup view) {

        // 获取到新闻站的view为主体
        View mainView = View.inflate(mContext, R.layout.homepage_news_widget, null);
        mainView.setBackgroundColor(mContext.getResources().getColor(R.color.background));

        mainView.setFocusable(true);
        mainView.setFocusableInTouchMode(true);

        // The cast checks that the layout holds a CustomListView; the field keeps the plain
        // ListView type.
        listView = (CustomListView) mainView.findViewById(R.id.news_listview);
        layoutEmptyLoading = (RelativeLayout) mainView.findViewById(R.id.layout_empty_loading);
        newsEmpty = (TextView) mainView.findViewById(R.id.news_empty);
        newsLoading = (TextView) mainView.findViewById(R.id.news_loading);
        // The empty/loading area starts hidden until the presenter reports a state.
        layoutEmptyLoading.setVisibility(View.GONE);

        // The same list instance goes to the adapter and is then filled in place, so
        // notifyDataSetChanged is enough without replaceData.
        List<HomePageNewsModel> modelList = new ArrayList<>(0);
        mListAdapter = new HomePageNewsListAdapter(modelList, mPresenter);
        listView.setAdapter(mListAdapter);
        String newsNativeData = HomePageNewsHelper.getNewsNativeData(mContext);
        // An empty string means there is no cache. Otherwise the JSON the presenter saved is
        // parsed; a cache of 3 items shows 3 rows at once.
        if (!"".equals(newsNativeData)){
            Gson gson = new Gson();
            List<HomePageNewsModel> homePageLiveModels = gson.fromJson(newsNativeData,new TypeToken<List<HomePageNewsModel>>(){}.getType());
            if (homePageLiveModels != null && homePageLiveModels.size()>0){
                modelList.addAll(homePageLiveModels);
                mListAdapter.notifyDataSetChanged();
            }

        }

        // Tapping the group label leads to the presenter's handleClickMore.
        View news_label = mainView.findViewById(R.id.news_group_info);
        news_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.handleClickMore();
            }
        });

        // 加入主界面中
        view.addView(mainView);
    }

    @Override
    public void setPresenter(HomePageNewsContract.Presenter presenter) {
        // Called from the presenter's constructor, replacing the field with the same presenter the
        // constructor assigns.
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * set new Data
     *
     * @param modelList the given data
     */
    @Override
    public void replaceData(List<HomePageNewsModel> modelList) {
        // Shows the list and hides the empty/loading area, undoing loadingData or dataEmpty.
        listView.setVisibility(View.VISIBLE);
        mListAdapter.replaceData(modelList);
        layoutEmptyLoading.setVisibility(View.GONE);
    }

    @Override
    public void loadingData() {
        // Loading and empty share layoutEmptyLoading, and exactly one of the two texts is visible.
        listView.setVisibility(View.GONE);
        layoutEmptyLoading.setVisibility(View.VISIBLE);
        newsLoading.setVisibility(View.VISIBLE);
        newsEmpty.setVisibility(View.GONE);
    }

    @Override
    public void dataEmpty() {
        // Uses the same area as loading but with the empty text. It also logs an analytics event
        // on each call.
        listView.setVisibility(View.GONE);
        layoutEmptyLoading.setVisibility(View.VISIBLE);
        newsLoading.setVisibility(View.GONE);
        newsEmpty.setVisibility(View.VISIBLE);
        AnalyticsUtil.onEvent(mContext, "300010");
    }

}
