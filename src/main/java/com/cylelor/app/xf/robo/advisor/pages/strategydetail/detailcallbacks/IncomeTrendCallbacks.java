/*
 * Two roles for loading income trend data. A loader takes a context, an id, and the numbers start
 * and num. A view receives start, success with a MyIncomeTrendList, separate error, failure and
 * warning messages, and finish.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategydetail.detailcallbacks;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.MyIncomeTrendList;

public class IncomeTrendCallbacks {

    public interface IncomeTrendLoader {

        void requestIncomeTrend(Context context, String id, int start, int num);

    }

    public interface IncomeTrendView {

        void onRequestStart();

        void onSuccess(MyIncomeTrendList accountRankList);

        void onError(String error);

        void onFailure(String error);

        void onWarning(String error);

        void onFinish();

    }
}
