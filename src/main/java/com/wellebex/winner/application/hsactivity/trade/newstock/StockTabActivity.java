/*
 * Hosts six trade pages in a ViewPager: buy, sell, withdraw, holdings, query and more. A
 * ScrollMenuBar controls the pager, and menu index i matches page i. initContent sets the layout
 * and calls onClose, which links the two widgets to each other and builds the pages. onResume sets
 * the trade-mode title, picks the starting page from the intent or the last selection, and hands
 * the intent's stock_key to that page. currentIndex is shared by the pager listener, the menu
 * listener and onResume.
 */
package com.wellebex.winner.application.hsactivity.trade.newstock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.BasePage;
import com.wellebex.winner.application.base.viewImpl.TradeView.Stock.STChiCangView;
import com.wellebex.winner.application.base.viewImpl.TradeView.Stock.STWithrawView;
import com.wellebex.winner.application.base.viewImpl.TradeView.Stock.StockBuyView;
import com.wellebex.winner.application.base.viewImpl.TradeView.Stock.StockOtherFunctionView;
import com.wellebex.winner.application.base.viewImpl.TradeView.Stock.StockSellView;
import com.wellebex.winner.application.hsactivity.info.item.OnScrollMenuCheckListener;
import com.wellebex.winner.application.hsactivity.info.item.ScrollMenuBar;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.items.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票交易
 */
public class StockTabActivity extends TradeAccountActivity {

	@Override
	public void initContent(Bundle savedInstanceState) {
		// The layout must be set before super.initContent and onClose, which look up top_bar and
		// viewpage by id.
		setContentView(R.layout.stock_tab_activity);
		super.initContent(savedInstanceState);
		onClose();
	}
	private ScrollMenuBar menuBar;
	private ViewPager viewPager;
	private List<BasePage> pageViews;
	/**
	 * -1 means no page has been chosen yet; onResume then reads "index" from the intent.
	 */
	private int currentIndex = -1;

	@SuppressLint({ "InflateParams", "ResourceAsColor" })
	public void onClose() {
		menuBar = (ScrollMenuBar) findViewById(R.id.top_bar);
		viewPager = (ViewPager) findViewById(R.id.viewpage);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int index) {
				// Keeps the menu in step when the user swipes instead of tapping.
				menuBar.setChecked(index);
				switch (index) {
				default:
					for (int i = 0; i < pageViews.size(); i++) {
						if(i == index){
							pageViews.get(i).onPause();
						} else {
							pageViews.get(i).onResume();
						}
					}
					currentIndex = index;
					break;
				}

			}
		});

		// The six labels are in the same order as the pages added below, so a new page needs its
		// label at the same position.
		menuBar.setText(new String[] { "买入", "卖出", "撤单", "持仓", "查询",
				"更多" });
		menuBar.setFocColor(R.color._b4a46b);
		menuBar.setCheckedListener(new OnScrollMenuCheckListener() {
			@Override
			public void onMenuChecked(RadioGroup group, int checkedId) {
				// checkedId is used directly as the page index, so menu ids must run from 0 to 5
				// in page order.
				viewPager.setCurrentItem(checkedId);
				currentIndex = checkedId;
			}
		});

		pageViews = new ArrayList<BasePage>();
		ArrayList<View> pageView = new ArrayList<View>();

		StockBuyView stockBuyView = new StockBuyView(this,
				"1-21-4-1", new Bundle());
		View buyRootView = stockBuyView.getRootView();
		pageView.add(buyRootView);
		pageViews.add(stockBuyView);

		StockSellView stockSellView = new StockSellView(this,
				"1-21-4-2", new Bundle());
		View sellRootView = stockSellView.getRootView();
		pageView.add(sellRootView);
		pageViews.add(stockSellView);

		STWithrawView stWithrawView = new STWithrawView(this,
				"1-21-4-5", new Bundle());
		View withdrawRootView = stWithrawView.getRootView();
		pageView.add(withdrawRootView);
		pageViews.add(stWithrawView);

		STChiCangView sTChiCangView = new STChiCangView(this,
				"1-21-4-6", new Bundle());
		View chiCangRootView = sTChiCangView.getRootView();
		pageView.add(chiCangRootView);
		pageViews.add(sTChiCangView);

		Bundle queryBundle = new Bundle();
		queryBundle.putString("type", "query");
		// The query and more pages share the id "stock_query" and differ only in the "type" value
		// in their bundle.
		StockOtherFunctionView stockOtherFunctionView = new StockOtherFunctionView(
				this, "stock_query", queryBundle);
		View queryRootView = stockOtherFunctionView.getRootView();
		pageView.add(queryRootView);
		pageViews.add(stockOtherFunctionView);

		Bundle otherBundle = new Bundle();
		otherBundle.putString("type", "other");
		StockOtherFunctionView otherFunctionView = new StockOtherFunctionView(
				this, "stock_query", otherBundle);
		View otherRootView = otherFunctionView.getRootView();
		pageView.add(otherRootView);
		pageViews.add(otherFunctionView);

		// The pager shows root views in list order. pageViews holds the BasePage objects at the
		// same positions, so one index works for both lists.
		TabPagerAdapter adapter = new TabPagerAdapter();
		adapter.setViews(pageView);
		viewPager.setAdapter(adapter);

	}

	@Override
	protected int getTitleLayoutId() {
		return R.layout.winner_title_trade;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Acts only while logged in. The null check covers a pause before onClose has built the
		// pages.
		if (WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn()) {
			if (pageViews != null) {
				for (BasePage page : pageViews) {
					page.onResume();
				}
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn()) {
			// -1 means the intent has no type, so the client right type is used instead. Only 1, 3
			// and 4 set a title; other values keep the existing one.
			int type = getIntent().getIntExtra("type", -1);
			// The intent's index is used only the first time. Example: index 3 opens holdings;
			// after a swipe to 1, a later resume stays on 1.
			if(currentIndex == -1) {
				currentIndex = getIntent().getIntExtra("index", -1);
			}
			if (type == -1) {
				type = WinnerApplication.getInstance().getTradeConfigManager()
						.getConfig().getClientRight()
						.getType();
			}
			switch (type) {
			case 1:
				setTitle3("普通交易");
				break;
			case 3:
				setTitle3("融资融券");
				break;
			case 4:
				setTitle3("股票期权");
				break;

			default:
				break;
			}
			// A negative value, including a missing index, falls back to the buy page at 0.
			if(currentIndex < 0) currentIndex = 0;
			viewPager.setCurrentItem(currentIndex);
			// On every resume the selected page's arguments receive the intent's stock_key, even
			// when it is null.
			pageViews.get(currentIndex).getArguments().putSerializable("stock_key", getIntent().getSerializableExtra("stock_key"));
			pageViews.get(currentIndex).onPause();
		}
	}
}
