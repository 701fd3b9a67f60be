package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.content.Context;
import android.os.Handler;
import android.view.View;

/**
 * Base of the business classes of an entrust page: they reach the page, its handler (which gets
 * the replies of their requests) and its context.
 */
public abstract class EntrustBusiness {

	private final WinnerTradeEntrustPage entrustPage;

	public EntrustBusiness(WinnerTradeEntrustPage entrustPage) {
		this.entrustPage = entrustPage;
	}

	public WinnerTradeEntrustPage getEntrustPage() {
		return entrustPage;
	}

	public Context getContext() {
		return entrustPage;
	}

	public Handler getHandler() {
		return entrustPage.getHandler();
	}

	/** No extra views under the form by default. */
	public View onCreateEntrustViews() {
		return null;
	}
}
