/*
 * Loads the held stocks of one strategy and reports to a StrategyDetailView. It calls
 * onRequestStart before the request; the callback then calls onFinish for a null or empty result,
 * onSuccess with the stock list, or onError with the failure text.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategydetail.presenter;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.MyHoldStrategyService;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyHoldStrategyList;
import com.cylelor.app.xf.robo.advisor.pages.strategydetail.detailcallbacks.StrategyDetailCallbacks;

public class HoldStrategyLoaderImpl implements StrategyDetailCallbacks.StrategyDetailLoader {

  private StrategyDetailCallbacks.StrategyDetailView view;

  public HoldStrategyLoaderImpl(StrategyDetailCallbacks.StrategyDetailView view) {
    this.view = view;
  }

  @Override
  public void requestDetail(final Context context, final String strategyId) {
    view.onRequestStart();
    MyHoldStrategyService.fetchMyHoldStrategies(context, strategyId, new ResultCallback<MyHoldStrategyList>() {
      @Override
      public void onSuccess(MyHoldStrategyList result) {
        // Null and empty results both go to onFinish, so the view never receives an empty list
        // through onSuccess.
        if (result == null || result.getStocks().isEmpty()) {
          view.onFinish();
        } else {
          view.onSuccess(result.getStocks());
        }
      }

      @Override
      public void onFailure(String error) {
        view.onError(error);
      }
    });
  }
}
