package com.cylelor.trade.http.dataHandler;

/**
 * Handler of one month of a history query; position is the month's group in the list, so that
 * the reply lands in the group it was asked for.
 */
public abstract class QueryBaseHandler<T> extends StandardDataHandler<T> {
    public int position;
}
