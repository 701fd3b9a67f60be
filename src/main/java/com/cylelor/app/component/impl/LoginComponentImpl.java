package com.cylelor.app.component.impl;

import android.content.Context;
import android.content.Intent;

import com.cylelor.app.component.contract.login.LoginComponent;
import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.financial.account.UserInfo2;
import com.cylelor.app.xf.kaihu.XFKaihuActivity;
import com.cylelor.app.xf.route.RegistrationGate;
import com.wellebex.winner.application.base.WinnerApplication;

/**
 * The app's own login for the adviser shop: a user is authenticated once the phone is registered
 * and the trade account that the wealth login belongs to is logged in; logged in while that login
 * holds a CRM authorisation. Registered by TZYJComponent.
 */
public class LoginComponentImpl implements LoginComponent {

    @Override
    public boolean isAuthenticated() {
        return RegistrationGate.hasRegisteredPhone() && RegistrationGate.isAccountMatched(true);
    }

    @Override
    public boolean isLoggedIn() {
        return isAuthenticated() && !getCrmAuth().isEmpty();
    }

    @Override
    public String getCrmAuth() {
        String crmAuth = LoginHistoryManager.getInstance().getCurrentUserNo();
        return crmAuth == null ? "" : crmAuth;
    }

    @Override
    public String getMobile() {
        String mobile = WinnerApplication.getInstance().getFlowStore().getString("user_telephone");
        return mobile == null ? "" : mobile;
    }

    @Override
    public String getUserId() {
        UserInfo2 user = LoginHistoryManager.getInstance().getCurrentUser();
        return user == null ? "" : user.getAccount();
    }

    /**
     * Registration first, then the trade login, each carrying the caller's extras (the page to open
     * afterwards, wait_http_response).
     */
    @Override
    public void startLogin(Intent intent, Context context) {
        Intent login = RegistrationGate.hasRegisteredPhone()
                ? RegistrationGate.buildTradeLoginIntent(context, intent.getBooleanExtra("wait_http_response", false), intent.getExtras())
                : RegistrationGate.buildRegisterIntent(context, intent.getBooleanExtra("wait_http_response", false), intent.getExtras());
        login.addFlags(intent.getFlags());
        context.startActivity(login);
    }

    @Override
    public void startAccountOpening(Intent intent, Context context) {
        Intent opening = new Intent(intent);
        opening.setClass(context, XFKaihuActivity.class);
        context.startActivity(opening);
    }
}
