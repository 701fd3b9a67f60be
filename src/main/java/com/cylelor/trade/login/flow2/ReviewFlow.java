/*
 * Login flow for trade type 4, using an OptionLogin. Its doLogin drops any pending risk note and
 * client name, so proceedToNext dispatches without those dialogs. When the target equals the
 * current title, it hands the view a fixed page id.
 */
package com.cylelor.trade.login.flow2;

import android.content.Intent;

import com.cylelor.trade.login.LoginView;
import com.cylelor.trade.login.flow.OptionLogin;
import com.wellebex.winner.account.ColumnConfig;

public class ReviewFlow extends LoginFlow {
    protected ReviewFlow(LoginView view, Intent intent, ColumnConfig columnConfig) {
        super(view, intent, new OptionLogin(view.getContext(), columnConfig));
    }

    @Override
    protected void jumpTo(String nextId) {
        view.handleLoginResult("1-21-24", false);
    }

    @Override
    protected void doLogin() {
        info.setRiskNote(null);
        info.setClientName(null);
        proceedToNext(null);
    }
}
