/*
 * Shows account balances in a paged flipper, one page per money type, and tells a listener which
 * money type the visible page holds. The constructor inflates the layout and seeds the list with
 * one blank Assets, so the flipper has a page before any data arrives. setItemsWithPacket merges
 * balance rows into that list by money type. setProfit and setTodayProfit write onto the page the
 * flipper last reported. The page-change listener and every public mutator lock on assetList
 * before reading it or writing currentPage.
 */
package com.cylelor.trade.stock.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.http.data.Assets;
import com.cylelor.trade.stock.HoldAssetAdapter;
import com.cylelor.trade.stock.model.TextCallback;
import com.wellebex.armo.sdk.common.trade3.AssetBalanceRequest;
import com.wellebex.winner.trade.views.PointFlipper;

import java.util.ArrayList;
import java.util.List;

public class StockHoldAssetView extends LinearLayout {
    private final Context context;
    /**
     * Page i of the flipper shows entry i; the list starts with one placeholder entry and grows
     * only by appending.
     */
    private final List<Assets> assetList = new ArrayList<Assets>();
    private HoldAssetAdapter adapter;
    private TextCallback moneyTypeListener;
    /**
     * Last flipper page that existed in assetList while a listener was set; it stays 0 until such
     * a page change arrives.
     */
    private int currentPage = 0;

    public StockHoldAssetView(Context context) {
        super(context);
        this.context = context;
        this.initFlipper();
    }

    private void initFlipper() {
        View view = LayoutInflater.from(context).inflate(R.layout.trade_stock_hold_asset_layout, this);
        PointFlipper flipper = (PointFlipper) view.findViewById(R.id.trade_hold_asset);
        flipper.setPageChangedListener(new PointFlipper.OnPageChangedListener() {
            @Override
            public void onPageChanged(int cur) {
                synchronized (assetList) {
                    // Out-of-range page indexes are ignored, and without a listener the page is
                    // not recorded, so currentPage can lag behind the visible page.
                    if (cur < assetList.size() && moneyTypeListener != null) {
                        currentPage = cur;
                        moneyTypeListener.onText(assetList.get(currentPage).getMoneyType());
                    }
                }
            }
        });
        flipper.setPointBackgroundColor(
                getResources().getColor(R.color.bg_f5f8fa));
        adapter = new HoldAssetAdapter(context);
        // Without this blank entry the flipper would start with no pages at all.
        assetList.add(new Assets());
        adapter.setItems(assetList);
        flipper.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void setItemsWithPacket(AssetBalanceRequest bean) {
        if (bean != null) {
            synchronized (assetList) {
                // Rewinds the packet cursor so that all rows are read, even if the packet was
                // iterated before.
                bean.beforeFirst();
                while (bean.nextRow()) {
                    try {
                        Assets asset = null;
                        String moneyType = bean.getMoneyType();
                        // Linear lookup by money type: a known type is updated in place, and an
                        // unknown type appends a new page. For example, two rows of the same type
                        // end on one page holding the later row's values.
                        for (Assets assets : assetList) {
                            if (assets.getMoneyType().equals(moneyType)) {
                                asset = assets;
                                break;
                            }
                        }
                        if (asset == null) {
                            asset = new Assets();
                            asset.setMoneyType(moneyType);
                            assetList.add(asset);
                        }
                        asset.setAssetBalance(bean.getAssetBalance());
                        asset.setMarketValue(bean.getMarketValue());
                        asset.setEnableBalance(bean.getEnableBalance());
                        asset.setFetchBalance(bean.getFetchBalance());
                    } catch (Exception e) {
                        continue;
                    }
                }
                // Re-announces the current page's money type, because the merge may have changed
                // the entry behind it.
                if (assetList.size() > 0 && moneyTypeListener != null) {
                    moneyTypeListener.onText(assetList.get(currentPage).getMoneyType());
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setMoneyTypeChangedListener(TextCallback moneyTypeListener) {
        this.moneyTypeListener = moneyTypeListener;
    }

    public void setProfit(String profit) {
        synchronized (assetList) {
            // Writes to the visible page only; nothing happens when currentPage is past the end of
            // the list.
            if (assetList.size() > 0 && assetList.size() > currentPage) {
                assetList.get(currentPage).setTotalProfitLoss(profit);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setTodayProfit(String todayProfit) {
        synchronized (assetList) {
            if (assetList.size() > 0 && assetList.size() > currentPage) {
                assetList.get(currentPage).setProfitLoss(todayProfit);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
