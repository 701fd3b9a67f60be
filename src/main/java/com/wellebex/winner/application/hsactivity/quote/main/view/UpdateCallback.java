/*
 * Single callback whose refresh() takes no arguments and returns nothing.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

public interface UpdateCallback {
    void refresh();
}
