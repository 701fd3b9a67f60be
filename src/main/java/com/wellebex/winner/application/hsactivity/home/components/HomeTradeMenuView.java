/*
 * Builds the trade home menu: initView inflates one row per configured menu item into a container,
 * styles hidden and last rows, and wires each row's click to analytics and navigation. Callers
 * supply state first: setConfigType stores the config type, applyHiddenItems derives the hidden-id
 * set from it, and setConfigItems supplies the items; initView reads all three, plus the first
 * entry of the inherited tabConfigs. For margin (type 3) group rows, a nested MenuItemAdapter
 * lists sub-items, and each sub-item picks or switches to a matching trade session before opening
 * its target. Rows for id "1-21-52" are kept so refreshNewStockBadges can update their new-share
 * count later.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.webview.activity.FZExtendWebViewActivity;
import com.cylelor.app.activitystack.R;
import com.cylelor.homepage.view.CustomListView;
import com.cylelor.trade.common.TradeListItem;
import com.cylelor.trade.common.TradeListPageActivity;
import com.cylelor.trade.login.TradeLoginActivity;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.TradeTypeClickListener;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.TradeView.TradeButtonGridView;
import com.wellebex.winner.application.hsactivity.setting.SetAccountActivity;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig.TradeSysConfigItem;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A TradeButtonGridView that lays out menu items as full-width rows in a caller-supplied ViewGroup
 * rather than building its own layout.
 */
public class HomeTradeMenuView extends TradeButtonGridView {
    /**
     * Set by setConfigItems and iterated by initView. It is also passed to TradeListPageActivity
     * by casting to ArrayList, so it must be an ArrayList at runtime or that click throws
     * ClassCastException.
     */
    protected List<TradeSysConfig.TradeSysConfigItem> menuItems;
    /**
     * Config type set through setConfigType; it selects the hidden-id set, scopes the submenu
     * lookups and is sent as the "configType" extra.
     */
    protected String configType2;
    /**
     * Null until applyHiddenItems matches a known config type; rows whose id is listed get an 8dp
     * bottom gap, no inner divider and a different line color.
     */
    protected String[] hiddenItemIds;
    /**
     * Holds only the "1-21-52" rows, in inflation order; each initView call appends to it, and
     * refreshNewStockBadges walks it.
     */
    private List<View> inflatedViews = new ArrayList<>();
    /**
     * The same Activity passed to the superclass, kept as a Context for resource lookups and
     * starting activities.
     */
    protected Context context;

    public HomeTradeMenuView(Activity activity, Handler handler) {
        super(activity, handler);
        this.context = activity;
    }

    /**
     * Reads the new-share count from the application: a positive count shows the badge with that
     * number (3 shows "3"); zero or a negative value hides the badge with GONE.
     */
    private void updateNewStockBadge(LinearLayout badgeLayout, TextView badgeCountView) {
        if (WinnerApplication.getInstance().getNewShareCount() > 0) {
            badgeLayout.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the int into text; passing the int straight to setText
            // would make TextView treat it as a string resource id.
            badgeCountView.setText("" + WinnerApplication.getInstance().getNewShareCount());
        } else {
            badgeLayout.setVisibility(View.GONE);
        }
    }

    private void trackClick(String eventId) {
        Analytics.trackEvent(activity, eventId);
    }

    /**
     * Maps a submenu id to an analytics event name; ids not listed record nothing. For
     * "1-21-4-14-5" the event depends on trade type: 1 gives the normal event, 3 the margin event,
     * and any other type records nothing.
     */
    private void trackMenuClick(String menuId, int tradeType) {
        switch (menuId) {
            case "1-21-4-32":
                trackClick("trade_normal_menu_ipo_buy_click_count");
                break;
            case "1-21-4-14-5":
                if (1 == tradeType) {
                    trackClick("trade_normal_menu_ipo_calendar_click_count");
                } else if (3 == tradeType) {
                    trackClick("trade_margin_menu_ipo_calendar_click_count");
                }
                break;
            case "1-21-4-33":
                trackClick("trade_normal_menu_ipo_right_click_count");
                break;
            case "1-21-4-14":
                trackClick("trade_normal_menu_ipo_match_click_count");
                break;
            case "1-21-4-13":
                trackClick("trade_normal_menu_ipo_lucky_click_count");
                break;
            case "1-21-4-14-4":
                trackClick("trade_normal_menu_ipo_payment_click_count");
                break;
            case "1-21-4-14-6":
                trackClick("trade_normal_menu_ipo_entrust_click_count");
                break;
            case "1-21-9-1-15":
                trackClick("trade_margin_menu_ipo_buy_click_count");
                break;
            case "1-21-9-1-16":
                trackClick("trade_margin_menu_ipo_right_click_count");
                break;
            case "1-21-9-1-17":
                trackClick("trade_margin_menu_ipo_match_click_count");
                break;
            case "1-21-9-1-18":
                trackClick("trade_margin_menu_ipo_lucky_click_count");
                break;
            case "1-21-9-1-20":
                trackClick("trade_margin_menu_ipo_payment_click_count");
                break;
            case "1-21-9-1-21":
                trackClick("trade_margin_menu_ipo_entrust_click_count");
                break;
        }
    }

    /**
     * Records the click, adds id-specific extras, then either routes through the login screen
     * (noSwitch true) or hands the id to ActivityNavigator. The login route carries
     * "next_activity_id" so the requested screen can follow after login.
     */
    protected void openMenuTarget(View view, String id, int tradeType, boolean noSwitch, String itemName) {
        trackMenuClick(id, tradeType);
        Intent intent = new Intent();
        if (id.equals("1-21-39") || id.equals("1-21-58")) {
            // The view's tag must be a numeric string for these two ids; a non-numeric tag throws
            // NumberFormatException, and a null tag throws NullPointerException.
            intent.putExtra("index", Integer.parseInt(view.getTag().toString()));
        }
        if (id.equals("1-21-2") || id.equals("1-21-12") || id.equals("1-21-9-6-1") || id.equals("1-21-9-6-2")) {
            intent.putExtra("title", itemName);
        }
        if (noSwitch) {
            intent.setClass(view.getContext(), TradeLoginActivity.class);
            // CLEAR_TOP reuses an existing login activity in the task, finishing the activities
            // above it, instead of stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("tradeType", tradeType);
            intent.putExtra("activity_id", "1-21-1");
            intent.putExtra("next_activity_id", id);
            view.getContext().startActivity(intent);
        } else {
            // ActivityNavigator resolves the menu id to its screen and starts it with the extras
            // gathered above.
            ActivityNavigator.navigateWithIntent(view.getContext(), id, intent);
        }
    }

    /**
     * Adds one row per rendered config item to viewGroup, in config order, and attaches the row's
     * click handling. It needs menuItems and a non-empty tabConfigs; hiddenItemIds and configType2
     * should already be set.
     */
    @Override
    @SuppressLint("InflateParams")
    public void initView(ViewGroup viewGroup) {
        // 获取LayoutInflater实例
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // i counts every config item, skipped ones included, so the last-row check below fires
        // only when the final config entry is itself rendered.
        int i = 0;
        for (final TradeSysConfig.TradeSysConfigItem item : menuItems) {
            i++;
            final String id = item.getName();
            final String itemName = item.getCaption();
            // These group ids get no row of their own.
            if ("1-21-3".equals(id) || "1-21-4".equals(id)) continue;
            if ("1-21-9-1".equals(id)) continue;
            // Inflating with a null root drops the layout attributes of the XML root; only hidden
            // and last rows receive explicit LayoutParams below.
            View view = inflater.inflate(R.layout.show_widget, null);
            TextView titleTextView = (TextView) view.findViewById(R.id.trade_image_name);
            final ImageView imageView = (ImageView) view.findViewById(R.id.trade_checkbox);
            final LinearLayout llNewStock = (LinearLayout) view.findViewById(R.id.current_new_stock);
            final TextView tvNewStockNumber = (TextView) view.findViewById(R.id.current_new_stock_number);
            final CustomListView listView = (CustomListView) view.findViewById(R.id.show_widget_list_view);
            View viewLine = view.findViewById(R.id.view_line);
            final View viewLineAfter = view.findViewById(R.id.view_line_after);
            // Default color for the lower line; hidden rows overwrite it below.
            viewLineAfter.setBackgroundColor(context.getResources().getColor(R.color._C6C9CC));
            // Only this id carries its caption as the tag, is tracked for refreshes and may show
            // the new-share badge; every other row hides the badge.
            if ("1-21-52".equals(id)) {
                view.setTag(itemName);
                inflatedViews.add(view);
                updateNewStockBadge(llNewStock, tvNewStockNumber);
            } else {
                llNewStock.setVisibility(View.GONE);
            }
            titleTextView.setText(itemName);
            // One 49dp-high params object shared by the hidden-row and last-row styling, so later
            // setMargins calls overwrite earlier ones.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, StringUtils2.dpToPx(49.0F));
            // Example: with config type "general", the row for "1-21-51" matches and gets the 8dp
            // gap, hidden divider and alternate line color.
            if (hiddenItemIds != null && hiddenItemIds.length > 0) {
                for (int j = 0; j < hiddenItemIds.length; j++) {
                    if (id.equals(hiddenItemIds[j])) {
                        params.setMargins(0, 0, 0, StringUtils2.dpToPx(8.0F));
                        view.setLayoutParams(params);
                        viewLine.setVisibility(View.GONE);
                        viewLineAfter.setBackgroundColor(context.getResources().getColor(R.color._e4e8eb));
                    }
                }
            }
            // The last row's bottom margin becomes 96dp, which also replaces any 8dp margin set
            // above when the last row is a hidden id.
            if (i == menuItems.size()) {
                params.setMargins(0, 0, 0, StringUtils2.dpToPx(96.0F));
                view.setLayoutParams(params);
                viewLine.setVisibility(View.GONE);
            }
            viewGroup.addView(view);
            // The trade type always comes from the first tab config, so an empty tabConfigs throws
            // IndexOutOfBoundsException here.
            int tradeType = tabConfigs.get(0).getType();
            // In margin mode these group rows get a nested list of their sub-items; the list
            // starts in whatever visibility the layout gives it and is toggled by the row click.
            if (tradeType == 3 &&
                (id.equals("1-21-52") || id.equals("1-21-9-2") || id.equals("1-21-9-3") || id.equals("1-21-9-4"))) {
                List<TradeListItem> temList = new ArrayList<TradeListItem>();
                // When the group has tabs, sub-items are collected tab by tab; when it has none,
                // they are read directly under the group id with a null tab.
                List<TradeSysConfigItem> firstMenu = WinnerApplication.getInstance().
                        getTradeSysConfig().getTabItems(configType2,id);
                if (firstMenu == null || firstMenu.size() == 0) {
                    List<TradeSysConfigItem> secondMenu = WinnerApplication.getInstance().
                            getTradeSysConfig().getItemsInTab(configType2,id,null);
                    for(TradeSysConfigItem subItem : secondMenu) {
                        TradeListItem tradeListItem = new TradeListItem(subItem.getName(),
                                subItem.getCaption(),tabConfigs.get(0).getType());
                        temList.add(tradeListItem);
                    }
                } else {
                    for(TradeSysConfigItem sItem : firstMenu) {
                        List<TradeSysConfigItem> secondMenu =
                                WinnerApplication.getInstance().getTradeSysConfig().getItemsInTab(configType2,id,sItem.getName());
                        // A null result for one tab skips only that tab; the tabs after it still
                        // add their items to the list.
                        if (secondMenu == null) {
                            continue;
                        }
                        for(TradeSysConfigItem subItem : secondMenu) {
                            TradeListItem tradeListItem = new TradeListItem(subItem.getName(),
                                    subItem.getCaption(),tabConfigs.get(0).getType());
                            temList.add(tradeListItem);
                        }
                    }
                }
                MenuItemAdapter adapter = new MenuItemAdapter(context,temList);
                listView.setAdapter(adapter);
            }

            // These ids go through TradeTypeClickListener; all others get the plain listener
            // below. "1-21-52" uses this path only when the trade type is 1; otherwise it falls
            // through to the expand/collapse handler.
            if (id.equals("1-21-40") || id.equals("1-21-11") || (tradeType == 1 &&
                    id.equals("1-21-52")) || id.equals("1-21-60")) {
                // Only the three callback bodies below are defined here; each acts on the trade
                // type captured for this row.
                view.setOnClickListener(new TradeTypeClickListener(tradeType,
                        new TradeTypeClickListener.ClickCallback() {
                        @Override
                        public void onPrepare() {
                            // Reports the click before any navigation.
                            reportClick(itemName, tradeType);
                        }

                        @Override
                        public void onLoggedIn(View view) {
                            // Routes to "1-3" with the row id as the next activity and the row's
                            // trade type.
                            Intent intent = new Intent();
                            intent.putExtra("next_activity_id", id);
                            intent.putExtra("tradeType", tradeType);
                            ActivityNavigator.navigateWithIntent(view.getContext(),"1-3",intent);
                        }

                        @Override
                        public void onTradeSwitched(View view, boolean needLogin) {
                            Intent intent = new Intent();
                            // When login is needed, the login screen opens with a next activity
                            // id; a new-stock-apply caption sends the user to "1-21-4-32" instead
                            // of the row's own id.
                            if (needLogin) {
                                intent.setClass(context, TradeLoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("tradeType", tradeType);
                                intent.putExtra("activity_id", "1-21-1");
                                if (itemName.equals(context.getResources().getString(R.string.new_stock_apply))) {
                                    intent.putExtra("next_activity_id", "1-21-4-32");
                                } else {
                                    intent.putExtra("next_activity_id", id);
                                }
                                view.getContext().startActivity(intent);
                            } else {
                                // Without login, the target is chosen by caption, not id: the
                                // quan_you_li caption opens "1-21-11", and any caption that
                                // matches none of the three listed falls back to "1-21-4-32". The
                                // intent carries no extras.
                                Intent navigationIntent = new Intent();
                                if (itemName.equals(context.getResources().getString(R.string.jin_le_rong)))
                                    ActivityNavigator.navigateWithIntent(context, "1-21-40", navigationIntent);
                                else if (itemName.equals(context.getResources().getString(R.string.quan_you_li)))
                                    ActivityNavigator.navigateWithIntent(context, "1-21-11", navigationIntent);
                                else if (itemName.equals("国债逆回购"))
                                    ActivityNavigator.navigateWithIntent(context, "1-21-60-1", navigationIntent);
                                else
                                    ActivityNavigator.navigateWithIntent(context, "1-21-4-32", navigationIntent);
                            }
                        }
                    }));
            } else {
                // 设置监听
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every click on these rows is reported first, whichever branch runs.
                        reportClick(itemName, tradeType);
                        // Group rows toggle their nested list and swap the arrow icon and lower
                        // line. A row in this branch that got no adapter above toggles an empty
                        // list.
                        if (id.equals("1-21-52") || id.equals("1-21-9-2") || id.equals("1-21-9-3") || id.equals("1-21-9-4")) {
                            // Only VISIBLE and GONE are handled; an INVISIBLE list leaves the row
                            // unchanged.
                            switch (listView.getVisibility()) {
                                case View.VISIBLE:
                                    listView.setVisibility(View.GONE);
                                    viewLineAfter.setVisibility(View.VISIBLE);
                                    imageView.setBackground(context.getResources().getDrawable(R.drawable.arrow_right_img));
                                    break;
                                case View.GONE:
                                    listView.setVisibility(View.VISIBLE);
                                    imageView.setBackground(context.getResources().getDrawable(R.drawable.arrow_down_icon));
                                    viewLineAfter.setVisibility(View.GONE);
                                    break;
                            }
                        } else if (id.equals("1-21-55")) {
                            // Opens account settings directly, with no session or login check.
                            Intent intent = new Intent();
                            intent.setClass(context, SetAccountActivity.class);
                            context.startActivity(intent);
                        } else if (id.equals("1-21-52")) {
                            int tradeType = 1;
                            Intent intent = new Intent();
                            intent.putExtra("tradeType", tradeType);
                        } else if (id.equals("1-21-61")) {
                            Intent intent = new Intent();
                            // The URL comes from the "myInvestmentBillMenuURL" base config key; if
                            // that key is absent, get returns null and getAsString throws
                            // NullPointerException.
                            String href = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig()
                                    .get("myInvestmentBillMenuURL").getAsString();
                            intent.setClass(context, FZExtendWebViewActivity.class);
                            intent.putExtra("url", href);
                            intent.putExtra("title", "投资账单");
                            context.startActivity(intent);
                        } else {
                            // Default target: a TradeListPageActivity given the caption, config
                            // type, a positions array and the full item and tab lists.
                            Intent intent = new Intent();
                            intent.putExtra("titleName", itemName);
                            intent.putExtra("configType", configType2);
                            // Ids not listed below send an empty array. Example: "1-21-13" sends
                            // {3, 7, 10}, and "1-21-30", "1-21-39" and "1-21-58" all send {4}.
                            int[] position = new int[0];
                            switch (id) {
                                case "1-21-5":
                                    position = new int[]{4, 11};
                                    break;
                                case "1-21-13":
                                    position = new int[]{3, 7, 10};
                                    break;
                                case "1-21-21":
                                    position = new int[]{2, 6, 9};
                                    break;
                                case "1-21-51":
                                    position = new int[]{4, 6};
                                    break;
                                case "1-21-6":
                                    position = new int[]{2};
                                    break;
                                case "1-21-7":
                                    position = new int[]{2, 4};
                                    break;
                                case "1-21-30":
                                case "1-21-39":
                                case "1-21-58":
                                    position = new int[]{4};
                                    break;
                            }
                            intent.putExtra("positions",position);
                            Bundle bundle = new Bundle();
                            // Both casts require ArrayList instances at runtime; the raw cast
                            // compiles for either list.
                            bundle.putParcelableArrayList("list", (ArrayList) menuItems);
                            bundle.putParcelableArrayList("configs", (ArrayList) tabConfigs);
                            intent.putExtras(bundle);
                            intent.setClass(context, TradeListPageActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setConfigType(String configType) {
        // Stored only; applyHiddenItems and initView read it later, so it must be called before
        // either.
        this.configType2 = configType;
    }

    /**
     * Sends at most one event: the first branch whose caption and trade type match decides it.
     * Type 1 captions send "400317" and type 3 captions send "500174", each with a one-letter
     * functionId. Example: the title_bankstock caption sends "400317"/"k" under type 1 but
     * "500174"/"f" under type 3. Other captions or trade types send nothing.
     */
    @Override
    public void reportClick(String name,int tradeType) {
        // A fresh map per call, holding only the functionId entry.
        Map<String, String> map = new HashMap<>();
        if (name.equals(context.getResources().getString(R.string.new_stock_apply))
                && tradeType == 1) {
            map.put("functionId", "a");
            Analytics.trackEventWithParams("400317", map);
        } else if (name.equals(context.getResources().getString(R.string.kai_fang_shi_ji_jin))
                && tradeType == 1) {
            map.put("functionId", "b");
            Analytics.trackEventWithParams("400317", map);
        } else if (name.equals(context.getResources().getString(R.string.quote_lugangtong))
                && tradeType == 1) {
            map.put("functionId", "c");
            Analytics.trackEventWithParams("400317", map);
        } else if (name.equals(context.getResources().getString(R.string.quote_shengangtong))
                && tradeType == 1) {
            map.put("functionId", "d");
            Analytics.trackEventWithParams("400317", map);
        } else if (name.equals(context.getResources().getString(R.string.mt_ETF))
                && tradeType == 1) {
            map.put("functionId", "e");
            Analytics.trackEventWithParams("400317", map);
        } else if (name.equals(context.getResources().getString(R.string.quan_you_li))
                && tradeType == 1) {
            map.put("functionId", "f");
            Analytics.trackEventWithParams("400317", map);
        } else if (name.equals(context.getResources().getString(R.string.jin_le_rong))
                && tradeType == 1) {
            map.put("functionId", "g");
            Analytics.trackEventWithParams("400317", map);
        } else if (name.equals(context.getResources().getString(R.string.gu_zhuan_xi_tong_wei_tuo))
                && tradeType == 1) {
            map.put("functionId", "h");
            Analytics.trackEventWithParams("400317", map);
        } else if (name.equals(context.getResources().getString(R.string.duo_jin_rong_chan_pin))
                && tradeType == 1) {
            map.put("functionId", "i");
            Analytics.trackEventWithParams("400317", map);
        } else if (name.equals(context.getResources().getString(R.string.shang_zheng_LOF))
                && tradeType == 1) {
            map.put("functionId", "j");
            Analytics.trackEventWithParams("400317", map);
        } else if (name.equals(context.getResources().getString(R.string.title_bankstock))
                && tradeType == 1) {
            map.put("functionId", "k");
            Analytics.trackEventWithParams("400317", map);
        } else if (name.equals(context.getResources().getString(R.string.mutil_bank))
                && tradeType == 1) {
            map.put("functionId", "l");
            Analytics.trackEventWithParams("400317", map);
        } else if (name.equals(context.getResources().getString(R.string.password_label))
                && tradeType == 1) {
            map.put("functionId", "m");
            Analytics.trackEventWithParams("400317", map);
        } else if (name.equals(context.getResources().getString(R.string.mt_Adequacy))
                && tradeType == 1) {
            map.put("functionId", "n");
            Analytics.trackEventWithParams("400317", map);
        } else if (name.equals(context.getResources().getString(R.string.nest_vote))
                && tradeType == 1) {
            map.put("functionId", "o");
            Analytics.trackEventWithParams("400317", map);
        } else if (name.equals(context.getResources().getString(R.string.account_set))
                && tradeType == 1) {
            map.put("functionId", "p");
            Analytics.trackEventWithParams("400317", map);
        } else if (name.equals(context.getResources().getString(R.string.new_stock_apply))
                && tradeType == 3) {
            map.put("functionId", "a");
            Analytics.trackEventWithParams("500174", map);
        } else if (name.equals(context.getResources().getString(R.string.margin_financing_trade_btn))
                && tradeType == 3) {
            map.put("functionId", "b");
            Analytics.trackEventWithParams("500174", map);
        } else if (name.equals(context.getResources().getString(R.string.margin_shortsell_trade_btn))
                && tradeType == 3) {
            map.put("functionId", "c");
            Analytics.trackEventWithParams("500174", map);
        } else if (name.equals(context.getResources().getString(R.string.margin_collater_transfer_btn))
                && tradeType == 3) {
            map.put("functionId", "d");
            Analytics.trackEventWithParams("500174", map);
        } else if (name.equals(context.getResources().getString(R.string.zong_he_cha_xun))
                && tradeType == 3) {
            map.put("functionId", "e");
            Analytics.trackEventWithParams("500174", map);
        } else if (name.equals(context.getResources().getString(R.string.title_bankstock))
                && tradeType == 3) {
            map.put("functionId", "f");
            Analytics.trackEventWithParams("500174", map);
        } else if (name.equals(context.getResources().getString(R.string.menu_mima))
                && tradeType == 3) {
            map.put("functionId", "g");
            Analytics.trackEventWithParams("500174", map);
        } else if (name.equals(context.getResources().getString(R.string.account_set))
                && tradeType == 3) {
            map.put("functionId", "h");
            Analytics.trackEventWithParams("500174", map);
        }

    }

    @Override
    public void setConfigItems(List<TradeSysConfig.TradeSysConfigItem> configItems) {
        // Keeps the caller's list reference; initView reads whatever it holds when initView runs.
        this.menuItems = configItems;
    }

    /**
     * Looks the badge views up again in each tracked row and reapplies the current new-share count
     * to them.
     */
    public void refreshNewStockBadges() {
        for (View view : inflatedViews) {
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.current_new_stock);
            TextView tv = (TextView) view.findViewById(R.id.current_new_stock_number);
            updateNewStockBadge(ll, tv);
        }
    }

    /**
     * Switching on a null String throws NullPointerException, so setConfigType must run first. An
     * unknown type leaves hiddenItemIds as it was. The result only affects rows built by a later
     * initView.
     */
    public void applyHiddenItems() {
        switch(this.configType2){
            case "general":
                hiddenItemIds = new String[]{"1-21-61","1-21-51","1-21-4-37"};
                break;
            case "option":
                hiddenItemIds = new String[]{"1-21-24-1-1", "1-21-6-1", "1-21-2", "1-21-55"};
                break;
            case "margin":
                hiddenItemIds = new String[]{"1-21-2"};
                break;
            default:
                break;

        }
    }

    /**
     * Caches the four child views of an expand_list_item row, looked up once when the row is
     * created.
     */
    class MenuItemHolder {
        TextView title;
        View lineUp;
        View lineDown;
        View divider;
        public MenuItemHolder(View view) {
            title = (TextView)view.findViewById(R.id.trade_image_name);
            divider = view.findViewById(R.id.view_line);
            lineUp = view.findViewById(R.id.view_line_up);
            lineDown = view.findViewById(R.id.view_line_down);
        }
    }

    /**
     * Supplies the sub-item rows of an expanded group; each row's click chooses a trade session
     * matching the sub-item's trade type before opening it.
     */
    class MenuItemAdapter extends BaseAdapter {
        private List<TradeListItem> items;
        private Context context;

        public MenuItemAdapter(Context context, List<TradeListItem> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty.
            return (items == null) ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return (items == null) ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the items carry no separate numeric key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row, so convertView is not reused; attaching is left to the
            // list, hence false.
            View rootView = LayoutInflater.from(context).inflate(R.layout.expand_list_item, parent, false);
            MenuItemHolder holder = new MenuItemHolder(rootView);
            int size = items.size();
            // The first row toggles its top line and the last row its bottom line. With a single
            // item, position 0 takes only the top-line branch, because the checks are else-if.
            if (position == 0) {
                if (holder.lineUp.getVisibility() == View.VISIBLE) {
                    holder.lineUp.setVisibility(View.INVISIBLE);
                } else {
                    holder.lineUp.setVisibility(View.VISIBLE);
                }
            } else if (position == size - 1) {
                if (holder.lineDown.getVisibility() == View.VISIBLE) {
                    holder.lineDown.setVisibility(View.INVISIBLE);
                } else {
                    holder.lineDown.setVisibility(View.VISIBLE);
                }
            }
            if (position < size) {
                final TradeListItem items1 = items.get(position);
                final String id = items1.getName();
                final int tradeType = items1.getTradeType();
                holder.title.setText(items1.getCaption());
                // The pre-decrement changes only the local size, so the divider is hidden on the
                // last row; with 4 items, position 3 loses its divider.
                if (position == (--size)) {
                    holder.divider.setVisibility(View.GONE);
                }
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If mobile registration is pending, the user goes to "1-3" with "trade"
                        // as the next activity, and no session is touched.
                        if (WinnerApplication.getInstance().getFlowStore().needRegisterMobile()) {
                            Intent intent = new Intent();
                            intent.putExtra("next_activity_id", "trade");
                            intent.putExtra("tradeType",tradeType);
                            ActivityNavigator.navigateWithIntent(view.getContext(), "1-3", intent);
                        } else {
                            ClientSession activeSession = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
                            // The current session is used as is only when it has an account of
                            // this sub-item's trade type; otherwise the stored sessions are
                            // searched.
                            if (activeSession == null
                                    || activeSession.getTradeAccount() == null
                                    || activeSession.getTradeAccount().getTradeType() != tradeType) {
                                boolean hasSession = false;
                                // The first session whose account has a matching trade type
                                // becomes current and the target opens directly; the loop stops
                                // there.
                                for (ClientSession session : WinnerApplication.getInstance().getTradeConfigManager().getSessions()) {
                                    if (session.getTradeAccount().getTradeType() == tradeType) {
                                        WinnerApplication.getInstance().getTradeConfigManager().setCurrentSession(session);
                                        openMenuTarget(view, id,tradeType, false,items1.getCaption());
                                        hasSession = true;
                                        break;
                                    }
                                }
                                // No matching session: openMenuTarget is called with noSwitch
                                // true, which sends the user through the login screen first.
                                if (!hasSession) {
                                    openMenuTarget(view, id, tradeType, true, items1.getCaption());
                                }
                            } else {
                                openMenuTarget(view, id, tradeType, false, items1.getCaption());
                            }
                        }
                    }
                });
            }
            return rootView;
        }
    }
}
