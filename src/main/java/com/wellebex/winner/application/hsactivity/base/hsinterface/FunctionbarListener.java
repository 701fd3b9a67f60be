package com.wellebex.winner.application.hsactivity.base.hsinterface;

import android.view.View;

/**
 * Told by a FunctionBar of a tap on one of its buttons (the button's tag is its index).
 */
public interface FunctionbarListener {

	/** Whether the bar moves its highlight to the tapped button. */
	boolean onClick(View button);
}
