/*
 * Pairs a loader that fetches risk level info, and whose target view can be swapped through
 * setView, with the view callbacks for start, loaded result and failure.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetassess.contracts;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRiskLevelInfo;

public interface RiskLevelContract {

    interface LevelLoader {
        void loadRiskLevel(Context context);

        void setView(LevelView view);
    }

    interface LevelView {
        void onLevelLoaded(AssetRiskLevelInfo levelInfo);
        void onLevelFailure(String errorMessage);
        void onLevelStart();    //loading 时调用的方法
    }
}
