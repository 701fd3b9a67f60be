/*
 * Pairs a loader, asked by context and id, with a view. The view is told of start, success, error
 * and finish; success brings the MyPoolStrategy items, a more flag and the whole
 * MyPoolStrategyList.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategydetail.detailcallbacks;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.MyPoolStrategy;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyPoolStrategyList;

import java.util.List;

public class PoolStrategyCallbacks {

    public interface PoolStrategyView {

        void onRequestStart();

        void onSuccess(List<MyPoolStrategy> strategies, boolean more, MyPoolStrategyList strategyList);

        void onError(String error);

        void onFinish();

    }

    public interface PoolStrategyLoader {

        void requestPoolStrategies(Context context, String id);

    }
}
