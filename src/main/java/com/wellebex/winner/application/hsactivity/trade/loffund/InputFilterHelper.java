package com.wellebex.winner.application.hsactivity.trade.loffund;

import android.text.method.DigitsKeyListener;
import android.widget.EditText;

/**
 * Limits the amount and count fields of the LOF screens to digits and a decimal point.
 */
final class InputFilterHelper {

	private InputFilterHelper() {
	}

	static void applyFilter(EditText input) {
		input.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
	}

	static void apply(EditText input) {
		applyFilter(input);
	}
}
