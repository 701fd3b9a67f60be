/*
 * Defines the three steps a query page drives: build a request, turn the reply into rows, then
 * read the column titles for those rows. CancelableQueryPage calls fetchResults before
 * getListAdapter, so an implementation can derive the titles while parsing.
 */
package com.wellebex.winner.trade.query;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.trade.views.listview.ColumnValues;
import com.wellebex.winner.trade.views.listview.TitleListItem;

import java.util.List;

public interface EntrustQueryProvider {

    /**
     * May return null, and the page then sends nothing.
     */
    ArmoPacket buildRequest();

    ColumnValues getListAdapter();

    /**
     * May return null, and the page then leaves the list unchanged.
     */
    List<TitleListItem> fetchResults(ResponseMessage packet);
}
