/*
 * Picks the account name to use: the current user's if one is signed in, otherwise the first entry
 * in the login history, otherwise an empty string.
 */
package com.cylelor.app.financial.util;

import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.financial.account.UserInfo2;

import java.util.ArrayList;

public class AccountUtil {

	public static String getCurrentAccount() {
		String account = "";
		if(LoginHistoryManager.getInstance().hasCurrentUser()) {
			account = LoginHistoryManager.getInstance().getCurrentUser().getAccount();
		} else {
			ArrayList<UserInfo2> historyUsers = LoginHistoryManager.getInstance().getHistoryUsers();
			if(historyUsers != null && (historyUsers.size() >=1)) {
				account = historyUsers.get(0).getAccount();
			}
		}

		return account;
	}
}
