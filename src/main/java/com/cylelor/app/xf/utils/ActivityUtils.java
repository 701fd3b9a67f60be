/*
 * Checks the user's login state and, when a step is missing, opens the phone activation or login
 * screen for a result. startActiveAndLoginForResult sends the user to activation first if user
 * info must still be completed, otherwise to login when the required session is absent. The host
 * activity's onActivityResult must forward to onActivityResult here, which chains a successful
 * activation to the login screen. The wait_http_response flag travels in each intent and selects
 * which session counts as logged in.
 */
package com.cylelor.app.xf.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cylelor.app.financial.AccountManager;
import com.cylelor.app.financial.account.UserInfo2;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.register.FzzqPhoneNumLoginActivity;
import com.wellebex.winner.application.hsactivity.trade.base.activity.FzzqLoginActivity;
import com.wellebex.winner.model.Session;

public class ActivityUtils {
    public static boolean checkPhone() {
        return !WinnerApplication.getInstance().getRuntimeConfig().isNeedPerfectUserInfo();
    }

    public static boolean checkFinancial() {
        UserInfo2 user = AccountManager.getInstance().getCurrentUser();
        return null != user;
    }

    public static boolean checkTrade() {
        Session session = WinnerApplication.getInstance().getTradeConfig().getCurrentSession();
        return null != session;
    }

    public static Intent createActivateIntent(Context context, boolean waitHttpResponse)
    {
        Intent intent = new Intent();
        // CLEAR_TOP reuses an existing instance of the target activity on the back stack and
        // finishes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("wait_http_response", waitHttpResponse);
        intent.setClass(context, FzzqPhoneNumLoginActivity.class);
        return intent;
    }

    public static Intent createLoginIntent(Context context, boolean waitHttpResponse)
    {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("wait_http_response", waitHttpResponse);
        intent.setClass(context, FzzqLoginActivity.class);
        return intent;
    }

    public static final int REQUEST_CODE_PERFECT = 1057;
    public static final int REQUEST_CODE_EXTERNAL = 1058;

    /**
     * Returns true only when no screen was started: phone info is complete and the required
     * account is logged in. False means the outcome arrives later through onActivityResult.
     */
    public static boolean startActiveAndLoginForResult(Activity context, boolean waitHttpResponse) {
        boolean ret = false;
        if (!checkPhone()) {
            Intent intent = createActivateIntent(context, waitHttpResponse);
            context.startActivityForResult(intent, REQUEST_CODE_PERFECT);
        } else {
            // With waitHttpResponse true, a financial account user is required; otherwise a trade
            // session is required.
            boolean needx = waitHttpResponse ? !checkFinancial() : !checkTrade();
            if (needx) {
                Intent intent = createLoginIntent(context, waitHttpResponse);
                context.startActivityForResult(intent, REQUEST_CODE_EXTERNAL);
            } else {
                ret = true;
            }
        }

        return ret;
    }

    public static void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        // Only an OK result for the activation request continues; login results and cancellations
        // are left to the caller.
        if (REQUEST_CODE_PERFECT == requestCode && Activity.RESULT_OK == resultCode) {
            boolean waitHttpResponse = false;
            if (data != null) {
                // The flag is read back from the returned data and defaults to false when the data
                // is null.
                waitHttpResponse = data.getBooleanExtra("wait_http_response", false);
            }
            Intent intent = createLoginIntent(context, waitHttpResponse);
            context.startActivityForResult(intent, REQUEST_CODE_EXTERNAL);
        }
    }
}
