/*
 * Builds the stock pool of a strategy in three chained asynchronous steps. requestPoolStrategies
 * fetches the pool, fetchHoldings fetches the held stocks and merges them into it, and fetchQuotes
 * queries a price for every stock before handing the list to the view. A null or empty pool ends
 * the chain early with onFinish. A failed or empty holdings request does not stop the chain; the
 * unmerged pool goes on to the quote step.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategydetail.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.xf.repo.callback.ListCallback;
import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.MyHoldStrategyService;
import com.cylelor.app.xf.robo.advisor.models.api.PoolStrategyRepository;
import com.cylelor.app.xf.robo.advisor.models.api.StockInfoQuery;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyHoldStrategy;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyHoldStrategyList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyPoolStrategy;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyPoolStrategyList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.pages.strategydetail.detailcallbacks.PoolStrategyCallbacks;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.wellebex.armo.message.SecurityCode;

import java.util.ArrayList;
import java.util.List;

public class PoolStrategyLoaderImpl implements PoolStrategyCallbacks.PoolStrategyLoader {

  private PoolStrategyCallbacks.PoolStrategyView view;

  public PoolStrategyLoaderImpl(PoolStrategyCallbacks.PoolStrategyView view) {
    this.view = view;
  }

  /**
   * Marks each pool entry whose code matches a holding as held, and appends a new held entry with
   * code, name and market for each holding not found. It changes and returns the same list it is
   * given. For example, pool [A, B] and holdings [B, C] give [A, B held, C held], and C has no
   * price until fetchQuotes. A holding listed twice matches the entry appended for its first copy,
   * so it is not added again.
   */
  private List<MyPoolStrategy> mergeHoldStocks(List<MyHoldStrategy> holdStocks, List<MyPoolStrategy> msgPools) {
    for (MyHoldStrategy myHoldStrategy : holdStocks) {
      // set once the pool was scanned without a match
      boolean isHoldStock = false;
      for (int i = 0; i < msgPools.size(); i++) {
        boolean isEqual = TextUtils.equals(myHoldStrategy.getStockCode(), msgPools.get(i).getStockCode());
        if (isEqual) {
          isHoldStock = false;
          msgPools.get(i).setHoldStock(true);
          break;
        }
        // Set after each miss; a later match resets it before break, so it is true after the loop
        // only if no entry matched.
        isHoldStock = true;
      }

      if (isHoldStock) {
        MyPoolStrategy strategy = new MyPoolStrategy();
        strategy.setHoldStock(true);
        strategy.setStockCode(myHoldStrategy.getStockCode());
        strategy.setStockName(myHoldStrategy.getStockName());
        strategy.setMarket(myHoldStrategy.getMarket());

        msgPools.add(strategy);
      }
    }
    return msgPools;
  }

  @Override
  public void requestPoolStrategies(final Context context, final String strategyId) {
    view.onRequestStart();
    PoolStrategyRepository.fetchPoolStrategyList(context, strategyId, new ResultCallback<MyPoolStrategyList>() {
      @Override
      public void onSuccess(final MyPoolStrategyList result) {
        if (result == null || result.getStocks().isEmpty()) {
          // empty state
          view.onFinish();
        } else {
          // The whole pool result travels down the chain so that the final onSuccess can receive
          // it along with the stock list.
          fetchHoldings(context, strategyId, result);
        }
      }

      @Override
      public void onFailure(String error) {
        view.onError(error);
      }
    });
  }

  public void fetchHoldings(final Context context, final String strategyId, final MyPoolStrategyList msgPool) {
    view.onRequestStart();
    MyHoldStrategyService.fetchMyHoldStrategies(context, strategyId, new ResultCallback<MyHoldStrategyList>() {
      @Override
      public void onSuccess(MyHoldStrategyList result) {
        // Missing or empty holdings fall back to the pool without holdings.
        if (result == null || result.getStocks().size() <= 0) {
          // isTemplate comes from the pool result and is passed through unchanged on every path.
          fetchQuotes(msgPool.getStocks(), msgPool.getisTemplateStocks(), msgPool);
        } else {
          fetchQuotes(mergeHoldStocks(result.getStocks(), msgPool.getStocks()), msgPool.getisTemplateStocks(), msgPool);
        }
      }

      @Override
      public void onFailure(String error) {
        // fall back to the pool without holdings
        fetchQuotes(msgPool.getStocks(), msgPool.getisTemplateStocks(), msgPool);
      }
    });
  }

  /**
   * The callback keeps stocks and msgPool; prices are written into stocks, and both are handed to
   * onSuccess.
   */
  public void fetchQuotes(final List<MyPoolStrategy> stocks, final boolean isTemplate, final MyPoolStrategyList msgPool) {
    // load stock price for each stock
    List<SecurityCode> stockCodes = new ArrayList<>();
    for (int i = 0; i < stocks.size(); i++) {
      MyPoolStrategy stock = stocks.get(i);
      SecurityCode code = new SecurityCode();
      code.setCode(stock.getStockCode());
      // The market string becomes the SecurityCode's code type through parseShort.
      code.setCodeType(FormatUtils.parseShort(stock.getMarket()));
      stockCodes.add(code);
    }

    StockInfoQuery.getInstance().queryStockInfoByList(stockCodes, new ListCallback<StockInfo>() {
      @Override
      public void onStart() {
        view.onFinish();
      }

      @Override
      public void onFailure(String error) {
        view.onError(error);
      }

      @Override
      public void onSuccess(List<StockInfo> result) {
        // Result entry i is taken to belong to stocks entry i, so prices rely on the query keeping
        // the order of stockCodes; a shorter result leaves the remaining stocks without a new
        // price.
        for (int i = 0; i < result.size(); i++) {
          stocks.get(i).setNewPriceStr(result.get(i).getNewPriceStr());
        }
        view.onSuccess(stocks, isTemplate, msgPool);
      }
    });
  }
}
