/*
 * Hosts the home-page finance list inside the banner container and serves as the view for
 * HomePageFinancePresenter. initView builds the title bar, the list and the loading/empty view,
 * and fills the list from cached JSON before any request is made. onPause asks the presenter to
 * load. The presenter's handler then calls showLoading, showProducts or showEmpty. release
 * reapplies theme colours to every part and rebinds the list.
 */
package com.cylelor.homepage.widget.finance;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cylelor.app.activitystack.R;
import com.cylelor.homepage.util.FinanceCache;
import com.cylelor.homepage.view.CustomListView;
import com.cylelor.homepage.widget.common.LoadingEmptyView;
import com.cylelor.homepage.widget.common.TitleBarView;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.base.Analytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.home.components.AdvBannerBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页精选理财listview
 */
public class HomePageFinanceWidget extends AdvBannerBase implements FinanceContract.View2 {

    private Context context;
    private LinearLayout rootLayout;
    private TitleBarView titleBar;
    private ListView listView;
    private FinanceListAdapter adapter;
    private LoadingEmptyView financeWidget;
    private FinanceContract.Presenter presenter;
    private View divideLine;

    public HomePageFinanceWidget(Activity activity, Handler handler) {
        super(activity, handler);
        // context must be set before the presenter is created, because the presenter's constructor
        // calls getHostContext and builds its request from the result. That constructor also calls
        // setPresenter with the same object.
        context = activity;
        presenter = new HomePageFinancePresenter(this);
    }

    @Override
    public void initView(ViewGroup widget) {
        rootLayout = (LinearLayout) View.inflate(context, R.layout.home_page_finance_widget, null);
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        this.titleBar = new TitleBarView(context, "今日精选理财");
        rootLayout.addView(titleBar.getView(), 0);
        divideLine = rootLayout.findViewById(R.id.title_content_divide_line);
        divideLine.setBackgroundColor(ResourceManager.getColorValue("home_title_content_divide_line"));
        listView = (CustomListView) rootLayout.findViewById(R.id.listView_finance);
        listView.setBackgroundColor(ResourceManager.getColorValue("home_news_background"));
        // add loading view
        financeWidget = new LoadingEmptyView(context);
        financeWidget.hide();
        // Inserted at index 2, after the title bar that was placed at index 0; it starts hidden.
        rootLayout.addView(financeWidget.getView(), 2);

        // The adapter keeps this exact list instance, so adding cached rows to it and notifying is
        // enough to show them.
        List<HomePageFinanceModel> list = new ArrayList<HomePageFinanceModel>(0);
        adapter = new FinanceListAdapter(list, presenter);
        listView.setAdapter(adapter);
        // use cache to initialize table
        String cacheJson = FinanceCache.getFinanceJson(context);
        if(!"".equals(cacheJson)) {
            // The cached JSON is the presenter's last non-empty result; an empty string leaves the
            // list empty until the network answers.
            List<HomePageFinanceModel> cacheList = new Gson().fromJson(cacheJson, new TypeToken<List<HomePageFinanceModel>>() {
            }.getType());
            if (cacheList != null && cacheList.size() > 0) {
                list.addAll(cacheList);
                adapter.notifyDataSetChanged();
            }
        }

        // set title listener 
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title opens the financial tab through the presenter.
                presenter.onMoreClick();
            }
        });

        widget.addView(rootLayout);
    }

    @Override
    public void onResponse(ResponseMessage responseMessage) {

    }

    @Override
    public void startScroll() {

    }

    @Override
    public void stopScroll() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        // Each pause starts a network load; the results come back through the presenter's handler.
        presenter.loadData();
    }

    @Override
    public void release() {
        // Re-reads theme colours for each part; notifyDataSetChanged then lets the adapter
        // recolour the rows whose recorded theme differs.
        titleBar.applyTheme();
        adapter.refreshTheme();
        financeWidget.applyTheme();
        listView.setBackgroundColor(ResourceManager.getColorValue("home_news_background"));
        adapter.notifyDataSetChanged();
        divideLine.setBackgroundColor(ResourceManager.getColorValue("home_title_content_divide_line"));
        rootLayout.invalidate();
    }

    @Override
    public void setPresenter(FinanceContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showProducts(List<HomePageFinanceModel> list) {
        // Makes the list visible again after showLoading or showEmpty hid it, gives the adapter
        // the new list, and hides the loading/empty view.
        listView.setVisibility(View.VISIBLE);
        adapter.setProducts(list);
        financeWidget.hide();
    }

    @Override
    public Context getHostContext() {
        return context;
    }

    @Override
    public void showLoading() {
        listView.setVisibility(View.GONE);
        financeWidget.showLoading();
    }

    @Override
    public void showEmpty() {
        // Hides the list and records an analytics event each time the empty state is shown.
        listView.setVisibility(View.GONE);
        financeWidget.showEmpty();
        Analytics.trackEvent(context, "300011");
    }
}
