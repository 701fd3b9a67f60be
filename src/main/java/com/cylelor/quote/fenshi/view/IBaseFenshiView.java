/*
 * Minimal contract letting the presenter trigger flashing and view redraws.
 */
package com.cylelor.quote.fenshi.view;

public interface IBaseFenshiView {

    void startFlashing();

    void repaint();
}
