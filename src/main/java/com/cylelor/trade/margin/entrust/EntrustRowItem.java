/*
 * Adds one extra cell to a list row, which the query data source fills with each order's status or
 * cancel flag.
 */
package com.cylelor.trade.margin.entrust;

import com.wellebex.winner.trade.views.listview.CellText;
import com.wellebex.winner.trade.views.listview.TitleListItem;

public class EntrustRowItem extends TitleListItem {

    private CellText rowCell;

    public CellText getRowCell() {
        return rowCell;
    }

    public void setRowCell(CellText rowCell) {
        this.rowCell = rowCell;
    }
}
