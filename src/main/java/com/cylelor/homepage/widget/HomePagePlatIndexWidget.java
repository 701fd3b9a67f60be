/*
 * Shows the fixed platform index codes instead of the user's list, reusing the parent's quote
 * handling, push updates and click listener. The list is built once per instance. The layout
 * differs from the parent's: a thin divider line, then rows of three with no cap, no "more"/"add"
 * entry and no placeholder cells.
 */
package com.cylelor.homepage.widget;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.homepage.view.HomePageOptionalStockView;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

public class HomePagePlatIndexWidget extends HomePageOptionalStockWidget {
	
	/**
	 * Set after the first load, so later OnResume calls keep the same list and views.
	 */
	private boolean hasInit = false;

	public HomePagePlatIndexWidget(Activity activity, Handler handler) {
		super(activity, handler);
	}
	
	@Override
	protected void loadMyStocks() {
		if (hasInit) {
			return;
		}

		synchronized (mStocks) {
			mStocks.clear();

			// Unresolvable codes are skipped, so fewer than three cells may appear.
			for (String indexCode : platIndexCodes) {
				CodeInfo codeInfo = Tool.getLimitCodeInfo(indexCode);
				if (codeInfo != null) {
					Stock stock = new Stock(codeInfo);
					mStocks.add(stock);
				}
			}

			hasInit = true;
		}

		resetMyStockLayout();
	}

	/**
	 * 动态代码布局平台指数页面
	 */
	@Override
	protected synchronized void resetMyStockLayout() {
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mStocks) {
                myStockViewLayout.removeAllViews();
                optionalStockViewList.clear();
                stockViewMap.clear();

                myStockViewLayout.setFocusable(true);

                // 代码布局平台指数
                if (mStocks != null && mStocks.size() > 0) {
                    // 添加一个背景分割颜色区域
                    View lineView = new View(mContext);
                    // Full-width divider, 1 dp high, placed above the index rows.
                    lineView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT, Tool.dpToPx(1)));
                    lineView.setBackgroundColor(mContext.getResources()
                            .getColor(2131624094));
                    myStockViewLayout.addView(lineView);

                    // Local row variable, so the parent's shared row field is left untouched.
                    LinearLayout itemLineLayout = null;
                    int size = mStocks.size();
                    // No maxStockSize cap here. Every resolved index code gets a cell.
                    for (int i = 0; i < size; i++) {
                        // 每3个股票创建一个水平方向的LinearLayout
                        if (i % 3 == 0) {
                            itemLineLayout = new LinearLayout(mContext);
                            LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.FILL_PARENT,
                                    LinearLayout.LayoutParams.FILL_PARENT);
                            itemLineLayout.setLayoutParams(itemParam);
                            itemLineLayout
                                    .setOrientation(LinearLayout.HORIZONTAL);
                            myStockViewLayout.addView(itemLineLayout);
                        }

                        if (null != itemLineLayout) {
                            HomePageOptionalStockView view = new HomePageOptionalStockView(
                                    mContext);
                            view.setOnClickListener(listener);
                            view.setFocusable(true);
                            view.setStock(i, mStocks.get(i));
                            itemLineLayout.addView(view);

                            optionalStockViewList.add(view);
                            stockViewMap.put(mStocks.get(i).getCodeInfo(),
                                    view);
                        }
                    }
                }
                }
            }
        });
	}
}
