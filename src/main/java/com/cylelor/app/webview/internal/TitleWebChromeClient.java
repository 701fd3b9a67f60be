package com.cylelor.app.webview.internal;

import android.webkit.WebView;
import android.widget.TextView;

/**
 * Shows the title the page reports in the given title view.
 */
public class TitleWebChromeClient extends DefaultWebChromeClient {

    private TextView titleView;

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
    }
}
