/*
 * Bundles quote rows with broker lists for the buy and sell sides and three order quantity lists.
 * The six fields are independent public lists; each stays null until something sets it, so readers
 * must check before use.
 */
package com.drateto.core.response;

import com.drateto.core.BrokerInfoItem;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;

import java.util.ArrayList;

public class QuoteResponse extends Response {
    public ArrayList<BrokerInfoItem> BrokerInfoListBuy;
    public ArrayList<BrokerInfoItem> BrokerInfoListSell;
    public ArrayList<OrderQuantityItem> OrderQuantityBuyList;
    public ArrayList<OrderQuantityItem> OrderQuantityList;
    public ArrayList<OrderQuantityItem> OrderQuantitySellList;
    public ArrayList<QuoteItem> quoteItems;
}
