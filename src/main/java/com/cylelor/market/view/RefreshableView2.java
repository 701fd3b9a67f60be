/*
 * Refresh lifecycle for overview parts; MarketIndexWidget reports true to RefreshListener on a
 * response and false on completion.
 */
package com.cylelor.market.view;

public interface RefreshableView2 {

    void startRefresh();

    void setRefreshListener(RefreshListener listener);

    void applyThemeColors();

    void stopRefresh();

    void forceRefresh();

    public interface RefreshListener {

        void onRefreshStateChanged(boolean isProgressing);

    }
}
