/*
 * Click handler that switches the app to a client session of a given trade type. When the flow
 * store requires mobile registration, it hands off to callback.onLoggedIn or, with no callback,
 * navigates to route "1-3" carrying "trade" and the trade type. Otherwise it keeps the current
 * session if it already matches, or else makes the first matching session current.
 * callback.onTradeSwitched receives false in either case, and true when no session matches.
 */
package com.wellebex.winner.application.base;

import android.content.Intent;
import android.view.View;

import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.util.ActivityNavigator;

import java.util.Iterator;

public class TradeTypeClickListener implements View.OnClickListener {

    private int tradeType;
    private ClickCallback callback;

    public TradeTypeClickListener(int tradeType, ClickCallback callback)
    {
        this.tradeType = tradeType;
        this.callback = callback;
    }
    
    @Override
    public void onClick(View view) {
        if (callback != null) {
            // onPrepare runs on every click, before any check.
            callback.onPrepare();
        }
        if (WinnerApplication.getInstance().getFlowStore().needRegisterMobile()) {
            if (callback != null) {
                callback.onLoggedIn(view);
            }
            else {
                Intent intent = new Intent();
                intent.putExtra("next_activity_id", "trade");
                intent.putExtra("tradeType", tradeType);
                ActivityNavigator.navigateWithIntent(view.getContext(), "1-3", intent);
            }
        } else {
            ClientSession session = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
            // A current session that already matches leaves the manager untouched.
            if ((session != null) && (session.getClientRight() != null) && (session.getClientRight().getTradeType() == tradeType)) {
                if (callback != null) {
                    callback.onTradeSwitched(view, false);
                }
                return;
            }
            // The order of getSessions decides which of several matching sessions wins, since the
            // first match is taken.
            Iterator<ClientSession> sessions = WinnerApplication.getInstance().getTradeConfigManager().getSessions().iterator();
            while (sessions.hasNext()) {
                session = sessions.next();
                if (session.getClientRight() != null && session.getClientRight().getTradeType() == tradeType) {
                    WinnerApplication.getInstance().getTradeConfigManager().setCurrentSession(session);
                    if (callback != null) {
                        callback.onTradeSwitched(view, false);
                    }
                    return;
                }
            }
            // Without a callback, a click with no matching session changes nothing.
            if (callback != null) {
                callback.onTradeSwitched(view, true);
            }
        }
    }
    
    public interface ClickCallback {
        public void onPrepare();
        public void onLoggedIn(View v);
        public void onTradeSwitched(View v, boolean fromScratch);
    }

}
