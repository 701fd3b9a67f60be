/*
 * Default login flow for every trade type other than 3 and 4, using a NormalLogin that is given
 * the wait flag. Its doLogin follows the same flag check as the extend-date flow, but for some
 * flags the confirm dialog gets no cancel action. When the target equals the current title, it
 * either finishes the page or passes the target to the view.
 */
package com.cylelor.trade.login.flow2;

import android.content.DialogInterface;
import android.content.Intent;

import com.cylelor.trade.login.LoginView;
import com.cylelor.trade.login.flow.NormalLogin;
import com.wellebex.winner.account.ColumnConfig;
import com.wellebex.winner.util.StringUtils2;

public class RiskNoticeFlow extends LoginFlow {
    protected RiskNoticeFlow(LoginView view, Intent intent, ColumnConfig columnConfig, boolean isWaiting) {
        super(view, intent, new NormalLogin(view.getContext(), columnConfig, isWaiting));
    }

    @Override
    protected void jumpTo(String nextId) {
        // This one target finishes the page; any other target equal to the title is passed to
        // handleLoginResult.
        if (nextId.equals("1-21-6-2"))
            view.finishPage();
        else
            view.handleLoginResult(nextId, true);
    }

    @Override
    protected void doLogin() {
        if (info.isSubmitted() && !StringUtils2.isBlank(info.getClientType())) {
            String flag = model.getCorpValidFlag();
            if (!flag.equals("0")) {
                DialogInterface.OnClickListener connectListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openLimitPage();
                    }
                };

                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        proceedToNext(null);
                    }
                };
                DialogInterface.OnClickListener finalCancelListener = null;
                // For example, flag "1" or "2" with a supported model passes null instead of the
                // cancel listener, so no listener from this dialog continues to proceedToNext.
                // Flag "3", or an unsupported model, keeps the cancel action.
                if (!((flag.equals("1") || flag.equals("2")) && model.isSupported()))
                    finalCancelListener = cancelListener;
                view.showConfirm(info.getClientType(), connectListener, finalCancelListener);
            } else {
                proceedToNext(null);
            }
        } else {
            proceedToNext(null);
        }
    }
}
