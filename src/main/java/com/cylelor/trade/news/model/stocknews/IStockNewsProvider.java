/*
 * A news provider whose stock can be switched after construction.
 */
package com.cylelor.trade.news.model.stocknews;

import com.cylelor.trade.news.model.INewsProvider;
import com.wellebex.winner.model.Stock;

public interface IStockNewsProvider extends INewsProvider {
    void resetStock(Stock stock);
}
