package com.wellebex.winner.application.hsactivity.trade.newthridmarket;

import android.os.Bundle;
import android.view.View;

public class ShareTransferLimitSellActivity extends NewthridmarketFixPriceSellActivity {
	public ShareTransferLimitSellActivity(){
		// Set in the constructor so the value is in place before initContent runs.
		entrustProp = "d";
	}
	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		// Hidden only when the layout provides the label.
		if(quantityLabel != null){
			quantityLabel.setVisibility(View.GONE);
		}
	}
}
