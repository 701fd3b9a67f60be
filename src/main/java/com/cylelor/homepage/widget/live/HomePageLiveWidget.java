/*
 * Home page banner component that shows a live entry with an optional title image and opens its
 * target URL in a web view when tapped. The constructor creates the presenter, which registers
 * back through setPresenter. initView inflates the layout, styles it from ResourceManager colors
 * and renders any cached list before a fetch. Fetches start from onPause via presenter.refresh,
 * and the presenter's callbacks switch between the loading, empty and content panes. initView must
 * run before any callback or release, since those use the views it looks up.
 */
package com.cylelor.homepage.widget.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.webview.activity.FZExtendWebViewActivity;
import com.cylelor.homepage.util.LiveCache;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.base.Analytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.home.components.AdvBannerBase;

import java.util.List;

/**
 * 首页直播
 */
public class HomePageLiveWidget extends AdvBannerBase implements HomePageLiveContract.View2
{

    private Context context;
    private TextView itemNameText;
    private View liveLayout;
    private View loadingLayout;
    private TextView loadingText;
    private TextView emptyText;
    private View contentLayout;
    private SimpleDraweeView titleImage;
    private View titleLayout;
    private View divideLine;


    public HomePageLiveWidget(Activity activity, Handler handler)
    {
        super(activity, handler);
        context = activity;

        // The presenter's constructor calls setPresenter and getContext on this widget, so context
        // must already be set here.
        presenter = new HomePageLivePresenter(this);

    }



    private HomePageLivePresenter presenter;


    @Override
    public void stopScroll()
    {

    }

    @Override
    public void initView(ViewGroup viewGroup)
    {
        // Inflated without a parent and attached to the given group only at the end, after styling
        // and cached data are applied.
        View baseLayout = View.inflate(context, R.layout.home_page_live_widget, null);

        divideLine = baseLayout.findViewById(R.id.divide_line);
        titleLayout = baseLayout.findViewById(R.id.title_layout);
        titleImage = (SimpleDraweeView) baseLayout.findViewById(R.id.live_title);
        itemNameText = (TextView) baseLayout.findViewById(R.id.tv_item_name);
        liveLayout = baseLayout.findViewById(R.id.layout_live);
        loadingLayout = baseLayout.findViewById(R.id.layout_empty_loading);
        loadingText = (TextView) baseLayout.findViewById(R.id.tv_live_loading);
        emptyText = (TextView) baseLayout.findViewById(R.id.tv_live_empty);
        contentLayout = baseLayout.findViewById(R.id.layout_live_content);

        itemNameText.setTextColor(ResourceManager.getColorValue("home_features_content_color"));
        contentLayout.setBackgroundColor(ResourceManager.getColorValue("home_news_background"));
        loadingLayout.setBackgroundColor(ResourceManager.getColorValue("home_news_background"));
        divideLine.setBackgroundColor(ResourceManager.getColorValue("home_live_divide_line_color"));

        //添加缓存的直播数据的显示
        String liveJson = LiveCache.getLiveJson(context);
        // The cache holds the JSON last saved by the presenter; an empty string skips restoring.
        if(!"".equals(liveJson))
        {
            Gson gson = new Gson();
            List<HomePageLiveModel> list = gson.fromJson(liveJson, new TypeToken<List<HomePageLiveModel>>()
            {
            }.getType());
            // Gson returns null for a JSON literal null, so both null and empty lists are skipped.
            if (list != null && list.size() > 0)
            {
                renderItems(list);
            }
        }

        viewGroup.addView(baseLayout);
    }



    @Override
    public void setPresenter(HomePageLiveContract.Presenter presenter) {
        // Stores the same instance the constructor created; the cast throws ClassCastException for
        // any other Presenter implementation.
        this.presenter = (HomePageLivePresenter)presenter;
    }

    @Override
    public void onResponse(ResponseMessage message) {

    }



    @Override
    public void showLiveList(List<HomePageLiveModel> list)
    {
        // Unlike the cached render in initView, this also hides the loading/empty pane and reveals
        // the content.
        renderItems(list);
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void renderItems(List<HomePageLiveModel> list)
    {
        // Every item writes to the same single set of views, so after the loop they hold the last
        // entry's icon, title and click target; with three items, the third is what is shown. An
        // empty list changes nothing.
        for (int k= 0; k< list.size(); k++)
        {
            final HomePageLiveModel model = list.get(k);

                String icon = model.getIcon();
                // A null or empty icon hides the whole title row rather than showing a blank
                // image.
                if (icon != null && icon.length() > 0)
                {
                    titleLayout.setVisibility(View.VISIBLE);
                    titleImage.setImageURI(Uri.parse(icon));
                } else
                {
                    titleLayout.setVisibility(View.GONE);
                }

                String title = model.getTitle();
                itemNameText.setText(title);

                // model is final, so this listener captures the entry it was built for and opens
                // that entry's URL.
                liveLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Records an analytics event, then opens the target URL in
                        // FZExtendWebViewActivity with a title taken from string resources.
                        Analytics.trackEvent(context, "300022");
                        Intent intent = new Intent();
                        intent.setClass(context, FZExtendWebViewActivity.class);
                        intent.putExtra("url", model.getTargetUrl());
                        intent.putExtra("title", context.getString(R.string.FZInfoName));
                        context.startActivity(intent);
                    }
                });
        }
    }

    @Override
    public void onResume()
    {

    }

    @Override
    public void onPause()
    {
        super.onPause();

        // After the base pause handling, each pause starts a new fetch through the presenter.
        presenter.refresh();
    }

    @Override
    public void startScroll()
    {

    }

    @Override
    public void release()
    {
        // Reapplies colors from ResourceManager, then invalidate asks the live row to redraw.
        itemNameText.setTextColor(ResourceManager.getColorValue("home_live_content_color"));
        contentLayout.setBackgroundColor(ResourceManager.getColorValue("home_news_background"));
        loadingLayout.setBackgroundColor(ResourceManager.getColorValue("home_news_background"));
        divideLine.setBackgroundColor(ResourceManager.getColorValue("home_live_divide_line_color"));
        liveLayout.invalidate();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showLoading()
    {
        // Loading and empty share one pane that differs only in which text is visible; the content
        // pane is hidden in both.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty()
    {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }
}
