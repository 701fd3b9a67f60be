/*
 * Reuses the stock history-bargain screen, switching its functionId to 112 after the base setup
 * has run.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;

import com.wellebex.winner.application.hsactivity.trade.stock.STHisBargainActivity;

public class HisBargainActivity extends STHisBargainActivity {

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		functionId = 112;
	}

}
