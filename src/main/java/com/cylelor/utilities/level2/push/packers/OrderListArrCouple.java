package com.cylelor.utilities.level2.push.packers;

import android.util.Pair;

import com.drateto.core.OrderQuantityItem;

import java.util.ArrayList;

/**
 * The pushed order queues of a stock: first the ask side, second the bid side.
 */
public class OrderListArrCouple extends Pair<ArrayList<OrderQuantityItem>, ArrayList<OrderQuantityItem>> {

    public OrderListArrCouple(ArrayList<OrderQuantityItem> askQuantities, ArrayList<OrderQuantityItem> bidQuantities) {
        super(askQuantities, bidQuantities);
    }
}
