/*
 * Shows the selected bank's event content as HTML in a full-width dialog anchored to the bottom of
 * the screen. The confirm text closes the dialog. The bank is passed to the constructor and read
 * in onCreate.
 */
package com.jalvirex.mobile.account.open.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;
import com.jalvirex.mobile.account.open.api.response.model.ThirdPartBank;

/**
 * 展示消息窗口
 */
public class ShowMsgPopupMenu extends Dialog {

    private WebView webView;

    private TextView iknow;

    private ThirdPartBank selectedBank;

    public ShowMsgPopupMenu(Context context, ThirdPartBank selectedBank) {
        // The style resource controls the dialog's window appearance.
        super(context, R.style.SelectBankPopupMenu);
        this.selectedBank = selectedBank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_show_bankactivity);

        Window dialogWindow = getWindow();
        // Bottom gravity plus MATCH_PARENT width makes the dialog a full-width sheet whose height
        // wraps its content.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        this.webView = (WebView) findViewById(R.id.webView);
        this.iknow = (TextView) findViewById(R.id.tv_next);

        initWebview(this.webView);

        // With a null bank the WebView is left empty, though the dialog still shows.
        if (this.selectedBank != null)
            this.webView.loadDataWithBaseURL("", this.selectedBank.getEventContent(), "text/html", "UTF-8", "");

        this.iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 初始化Webview
     */
    private void initWebview(final WebView webview) {
        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // it to an external browser; both clients keep the default behaviour.
        WebChromeClient chromeClient = new WebChromeClient() {
        };

        webview.setWebChromeClient(chromeClient);

        WebViewClient webViewClient = new WebViewClient() {
        };

        webview.setWebViewClient(webViewClient);
        webview.requestFocus();

        WebSettings webSettings = webview.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes resources load from the network rather than the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("UTF-8");
    }

}
