/*
 * Links the k-line sale-point guide to the ad settings. shouldShowAd allows the guide only while a
 * runtime flag is set and the k-line game entry has display value 1. The listener from
 * createAdListener clears that flag when the guide closes, and launches the game login when the
 * entry has a target URL. Ad settings are read from ConfigManager on every call, so config changes
 * apply without building a new listener.
 */
package com.cylelor.quote.kline.model;

import android.content.Context;
import android.view.View;

import com.cylelor.app.xf.game.login.GameLoginLauncher;
import com.cylelor.data.config.ConfigManager;
import com.cylelor.data.config.model.AdConfig;
import com.cylelor.quote.kline.view.SalePointGuide;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.StringUtils2;

public class KlineAdHelper {
    public static SalePointGuide.GuideListener createAdListener(final Context context) {
        return new SalePointGuide.GuideListener() {
            @Override
            public void onGuideClosed() {
                // Clearing the flag makes shouldShowAd return false until something sets the flag
                // again.
                KlineAdHelper.markAdShown();
            }

            @Override
            public void onTipClicked(View view) {
                AdConfig adConfig = ConfigManager.getInstance().getConfig().getAdConfig();
                String url = "";
                if ((adConfig != null) && (adConfig.getKlineGame() != null))
                    url = adConfig.getKlineGame().getTargetUrl();
                // The URL only decides whether to launch; the launcher itself receives empty
                // strings.
                if(!StringUtils2.isEmpty(url)){
                    Analytics.onEvent("330005");
                    GameLoginLauncher.getInstance().launch(context, "", "");
                }
            }
        };
    }

    public static boolean shouldShowAd()
    {
        AdConfig adConfig = ConfigManager.getInstance().getConfig().getAdConfig();
        return WinnerApplication.getInstance().getRuntimeConfig().getConfigBoolean("stock_sale_ad_first_time")
                && (adConfig != null)
                && (adConfig.getKlineGame() != null)
                && (adConfig.getKlineGame().getDisplay() == 1);
    }

    public static void markAdShown()
    {
        WinnerApplication.getInstance().getRuntimeConfig().setConfig("stock_sale_ad_first_time", "false");
    }

    public static String getAdMark()
    {
        AdConfig adConfig = ConfigManager.getInstance().getConfig().getAdConfig();
        if ((adConfig != null) && (adConfig.getKlineGame() != null))
            return adConfig.getKlineGame().getMark();

        // Returns an empty mark when there is no ad config or no k-line game entry.
        return "";
    }
}
