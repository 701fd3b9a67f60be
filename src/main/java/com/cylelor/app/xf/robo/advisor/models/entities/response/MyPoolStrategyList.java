/*
 * Carries a strategy's stock pool: the MyPoolStrategy list, the minimum and maximum pool sizes,
 * and a flag set through setTemplateStocks. equals, hashCode and toString cover all four fields.
 * equals goes through canEqual so that a subclass can refuse equality with this class.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

public class MyPoolStrategyList {

    private boolean isTemplateStocks;
    private int minStrategyStockPool;
    private int maxStrategyStockPool;
    private List<MyPoolStrategy> stocks;

    /**
     * A subclass that overrides this to require its own type stops plain instances from comparing
     * equal to it, which keeps equals symmetric.
     */
    protected boolean canEqual(Object o) {
        return o instanceof MyPoolStrategyList;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MyPoolStrategyList)) {
            return false;
        }
        MyPoolStrategyList other = (MyPoolStrategyList) o;
        // Asked of the other object, so the comparison fails when the other side is a subclass
        // with a stricter canEqual.
        if (!other.canEqual(this)) {
            return false;
        }
        if (getisTemplateStocks() != other.getisTemplateStocks()) {
            return false;
        }
        if (getMinStrategyStockPool() != other.getMinStrategyStockPool()) {
            return false;
        }
        if (getMaxStrategyStockPool() != other.getMaxStrategyStockPool()) {
            return false;
        }
        // List.equals compares elements with MyPoolStrategy.equals, which that class does not
        // override. Two pools therefore match only when they hold the same stock instances in the
        // same order.
        List<MyPoolStrategy> stocks = getStocks();
        List<MyPoolStrategy> otherStocks = other.getStocks();
        return stocks == null ? otherStocks == null : stocks.equals(otherStocks);
    }

    public int getMaxStrategyStockPool() {
        return maxStrategyStockPool;
    }

    public int getMinStrategyStockPool() {
        return minStrategyStockPool;
    }

    public List<MyPoolStrategy> getStocks() {
        return stocks;
    }

    public boolean getisTemplateStocks() {
        return isTemplateStocks;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Each field is folded in after multiplying by 59. Example with the flag true, min 3, max
        // 10 and null stocks: 1*59+79=138, 138*59+3=8145, 8145*59+10=480565,
        // 480565*59+43=28353378. Larger values wrap on int overflow.
        result = result * 59 + (getisTemplateStocks() ? 79 : 97);
        result = result * 59 + getMinStrategyStockPool();
        result = result * 59 + getMaxStrategyStockPool();
        List<MyPoolStrategy> stocks = getStocks();
        result = result * 59 + (stocks == null ? 43 : stocks.hashCode());
        return result;
    }

    public void setMaxStrategyStockPool(int maxStrategyStockPool) {
        this.maxStrategyStockPool = maxStrategyStockPool;
    }

    public void setMinStrategyStockPool(int minStrategyStockPool) {
        this.minStrategyStockPool = minStrategyStockPool;
    }

    public void setStocks(List<MyPoolStrategy> stocks) {
        this.stocks = stocks;
    }

    public void setTemplateStocks(boolean isTemplateStocks) {
        this.isTemplateStocks = isTemplateStocks;
    }

    @Override
    public String toString() {
        return "MyPoolStrategyList{" +
                "isTemplateStocks=" + isTemplateStocks +
                ", minStrategyStockPool=" + minStrategyStockPool +
                ", maxStrategyStockPool=" + maxStrategyStockPool +
                ", stocks=" + stocks +
                '}';
    }
}
