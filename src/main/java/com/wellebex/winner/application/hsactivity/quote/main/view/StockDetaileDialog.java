/*
 * A bare Dialog subclass whose constructor only passes the context and theme on to Dialog.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.app.Dialog;
import android.content.Context;

public class StockDetaileDialog extends Dialog {

	public StockDetaileDialog(Context context, int theme) {
		super(context, theme);
	}

}
