/*
 * Answers user queries by delegating to LoginHistoryManager for login state, WxLoginStore for the
 * stored nickname, and the application's flow store for the registration state. The two open
 * methods take the caller's intent, point it at the register or trade login screen and start it
 * from the given context, so any extras the caller put on it travel with it. No state is kept in
 * this class.
 */
package com.cylelor.app.component.impl;

import android.content.Context;
import android.content.Intent;

import com.cylelor.app.component.contract.UserService;
import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.xf.wxapi.WxLoginStore;
import com.cylelor.trade.login.TradeLoginActivity;
import com.cylelor.trade.regist.view.RegisterMobileActivity;
import com.wellebex.winner.application.base.WinnerApplication;

public class UserServiceImpl implements UserService {
    @Override
    public String getNickname(Context context) {
        // Reads the value stored under "nickname" in the store obtained for this context.
        return WxLoginStore.getInstance(context).getStoredValue("nickname");
    }

    @Override
    public void openRegisterMobile(Intent intent, Context context) {
        // setClass replaces any target already on the intent while keeping its extras; a
        // non-activity context may need FLAG_ACTIVITY_NEW_TASK set by the caller.
        intent.setClass(context, RegisterMobileActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean isRegisterRequired() {
        // Registration counts as required until the flow store reports that the flow is completed.
        return !WinnerApplication.getInstance().getFlowStore().isCompleted();
    }

    @Override
    public void openTradeLogin(Intent intent, Context context) {
        // Same retargeting as openRegisterMobile, but to TradeLoginActivity.
        intent.setClass(context, TradeLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean hasCurrentUser() {
        return LoginHistoryManager.getInstance().hasCurrentUser();
    }

    @Override
    public String getTelephone() {
        return LoginHistoryManager.getInstance().getTelephone();
    }

    @Override
    public String getCurrentUserNo() {
        return LoginHistoryManager.getInstance().getCurrentUserNo();
    }

    @Override
    public String getLastLoginUser() {
        return LoginHistoryManager.getInstance().getLastLoginUser();
    }

}
