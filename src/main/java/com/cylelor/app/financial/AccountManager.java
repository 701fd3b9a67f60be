package com.cylelor.app.financial;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.app.financial.model.LoginHistory;
import com.cylelor.app.financial.sesson.User;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Process-wide holder of the signed-in user, an in-memory user list, and a persisted history of
 * the three most recent login accounts.
 */
public class AccountManager {
	private Context context;
	private ArrayList<User> users = new ArrayList<User>();
	private User currentUser;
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
	 * Must run before any preference access, since getPreferences uses this context.
	 */
	public void init(Context context) {
		this.context = context;
	}
	
	public void clearAccount() {
		clearFinancialAccount();
		clearLoginHistoryTrade();
	}
	
	public void clearFinancialAccount() {
		users = new ArrayList<User>();
		currentUser = null;
	}
	
	public synchronized boolean checkLoginFinancial() {
		User user = getCurrentUser();
		return user == null ? false : true;
	}

	public synchronized String getToken() {
		User user = getCurrentUser();
		return user == null ? "" : user.getToken();
	}
	
	/**
	 * A null user is ignored. A user whose account matches an existing entry replaces it and moves
	 * to the end. A user with a null account is always appended.
	 */
	public synchronized void addUser(User user) {
		if (user == null) {
			return;
		}

		int index = -1;
		int size = users.size();
		for (int i = 0; i < size; i++) {
			User item = users.get(i);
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
	
	public synchronized void setCurrentUser(User user) {
		addUser(user);
		currentUser = user;
		
		saveLoginHistoryTrade(user);
	}
	
	public synchronized User getCurrentUser() {
		return currentUser;
	}
	
	public synchronized void saveLoginHistoryTrade(User user) {
		if (user == null) {
			return;
		}

		ArrayList<User> users = getLoginHistoryTrade();
		if (users == null) {
			users = new ArrayList<User>();
		}

		// Only the account is copied into the history, so no other User fields are persisted.
		User loginTelephoneUser = new User();
		loginTelephoneUser.setAccount(user.getAccount());

		int index = -1;
		int size = users.size();
		for (int i = 0; i < size; i++) {
			User item = users.get(i);
			if (loginTelephoneUser.getAccount() != null && loginTelephoneUser.getAccount().equals(item.getAccount())) {
				index = i;
				break;
			}
		}

		if (index != -1) {
			users.remove(index);
		}
		// Newest first. With history [B,C,D], logging in C gives [C,B,D]; logging in E gives
		// [E,C,B], trimmed from four entries.
		users.add(0, loginTelephoneUser);

		// keep only the three most recent accounts
		if (users.size() > 3) {
			ArrayList<User> results = new ArrayList<User>();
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
	
	public ArrayList<User> getLoginHistoryTrade() {
		Gson gson = new Gson();
		LoginHistory loginHistory = null;
		// A missing, empty or unparseable value returns null rather than an empty list.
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
		User user = getCurrentUser();
		return user == null ? "" : user.getCrmAuth();
	}
	
	public String getLoginPhone() {
		return getPreferences().getString("user_telephone", "");
	}
	
	public SharedPreferences getPreferences() {
		return EncryptedSharedPreferences.getInstance(context, "runtime_config");
	}
}
