/*
 * Requests the income trend of a strategy between two integer dates and passes the outcome to an
 * IncomeTrendView after onRequestStart. A result with at least one yield goes to onSuccess,
 * followed by two more calls that carry the result's name and its benchmark name. A null result,
 * null yields or an empty yield list gives onFinish, and a failed request gives onFailure.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategydetail.presenter;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.IncomeTrendRepository;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyIncomeTrendList;
import com.cylelor.app.xf.robo.advisor.pages.strategydetail.detailcallbacks.IncomeTrendCallbacks;

public class IncomeTrendLoaderImpl implements IncomeTrendCallbacks.IncomeTrendLoader {

  private IncomeTrendCallbacks.IncomeTrendView view;

  public IncomeTrendLoaderImpl(IncomeTrendCallbacks.IncomeTrendView view) {
    this.view = view;
  }

  @Override
  public void requestIncomeTrend(final Context context, String strategyId, int beginDate, int endDate) {
    view.onRequestStart();
    IncomeTrendRepository.fetchIncomeTrend(context, strategyId, beginDate, endDate, new ResultCallback<MyIncomeTrendList>() {
      @Override
      public void onSuccess(MyIncomeTrendList result) {
        // The checks run left to right, so getYields is read only on a non-null result and size
        // only on a non-null list.
        if (result != null && result.getYields() != null && result.getYields().size() > 0) {
          view.onSuccess(result);
          view.onError(result.getName());
          view.onWarning(result.getBenchmarkName());
        } else {
          view.onFinish();
        }
      }

      @Override
      public void onFailure(String error) {
        // Failures go to onFailure here, not to onError as in the other loaders.
        view.onFailure(error);
      }
    });
  }
}
