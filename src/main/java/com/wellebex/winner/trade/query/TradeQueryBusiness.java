/*
 * Contract for a query screen: getPacket builds the request, getItems turns the response event
 * into rows, and getTitle gives the header row for those rows.
 */
package com.wellebex.winner.trade.query;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.views.listview.TitleListViewItem;
import com.wellebex.winner.trade.views.listview.TitleListViewTitle;

import java.util.List;

public interface TradeQueryBusiness {

    public abstract TablePacket getPacket();

    public abstract TitleListViewTitle getTitle();

    public abstract List<TitleListViewItem> getItems(INetworkEvent event);

}
