/*
 * Base for trade business helpers tied to one AbstractTradePage, which serves as their page, their
 * Context and their Handler source. Subclasses override onCreateEntrustViews to build the page's
 * entry view.
 */
package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.content.Context;
import android.os.Handler;
import android.view.View;

public abstract class TradeBusiness {

    private AbstractTradePage tradeActivity;

    public TradeBusiness(AbstractTradePage tradeActivity) {
	super();
	this.tradeActivity = tradeActivity;
    }

    public AbstractTradePage getPage() {
	return tradeActivity;
    }

    public Context getContext() {
	return tradeActivity;
    }

    public Handler getHandler() {
	return tradeActivity.getHandler();
    }

    /**
     * 需要重写该方法 在交易页面生成相应的view
     */
    public View onCreateEntrustViews() {
	return null;
    }

}
