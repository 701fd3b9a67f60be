/*
 * Subclass of NewthridmarketFixPriceBuyActivity whose constructor sets entrustProp to "d" before
 * any lifecycle method runs. After the parent lays out the screen, initContent hides the amount
 * label, and it skips this when the layout has no such view.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket;

import android.os.Bundle;
import android.view.View;

import com.cylelor.app.activitystack.R;

public class ShareTransferLimitBuyActivity extends  NewthridmarketFixPriceBuyActivity {
	public ShareTransferLimitBuyActivity(){
		entrustProp = "d";
	}
	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		View quantityLabel = findViewById(R.id.amount_label);
		if(quantityLabel != null){
			quantityLabel.setVisibility(View.GONE);
		}
	}
}
