/*
 * Shows a list of trade menu entries read from the trade system config and opens the one the user
 * taps. initContent attaches the list adapter and calls loadNextPage. loadNextPage picks the
 * config tab from the "type" intent extra, drops a fixed set of ids, sets icon flags, and passes
 * the rest to setItems. A tap goes through itemClickListener, either straight to a URL page or
 * into openFunction, which adds extras for each function. For two ids, openFunction may first show
 * a risk-assessment dialog instead of navigating. getTradeType decides which trade mode's items
 * are read.
 */
package com.wellebex.winner.application.hsactivity.trade.newstock;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.MenuItem2;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeTabListActivity;
import com.wellebex.winner.application.hsactivity.trade.base.items.MainMenuAdapter;
import com.wellebex.winner.application.navigation.ActivityConfig;
import com.wellebex.winner.application.navigation.PageRegistry;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig.TradeSysConfigItem;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.TradeAccountHelper;

import java.util.ArrayList;
import java.util.List;

public class StockOtherFunctionActivity extends TradeTabListActivity {
    /**
     * Created in initContent; setItems uses it without a check, so loadNextPage must not run
     * before it is set.
     */
    private MainMenuAdapter adapter;
    private OnItemClickListener itemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            TradeSysConfigItem item =
                    (TradeSysConfigItem) parent.getAdapter().getItem(position);
            // Only "1-21-4-37" passes its caption and URL as the "title" and "url" extras. Every
            // other id goes through openFunction to get its own extras and the risk-assessment
            // check.
            if (item.getName().equals("1-21-4-37")) {
                String functionId = item.getName();
                Intent intent = new Intent();
                intent.putExtra("title", item.getCaption());
                intent.putExtra("url", item.getUrl());
                if (functionId != null) {
                    ActivityNavigator.navigateWithIntent(StockOtherFunctionActivity.this, functionId, intent);
                }
            } else {
                openFunction(item.getName(), item.getCaption());
            }
        }
    };

    /**
     * Sets the search drawable, through setFlags, on the registered page config of entries whose
     * caption falls in one of the three caption groups. Other captions, and ids with no registered
     * page, are left unchanged.
     */
    private void setItemIcon(TradeSysConfigItem item) {
        String name = item.getCaption();
        ActivityConfig info = PageRegistry.getInstance().getPage(item.getName());
        if (info != null) {
            if ("当日成交".equals(name)) {
                info.setFlags(R.drawable.li_trade_search);
            } else if ("历史委托".equals(name) || "投票当日申报委托".equals(name)) {
                info.setFlags(R.drawable.li_trade_search);
            } else if ("历史成交".equals(name) || "投票申报历史委托".equals(name)) {
                info.setFlags(R.drawable.li_trade_search);
            }
        }
    }

    /**
     * Modes are checked in a fixed order and the first true flag wins. With margin and option both
     * true the result is "margin"; with none true it is "general". The value selects which item
     * set loadNextPage reads.
     */
    protected final String getTradeType() {
        boolean isFutures = getWinnerApp().getTradeConfigManager().getConfig().isFuturesTrade();
        boolean isMargin = getWinnerApp().getTradeConfigManager().getConfig().isMargin();
        boolean isOption = getWinnerApp().getTradeConfigManager().getConfig().isOption();
        return isFutures ? "futures" :
                isMargin ? "margin" :
                        isOption ? "option" : "general";
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // With no trade config there is nothing to list, so the activity closes before the base
        // class sets up the screen.
        if (getWinnerApp().getTradeConfigManager().getConfig() == null) {
            finish();
            return;
        }
        super.initContent(savedInstanceState);
        // The adapter and listener are attached before loadNextPage so that setItems can fill the
        // list straight away.
        adapter = new MainMenuAdapter(this);
        this.setListAdapter(adapter);
        this.setListItemClickListener(itemClickListener);
        loadNextPage();
    }

    /**
     * 跳转至相关功能
     */
    protected void openFunction(String functionId, String caption) {
        // Every branch shares this intent. Branches that show a dialog return early and never use
        // it.
        Intent intent = new Intent();
        intent.putExtra("title", caption);
        // Becomes true only when the user is logged in, function "1-21-4-27" is enabled and
        // TradeAccountHelper.isCorpInvalid() is false. In that case a dialog replaces the direct
        // navigation.
        boolean needjump = false;
        if (functionId != null) {
            if (functionId.equals("1-21-4-1")) {

                if (WinnerApplication.getInstance().getTradeConfigManager().getConfig().isLoggedIn()) {
                    if (WinnerApplication.getInstance().getDataRepository().isFunctionEnabled("1-21-4-27")) {
                        if (!TradeAccountHelper.isCorpInvalid()) {
                            needjump = true;
                        }
                    }
                }
                if (needjump) {
                    // The expired-assessment wording is the default; a corp_valid_flag of "2" in
                    // the account info switches it to the not-yet-assessed wording.
                    String title = "风险测评过期";
                    String message = "您的风险承受能力评测已经过期，请重新评测！";
                    if ("2".equals(TradeAccountHelper.getAccountInfoMap().get("corp_valid_flag"))) {
                        title = "风险测评提示";
                        message = "您尚未进行风险承受能力评测，请先进行评测！";
                    }
                    // "否" stores "0" as corp_valid_flag when account info exists, then opens
                    // "1-21-4-1" with trade_is_buy_key true. "是" opens "1-21-4-27-1" instead.
                    new Builder(this).setTitle(title).setMessage(message)
                            .setNegativeButton("否", new OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (TradeAccountHelper.hasAccountInfo()) {
                                        TradeAccountHelper.getAccountInfoMap().put("corp_valid_flag", "0");
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("trade_is_buy_key", true);
                                    ActivityNavigator.navigateWithIntent(StockOtherFunctionActivity.this, "1-21-4-1", intent);
                                }
                            }).setPositiveButton("是", new OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityNavigator.navigateTo(StockOtherFunctionActivity.this, "1-21-4-27-1");
                        }
                    }).show();
                    // Returning here stops the navigation at the end of the method from also
                    // firing while the dialog is open.
                    return;
                } else {
                    // No dialog is needed, so the page opens with the buy flag set.
                    intent.putExtra("trade_is_buy_key", true);
                }
            } else if (functionId.equals("1-21-4-2")) {
                // "1-21-4-2" gets the same extra with false.
                intent.putExtra("trade_is_buy_key", false);
            } else if (functionId.equals("1-21-4-3")) {
                // Same three-part gate as for "1-21-4-1".
                if (WinnerApplication.getInstance().getTradeConfigManager().getConfig().isLoggedIn()) {
                    if (WinnerApplication.getInstance().getDataRepository().isFunctionEnabled("1-21-4-27")) {
                        if (!TradeAccountHelper.isCorpInvalid()) {
                            needjump = true;
                        }
                    }
                }
                if (needjump) {

                    String title = "风险测评过期";
                    String message = "您的风险承受能力评测已经过期，请重新评测！";
                    // Here the flag is read only when account info exists; without it, the expired
                    // wording stays.
                    if (TradeAccountHelper.hasAccountInfo()
                            && "2".equals(TradeAccountHelper.getAccountInfoMap().get("corp_valid_flag"))) {
                        title = "风险测评提示";
                        message = "您尚未进行风险承受能力评测，请先进行评测！";

                    }
                    new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                            .setNegativeButton("否", new OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // When account info exists, "0" is stored under
                                    // corp_valid_flag in the trade config's extra params, and then
                                    // "1-21-4-3" opens with trade_is_buy_key true.
                                    if (TradeAccountHelper.hasAccountInfo()) {
                                        WinnerApplication.getInstance()
                                                .getTradeConfigManager().getConfig().getExtraParams().put
                                                ("corp_valid_flag", "0");
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("trade_is_buy_key", true);
                                    ActivityNavigator.navigateWithIntent(StockOtherFunctionActivity.this, "1-21-4-3", intent);
                                }
                            }).setPositiveButton("是", new OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            ActivityNavigator.navigateTo(StockOtherFunctionActivity.this, "1-21-4-27-1");
                        }
                    }).show();
                    return;
                } else {
                    intent.putExtra("trade_is_buy_key", true);
                }
            } else if (functionId.equals("1-21-4-4")) {
                intent.putExtra("trade_is_buy_key", false);
            } else if (functionId.equals("1-21-4-17")) {
                // "1-21-4-17" and "1-21-4-18" are told apart by PurchaseRedeemFlag being true or
                // false.
                intent.putExtra("PurchaseRedeemFlag", true);
            } else if (functionId.equals("1-21-4-18")) {
                intent.putExtra("PurchaseRedeemFlag", false);
            }
        }
        // Ids that match no branch above arrive here with only the title extra.
        ActivityNavigator.navigateWithIntent(this, functionId, intent);

    }

    /**
     * Replaces the list contents. It can receive null when loadNextPage found no items.
     */
    protected void setItems(ArrayList<TradeSysConfigItem> items) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public CharSequence getTitleText() {
        // The title is the configured caption for this activity's own id.
        return WinnerApplication.getInstance().getTradeSysConfig()
                .getFunctionCaption(getActivityId());
    }

    protected void loadNextPage() {
        hideTabs();
        // "query" reads the stock query tab under "1-21-4". "query_hk" and "hk_trade" read tabs
        // under "1-21-39". Any other value reads the stock trade tab merged with the stock other
        // tab.
        String pageType = getIntent().getStringExtra("type");
        ArrayList<TradeSysConfigItem> items = null;
        if (pageType.equals("query")) {
            items = getWinnerApp().getTradeSysConfig().getItemsInTab(
                    getTradeType(),
                    "1-21-4",
                    "general_stock_query");
        } else if (pageType.equals("query_hk")) {
            items = getWinnerApp().getTradeSysConfig().getItemsInTab(
                    getTradeType(),
                    "1-21-39",
                    "general_hugangtong_query");
        } else if (pageType.equals("hk_trade")) {
            items = getWinnerApp().getTradeSysConfig().getItemsInTab(
                    getTradeType(),
                    "1-21-39",
                    "general_hugangtong_trade");
        } else {
            items = getWinnerApp().getTradeSysConfig().getItemsInTab(
                    getTradeType(),
                    "1-21-4",
                    "general_stock_trade");
            ArrayList<TradeSysConfigItem> more_items = getWinnerApp()
                    .getTradeSysConfig().getItemsInTab(
                            getTradeType(),
                            "1-21-4",
                            "general_stock_other");
            // Either list may be null. When the trade tab is empty the other list is used as it
            // is; otherwise it is appended.
            if (items == null) {
                items = more_items;
            } else if (more_items != null) {
                items.addAll(more_items);
            }
        }
        if (items != null) {
            // i advances only when an item is kept, because remove(i) shifts the next item into
            // slot i. Example: with [1-21-4-1, 1-21-4-6], i=0 removes the first item, leaving
            // [1-21-4-6]. i stays 0, that item gets its icon, i becomes 1 and the loop ends.
            for (int i = 0; i < items.size(); ) {
                TradeSysConfigItem moreItem = items.get(i);
                String tname = moreItem.getName();
                if (tname.equals("1-21-4-1")
                        || tname.equals("1-21-4-2")
                        || tname.equals("1-21-4-5")
                        || tname.equals("1-21-39-1")
                        || tname.equals("1-21-39-2")
                        || tname.equals("1-21-39-3")) {
                    items.remove(i);
                } else {
                    setItemIcon(moreItem);
                    i++;
                }
            }
        }
        setItems(items);
    }

    /**
     * The list here is filled from trade system config items, so the MenuItem2 page list stays
     * empty.
     */
    @Override
    protected List<MenuItem2> getPageItems() {
        // 本页面用不到
        return new ArrayList<MenuItem2>();
    }
}
