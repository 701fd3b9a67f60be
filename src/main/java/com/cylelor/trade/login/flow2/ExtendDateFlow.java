/*
 * Login flow for trade type 3. It logs in through a StockLoginTask and can pause the final
 * dispatch to show a notice about the account's valid date. In doLogin, a submitted login that
 * carries a client type and has a corporate valid flag other than "0" asks the user to choose
 * between the limit page and continuing. Without those conditions it goes straight to
 * proceedToNext. The base proceedToNext calls interceptNext just before dispatching, so the date
 * dialog holds the flow there. Its buttons clear the date and re-enter proceedToNext.
 */
package com.cylelor.trade.login.flow2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.cylelor.trade.login.LoginView;
import com.cylelor.trade.login.flow.StockLoginTask;
import com.wellebex.winner.account.ColumnConfig;
import com.wellebex.winner.util.StringUtils2;

public class ExtendDateFlow extends LoginFlow {
    protected ExtendDateFlow(LoginView view, Intent intent, ColumnConfig columnConfig) {
        super(view, intent, new StockLoginTask(view.getContext(), columnConfig));
    }

    @Override
    protected void jumpTo(String nextId) {
        view.handleLoginResult(nextId, true);
    }

    @Override
    protected boolean interceptNext() {
        // Returning true makes proceedToNext stop before it finishes the login flow. The dialog
        // buttons resume it later.
        if (info.isSubmitted() && !StringUtils2.isBlank(info.getValidDate())) {
            showExtensionDialog();
            return true;
        }
        return false;
    }

    @Override
    protected void doLogin() {
        if (info.isSubmitted() && !StringUtils2.isBlank(info.getClientType())) {
            String flag = model.getCorpValidFlag();
            // The flag must not be null here because equals is called on it. Any value other than
            // "0" shows the confirm dialog.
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
                view.showConfirm(info.getClientType(), connectListener, cancelListener);
                return;
            }
        }
        proceedToNext(null);
    }

    private void showExtensionDialog() {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(info.getValidDate())
                .setPositiveButton("申请展期", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The date is cleared first so that interceptNext returns false when
                        // proceedToNext re-enters. Without this, the same dialog would be shown
                        // again instead of dispatching.
                        info.setValidDate(null);
                        // This button dispatches to a fixed page id rather than the intent's
                        // next_activity_id, which the negative button uses through the null
                        // fallback.
                        proceedToNext("1-21-9-8-2");
                    }
                }).setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        info.setValidDate(null);
                        proceedToNext(null);
                    }
                }).setCancelable(false).show();
    }
}
