/*
 * Shows only the three default codes, loaded once, in rows of three under a 1 dp border, with no
 * add or more entry and no blank cells. It reuses the parent's stocks list, views, click handling
 * and push handling; only loading and layout differ.
 */
package com.cylelor.homepage.widget;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.homepage.view.OptionalStockItemView;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.util.StringUtils2;

/**
 * 指数
 * 
 */
public class OptionalStockSimpleComponent extends OptionalStockComponent {

    /**
     * Set once the defaults are loaded, after which loadStocks returns at once and the list is
     * never reloaded from the flow store.
     */
    private boolean initialized = false;
    
    public OptionalStockSimpleComponent(Activity activity, Handler handler) {
        super(activity, handler);
    }

    /** 只加载一次默认股票 */
    @Override
    protected void loadStocks() {
        if (initialized) {
            return;
        }

        synchronized (stocks) {
            stocks.clear();

            // Codes that fail to parse are left out, so fewer than three cells can appear.
            for (String stockCode : defaultCodes) {
                SecurityCode security = StringUtils2.toSecurityCode(stockCode);
                if (security != null) {
                    Stock stock = new Stock(security);
                    stocks.add(stock);
                }
            }

            initialized = true;
        }

        // Reached only on the first call; later rebuilds come from release.
        refreshStockViews();
    };

    @Override
    protected synchronized void refreshStockViews() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (stocks) {
                container.removeAllViews();
                // A local row, so this rebuild leaves the parent's currentRow field untouched.
                LinearLayout currentRow = null;

                stockViews.clear();
                viewByCode.clear();
                container.setFocusable(true);

                // With no stocks the container stays empty, without even the border.
                if (stocks == null || stocks.size() <= 0) {
                    return;
                } else {
                    // 添加边框
                    View border = new View(context);
                    border.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, StringUtils2.dpToPx(1f)));
                    border.setBackgroundColor(ResourceManager.getColorValue("home_optional_stock_border_color"));
                    container.addView(border);
                }

                int stockSize = stocks.size();
                // Every stock gets a cell with no 21 cap, since only the default codes are loaded
                // here, and a partly filled last row is left short.
                for (int i = 0; i < stockSize; ++i) {

                    if (i % 3 == 0) {
                        currentRow = new LinearLayout(context);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        currentRow.setLayoutParams(lp);
                        currentRow.setOrientation(LinearLayout.HORIZONTAL);
                        container.addView(currentRow);
                    }

                    if (currentRow != null) {
                        OptionalStockItemView view = new OptionalStockItemView(context);
                        view.setOnClickListener(itemClickListener);
                        view.setFocusable(true);
                        view.bindStock(i, stocks.get(i));
                        currentRow.addView(view);
                        stockViews.add(view);
                        viewByCode.put(stocks.get(i).getSecurity(), view);
                    }

                }
                }
            }
        });

    }

}
