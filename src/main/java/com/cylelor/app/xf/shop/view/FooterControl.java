/*
 * Two calls a host uses to hide or show a footer view.
 */
package com.cylelor.app.xf.shop.view;

public interface FooterControl {
    void hideFooter();
    void showFooter();
}
