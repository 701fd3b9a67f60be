/*
 * Decides whether the user may go on or must first register or log in, and builds the intents for
 * those screens. ensureLoggedIn returns true when the phone is registered and the trading session
 * matches; otherwise it starts trade login under REQUEST_CODE_EXTERNAL, or for an unregistered
 * phone the register screen under REQUEST_CODE_PERFECT, and returns false. handleRegisterResult
 * then chains a successful registration to trade login under REQUEST_CODE_EXTERNAL, so both paths
 * finish on that code. The wait_http_response flag and any extras travel through both screens.
 */
package com.cylelor.app.xf.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.financial.account.UserInfo2;
import com.cylelor.app.xf.utils.ActivityUtils;
import com.cylelor.trade.login.TradeLoginActivity;
import com.cylelor.trade.regist.view.RegisterMobileActivity;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;

/**
 * 注册钩子
 */
public class RegistrationGate {

    private RegistrationGate() {

    }

    /**
     * SINGLE_TOP reuses the register screen if it is already on top; extras are added after
     * wait_http_response, so a bundle holding that key overrides checkLogMsg.
     */
    public static Intent buildRegisterIntent(Context context, boolean checkLogMsg, Bundle extra) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("wait_http_response", checkLogMsg);
        if (extra != null && !extra.isEmpty()) {
            intent.putExtras(extra);
        }
        intent.setClass(context, RegisterMobileActivity.class);
        return intent;
    }

    /**
     * Extras returned by the register screen, including its wait_http_response value, are passed
     * on to trade login; a null data gives false and no extras, and other request or result codes
     * are ignored.
     */
    public static void handleRegisterResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (ActivityUtils.REQUEST_CODE_PERFECT == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                Bundle bundle = null;
                boolean waitHttpResponse = false;
                if (null != data) {
                    bundle = data.getExtras();
                    waitHttpResponse = data.getBooleanExtra("wait_http_response", false);
                }
                activity.startActivityForResult(buildTradeLoginIntent(activity, waitHttpResponse, bundle), ActivityUtils.REQUEST_CODE_EXTERNAL);
            }
        }
    }

    /**
     * Only checks that a trading session exists, unlike isAccountMatched with waitHttpResponse
     * true.
     */
    public static boolean isLoggedIn() {
        WinnerApplication application = WinnerApplication.getInstance();
        if (null != application.getTradeConfigManager().getCurrentSession()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean ensureLoggedIn(final Activity activity, boolean waitHttpResponse) {
        return ensureLoggedIn(activity, waitHttpResponse, null);
    }

    /**
     * A false return means a screen was started for a result, and the caller should resume in its
     * onActivityResult.
     */
    public static boolean ensureLoggedIn(final Activity activity, boolean waitHttpResponse, Bundle extra) {
        if (hasRegisteredPhone()) {
            if (isAccountMatched(waitHttpResponse)) {
                return true;
            } else {
                activity.startActivityForResult(buildTradeLoginIntent(activity, waitHttpResponse, extra), ActivityUtils.REQUEST_CODE_EXTERNAL);
                return false;
            }
        } else {
            activity.startActivityForResult(buildRegisterIntent(activity, waitHttpResponse, extra), ActivityUtils.REQUEST_CODE_PERFECT);
            return false;
        }
    }

    /**
     * Without waitHttpResponse any current session counts; with it, the session account must be
     * non-empty and equal the current user's account, and the session's client right must have
     * sort column 1, so a missing client right fails.
     */
    public static boolean isAccountMatched(boolean waitHttpResponse) {
        boolean isLoggedIn = false;
        ClientSession clientSession = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
        if (!waitHttpResponse) {
            if (null != clientSession) {
                isLoggedIn = true;
            }
        } else {
            UserInfo2 userInfo2 = LoginHistoryManager.getInstance().getCurrentUser();
            if (null != clientSession && null != userInfo2 &&
                    !TextUtils.isEmpty(clientSession.getAccountContent()) &&
                    clientSession.getAccountContent().equals(userInfo2.getAccount())) {
                if (null != clientSession.getClientRight() && 1 == clientSession.getClientRight().getSortColumn()) {
                    isLoggedIn = true;
                }
            }
        }
        return isLoggedIn;
    }

    public static Intent buildTradeLoginIntent(Context context, boolean waitHttpResponse, Bundle extra) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("wait_http_response", waitHttpResponse);
        if (extra != null && !extra.isEmpty()) {
            intent.putExtras(extra);
        }
        intent.setClass(context, TradeLoginActivity.class);
        return intent;
    }

    /**
     * Both the is_registed flag and a non-empty stored user_telephone are required.
     */
    public static boolean hasRegisteredPhone() {
        boolean result = false;
        boolean isRegisted = WinnerApplication.getInstance().getFlowStore().getConfigBoolean("is_registed");
        String phone = WinnerApplication.getInstance().getFlowStore().getString("user_telephone");
        if (isRegisted) {
            if (!TextUtils.isEmpty(phone)) {
                result = true;
            }
        }
        return result;
    }
}
