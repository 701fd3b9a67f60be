/*
 * Holds per-order quantities for one buy and one sell price level, parsed from string lists into
 * integers with a count and a sum per side. A shared EMPTY instance marks the absence of data with
 * -1 in every count and total.
 */
package com.cylelor.trade.detail.widget;

import com.cylelor.utilities.level2.switchable.BaseSwitchable;
import com.drateto.core.OrderQuantityItem;

import java.util.ArrayList;

class OrderQuantityData extends BaseSwitchable {

    private static final OrderQuantityData EMPTY = new OrderQuantityData();

    final int buyCount, sellCount;
    final int sellTotal, buyTotal;
    final ArrayList<Integer> buyQuantities, sellQuantities;

    static final OrderQuantityData getEmpty() {
        return EMPTY;
    }

    private OrderQuantityData() {
        super(true);
        sellQuantities = new ArrayList<>();
        buyQuantities = new ArrayList<>();
        // The -1 values set the empty instance apart from real data, where a side with no items
        // has count 0 and total 0.
        buyCount = sellCount = buyTotal = sellTotal = -1;
    }

    protected OrderQuantityData(ArrayList<OrderQuantityItem> buyItems, ArrayList<OrderQuantityItem> sellItems) {
        super(false);
        sellQuantities = new ArrayList<>();
        buyQuantities = new ArrayList<>();
        int countBuy, countSell, totalBuy, totalSell;
        countBuy = totalBuy = countSell = totalSell = 0;
        OrderQuantityItem buyItem;
        // The buy side reads the first item of its list, and the sell side below reads the last. A
        // null or empty list, null item or null quantity list leaves that side at 0 and 0.
        if (buyItems != null && buyItems.size() > 0 && (buyItem = buyItems.get(0)) != null && buyItem.QUANTITY_ != null) {
            countBuy = buyItem.QUANTITY_.size(); //buy count
            for (String qty : buyItem.QUANTITY_) {
                // An unparsable entry stays -1 and is both stored and added to the total. For
                // example, quantities "10", "x", "5" give count 3, total 14 and list [10, -1, 5].
                int q = -1;
                try {
                    q = Integer.valueOf(qty);
                } catch (NumberFormatException err) {
                    //nothing to do. q = -1 here.
                }
                totalBuy += q;
                buyQuantities.add(q);
            }
        }
        buyCount = countBuy;
        buyTotal = totalBuy;
        OrderQuantityItem sellItem;
        if (sellItems != null && sellItems.size() > 0 && (sellItem = sellItems.get(sellItems.size() - 1)) != null && sellItem.QUANTITY_ != null) {
            countSell = sellItem.QUANTITY_.size();
            for (String qty : sellItem.QUANTITY_) {
                int q = -1;
                try {
                    q = Integer.valueOf(qty);
                } catch (NumberFormatException err) {
                    //nothing to do. q = -1 here.
                }
                totalSell += q;
                sellQuantities.add(q);
            }
        }
        sellCount = countSell;
        sellTotal = totalSell;
    }
}
