/*
 * Builds a trade token by joining the current session's client id, password, fund account and
 * branch number, the entrust way for the account type, and the device operation station with "|"
 * separators. It then encrypts that string through DesCipher. All inputs are read from the
 * WinnerApplication singleton's trade and parameter configs.
 */
package com.cylelor.trade.stock.util;

import android.util.Log;

import com.cylelor.utilities.crypto.DesCipher;
import com.cylelor.utilities.platform.PlatformUtils;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.Session;

public class TokenUtil {
    /**
     * 生成token
     */
    public static String getToken() {
        String commitString = "";
        String token = "";
        Session session = WinnerApplication.getInstance().getTradeConfig()
                .getCurrentSession();
        // Credential fields are added only when logged in and the session has user info; otherwise
        // the string starts with no credential fields.
        if (WinnerApplication.getInstance().getTradeConfig().isLogin()
                && WinnerApplication.getInstance().getTradeConfig()
                    .getCurrentSession().getUserInfo() != null) {
            commitString += session.getClientId();
            commitString += "|" + session.getPassword();
            commitString += "|" + session.getFundAccount();
            commitString += "|" + session.getBranchNo();
        }
        // Way stays empty for futures accounts, when not logged in, or when no account-type check
        // matches; option accounts reuse the securities key.
        String way = "";
        if (WinnerApplication.getInstance().getTradeConfig().isLogin()
                && WinnerApplication.getInstance().getTradeConfig()
                    .getCurrentSession().isStockType()) { // 证券类账号
            way = WinnerApplication.getInstance()
                    .getParamConfig().getConfig("entrust_way_secu");
        } else if (WinnerApplication.getInstance().getTradeConfig().isLogin()
                && WinnerApplication.getInstance().getTradeConfig()
                .getCurrentSession().isFuturesType()) { // 期货账号
        } else if (WinnerApplication.getInstance().getTradeConfig().isLogin()
                && WinnerApplication.getInstance().getTradeConfig()
                    .getCurrentSession().isMarginType()) { // 融资融券账号
            way = WinnerApplication.getInstance().getParamConfig()
                    .getConfig("entrust_way_margin");
        } else if (WinnerApplication.getInstance().getTradeConfig().isLogin()
                && WinnerApplication.getInstance().getTradeConfig()
                    .getCurrentSession().isOptionType()) { // 期权账号
            way = WinnerApplication.getInstance()
                    .getParamConfig().getConfig("entrust_way_secu");
        }

        // The way and station separators are always added, so a logged-out call with station S
        // encrypts "||S".
        commitString += "|" + way;
        String opStation = PlatformUtils.getOpStation(WinnerApplication.getInstance());
        Log.d("StockHoldOpStation", opStation);
        commitString += "|" + opStation;

        try {
            // If encryption throws, the stack trace is printed and the empty initial token is
            // returned.
            token = DesCipher.encryptDes(commitString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }
}
