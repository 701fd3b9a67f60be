/*
 * Reuses the STMoneyActivity screen but loads its data with an AccountBalanceRequest.
 */
package com.wellebex.winner.application.hsactivity.trade.hugangtong;

import com.wellebex.armo.sdk.common.trade.request2.AccountBalanceRequest;
import com.wellebex.winner.application.hsactivity.trade.stock.STMoneyActivity;
import com.wellebex.winner.request.TradeRequestSender;

public class HKFundsQueryActivity extends STMoneyActivity {

	@Override
	protected boolean loadData() {
		
		// Sends the request only when no result is held; returns true once it is sent.
		if(resultSet != null){
			return false;
		}else{
			showProgressDialog();
			currentRequestId = 7767;
			TradeRequestSender.sendBizRequestAsync(new AccountBalanceRequest(), resultCallback, true);
		}

        return true;
	}
	
}
