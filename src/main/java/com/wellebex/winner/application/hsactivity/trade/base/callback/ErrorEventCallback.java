package com.wellebex.winner.application.hsactivity.trade.base.callback;

import com.wellebex.armo.sdk.net.message.ResponseMessage;

/**
 * An entrust business class that handles error replies itself.
 */
public interface ErrorEventCallback {

	/** Whether the error was handled; if not, the page shows it. */
	boolean handleErrorEvent(ResponseMessage message);
}
