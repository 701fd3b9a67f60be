/*
 * Bundles the hosting FragmentActivity and three BaseItem lists that the bank-site fragment needs
 * when it is shown. The constructor stores the lists as given without copying them, so changes the
 * sender makes later remain visible to receivers. Three fields are public and can be read
 * directly, but departItemList is package-private and reachable from outside the package only
 * through getDepartItemList.
 */
package com.jalvirex.mobile.account.open.event;

import android.support.v4.app.FragmentActivity;

import com.jalvirex.mobile.account.open.adapter.wheelview.BaseItem;

import java.util.List;

/**
 * 显示银行网点Fg的时候，发的事件
 */
public class ShowBanksiteFrgEvent {
    public FragmentActivity fragmentActivity;
    public List<BaseItem> banksiteItemList;
    public List<BaseItem> cityItemList;
    List<BaseItem> departItemList;

    public FragmentActivity getFragmentActivity() {
        return fragmentActivity;
    }

    public List<BaseItem> getBanksiteItemList() {
        return banksiteItemList;
    }

    public List<BaseItem> getCityItemList() {
        return cityItemList;
    }

    public List<BaseItem> getDepartItemList() {
        return departItemList;
    }

    public ShowBanksiteFrgEvent(FragmentActivity fragmentActivity, List<BaseItem> banksiteItemList, List<BaseItem> cityItemList, List<BaseItem> departItemList) {
        this.fragmentActivity = fragmentActivity;
        this.banksiteItemList = banksiteItemList;
        this.cityItemList = cityItemList;
        this.departItemList = departItemList;
    }
}
