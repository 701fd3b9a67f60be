/*
 * Keeps one process-wide snapshot of the buyback code query in static fields. requestAccount sends
 * the query, and loadCallback stores the reply, copies it into the current trade session if there
 * is one, and notifies the listener. Each getter first moves the shared row cursor to the
 * requested stock code through refreshAccount, then reads one field from that row. When nothing is
 * cached or the code has no row, the getters fall back to "1" for amounts and steps, "0" for the
 * rate and null for the flags.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou.account;

import android.os.Message;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.BjhgCodeQuery;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;

public class AgencyAccountCache {
    /**
     * Cursor-based result shared by every caller; it stays null until the first reply arrives, and
     * each read depends on where the last lookup left the cursor.
     */
    public static BjhgCodeQuery accountData;

    /**
     * Static, so a listener set through any instance replaces the one set before it.
     */
    private static AccountLoadListener listener;

    private static boolean loaded = false;

    /**
     * Describes only the most recent refreshAccount call, so a getter must read right after its
     * own refresh.
     */
    private static boolean accountFound = false;

    private static final ResponseHandler loadCallback = new ResponseHandler() {

        @Override
        public void handleResult(Message msg) {
            ResponseMessage res = (ResponseMessage) msg.obj;
            // Each reply replaces the whole snapshot rather than merging rows into it.
            accountData = new BjhgCodeQuery(res.getMessageBody());
            if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null) {
                WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession()
                        .setBjhgCodeQuery(accountData);
            }
            // Set on the first reply and never cleared afterwards.
            loaded = true;
            if (listener != null) {
                listener.onLoaded(true);
            }
        }

        @Override
        public void onComplete() {

        }
    };

    public static String getMinAmount(String accountStr) {
        refreshAccount(accountStr);
        // Example: with no cached data, or with code "X" absent from every row, the result is "1".
        if (accountData == null || !accountFound || TextUtils.isEmpty(accountData.getMinAmount())) {
            return "1";
        }
        return accountData.getMinAmount();
    }
    
    public static boolean isLoaded() {
        return loaded;
    }

    public static String getAmountStep(String accountStr) {
        refreshAccount(accountStr);
        if (accountData != null && accountFound && !TextUtils.isEmpty(accountData.getAmountStep())) {
            return accountData.getAmountStep();
        }
        return "1";
    }

    public static void requestAccount() {
        TradeRequestSender.sendBjhgCodeQuery(loadCallback);
    }

    /**
     * Does not touch accountFound, and leaves the cursor on the matching row or, when nothing
     * matches, on the last row.
     */
    public static int indexOfCode(String code) {
        if (accountData == null || TextUtils.isEmpty(code)) {
            return -1;
        }
        int size = accountData.getRowCount();
        for (int i = 0; i < size; i++) {
            accountData.setIndex(i);
            if (code.equals(accountData.getStockCode())) {
                return i;
            }
        }
        return -1;
    }

    public static String getRate(String accountStr) {
        refreshAccount(accountStr);
        if (accountData == null || !accountFound || TextUtils.isEmpty(accountData.getRate())) {
            return "0";
        }
        return accountData.getRate();
    }

    /**
     * The code's appointment-date flag (appterm_date_flag): "0" means a preorder buyback asks for
     * no date. Null when nothing is cached.
     */
    public static String getAccountV(String accountStr) {
        refreshAccount(accountStr);
        return accountData == null || !accountFound ? null : accountData.getApptermDateFlag();
    }

    /**
     * The code's buy flag (buy_flag): "0" means its contracts take no operation. Null when nothing
     * is cached.
     */
    public static String getAccountW(String accountStr) {
        refreshAccount(accountStr);
        return accountData == null || !accountFound ? null : accountData.getBuyFlag();
    }

    /**
     * The code's end-date flag (end_date_flag): "0" means a renewal asks for no date. Null when
     * nothing is cached.
     */
    public static String getStatusCode(String accountStr) {
        refreshAccount(accountStr);
        return accountData == null || !accountFound ? null : accountData.getEndDateFlag();
    }

    // Moves the cursor of the cached data to the row with the given stock code.
    private static void refreshAccount(String accountStr) {
        // With data cached but an empty code, accountFound stays true and the cursor is not moved,
        // so the getters read whichever row was current.
        accountFound = accountData != null;
        if (accountData == null || TextUtils.isEmpty(accountStr)) {
            return;
        }
        int size = accountData.getRowCount();
        for (int i = 0; i < size; i++) {
            accountData.setIndex(i);
            if (accountStr.equals(accountData.getStockCode())) {
                return;
            }
        }
        // No row matched; the cursor is left on the last row, and this flag makes the getters
        // return their defaults instead of that row's values.
        accountFound = false;
    }

    /**
     * An instance method that writes a static field, so the most recent caller wins.
     */
    public void setListener(AccountLoadListener listener) {
        AgencyAccountCache.listener = listener;
    }

    public interface AccountLoadListener {

        void onLoaded(boolean loaded);
    }
}
