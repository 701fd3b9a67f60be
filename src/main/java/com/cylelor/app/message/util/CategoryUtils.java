package com.cylelor.app.message.util;

import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.financial.account.UserInfo2;

/**
 * The client whose messages the message centre shows: the account of the signed-in user, "" when
 * nobody is signed in.
 */
public final class CategoryUtils {

    private CategoryUtils() {
    }

    public static String getCurrentClientId() {
        UserInfo2 user = LoginHistoryManager.getInstance().getCurrentUser();
        return user == null || user.getAccount() == null ? "" : user.getAccount();
    }
}
