/*
 * Collateral transfer page that uses TransferInState for its labels and styling and checks the
 * entered quantity before submitting.
 */
package com.cylelor.trade.margin.fztransfer;

import android.content.Context;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.views.tab.TabPageController;

public class TransferInPanel extends MarginTransferBasePage {

	private int quantity = 0;

	public TransferInPanel(Context context, TabPageController controller) {
		super(context, controller);
		setMarginState(new TransferInState());
	}

	@Override
	protected void onConfirmSubmit() {
		// Only after validateForm passes: a non-integer amount shows a toast and returns early,
		// leaving freezeSerialNo unchanged; zero or less shows another toast; a positive amount
		// submits transfer-in when retry is enabled, otherwise transfer-out.
		if (validateForm()) {
			quantity = 0;
			try {
				quantity = Integer.parseInt(amountView.getTradeValue());
			} catch (Exception e) {
				StringUtils2.showToast("\u8f93\u5165\u7684\u6570\u91cf\u4e0d\u6b63\u786e\uff01");
				return;
			}
			if (quantity > 0) {
				if(isRetryEnabled())
					submitTransferIn();
				else
					submitTransferOut();
			} else {
				StringUtils2.showToastById(R.string.amountiszero);
			}
			// Reached after any submit or zero-amount toast, but not after the parse failure
			// above.
			freezeSerialNo = "";
		}
	}
}
