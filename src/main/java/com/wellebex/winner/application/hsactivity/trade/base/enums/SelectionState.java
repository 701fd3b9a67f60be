/*
 * Mutable holder for a selected code and market plus two int counters; code and market start null,
 * quantity and total start 0, and setters store values with no range check.
 */
package com.wellebex.winner.application.hsactivity.trade.base.enums;

public class SelectionState {
    private String code = null;
    private String market = null;
    private int quantity = 0;
    private int total = 0;

    public String getCode() {
        return this.code;
    }

    public void setQuantity(int state) {
        this.quantity = state;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMarket() {
        return this.market;
    }

    public void setTotal(int i) {
        this.total = i;
    }

    public void setMarket(String m) {
        this.market = m;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public int getTotal() {
        return this.total;
    }
}
