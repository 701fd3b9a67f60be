/*
 * Sets up the quick order screen. initContent inflates the layout, then initButtons attaches one
 * shared click listener to the two quote rows and the four price and direction buttons. All six
 * views share buttonClickListener, which dispatches on the clicked view's id.
 */
package com.wellebex.winner.application.hsactivity.trade.futures;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;

public class FuturesKuaiSuWeiTuoActivity extends TradeAccountActivity {

	private Button buyPriceBuyButton;
	private Button sellPriceBuyButton;
	private Button buyPriceSellButton;
	private Button sellPriceSellButton;

	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			default:
				break;
			}
		}
	};

	/**
	 * Must run after setContentView, because every view here is found in the inflated layout. The
	 * casts assume the four button ids name Button views.
	 */
	private void initButtons() {
		findViewById(R.id.ftt_buy1_tr).setOnClickListener(buttonClickListener);
		findViewById(R.id.ftt_sell1_tr).setOnClickListener(buttonClickListener);
		this.buyPriceBuyButton = (Button) findViewById(R.id.buyprice_buy_btn);
		this.sellPriceBuyButton = (Button) findViewById(R.id.sellprice_buy_btn);
		this.buyPriceSellButton = (Button) findViewById(R.id.buyprice_sell_btn);
		this.sellPriceSellButton = (Button) findViewById(R.id.sellprice_sell_btn);
		this.buyPriceBuyButton.setOnClickListener(buttonClickListener);
		this.sellPriceBuyButton.setOnClickListener(buttonClickListener);
		this.buyPriceSellButton.setOnClickListener(buttonClickListener);
		this.sellPriceSellButton.setOnClickListener(buttonClickListener);
	}

	@Override
	public void initContent(Bundle bundle) {
		setContentView(R.layout.trade_futures_kuaisuweituo_activity);
		initButtons();
	}

	@Override
	public CharSequence getTitleText() {
		// The title comes from a fixed string resource, not from the intent.
		return getResources().getString(R.string.ftt_kuaisuweituo);
	}

}
