/*
 * Refresh indicator that uses the same footer layout as the load-more view, with refresh wording.
 * onPulling rotates the arrow and swaps the hint near the threshold, showRefreshing starts the
 * looping spin, and showPullDownHint resets only the text. reset and onReleased do nothing, and
 * nothing here clears the animation or changes the image's visibility.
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

public class RefreshFooterView extends FrameLayout implements RefreshView {
    private TextView noticeText;
    private ImageView progressImage;
    private Animation loadingAnimation;

    public RefreshFooterView(Context context) {
        this(context, null);
    }

    public RefreshFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, then attached with this FrameLayout's default layout params.
        View footer = inflater.inflate(R.layout.shop_listview_footer, null);
        addView(footer);
        noticeText = (TextView) footer.findViewById(R.id.notice_tv);
        progressImage = (ImageView) footer.findViewById(R.id.pb_listview_footer);
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        LinearInterpolator interpolator = new LinearInterpolator();
        loadingAnimation.setInterpolator(interpolator);
    }

    @Override
    public void reset() {

    }

    @Override
    public void onPulling(float drag, float target) {
        // 0 -> -180
        progressImage.setRotation(-180 * drag / target);
        // With target 100 the text changes to "release to refresh" once drag reaches 90.
        if(drag >= target - 10) {
            noticeText.setText("松开刷新");
        } else {
            noticeText.setText("下拉加载");
        }
    }

    @Override
    public void showRefreshing() {
        // The image's visibility is left as the layout sets it; only the animation starts.
        progressImage.startAnimation(loadingAnimation);
        noticeText.setText("刷新中...");
    }

    @Override
    public void onReleased(float drag, float target) {
    }

    @Override
    public void showPullDownHint() {
        // Only the text changes, so a spin started by showRefreshing keeps running.
        noticeText.setText("下拉刷新");
    }

    @Override
    public View getView() {
        return this;
    }
}
