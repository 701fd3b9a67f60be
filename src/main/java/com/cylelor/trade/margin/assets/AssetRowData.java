/*
 * Holds one asset row as nine CellText values, one per displayed column: name, code, profit,
 * profit ratio, market value, cost price, now price, hold-num and hold-use.
 * MarginRecordItemView.bindRowData calls getText on every one of them. Each cell must therefore be
 * set before a row is bound, or that call throws a NullPointerException.
 */
package com.cylelor.trade.margin.assets;

import com.wellebex.winner.trade.views.listview.CellText;

public class AssetRowData {

    public CellText getNameCell() {
        return nameCell;
    }
    public void setNameCell(CellText nameCell) {
        this.nameCell = nameCell;
    }
    public CellText getCodeCell() {
        return codeCell;
    }
    public void setCodeCell(CellText codeCell) {
        this.codeCell = codeCell;
    }
    public CellText getProfitCell() {
        return profitCell;
    }
    public void setProfitCell(CellText profitCell) {
        this.profitCell = profitCell;
    }
    public CellText getProfitRatioCell() {
        return profitRatioCell;
    }
    public void setProfitRatioCell(CellText profitRatioCell) {
        this.profitRatioCell = profitRatioCell;
    }
    public CellText getMarketValueCell() {
        return marketValueCell;
    }
    public void setMarketValueCell(CellText marketValueCell) {
        this.marketValueCell = marketValueCell;
    }
    public CellText getCostPriceCell() {
        return costPriceCell;
    }
    public void setCostPriceCell(CellText costPriceCell) {
        this.costPriceCell = costPriceCell;
    }
    public CellText getNowPriceCell() {
        return nowPriceCell;
    }
    public void setNowPriceCell(CellText nowPriceCell) {
        this.nowPriceCell = nowPriceCell;
    }
    public CellText getHoldNumCell() {
        return holdNumCell;
    }
    public void setHoldNumCell(CellText holdNumCell) {
        this.holdNumCell = holdNumCell;
    }
    public CellText getHoldUseCell() {
        return holdUseCell;
    }
    public void setHoldUseCell(CellText holdUseCell) {
        this.holdUseCell = holdUseCell;
    }

    /**
     * All cells start null, and the setters store whatever they are given without checks.
     */
    private CellText nameCell;
    private CellText codeCell;
    private CellText profitCell;
    private CellText profitRatioCell;
    private CellText marketValueCell;
    private CellText costPriceCell;
    private CellText nowPriceCell;
    private CellText holdNumCell;
    private CellText holdUseCell;
}
