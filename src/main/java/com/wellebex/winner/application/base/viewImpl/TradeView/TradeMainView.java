/*
 * Config-driven trade menu. bindListeners inflates the main layout and, only when a current
 * session exists, sets up the menu adapter and item listener and loads the configs. loadConfigs
 * asks the trade system config for tabs matching the session's trade type and this view's title.
 * With tabs, it adds one tab per item and clicks the first; without tabs, it hides the tab bar and
 * lists the items directly. onTabChanged caches each tab's items by tab value. An item click calls
 * openTradeItem with the item's name and caption.
 */
package com.wellebex.winner.application.base.viewImpl.TradeView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.items.MainMenuAdapter;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig.TradeSysConfigItem;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeMainView extends AbstractTradeTabListView {

    private MainMenuAdapter adapter;
    /**
     * Reads the clicked TradeSysConfigItem from the adapter; its name serves as the target id and
     * its caption as the title.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            TradeSysConfigItem configItem = (TradeSysConfigItem) parent.getAdapter().getItem(position);
            openTradeItem(configItem.getName(), configItem.getCaption());
        }
    };

    /**
     * Created on first tab change with capacity 2 and keyed by the tab value string; it lives as
     * long as this view, so a tab reads its items only once.
     */
    private HashMap<String, ArrayList<TradeSysConfigItem>> configCache;

    public TradeMainView(Context context, String id, Bundle query) {
        super(context, id, query);
    }

    /**
     * Needs a current session, because getTradeType reads it; bindListeners returns early when
     * there is none.
     */
    private void loadConfigs() {
        ArrayList<TradeSysConfigItem> configList = WinnerApplication.getInstance().getTradeSysConfig()
                .getTabItems(getTradeType(), this.title);
        // onLoadConfigs is a hook that receives the tab list once, before any tab is added.
        if (configList != null && configList.size() != 0) {
            onLoadConfigs(configList);
            for (int i = 0; i < configList.size(); i++) {
                TradeSysConfigItem item = configList.get(i);
                View tab = addTab(item.getCaption(), item.getName());
                if (i == 0) {
                    tab.performClick();
                }
            }
        } else {
            // With no tabs, the tab bar is hidden and the items are fetched with a null tab value.
            hideTabs();
            ArrayList<TradeSysConfigItem> list = WinnerApplication.getInstance().getTradeSysConfig()
                    .getItemsInTab(getTradeType(), this.title, null);
            setConfigItems(list);
        }
    }

    @Override
    protected void bindListeners() {
        rootView = (ViewGroup) inflater.inflate(
                R.layout.winner_trade_main_activity, null);
        super.bindListeners();
        // Without a session nothing below runs, so adapter stays null and setConfigItems cannot be
        // used.
        if (WinnerApplication.getInstance().getTradeManager().getCurrentSession() == null) {
            return;
        }
        adapter = new MainMenuAdapter(context);
        setListAdapter(adapter);
        setItemClickListener(itemClickListener);
        loadConfigs();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onTabChanged(Object value) {
        // Null tab values are ignored; otherwise the cached list, or a fresh lookup, is pushed to
        // the adapter.
        if (value != null) {
            String actType = value.toString();
            if (configCache == null) {
                configCache = new HashMap<String, ArrayList<TradeSysConfigItem>>(2);
            }
            ArrayList<TradeSysConfigItem> list;
            if (configCache.containsKey(actType)) {
                list = configCache.get(actType);
            } else {
                list = WinnerApplication.getInstance().getTradeSysConfig()
                        .getItemsInTab(getTradeType(), title, actType);
                configCache.put(actType, list);
            }
            setConfigItems(list);
        }
    }

    /**
     * Subclasses such as BankTradeView and RepurchaseView override this to navigate to the chosen
     * item.
     */
    protected void openTradeItem(String id, String title) {
        Intent intent = new Intent();
        intent.putExtra("title", title);
    }

    protected void onLoadConfigs(ArrayList<TradeSysConfigItem> list) {
    }

    protected void onConfigItemsChanged(ArrayList<TradeSysConfigItem> list) {
    }

    /**
     * Calls the hook before the adapter takes the list; requires the adapter created in
     * bindListeners.
     */
    protected void setConfigItems(ArrayList<TradeSysConfigItem> list) {
        onConfigItemsChanged(list);
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the current session. Futures takes precedence over margin, margin over option, and
     * anything else is "general"; the result keys both the tab lookup and the item lookup.
     */
    protected final String getTradeType() {
        boolean isFutures = WinnerApplication.getInstance().getTradeManager().getCurrentSession().isFuturesTrade();
        boolean isMargin = WinnerApplication.getInstance().getTradeManager().getCurrentSession().isMargin();
        boolean isOption = WinnerApplication.getInstance().getTradeManager().getCurrentSession().isOption();
        if (isFutures) {
            return "futures";
        } else if (isMargin) {
            return "margin";
        } else if (isOption) {
            return "option";
        } else {
            return "general";
        }
    }
}
