package com.wellebex.winner.application.hsactivity.quote.main.view;

/**
 * Told on the UI thread that a quote view's data has been updated, so its host can show it.
 */
public interface QuoteDataUpdateListener {
    void update();
}
