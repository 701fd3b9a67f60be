/*
 * Builds the web page screen in code: a 48dp navigation bar above a web view that fills the rest
 * of the height. onCreate reads the extras, lays out the views, gives the web view the bar as its
 * WebViewUiConfig, creates the presenter, and wires the presenter's chrome client, web view client
 * and JavaScript context into the view through WebViewBuilder. Only then does it load the address.
 * The back key and the bar's back and share buttons all go through the presenter, while the close
 * button finishes the activity directly. Lifecycle callbacks are passed on to the web view.
 */
package com.cylelor.app.webview.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.component.ComponentManager;
import com.cylelor.app.component.contract.TzyjWebViewService;
import com.cylelor.app.webview.ExtendWebViewPresenter;
import com.cylelor.app.webview.FZWebView;
import com.cylelor.app.webview.PresenterContract;
import com.cylelor.app.webview.WebViewBuilder;

/**
 * The app's web page screen: opens the "url" extra under the "title" extra (or, without one, the
 * page's own title), with the JavaScript bridge of ExtendWebViewPresenter. Subclasses change the
 * presenter in initPresenter and the address in initData.
 */
public class FZExtendWebViewActivity extends Activity {

    /**
     * Created in onCreate after initData has run, so initData overrides must not touch it.
     */
    protected FZWebView webView;
    /**
     * Set by initPresenter. It must be non-null before the builder reads its clients; the bar's
     * buttons read it only when clicked.
     */
    protected PresenterContract.Presenter presenter;
    protected NavigationBar navBar;
    protected String title;
    protected String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so that title and url are known before the bar text is set and before the
        // load check.
        initData();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        navBar = new NavigationBar();
        root.addView(navBar.bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        webView = new FZWebView(this);
        // Height 0 with weight 1 gives the web view all the height left under the bar. For
        // example, dp(48) at density 3 is 144px.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        navBar.setTitleText(title);
        // The title view is passed only when there is no title extra, so only an untitled screen
        // hands its title view over for the page's own title.
        webView.setWebViewUiConfig(new WebViewUiConfig(navBar, TextUtils.isEmpty(title) ? navBar.titleView : null));
        // Must come after the web view exists, because the presenter is built with it. Must also
        // come before the builder, which reads the presenter's clients.
        initPresenter();
        new WebViewBuilder(this)
                .setWebChromeClient(presenter.getWebChromeClient())
                .setWebViewClient(presenter.getWebViewClient())
                .setJavaScriptContext(presenter.getJavaScriptContext())
                .build(webView);
        // Runs after the view is fully wired and before the load, so a subclass's bar changes are
        // already in place for the first page.
        applyLandingOptions();
        // A null or empty url leaves the view blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadPage(url);
        }
    }

    /**
     * Reads the "title" and "url" extras.
     */
    protected void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
    }

    protected void initPresenter() {
        presenter = new ExtendWebViewPresenter(this, webView);
    }

    /**
     * Lets a subclass set up the navigation bar for the address it opens.
     */
    protected void applyLandingOptions() {
    }

    protected void updateTitle(String text) {
        navBar.setTitleText(text);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the key never finishes the activity here; what happens is left
        // to presenter.goBack.
        presenter.goBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The service is looked up by its simple class name. When none is registered, the result
        // is dropped.
        TzyjWebViewService service = (TzyjWebViewService) ComponentManager.getInstance()
                .getService(TzyjWebViewService.class.getSimpleName());
        if (service != null) {
            service.handleActivityResult(this, webView, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        // The web view is paused before super, and in onDestroy it is destroyed before super.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 12dp at density 2.625 is 31.5, and adding 0.5 before
        // truncating gives 32.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The bar above the page: back, close (the left button), title and share (the right button).
     */
    protected class NavigationBar implements WebViewUiConfig.WebViewToolbar {

        final LinearLayout bar;
        final TextView titleView;
        private final TextView closeButton;
        private final TextView shareButton;

        NavigationBar() {
            bar = new LinearLayout(FZExtendWebViewActivity.this);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            TextView backButton = button("\u2039");
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // presenter is read at click time, not when the listener is made, because the
                    // bar is built before initPresenter sets it.
                    presenter.goBack();
                }
            });
            closeButton = button("\u5173\u95ed");
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            titleView = new TextView(FZExtendWebViewActivity.this);
            titleView.setGravity(Gravity.CENTER);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TruncateAt.END);
            titleView.setTextColor(Color.BLACK);
            shareButton = button("\u5206\u4eab");
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.share();
                }
            });
            bar.addView(backButton);
            bar.addView(closeButton);
            // Width 0 with weight 1 lets the title take the space between the buttons. Long text
            // stays on one line and is cut with an ellipsis.
            bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(shareButton);
            // Close and share start hidden. They are shown later through the toolbar methods or
            // setCloseVisible.
            closeButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        }

        private TextView button(String text) {
            TextView button = new TextView(FZExtendWebViewActivity.this);
            button.setText(text);
            button.setPadding(dp(12), 0, dp(12), 0);
            button.setGravity(Gravity.CENTER);
            return button;
        }

        public void setHidden(boolean hidden) {
            // GONE frees the bar's height, which the weighted web view below then takes.
            bar.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }

        public void setCloseVisible(boolean visible) {
            closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setTitleText(String text) {
            titleView.setText(text);
        }

        @Override
        public void showLeftButton() {
            // For the toolbar interface, the left button is the close button and the right button
            // is the share button.
            setCloseVisible(true);
        }

        @Override
        public void hideLeftButton() {
            setCloseVisible(false);
        }

        @Override
        public void showRightButton() {
            shareButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideRightButton() {
            shareButton.setVisibility(View.GONE);
        }
    }
}
