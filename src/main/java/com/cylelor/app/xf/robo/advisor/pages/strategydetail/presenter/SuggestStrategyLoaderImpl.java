/*
 * Requests the recommended operations of a strategy and reports them to a SuggestStrategyView
 * after onRequestStart. A non-null result always passes its operation date to onSelected, then
 * passes the recommendations to onSuccess only if that list is non-null and non-empty. A null
 * result gives onFinish, and a failure gives onError.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategydetail.presenter;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.SuggestStrategyRepository;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MySuggestStrategyList;
import com.cylelor.app.xf.robo.advisor.pages.strategydetail.detailcallbacks.SuggestStrategyCallbacks;

public class SuggestStrategyLoaderImpl implements SuggestStrategyCallbacks.SuggestStrategyLoader {

  private SuggestStrategyCallbacks.SuggestStrategyView view;

  public SuggestStrategyLoaderImpl(SuggestStrategyCallbacks.SuggestStrategyView view) {
    this.view = view;
  }

  @Override
  public void requestSuggestStrategies(final Context context, String strategyId) {
    view.onRequestStart();
    SuggestStrategyRepository.fetchSuggestStrategies(context, strategyId, new ResultCallback<MySuggestStrategyList>() {
      @Override
      public void onSuccess(MySuggestStrategyList result) {
        if (result != null) {
          view.onSelected(result.getOperaDate());
          // With a null or empty recommendation list, neither onSuccess nor onFinish is called, so
          // the view receives only the date from onSelected.
          if (result.getRecommends() != null && !result.getRecommends().isEmpty()) {
            view.onSuccess(result.getRecommends());
          }
        } else {
          view.onFinish();
        }
      }

      @Override
      public void onFailure(String error) {
        view.onError(error);
      }
    });
  }
}
