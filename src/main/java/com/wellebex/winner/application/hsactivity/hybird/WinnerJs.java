/*
 * Holds a WinnerWebView and hands each tryLoad call straight on to it.
 */
package com.wellebex.winner.application.hsactivity.hybird;

/**
 * Android与js交互的类
 */
public class WinnerJs {
    WinnerWebView webView;

    public WinnerJs(WinnerWebView webView) {
        this.webView = webView;
    }

    public void tryLoad() {
        webView.tryLoad();
    }
}
