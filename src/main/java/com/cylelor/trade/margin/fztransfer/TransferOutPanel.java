/*
 * Collateral transfer-out page that uses TransferOutState; confirming submits straight away,
 * without the quantity parsing that TransferInPanel does.
 */
package com.cylelor.trade.margin.fztransfer;

import android.content.Context;

import com.wellebex.winner.views.tab.TabPageController;

public class TransferOutPanel extends MarginTransferBasePage {

	public TransferOutPanel(Context context, TabPageController controller) {
		super(context, controller);
		setMarginState(new TransferOutState());
	}

	@Override
	protected void onConfirmSubmit() {
		submitTransferOut();
	}
}
