/*
 * Keeps the signed-in user and the accounts logged in during this process, and stores up to three
 * recent login accounts as JSON in an encrypted preference file. login() adds the user to the
 * in-memory list, makes it current, then rewrites the stored history with that account first.
 * clearSession() drops only the in-memory state, clearHistory() removes only the stored key, and
 * reset() does both. setContext must be called before any history or telephone access, because
 * getPreferences opens the store with that context.
 */
package com.cylelor.app.financial;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.app.financial.account.UserInfo2;
import com.cylelor.app.financial.model.LoginHistory;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.google.gson.Gson;

import java.util.ArrayList;

/***
 * 记录登录用户及用户的登录情况。
 */
public class LoginHistoryManager {
	
	/**
	 * Null until setContext is called; every preference read or write goes through it.
	 */
	private Context context;

	/**
	 * Created lazily by getInstance, which is synchronized on the class so concurrent first
	 * callers share one object.
	 */
	private static LoginHistoryManager instance;
	
	private LoginHistoryManager() {
	}
	
	public static synchronized LoginHistoryManager getInstance() {
		if (instance == null) {
			instance = new LoginHistoryManager();
		}
		return instance;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * In-memory users for this session, one entry per non-null account, with the most recently
	 * added at the end.
	 */
	private ArrayList<UserInfo2> userList = new ArrayList<UserInfo2>();
	
	public synchronized void addUser(UserInfo2 user) {
		if (user == null) {
    		return ;
    	}
    	// Looks for an entry with the same account to replace. A user whose account is null never
    	// matches and is always appended. Example: [A, B] plus A gives [B, A].
    	int size = userList.size();
    	int index = -1;
    	for (int i = 0; i < size; i++) {
    		UserInfo2 nowUser = userList.get(i);
    		if (user.getAccount() != null 
    				&& user.getAccount().equals(nowUser.getAccount())) {
                index = i;
                break;
    		}
    	}
    	if (index != -1) {
    		userList.remove(index);
    	}
        userList.add(user);
	}
		
	/**
	 * 清除会话数据和曾经的登录用户信息。
	 */
	public void reset() {
		clearSession();
		clearHistory();
	}
	
	/**
	 * Updates the session list, then the current user, then persistence. saveHistory keeps only
	 * the account.
	 */
	public synchronized void login(final UserInfo2 user) {
		addUser(user);
		currentUser = user;
		saveHistory(user);
	}
	
	/**
	 * 清除会话数据，不包括持久化的历史数据。
	 */
	public synchronized void clearSession() {
		// Replaces the list with an empty one and forgets the current user, leaving the stored
		// history untouched.
		userList = new ArrayList<UserInfo2>();
		currentUser = null;
	}
	
	public synchronized void saveHistory(UserInfo2 newUser) {
		if (newUser == null) {
			return ;
		}
		//获取当前的历史登录用户。
		ArrayList<UserInfo2> anUserList = getHistoryUsers();
		// getHistoryUsers returns null when nothing is stored or the JSON cannot be parsed, so the
		// history starts empty.
		if (anUserList == null) {
			anUserList = new ArrayList<UserInfo2>();
		} 
		//只记下登录账号。
		UserInfo2 user = new UserInfo2();
		// Only the account is copied, so no other field of the user reaches storage.
		user.setAccount(newUser.getAccount());
		
		// Moves an existing entry for the account to the front, or inserts a new one there.
		// Example: [B, C, D] plus C gives [C, B, D].
		int userIndex = -1;
		int size = anUserList.size();
		for (int i = 0; i < size; i++) {
			UserInfo2 nowUser = anUserList.get(i);
			if (user.getAccount() != null 
					&& user.getAccount().equals(nowUser.getAccount())) {
				userIndex = i;
				break;
			}
		}
		if (userIndex != -1) {
			anUserList.remove(userIndex);
		}
		anUserList.add(0, user);
		
		//最多3个元素
		ArrayList<UserInfo2> tmpUserList;
    	// Keeps only the three most recent entries. Example: [E, C, B, D] is cut to [E, C, B].
    	if (anUserList.size() > 3) {
    		tmpUserList = new ArrayList<UserInfo2>();
    		for (int i = 0; i < 3; i++) {
    			tmpUserList.add(anUserList.get(i));
    		}
    	} else {
    		tmpUserList = anUserList;
    	}
    	
    	//Json格式化
    	Gson gson = new Gson();
    	LoginHistory history = new LoginHistory();
    	history.setUsers(tmpUserList);
    	String userListString = gson.toJson(history);
    	
    	// commit writes synchronously before returning.
    	getPreferences().edit().putString(LOGIN_HISTORY_TRADE, userListString).commit();
	}
	
	private UserInfo2 currentUser;
	private final static String LOGIN_HISTORY_TRADE = "userLoginHistoryTrade";
	/**
	 * Read by getTelephone. Nothing in this class writes it, so an absent value yields "".
	 */
	private final static String USER_TELEPHONE_KEY = "user_telephone";
	
	/**
	 * 判断当前是否有用户登录
	 * @return 
	 * 		当前有用户登录，返回“真”，
	 * 		反之，返回“假”。
	 */
	public synchronized boolean hasCurrentUser() {
		return getCurrentUser() != null;
	}
	
	/**
	 * 获得当前用户的登录用户名，
	 * 若当前没有登录用户，返回“”。
	 */
	public synchronized String getCurrentUserName() {
		// Returns the user's token value, or "" when nobody is logged in.
		UserInfo2 currentUser = getCurrentUser();
		if (currentUser == null) {
			return "";
		} 
		return currentUser.getToken();
	}
	
	/**
	 * 获得当前登录用户的信息。
	 */
	public synchronized UserInfo2 getCurrentUser() {
		return currentUser;
	}
	
	/**
	 * 获得最近的登录用户信息列表。
	 * @return
	 * 包含最近的登录用户的信息，若没有，返回null。
	 */
	public ArrayList<UserInfo2> getHistoryUsers() {
		// Missing, empty or unparsable stored data all yield null rather than an empty list. A
		// parse exception is printed and swallowed.
		ArrayList<UserInfo2> userList = null;
		LoginHistory loginHistory = null;
		Gson gson = new Gson();
		
		String json = getPreferences().getString(LOGIN_HISTORY_TRADE, null);

		if (json == null || json.equals("")) {
			loginHistory = null;
		} else {
			try {
				loginHistory = gson.fromJson(json, LoginHistory.class);
			} catch (Exception e) {
				e.printStackTrace();
				loginHistory = null;
			}
		}
		
		if(loginHistory != null) {
			userList = loginHistory.getUsers();
		}
		
		return userList;
	}
	
	/**
	 * 删除最近的登录用户信息列表。
	 */
	public void clearHistory() {
		// Removes only the stored history. The current user and session list stay as they are.
		this.getPreferences().edit().remove(LOGIN_HISTORY_TRADE).commit();
	}
	
	/**
	 * 获得当前用户的业务员ID
	 * 如果没有当前用户，返回""
	 */
	public String getCurrentUserNo() {
		UserInfo2 currentUser = getCurrentUser();
		if (currentUser == null) {
			return "";
		} 
		// Returns the current user's getCrmAuth value, or "" when nobody is logged in.
		return currentUser.getCrmAuth();
	}
	
	public String getTelephone() {
		return getPreferences().getString(USER_TELEPHONE_KEY, "");
	}
	
	public SharedPreferences getPreferences() {
		// Opens the "runtime_config" encrypted store with the context given to setContext on every
		// call.
		return EncryptedSharedPreferences.getInstance(context, "runtime_config");
	}

	//获取上次交易账号
	public String getLastLoginUser() {
		// The first history entry is the latest login, because saveHistory inserts at index 0.
		// Returns "" when there is no history or the first entry is null.
		String accountId = "";
		ArrayList<UserInfo2> accountIds = LoginHistoryManager.getInstance().getHistoryUsers();
		if (accountIds != null && accountIds.size() > 0) {
			UserInfo2 account = accountIds.get(0);
			if (account != null) {
				accountId = account.getAccount();
			}
		}
		return accountId;
	}
}
