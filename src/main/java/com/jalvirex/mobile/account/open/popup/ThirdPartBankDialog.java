/*
 * Shows a full-width dialog pinned to the bottom of the screen that renders a bank's HTML event
 * content in a WebView, with a next button that only dismisses it. The bank is stored by the
 * constructor and used only in onCreate, once the layout and WebView exist.
 */
package com.jalvirex.mobile.account.open.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cylelor.app.account.R;
import com.jalvirex.mobile.account.open.api.response.model.ThirdPartBank;

public class ThirdPartBankDialog extends Dialog {

    private TextView nextButton;
    private WebView webView;
    private ThirdPartBank bank;

    public ThirdPartBankDialog(Context context, ThirdPartBank bank) {
        super(context, R.style.SelectBankPopupMenu);
        this.bank = bank;
    }

    /**
     * The empty WebViewClient makes links load inside this WebView rather than in an outside
     * browser. With caching off, each load is fetched fresh.
     */
    private void configureWebView(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
        });

        webView.setWebViewClient(new WebViewClient() {
        });

        webView.requestFocus();
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("UTF-8");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_show_bankactivity);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        webView = (WebView) findViewById(R.id.webView);
        nextButton = (TextView) findViewById(R.id.tv_next);

        configureWebView(webView);
        // A null bank leaves the WebView blank. Otherwise the HTML string is loaded directly as
        // UTF-8 text/html, not fetched from a URL.
        if (bank != null) {
            webView.loadDataWithBaseURL("", bank.getEventContent(), "text/html", "UTF-8", "");
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
