/*
 * Abstract base for home-page banner components. It holds the host activity, a handler, a style
 * factory built from the activity and the display metrics. Subclasses supply view setup,
 * scrolling, resume, response handling and release; onPause does nothing unless overridden.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.net.message.ResponseMessage;

/**
 * 首页组件的抽象基类
 */
public abstract class AdvBannerBase
{
    protected Activity activity;
    Handler handler;
    HomeStyleFactory.HomeStyle eventListener;
    HomeStyleFactory helper;
    protected DisplayMetrics displayMetrics;

    public AdvBannerBase(Activity activity, Handler handler)
    {
        this.activity = activity;
        this.handler = handler;

        this.helper = new HomeStyleFactory(activity);
        // Subclasses size their views from these metrics.
        this.displayMetrics = activity.getResources().getDisplayMetrics();
    }

    public abstract void initView(ViewGroup paramViewGroup);

    public abstract void stopScroll();

    public abstract void onResume();

    public void onPause()
    {
    }

    public abstract void onResponse(ResponseMessage message);

    public abstract void startScroll();

    public abstract void release();
}
