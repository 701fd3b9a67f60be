/*
 * Footer shown under a list for pull-up loading. It inflates a layout holding a hint text and an
 * arrow image, and maps each LoadMoreView state onto that text, the image's visibility and
 * rotation, and a looping loading animation. Each state method overwrites the text, so the most
 * recent call decides what is shown. reset and onReleased do nothing here.
 */
package com.cylelor.app.xf.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.xf.shop.R;

public class LoadMoreFooterView extends FrameLayout implements LoadMoreView {
    private TextView noticeText;
    private ImageView progressImage;
    private Animation loadingAnimation;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root's XML layout params are not applied; addView
        // gives it this FrameLayout's default params instead.
        View footer = inflater.inflate(R.layout.shop_listview_footer, null);
        addView(footer);
        noticeText = (TextView) footer.findViewById(R.id.notice_tv);
        progressImage = (ImageView) footer.findViewById(R.id.pb_listview_footer);
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        LinearInterpolator interpolator = new LinearInterpolator();
        // A linear interpolator keeps the spin at constant speed rather than easing in and out on
        // each cycle.
        loadingAnimation.setInterpolator(interpolator);
    }

    @Override
    public void reset() {

    }

    @Override
    public void onPulling(float drag, float target) {
        // 0 -> -180
        progressImage.setRotation(-180 * drag / target);
        // The hint switches 10 units before the target: with target 100 it reads "release" from
        // drag 90 onward.
        if(drag >= target - 10) {
            noticeText.setText("松开加载更多");
        } else {
            noticeText.setText("上拉加载");
        }
    }

    @Override
    public void showLoading() {
        progressImage.setVisibility(VISIBLE);
        // The only state that starts the animation; showLoadFailed and showNoMoreData clear it.
        progressImage.startAnimation(loadingAnimation);
        noticeText.setText("加载中...");
    }

    @Override
    public void onReleased(float drag, float target) {
    }

    @Override
    public void showPullUpHint() {
        // Makes the image visible again but does not start or clear the animation.
        progressImage.setVisibility(VISIBLE);
        noticeText.setText("上拉加载");
    }

    @Override
    public void showLoadFailed() {
        // The animation is cleared before hiding so it does not keep running on an invisible view.
        progressImage.clearAnimation();
        progressImage.setVisibility(GONE);
        noticeText.setText("加载失败，上拉重新载入");
    }

    @Override
    public void showNoMoreData() {
        progressImage.clearAnimation();
        progressImage.setVisibility(GONE);
        noticeText.setText("没有更多数据");
    }

    @Override
    public View getView() {
        return this;
    }
}
