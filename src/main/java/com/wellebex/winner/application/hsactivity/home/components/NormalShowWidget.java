/*
 * Builds the trade menu of the home screen from the trade system configuration. For each item in
 * list, getView either lays out its trade items directly or, when the item has tabs, one block per
 * tab; each block is a vertical LinearLayout of buttons with a one-pixel line under each, added to
 * the parent. Clicks go through TradeOnClickListener, which reports whether login is needed and
 * routes either to the login screen or straight to the trade activity.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.wellebex.winner.application.base.TradeOnClickListener;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.activity.FzzqLoginActivity;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.tools.ForwardUtils;

import java.util.List;

public class NormalShowWidget extends ShowWidget {

    public NormalShowWidget(Activity activity, Handler handler) {
        super(activity, handler);
    }

    @Override
    @SuppressLint("InlinedApi")
    public void getView(ViewGroup parent) {
        for (TradeSysConfig.TradeSysConfigItem configItem : list) {
            String functionIdString = configItem.getName();
            // Tabs are looked up first; when none exist the item is a flat group and its trade
            // items are fetched with a null tab name.
            List<TradeSysConfig.TradeSysConfigItem> subItems = WinnerApplication.getInstance().getTradeSysConfig().getTabItems(configType, functionIdString);
            if (subItems == null || subItems.size() == 0) {
                subItems = WinnerApplication.getInstance().getTradeSysConfig().getTradeItems(configType, functionIdString, null);
                // An item with no trade items adds nothing to the parent.
                if (subItems != null) {
                    LinearLayout mLayout;
                    mLayout = new LinearLayout(this.activity);
                    mLayout.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT));
                    mLayout.setOrientation(LinearLayout.VERTICAL);
                    for (TradeSysConfig.TradeSysConfigItem item : subItems) {
                        // Every button takes the type of the first entry in configs, whatever the
                        // item, so configs must not be empty here.
                        Button button = createTradeButton(item.getName(), item.getCaption(), configs.get(0).getType());
                        mLayout.addView(button);
                        View view = new View(activity);
                        view.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 1));
                        view.setBackgroundResource(2131624267);
                        mLayout.addView(view);
                    }
                    parent.addView(mLayout);
                }
            } else {
                for (TradeSysConfig.TradeSysConfigItem item : subItems) {
                    // One block per tab, in the order the configuration returns them.
                    List<TradeSysConfig.TradeSysConfigItem> tabTradeItems = WinnerApplication.getInstance().getTradeSysConfig().getTradeItems(configType, functionIdString, item.getName());
                    if (tabTradeItems != null) {
                        LinearLayout mLayout;
                        mLayout = new LinearLayout(activity);
                        mLayout.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                                TableLayout.LayoutParams.WRAP_CONTENT));
                        mLayout.setOrientation(LinearLayout.VERTICAL);
                        for (TradeSysConfig.TradeSysConfigItem tradeItem : tabTradeItems) {
                            Button button = createTradeButton(tradeItem.getName(), tradeItem.getCaption(), configs.get(0).getType());
                            mLayout.addView(button);
                            View view = new View(activity);
                            view.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 1));
                            view.setBackgroundResource(2131624267);
                            mLayout.addView(view);
                        }
                        parent.addView(mLayout);
                    } else {
                        // The first tab with no trade items ends this item's tabs, so later tabs
                        // are not shown even if they have items; the outer loop goes on with the
                        // next item.
                        break;
                    }
                }

            }
        }

    }

    @Override
    @SuppressLint({ "InlinedApi", "InflateParams" })
    protected Button createTradeButton(final String jumpId, String name, final int tradeType) {
        // Inflated without a parent, so the button gets its layout params when added to the
        // LinearLayout.
        Button btn = (Button) activity.getLayoutInflater().inflate(2130968993, null);
        btn.setText(name);
        TradeOnClickListener l = new TradeOnClickListener(tradeType, new TradeOnClickListener.OnTradeClick() {
            @Override
            public void onTradeClick(View v, boolean needLogin) {
                // needLogin is decided by TradeOnClickListener from tradeType, not here.
                if (needLogin) {
                    // Carries tradeType and the target id as next_activity_id to the login screen;
                    // CLEAR_TOP removes activities above an existing login activity in the task.
                    Intent mIntent = new Intent(v.getContext(), FzzqLoginActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mIntent.putExtra("tradeType", tradeType);
                    mIntent.putExtra("activity_id", "1-21-1");
                    mIntent.putExtra("next_activity_id", jumpId);
                    v.getContext().startActivity(mIntent);
                } else {
                    // No login needed: the trade activity for jumpId opens directly, with the same
                    // id also passed as an extra.
                    Intent mIntent = new Intent();
                    mIntent.putExtra("next_activity_id", jumpId);
                    ForwardUtils.openTradeActivity(v.getContext(), jumpId, mIntent);
                }
            }
        });
        btn.setOnClickListener(l);
        return btn;
    }

}
