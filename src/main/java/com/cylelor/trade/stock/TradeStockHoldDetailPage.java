/*
 * Activity that pages through held stocks with a ViewPager and returns the user's buy or sell
 * choice to the caller. The stock list and start position come from the intent extras "stockArray"
 * and "position". The buy and sale buttons write "clickedButton" and "stock_code" onto the
 * launching intent and finish with RESULT_OK. The activity is pushed onto ActivityStack only when
 * PageRegistry has a config for its page name, and it is removed from the stack in finish.
 */
package com.cylelor.trade.stock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.stock.model.HoldStock;
import com.cylelor.trade.stock.view.StockHoldPagerAdapter;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.application.navigation.ActivityConfig;
import com.wellebex.winner.application.navigation.ActivityConfigProvider;
import com.wellebex.winner.application.navigation.ActivityStack;
import com.wellebex.winner.application.navigation.PageRegistry;

import java.util.ArrayList;

public class TradeStockHoldDetailPage extends FragmentActivity implements ActivityConfigProvider {

	/**
	 * Stays an empty list when the extras carry no "stockArray".
	 */
	private ArrayList<HoldStock> stocks = new ArrayList<>();

	private StockHoldPagerAdapter pagerAdapter;
	private ViewPager viewPager;

	protected MySoftKeyBoard softKeyBoard;

	@Override
	public ActivityConfig getConfig() {
		return PageRegistry.getInstance().getPage(getPageName());
	}

	public String getPageName() {
		return "stockHoldDetailActivity";
	}

	@Override
	public void finish() {
		// Removal runs on every finish, whether or not onCreate pushed this activity.
		ActivityStack.getInstance().remove(this);
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stock_hold_detail_view_page);

		if (getConfig() != null) {
			ActivityStack.getInstance().push(this);
		}
		// Stays 0 without extras; Bundle.getInt also returns 0 when "position" is missing.
		int position = 0;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getSerializable("stockArray") != null) {
				stocks = (ArrayList<HoldStock>) extras.getSerializable("stockArray");
			}
			position = extras.getInt("position");
		}

		pagerAdapter = new StockHoldPagerAdapter(this, getSupportFragmentManager(), stocks);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(position);
		Analytics.trackEvent(this, "trade_position_detail_quotation_pv_count");
		// Only page selections are counted; scrolling and state changes do nothing.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				Analytics.trackEvent(TradeStockHoldDetailPage.this, "trade_position_detail_quotation_switch_count");
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		((Button)findViewById(R.id.button_buy)).setOnClickListener(buttonClickListener);
		((Button)findViewById(R.id.button_sale)).setOnClickListener(buttonClickListener);

		((ImageButton) findViewById(R.id.home_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		((ImageButton) findViewById(com.facebook.react.R.id.search_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap creates the keyboard in mode 1 and lays it out. Later taps reset
				// mode 1 and lay it out again only when it is hidden, so a tap while it is showing
				// does nothing.
				if (softKeyBoard == null) {
					softKeyBoard = new MySoftKeyBoard(TradeStockHoldDetailPage.this, 1);
					softKeyBoard.relayout();
				} else if (!softKeyBoard.isShowing()) {
					softKeyBoard.setMode(1);
					softKeyBoard.relayout();
				}
			}
		});
	}

	private View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String code = "";
			if (stocks != null) {
				// The pager's current index is used directly as the list index.
				code = stocks.get(viewPager.getCurrentItem()).getStockCode();
			}
			// The launching intent is reused as the result, so its original extras are returned
			// along with the new ones.
			Intent intent = getIntent();
			if (v.getId() == R.id.button_buy) {
				Analytics.trackEvent(TradeStockHoldDetailPage.this, "trade_position_detail_buy_btn_click_count");
				intent.putExtra("clickedButton", "buy");
			} else if (v.getId() == R.id.button_sale) {
				Analytics.trackEvent(TradeStockHoldDetailPage.this, "trade_position_detail_sell_btn_click_count");
				intent.putExtra("clickedButton", "sale");
			}
			// The code is added even when the view is neither button and no clickedButton value
			// was set.
			intent.putExtra("stock_code", code);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};

}
