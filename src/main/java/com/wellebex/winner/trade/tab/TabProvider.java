/*
 * Contract that supplies tab titles, builds tab pages for an activity and its controller, maps a
 * title to its index and names the default tab.
 */
package com.wellebex.winner.trade.tab;

import android.app.Activity;

import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

import java.util.List;

public interface TabProvider {

    int indexOf(String tab);

    List<String> getTitles();

    List<BaseTabPage> createTabs(Activity activity, TabPageController mTabController);

    String getDefaultTitle();
}
