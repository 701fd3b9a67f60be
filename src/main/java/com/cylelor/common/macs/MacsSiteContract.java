/*
 * Defines how the site list view and its presenter talk: the presenter takes selections, runs the
 * speed test and switches site, and the view redraws rows and toggles OK.
 */
package com.cylelor.common.macs;

import java.util.List;

/**
 *  MVP的Contract
 */
public interface MacsSiteContract {

    interface View {
        void setPresenter(Presenter presenter);

        void replaceData(List<MacsSiteModel> macsSiteModelList);
        void setOkButtonEnable(boolean isEnable);
    }

    interface Presenter {
        void setSelected(MacsSiteModel selectedModel);

        void startSpeedTest();

        void switchSite();
    }
}
