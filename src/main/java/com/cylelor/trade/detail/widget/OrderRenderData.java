/*
 * Builds the order-queue data for one render pass from level-two quantity lists. The first buy
 * item and the last sell item each supply a list of queued order quantities, which are parsed to
 * integers and stored with their count and sum. A single shared instance is built with super(true)
 * and all four totals at -1, and getClearData hands it out to mark the cleared state.
 */
package com.cylelor.trade.detail.widget;

import com.drateto.core.OrderQuantityItem;

import java.util.ArrayList;

/**
 * 买卖盘渲染数据
 */
class OrderRenderData extends com.cylelor.utilities.level2.handler.render.RenderData {
    /**
     * Shared clear-state instance: its lists stay empty and its count and sum fields are -1.
     */
    private static final OrderRenderData clearData = new OrderRenderData();

    final ArrayList<Integer> sellList = new ArrayList<>();
    final ArrayList<Integer> buyList  = new ArrayList<>();

    final int sellCount;
    final int buyCount;
    final int sellSum;
    final int buySum;

    private OrderRenderData() {
        super(true);

        this.sellCount = -1;
        this.buyCount = -1;
        this.sellSum = -1;
        this.buySum = -1;
    }

    /**
     * Only the first entry of blist and the last entry of slist are read. A null or empty list, or
     * a null QUANTITY_, leaves that side's count and sum at 0 and its list empty.
     */
    protected OrderRenderData(ArrayList<OrderQuantityItem> blist, ArrayList<OrderQuantityItem> slist) {
        super(false);
        int bCount = 0;
        int sCount = 0;
        int bSum = 0;
        int sSum = 0;

        if (blist != null && blist.size() > 0) {
            OrderQuantityItem buyOne = blist.get(0);
            if (buyOne != null && buyOne.QUANTITY_ != null) {
                bCount = buyOne.QUANTITY_.size();

                for (String s : buyOne.QUANTITY_) {
                    // A quantity string that does not parse as an integer is stored as -1, so the
                    // list length always equals the count.
                    int b = -1;
                    try { b = Integer.valueOf(s); } catch (NumberFormatException ign) { }
                    bSum += b;
                    this.buyList.add(b);
                }
            }
        }
        this.buyCount = bCount;
        this.buySum = bSum;


        if (slist != null && slist.size() > 0) {
            // The sell side reads the last item, the opposite end from the buy side.
            OrderQuantityItem sellOne = slist.get(slist.size() - 1);
            if (sellOne != null && sellOne.QUANTITY_ != null) {
                sCount = sellOne.QUANTITY_.size();

                for (String s : sellOne.QUANTITY_) {
                    int ss = -1;
                    try { ss = Integer.valueOf(s); } catch (NumberFormatException ign) { }
                    sSum += ss;
                    this.sellList.add(ss);
                }
            }
        }
        this.sellCount = sCount;
        this.sellSum = sSum;
    }

    static final OrderRenderData getClearData() { return OrderRenderData.clearData; }
}
