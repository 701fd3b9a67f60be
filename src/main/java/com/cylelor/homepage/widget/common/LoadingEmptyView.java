/*
 * Wraps one inflated placeholder view that either shows a single caption (loading or empty) or
 * drops out of layout. Callers add getView() to their own hierarchy and call applyTheme() whenever
 * colors change.
 */
package com.cylelor.homepage.widget.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.util.StringUtils2;

public class LoadingEmptyView {

    private View rootView;
    private TextView titleText;

    public LoadingEmptyView(Context context) {

        // Inflated with no parent, so the layout root's own layout parameters are not applied; the
        // 182 dp minimum height below keeps the placeholder from collapsing.
        rootView = LayoutInflater.from(context).inflate(R.layout.home_news_loading_empty_view, null);
        rootView.setMinimumHeight(StringUtils2.dpToPx(182));
        titleText = (TextView) rootView.findViewById(R.id.tv_news_empty);
    }

    public void applyTheme() {
        rootView.setBackgroundColor(ResourceManager.getColorValue("home_news_background"));
        titleText.setTextColor(ResourceManager.getColorValue("home_loading_empty_text_color"));
        rootView.invalidate();
    }

    public View getView() {
        return rootView;
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the placeholder takes no space.
        rootView.setVisibility(View.GONE);
    }

    public void showLoading() {
        rootView.setVisibility(View.VISIBLE);
        titleText.setText("加载中...");
        titleText.setVisibility(View.VISIBLE);
    }

    public void showEmpty() {
        rootView.setVisibility(View.VISIBLE);
        titleText.setText("暂无内容");
        titleText.setVisibility(View.VISIBLE);
    }
}
