/*
 * Wraps a single integer display value with a plain getter and setter.
 */
package com.cylelor.app.financial.model;

public class HasQuanyouli {
    private int display;

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }
}
