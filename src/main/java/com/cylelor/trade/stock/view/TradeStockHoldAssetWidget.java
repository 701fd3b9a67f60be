/*
 * Shows asset figures per money type as pages of a PointFlipper and reports the selected money
 * type to a listener. The moneys list backs the TradeStockHoldAssetAdapter: its index matches the
 * page index, and curMoneyIndex marks the selected entry. Packet rows are merged into that list by
 * money type, and the profit setters write into the selected entry. The moneys list is accessed
 * under its own lock.
 */
package com.cylelor.trade.stock.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.trade.http.data.Assets;
import com.cylelor.trade.stock.TradeStockHoldAssetAdapter;
import com.cylelor.trade.stock.model.onMoneyTypeChangedListener;
import com.wellebex.armo.sdk.common.busi.trade.stock.BankCapitalQuery;
import com.wellebex.winner.trade.views.PointFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * 持仓资金
 */
public class TradeStockHoldAssetWidget extends LinearLayout {

    private final Context mContext;

    private TradeStockHoldAssetAdapter assetAdapter;

    /**
     * Shared by reference with the asset adapter, so changing it and calling notifyDataSetChanged
     * updates the pages.
     */
    private final List<Assets> moneys = new ArrayList<Assets>();
    /**
     * Index into moneys of the page whose money type was last reported; page changes update it
     * only while a listener is set.
     */
    private int curMoneyIndex = 0;

    private onMoneyTypeChangedListener moneyTypeChangedListener;

    public TradeStockHoldAssetWidget(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View widget = inflater.inflate(2130969317, this);

        PointFlipper assetView = (PointFlipper)widget.findViewById(2131692776);
        assetView.setPageChangedListener(new PointFlipper.OnPageChangedListener() {
            public void onPageChanged(final int index) {
                synchronized (moneys) {
                    // Ignores page indexes that have no matching entry in moneys.
                    if (index < moneys.size()) {
                        if (moneyTypeChangedListener != null) {
                            curMoneyIndex = index;
                            moneyTypeChangedListener.onMoneyTypeChanged(moneys.get(curMoneyIndex).getMoneyType());
                        }
                    }
                }
            }
        });
        assetView.setPointBackgroundColor(getResources().getColor(2131624142));

        assetAdapter = new TradeStockHoldAssetAdapter(mContext);
        // A blank Assets entry is added before any data arrives, so the flipper has a first page
        // and the list is never empty.
        moneys.add(new Assets());
        assetAdapter.setItems(moneys);
        assetView.setAdapter(assetAdapter);
        assetAdapter.notifyDataSetChanged();
    }

    public void setItemsWithPacket(final BankCapitalQuery packet) {
        if (packet != null) {
            synchronized (moneys) {
                packet.beforeFirst();
                while (packet.nextRow()) {
                    // A row that throws is skipped, and the remaining rows are still processed.
                    try {
                        String moneyType = packet.getMoneyType();
                        Assets money = null;
                        // Rows are matched to existing entries by money type; an unknown type gets
                        // a new entry appended, which adds a page.
                        for (Assets temp : moneys) {
                            if (temp.getMoneyType().equals(moneyType)) {
                                money = temp;
                                break;
                            }
                        }
                        if (money == null) {
                            money = new Assets();
                            money.setMoneyType(moneyType);
                            moneys.add(money);
                        }
                        money.setAssetBalance(packet.getAssetBalance());
                        money.setMarketValue(packet.getMarketValue());
                        money.setEnableBalance(packet.getEnableBalance());
                        money.setFetchBalance(packet.getFetchBalance());

                    } catch (Exception e) {

                    }
                }
                if (moneys.size() > 0) {
                    if (moneyTypeChangedListener != null) {
                        // The listener is told the type of the currently selected entry again
                        // after the merge, even if it did not change.
                        moneyTypeChangedListener.onMoneyTypeChanged(moneys.get(curMoneyIndex).getMoneyType());
                    }
                }
                assetAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setProfit(final String total) {
        synchronized (moneys) {
            // Checks that curMoneyIndex is in range before writing, so a call made before any data
            // only affects an existing entry.
            if (moneys.size() > 0 && moneys.size() > curMoneyIndex) {
                Assets money = moneys.get(curMoneyIndex);
                money.setTotalProfitLoss(total);
                assetAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setTodayProfit(final String todayTotal) {
        synchronized (moneys) {
            if (moneys.size() > 0 && moneys.size() > curMoneyIndex) {
                Assets money = moneys.get(curMoneyIndex);
                money.setProfitLoss(todayTotal);
                assetAdapter.notifyDataSetChanged();
            }
        }

    }

    public void setMoneyTypeChangedListener(final onMoneyTypeChangedListener listener) {
        moneyTypeChangedListener = listener;
    }
}
