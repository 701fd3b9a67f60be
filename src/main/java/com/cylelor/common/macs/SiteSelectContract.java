/*
 * Pairs the site-selection presenter, which loads, selects and confirms sites, with the view it
 * drives to list them and enable confirming.
 */
package com.cylelor.common.macs;

import java.util.List;

public interface SiteSelectContract {

  interface SitePresenter {

    void loadSites();

    void selectSite(SiteItem site);

    void confirmSwitch();
  }

  interface SiteView {
    void setPresenter(SitePresenter presenter);

    void showSites(List<SiteItem> sites);

    void setConfirmEnabled(boolean enable);
  }
}
