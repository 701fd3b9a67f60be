/*
 * Declares the two roles of the configurable home page. The view holds the widget list and refresh
 * UI. The presenter fills that list, pauses widgets, syncs config and supplies the handler that
 * widgets report to.
 */
package com.wellebex.winner.application.base.viewImpl.HomeView;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import com.wellebex.winner.application.hsactivity.home.components.AdvBannerBase;

import java.util.ArrayList;

public interface HomeConfigContract {
    interface View {
        void setPresenter(Presenter presenter);

        ArrayList<AdvBannerBase> getWidgets();

        void refreshLayout();

        void setScrollThreshold(int scrollThreshold);

        Context getContext();

        void stopRefreshing();
    }

    interface Presenter {
        void loadWidgets(LinearLayout layout);

        void pauseWidgets();

        void syncConfig();

        Handler getHandler();
    }
}
