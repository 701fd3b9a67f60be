package com.cylelor.app.webview.activity;

import android.widget.TextView;

/**
 * The parts of the screen around a web view that its page may change: the toolbar and the view
 * that shows the page title (null when the screen keeps a title of its own).
 */
public class WebViewUiConfig {

    /**
     * The toolbar above the page: its title, the left (close) button and the right (share) button.
     */
    public interface WebViewToolbar {
        void setTitleText(String title);

        void showLeftButton();

        void hideLeftButton();

        void showRightButton();

        void hideRightButton();
    }

    private final WebViewToolbar toolbar;
    private final TextView titleView;

    public WebViewUiConfig(WebViewToolbar toolbar, TextView titleView) {
        this.toolbar = toolbar;
        this.titleView = titleView;
    }

    public WebViewToolbar getToolbar() {
        return toolbar;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
