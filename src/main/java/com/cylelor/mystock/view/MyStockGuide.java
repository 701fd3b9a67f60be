/*
 * Shows two one-time hints over the stock list, a swipe-left hint and then a tap hint, each
 * appearing after a delay on a shared Handler. The first inflation with "zixuan_page_first_time"
 * set to "true" flips that flag and schedules the swipe hint 3 s later. Showing it slides it in
 * and records "zixuan_page_zuohua", which DragToScrollItemListView reads to close the guide.
 * hideZuohuaGuide hides it and schedules the tap hint 5 s later, and pending runnables are removed
 * on detach or by removeGuideCallbacks.
 */
package com.cylelor.mystock.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.base.WinnerApplication;

public class MyStockGuide extends LinearLayout {

    LinearLayout zuohuaLayout;
    Context context;
    private TextView zuohuaTextView;
    private LinearLayout clickLayout;
    private TextView clickTextView;
    /**
     * Created on the constructing thread, so the runnables run on that thread's looper.
     */
    private Handler handler = new Handler();

    Runnable showZuohuaRunnable = new Runnable() {
        @Override
        public void run() {
            zuohuaLayout.setVisibility(View.VISIBLE);
            // The width is read when the runnable runs, after layout, so the hint starts one full
            // width to the right and slides into place over 3 s.
            ObjectAnimator translationX = ObjectAnimator.ofFloat(zuohuaLayout, "translationX", zuohuaLayout.getWidth(), 0);
            translationX.setDuration(3000);
            translationX.start();
            WinnerApplication.getInstance().getFlowStore().setConfig("zixuan_page_zuohua", "true");
        }
    };

    Runnable showClickRunnable = new Runnable() {
        @Override
        public void run() {
            clickLayout.setVisibility(View.VISIBLE);
            // Records that the tap hint has been shown; nothing here reads this flag back.
            WinnerApplication.getInstance().getFlowStore().setConfig("zixuan_page_click", "true");
        }
    };

    public MyStockGuide(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MyStockGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public MyStockGuide(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.mystock_guide_view, this);
        zuohuaTextView = (TextView) findViewById(R.id.tv_zuohua);
        zuohuaLayout = (LinearLayout) findViewById(R.id.ll_zuohua);
        clickLayout = (LinearLayout) findViewById(R.id.ll_click);
        clickTextView = (TextView) findViewById(R.id.tv_click);
        zuohuaLayout.setBackground(ResourceManager.getDrawable("stockLeftSlide"));
        clickLayout.setBackground(ResourceManager.getDrawable("stockNewBie"));

        zuohuaTextView.setTextColor(ResourceManager.getColorValue("stockLeftSlideText"));
        clickTextView.setTextColor(ResourceManager.getColorValue("stockNewBieText"));
        if (WinnerApplication.getInstance().getFlowStore().getConfig("zixuan_page_first_time").equals("true")) {
            // The flag is cleared before scheduling, so the automatic hint happens at most once.
            WinnerApplication.getInstance().getFlowStore().setConfig("zixuan_page_first_time", "false");
            handler.postDelayed(showZuohuaRunnable, 3000);
        }
    }

    public void showZuohuaGuide() {
        handler.postDelayed(showZuohuaRunnable, 3000);
    }

    public void showClickGuide() {
        handler.postDelayed(showClickRunnable, 3000);
    }

    public void removeGuideCallbacks() {
        handler.removeCallbacks(showZuohuaRunnable);
        handler.removeCallbacks(showClickRunnable);
    }

    public void hideZuohuaGuide() {
        // Acting only when visible keeps repeated calls from scheduling the tap hint again.
        if (zuohuaLayout.getVisibility() == VISIBLE) {
            zuohuaLayout.setVisibility(GONE);
            WinnerApplication.getInstance().getFlowStore().setConfig("zixuan_page_zuohua_gone", "true");
            handler.postDelayed(showClickRunnable, 5000);
        }
    }

    public void hideClickGuide() {
        if (clickLayout.getVisibility() == VISIBLE) {
            clickLayout.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending hints so they do not run against a detached view.
        handler.removeCallbacks(showZuohuaRunnable);
        handler.removeCallbacks(showClickRunnable);
    }
}
