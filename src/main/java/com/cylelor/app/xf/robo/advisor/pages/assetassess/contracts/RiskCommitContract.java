/*
 * Pairs an action that submits an answer string with the view callbacks it reports to: submission
 * started, succeeded with commit info, or failed with a message.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetassess.contracts;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRiskCommitInfo;

public interface RiskCommitContract {

    interface CommitAction {
        void commit(Context context ,String answer);
    }

    interface CommitView {
        void onCommitSuccess(AssetRiskCommitInfo commitInfo);
        void onCommitFailure(String errorMessage);
        void onCommitStart();    //loading 时调用的方法
    }
}
