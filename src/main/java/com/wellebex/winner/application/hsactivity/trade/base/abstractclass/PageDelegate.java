/*
 * Holds the trade page a delegate works for and hands it out as context and owner along with its
 * handler; onCreateEntrustViews returns null unless a subclass builds views.
 */
package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.content.Context;
import android.os.Handler;
import android.view.View;

public abstract class PageDelegate {
    private AbstractTradeActivity page;

    public PageDelegate(AbstractTradeActivity page) {
        this.page = page;
    }

    public Context getContext() {
        return page;
    }

    public Handler getHandler() {
        return page.getHandler();
    }

    public AbstractTradeActivity getPage(){
        return page;
    }

    // 默认不创建委托视图
    public View onCreateEntrustViews(){
        return null;
    }
}
