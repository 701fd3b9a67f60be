/*
 * Process-wide singleton holding the signed-in financial user in memory, plus a persisted list of
 * recently used login accounts. setCurrentUser records the user in the in-memory list, makes it
 * current and pushes its account to the front of the stored history. getLoginHistoryTrade reads
 * that history back as JSON from the same preferences key. All preference access goes through
 * getPreferences, so a context must be supplied through getInstance(Context) or init before any
 * history or phone call.
 */
package com.cylelor.app.financial;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.app.financial.model.LoginHistory;
import com.cylelor.app.financial.account.UserInfo2;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AccountManager {
	private Context context;
	private ArrayList<UserInfo2> users = new ArrayList<UserInfo2>();
	private UserInfo2 currentUser;
	/**
	 * Lazily created single instance, guarded by the synchronized getInstance methods.
	 */
	private static AccountManager accountManager = null;
	

	private AccountManager() {
	}
	
	public synchronized static AccountManager getInstance() {
		if (null == accountManager) {
			accountManager = new AccountManager();
		}
		return accountManager;
	}
	
	/**
	 * The manager, initialized with the context on first use.
	 */
	public synchronized static AccountManager getInstance(Context context) {
		AccountManager manager = getInstance();
		// Only the first context is kept; once one is set, later contexts passed here are ignored.
		if (manager.context == null) {
			manager.init(context);
		}
		return manager;
	}

	public void init(Context context) {
		this.context = context;
	}
	
	/**
	 * Clears both the in-memory session and the persisted login history.
	 */
	public void clearAccount() {
		clearFinancialAccount();
		clearLoginHistoryTrade();
	}
	
	public synchronized void clearFinancialAccount() {
		users = new ArrayList<UserInfo2>();
		currentUser = null;
	}
	
	public synchronized boolean checkLoginFinancial() {
		UserInfo2 user = getCurrentUser();
		return user == null ? false : true;
	}

	public synchronized String getToken() {
		UserInfo2 user = getCurrentUser();
		return user == null ? "" : user.getToken();
	}
	
	/**
	 * Replaces any entry with the same account and appends the user at the end; a user whose
	 * account is null never matches, so it is always appended.
	 */
	public synchronized void addUser(UserInfo2 user) {
		if (user == null) {
			return;
		}

		int index = -1;
		int size = users.size();
		for (int i = 0; i < size; i++) {
			UserInfo2 item = users.get(i);
			if (user.getAccount() != null && user.getAccount().equals(item.getAccount())) {
				index = i;
				break;
			}
		}

		if (index != -1) {
			users.remove(index);
		}
		users.add(user);
	}
	
	public synchronized void setCurrentUser(UserInfo2 user) {
		addUser(user);
		currentUser = user;
		
		saveLoginHistoryTrade(user);
	}
	
	public synchronized UserInfo2 getCurrentUser() {
		return currentUser;
	}
	
	public synchronized void saveLoginHistoryTrade(UserInfo2 user) {
		if (user == null) {
			return;
		}

		ArrayList<UserInfo2> users = getLoginHistoryTrade();
		if (users == null) {
			users = new ArrayList<UserInfo2>();
		}

		// Only the account is copied into the history entry, so the stored JSON carries no token
		// or other data from the given user.
		UserInfo2 loginTelephoneUser = new UserInfo2();
		loginTelephoneUser.setAccount(user.getAccount());

		int index = -1;
		int size = users.size();
		for (int i = 0; i < size; i++) {
			UserInfo2 item = users.get(i);
			if (loginTelephoneUser.getAccount() != null && loginTelephoneUser.getAccount().equals(item.getAccount())) {
				index = i;
				break;
			}
		}

		if (index != -1) {
			users.remove(index);
		}
		// Most recent first: with [A, B, C] stored, logging in B gives [B, A, C], while logging in
		// D gives [D, A, B, C] before trimming.
		users.add(0, loginTelephoneUser);

		// keep only the three most recent accounts
		if (users.size() > 3) {
			// Trimming keeps the first three entries, so in the example above C is dropped,
			// leaving [D, A, B].
			ArrayList<UserInfo2> results = new ArrayList<UserInfo2>();
			for (int i = 0; i < 3; i++) {
				results.add(users.get(i));
			}
			users = results;
		}

		Gson gson = new Gson();
		LoginHistory loginHistory = new LoginHistory();
		loginHistory.setUsers(users);
		String loginHistoryTradeStr = gson.toJson(loginHistory);
		
		SharedPreferences preferences = getPreferences();
		preferences.edit().putString("userLoginHistoryTrade", loginHistoryTradeStr).commit();
	}
	
	/**
	 * Returns null when nothing is stored, the stored string is empty, or parsing throws;
	 * saveLoginHistoryTrade substitutes an empty list in that case.
	 */
	public ArrayList<UserInfo2> getLoginHistoryTrade() {
		Gson gson = new Gson();
		LoginHistory loginHistory = null;
		String loginHistoryTradeStr = getPreferences().getString("userLoginHistoryTrade", null);
		if (loginHistoryTradeStr != null && !loginHistoryTradeStr.equals("")) {
			try {
				loginHistory = gson.fromJson(loginHistoryTradeStr, LoginHistory.class);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return loginHistory != null ? loginHistory.getUsers() : null;
	}
	
	public void clearLoginHistoryTrade() {
		SharedPreferences preferences = getPreferences();
		preferences.edit().remove("userLoginHistoryTrade").commit();
	}
	
	public String getCrmAuth() {
		UserInfo2 user = getCurrentUser();
		return user == null ? "" : user.getCrmAuth();
	}
	
	public String getLoginPhone() {
		return getPreferences().getString("user_telephone", "");
	}
	
	/**
	 * Uses the context captured by init, so it depends on that having run first.
	 */
	public SharedPreferences getPreferences() {
		return EncryptedSharedPreferences.getInstance(context, "runtime_config");
	}
}
