package com.wellebex.winner.application.hsactivity.trade.otc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The risk disclosure shown before an OTC product is bought: the product is named, and the
 * purchase goes on only when the client confirms.
 */
public class RiskDisclosureFlow {

	/**
	 * Called once the client has confirmed the risk disclosure.
	 */
	public interface ContractCallback {
		void onConfirmed();
	}

	private final Context context;
	private final ContractCallback callback;
	private String productName;
	private String productCode;

	public RiskDisclosureFlow(Context context, ContractCallback callback, String prodspellCode,
			String name, String code, String prodtaNo, String prodType) {
		this.context = context;
		this.callback = callback;
		setup(prodspellCode, name, code, prodtaNo, prodType);
	}

	/**
	 * Takes the current product and shows its risk disclosure.
	 */
	public void setup(String prodspellCode, String name, String code, String prodtaNo, String prodType) {
		this.productName = name;
		this.productCode = code;
		new AlertDialog.Builder(context).setTitle("风险揭示")
				.setMessage("您将购买产品：" + productName + "(" + productCode + ")，"
						+ "该产品不保证本金和收益，请确认已阅读并理解产品的风险揭示。")
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmed();
					}
				}).show();
	}
}
