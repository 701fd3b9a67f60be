package com.wellebex.winner.account;

import com.wellebex.winner.application.base.WinnerApplication;

import java.util.ArrayList;

/**
 * Implements Cloneable so copy() can use Object.clone without throwing.
 */
public class ColumnConfig implements Cloneable {

    /**
     * toString returns the title, so views that render items by toString show the title.
     */
    public static class Option {
        public String title;
        public String value;
        public String hint;

        @Override
        public String toString() {
            return title;
        }

        public Option(String title, String value, String hint) {
            this.title = title;
            this.value = value;
            this.hint = hint;
        }
    }

    private String title;
    private String key;
    private String description;
    private boolean visible;
    private ArrayList<Option> options = null;
    private String[][] rows = null;
    private int sortColumn;

    public void setSortColumn(int col) {
        this.sortColumn = col;
    }

    public void setKey(String k) {
        this.key = k;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    public void setVisible(boolean b) {
        this.visible = b;
    }

    public void setRows(String[][] rows) {
        this.rows = rows;
    }

    public boolean getVisible() {
        return visible;
    }

    public String getKey() {
        return key;
    }

    public void setDescription(String d) {
        this.description = d;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object clone() {
        return copy();
    }

    public String[][] getRows() {
        return rows;
    }

    public String getTitle() {
        return title;
    }

    /** The trade type of a login column: 1 stock, 2 futures, 3 margin, 4 stock option. */
    public int getTradeType() {
        return getSortColumn();
    }

    public int getRightType() {
        return getSortColumn();
    }

    public int getType() {
        return getSortColumn();
    }

    public int getSortColumn() {
        return this.sortColumn;
    }

    /**
     * Shallow copy: the options list and rows array stay shared with the original, so changing
     * their contents affects both. Returns null only if cloning is refused.
     */
    public ColumnConfig copy() {
        ColumnConfig cc = null;
        try {
            cc = (ColumnConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cc;
    }

    // Names the screens use for the trade type (the sort column) and the way table.

    public int getTypeId() {
        return getSortColumn();
    }

    public int getTypeCode() {
        return getSortColumn();
    }

    public int getAccountType() {
        return getSortColumn();
    }

    /** Rows of entrust way names, codes ("1001" for central trading) and extras. */
    public String[][] getBranchTable() {
        return rows;
    }

    /** The trade counter's kind (config counter_type). */
    public int getCounterType() {
        return WinnerApplication.getInstance().getDataCache().getInt("counter_type");
    }

    // Further names the screens read the trade type by: the new-share screen picks the credit
    // system by "safe level" 3, as the trade type 3 is margin.

}
