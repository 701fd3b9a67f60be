/*
 * Loads the current trade session's stock accounts and customer info through asynchronous
 * requests, and offers helpers that format accounts for display and keep a remembered-account
 * history. loadStockAccountAndUserInfo queues completion callbacks in a static list, sends
 * whichever query the session still lacks and sets a static loading flag. The shared handler
 * stores each reply on the session by function id, runs the queued callbacks on success and
 * empties the queue on every reply or error path. Account lookups read the session's two-row array
 * of exchange types and account numbers; the history is a "|"-separated string kept in
 * AccountStore under account_his_list.
 */
package com.wellebex.winner.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.cylelor.app.storage.AccountStore;
import com.wellebex.armo.sdk.common.busi.margin.MarginCustomerInfoQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginStockAccountQuery;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsAccountQuery;
import com.wellebex.armo.sdk.common.busi.trade.option.DerivativesContractAccountQuery;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionFundAccountQuery;
import com.wellebex.armo.sdk.common.busi.trade.otc.OTCQYAccountInfoQuery;
import com.wellebex.armo.sdk.common.trade3.HolderInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.QueryUserInfo;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.network.RequestAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TradeAccountUtils {

	/**
	 * Callbacks waiting for the current load. The list is created on first registration and set
	 * back to null once a reply, an error or an immediate completion clears it.
	 */
	private static ArrayList<ICompletedNotification> sNotificationList;

	/**
	 * True while a query sent by this class is outstanding. Load calls made meanwhile return
	 * without sending, so any callback they queue is served by the running request's reply.
	 */
	private static boolean loading = false;

	private static HsHandler mHandler = new HsHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			// Any reply ends the load, whether or not its data is usable.
			loading = false;
			INetworkEvent iNetworkEvent = (INetworkEvent) msg.obj;
			int iReturnCode = iNetworkEvent.getReturnCode();

			// A non-zero return code shows the server's error text and drops the queued callbacks
			// without calling them.
			if (iReturnCode != 0) {
				Tool.showToast(iNetworkEvent.getErrorInfo());
			} else {

				byte[] pData = iNetworkEvent.getMessageBody();
				// 回报数据错误
				if (!hasCurrentSession() || pData == null) {
					clearNotificationList();
					return;
				}
				int funID = iNetworkEvent.getFunctionId();
				int type = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getTradeType()
						.getTypeValue();
				// Function id 407 is parsed by session kind: holder info for stock, margin stock
				// accounts for margin, and futures accounts for futures. Any other kind stores
				// nothing.
				if (funID == 407) {
					if (WinnerApplication.getInstance().getTradeConfig().getCurrentSession().isStockType()) {
						// 查询股票账号
						HolderInfoQuery mStockholderQuery = new HolderInfoQuery(pData);
						WinnerApplication.getInstance().getTradeConfig().getCurrentSession()
								.setCurStockAccount(mStockholderQuery);
					} else if (WinnerApplication.getInstance().getTradeConfig().getCurrentSession().isMarginType()) {
						// 查询保证金账户的股票信息
						MarginStockAccountQuery mMarginStockAccountQuery = new MarginStockAccountQuery(pData);
						WinnerApplication.getInstance().getTradeConfig().getCurrentSession()
								.setMarginStockAccount(mMarginStockAccountQuery);
					} else if (WinnerApplication.getInstance().getTradeConfig().getCurrentSession().isFuturesType()) {
						// 期货账号信息
						FutsAccountQuery mAccountQuery = new FutsAccountQuery(pData);
						WinnerApplication.getInstance().getTradeConfig().getCurrentSession()
								.setCurStockAccount(mAccountQuery);
					}
				} else if (funID == 1500) { // 期货登录
					FutsAccountQuery mAccountQuery = new FutsAccountQuery(pData);
					WinnerApplication.getInstance().getTradeConfig().getCurrentSession().setCurStockAccount(mAccountQuery);
				} else if (funID == 13016) { // 场外登陆(投顾)取场外的stockcode
					OTCQYAccountInfoQuery mOTCQYAccountInfoQuery = new OTCQYAccountInfoQuery(pData);
					WinnerApplication.getInstance().getTradeConfig().getCurrentSession()
							.setCurCutrualStockAccount(mOTCQYAccountInfoQuery);
				}
				// 客户信息
				else if (1 == type && funID == 415) {
					QueryUserInfo query = new QueryUserInfo(pData);
					WinnerApplication.getInstance().getTradeConfig().getCurrentSession().setQueryUserInfo(query);
				}
				// 融资融券信息查询
				else if (3 == type && funID == 415) {
					MarginCustomerInfoQuery query = new MarginCustomerInfoQuery(pData);
					WinnerApplication.getInstance().getTradeConfig().getCurrentSession().setQueryUserInfo(query);
				}
				// 查询合约账号
				else if (28511 == funID) {
					DerivativesContractAccountQuery query = new DerivativesContractAccountQuery(pData);
					WinnerApplication.getInstance().getTradeConfig().getCurrentSession().setOptionAccount(query);
				} else if (602 == funID) { // 资金查询回报
					OptionFundAccountQuery query = new OptionFundAccountQuery(pData);
					query.beforeFirst();
					// Only rows with main flag "1" count: asset property "0" fills
					// fund_account_comm and "B" fills fund_account_opt. When several rows match,
					// the last one wins.
					while (query.nextRow()) {
						if (query.getMainFlag().equals("1")) {
							String asset = query.getAssetProp();
							if (asset.equals("0")) {
								if (hasCurrentSession())
									getCurrentSession().setUserInfoString("fund_account_comm", query.getFundAccount());
							} else if (asset.equals("B")) {
								if (hasCurrentSession())
									getCurrentSession().setUserInfoString("fund_account_opt", query.getFundAccount());
							}
						}
					}
				}
				// Reached for every zero-code reply with a body, including function ids that no
				// branch handles.
				notifyClient();
			}
			clearNotificationList();
		}

		@Override
		public void errorResult() {
			// On a transport failure, loading ends and the callbacks are dropped without being
			// called.
			loading = false;
			clearNotificationList();
		}
	};

	/**
	 * 得到该账号的 adapter 主要用于spinner中的item显示 如:深圳A0123456789
	 */
	public static ArrayAdapter<CharSequence> getStockAccountAdapter(Context context) {
		// Row 0 holds exchange types and row 1 the matching account numbers at the same index.
		CharSequence[][] stockAccounts = getStockAccounts();
		ArrayAdapter<CharSequence> adapter = null;
		if (stockAccounts != null && stockAccounts[0].length != 0) {
			int count = stockAccounts[0].length;
			CharSequence[] account = new CharSequence[count];
			for (int i = 0; i < count; i++) {
				// Item text is the market name, a dash and the account; reConvertAccountToDisplay
				// strips it back to the account.
				account[i] = Tool.getMarketName(stockAccounts[0][i]) + "-" + stockAccounts[1][i];
			}
			adapter = new ArrayAdapter<CharSequence>(context, R.layout.account_spinner_item, account);
			adapter.setDropDownViewResource(R.layout.spinner_item);
		}
		// Null when the session has no accounts.
		return adapter;
	}

	/**
	 * 得到该交易类型中的账号 adapter 如:深圳A0123456789
	 */
	public static ArrayAdapter<CharSequence> getStockAccountAdapter(Context context, String exchangeType) {
		CharSequence[][] stockAccounts = getStockAccounts();
		ArrayAdapter<CharSequence> adapter = null;
		if (stockAccounts != null && stockAccounts[0].length != 0) {
			int count = stockAccounts[0].length;
			ArrayList<CharSequence> tempList = new ArrayList<CharSequence>();
			for (int i = 0; i < count; i++) {
				// Compares the exchange type as a string. If none match, the adapter is built over
				// an empty list rather than being null.
				if (exchangeType.equals(String.valueOf(stockAccounts[0][i]))) {
					tempList.add(Tool.getMarketName(stockAccounts[0][i]) + "-" + stockAccounts[1][i]);
				}
			}
			adapter = new ArrayAdapter<CharSequence>(context, R.layout.account_spinner_item, tempList);
			adapter.setDropDownViewResource(R.layout.spinner_item);
		}
		return adapter;
	}

	/**
	 * 返回股票账户信息
	 */
	public static CharSequence[][] getStockAccounts() {
		CharSequence[][] stockAccounts = null;
		// Any failure in the lookup chain, such as a missing session, is printed and yields null.
		try {
			stockAccounts = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccounts();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stockAccounts;
	}

	/**
	 * 显示账号
	 * 
	 * @param stockAccount
	 */
	public static String convertAccountToDisplay(String stockAccount) {
		if (!Tool.isTrimEmpty(stockAccount)) {
			CharSequence[][] stockAccounts = getStockAccounts();
			if (stockAccounts != null && stockAccounts[0].length != 0) {
				int count = stockAccounts[0].length;
				for (int i = 0; i < count; i++) {
					// The first account equal to the input wins. With no match or no accounts, the
					// input is returned unchanged.
					if (stockAccount.equals(stockAccounts[1][i])) {
						return Tool.getMarketName(stockAccounts[0][i]) + "-" + stockAccounts[1][i];
					}
				}
			}
		}

		return stockAccount;
	}

	/**
	 * 转换为真实的账号
	 * 
	 * @param stockAccount
	 */
	public static String reConvertAccountToDisplay(String stockAccount) {
		if (!Tool.isTrimEmpty(stockAccount)) {
			int index = stockAccount.indexOf("-");
			// Drops everything up to the first dash, so "SH-A0123" gives "A0123". A string that
			// starts with a dash or has none is returned as is.
			if (index > 0) {
				stockAccount = stockAccount.substring(index + 1);
			}
		}

		return stockAccount;// 真实账号
	}

	/**
	 * 根据交易类型返回对应账号 如：沪A,SH A0123456789
	 * 
	 * @param exchangeType
	 */
	public static ArrayList<String> getStockAccountByExchangeType(String exchangeType) {
		ArrayList<String> tempList = new ArrayList<String>();

		// A blank exchangeType gives an empty list, never null; matches keep the array's order.
		if (!Tool.isTrimEmpty(exchangeType)) {
			CharSequence[][] accounts = getStockAccounts();
			if (accounts != null && accounts.length > 0) {
				for (int i = 0; i < accounts[0].length; i++) {
					if (exchangeType.equals(String.valueOf(accounts[0][i]))) {
						tempList.add(String.valueOf(accounts[1][i]));
					}
				}
			}
		}

		return tempList;
	}

	/**
	 * 根据交易类型返回该账号在整个账号所有的索引位置
	 * 
	 * @param exchangeType
	 */
	public static int getStockAccountIndexByExchangeType(String exchangeType) {
		if (Tool.isTrimEmpty(exchangeType)) {
			return -1;
		}

		CharSequence[][] accounts = getStockAccounts();
		if (accounts != null && accounts.length > 0) {
			for (int i = 0; i < accounts[0].length; i++) {
				if (exchangeType.equals(String.valueOf(accounts[0][i]))) {
					// Index of the first account with that exchange type, or -1 when there is none
					// or exchangeType is blank.
					return i;
				}
			}
		}

		return -1;
	}

	// 请求数据过程回调
	public interface ICompletedNotification {
		public void onCompleted();
	}

	/**
	 * 请求到结果之后需要接受通知
	 * 
	 * @param completedNotification
	 */
	public static void loadStockAccountAndUserInfo(ICompletedNotification completedNotification) {

		// The callback is queued before the loading check, so a caller arriving mid-request is
		// still notified when that request completes.
		if (completedNotification != null) {
			if (sNotificationList == null) {
				sNotificationList = new ArrayList<ICompletedNotification>();
			}
			sNotificationList.add(completedNotification);
		}

		// With no session nothing is sent, and the callback stays queued until a later load
		// finishes or clears it.
		if (loading || !hasCurrentSession()) {
			return;
		}

		int type = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getTradeType().getTypeValue();
		// While the account map is missing, only account queries are sent; user info is requested
		// by a call that finds the map present.
		if (WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getStockAccountMap() == null) {
			loading = true;
			// Trade type value 4 sends two queries on the same handler: a contract-account query
			// and a fund-account query.
			if (type == 4) {
				DerivativesContractAccountQuery query = new DerivativesContractAccountQuery();
				RequestAPI.sendJYrequest(query, mHandler);

				OptionFundAccountQuery optionFundQuery = new OptionFundAccountQuery();
				RequestAPI.sendJYrequest(optionFundQuery, mHandler);

			} else {
				RequestAPI.getStockAccount(mHandler, type);
			}
		} else {// 否则成功
			// Only type values 3 and 1 have a user-info query; other types fall through and
			// complete at once.
			if (WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getQueryUserInfo() == null) {
				loading = true;
				if (type == 3) { // 融资融券
					RequestAPI.queryMarginUserInfo(mHandler);
					return;
				} else if (type == 1) { // 普通交易
					RequestAPI.queryUserInfo(mHandler);
					return;
				}
			}

			// Everything is already loaded, so the callbacks run synchronously here and the queue
			// is cleared.
			notifyClient();
			loading = false;
			clearNotificationList();
		}

	}

	/**
	 * Same guard as loadStockAccountAndUserInfo, but it registers no callback, so completion is
	 * seen only through the session's stored data.
	 */
	public static void loadStockAccount() {
		if (loading || !hasCurrentSession()) {
			return;
		}
		int type = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getTradeType().getTypeValue();
		loading = true;
		RequestAPI.getStockAccount(mHandler, type);
	}

	/**
	 * History entries are read as "account,type". Returns the matching accounts in stored order
	 * with duplicates removed: "A1,1|B2,3|A1,1" with type 1 gives [A1]. Returns null when the
	 * store or the history is missing, and an empty array when nothing matches.
	 */
	public static String[] loadHisAccountsByTradeType(int type) {
		AccountStore dbUtils = AccountStore.getInstance(WinnerApplication.getInstance());
		if (dbUtils != null) {
			String accountString = dbUtils.getContent("account_his_list");
			if (!Tool.isTrimEmpty(accountString)) {
				String[] accountStringArr = accountString.split("\\|");
				ArrayList<String> accountHisArr = new ArrayList<String>();
				HashMap<String, String> accountHisMap = new HashMap<String, String>();
				for (int i = 0; i < accountStringArr.length; i++) {
					String[] accountType = accountStringArr[i].split(",");
					if (Integer.parseInt(accountType[1]) == type) {
						if (!accountHisMap.containsKey(accountType[0])) {
							accountHisArr.add(accountType[0]);
							accountHisMap.put(accountType[0], accountType[0]);
						}
					}
				}

				return accountHisArr.toArray(new String[0]);
			}
		}

		return null;
	}

	private static String replace(String accountString, String account) {
		if (!Tool.isTrimEmpty(accountString)) {
			// Removes the account together with one adjoining bar, trying the bar before it first:
			// removing B from "A|B|C" gives "A|C", and from "B|C" gives "C". String.replace
			// removes every occurrence of the chosen pattern.
			if (accountString.contains("|" + account)) {
				accountString = accountString.replace("|" + account, "");
			} else if (accountString.contains(account + "|")) {
				accountString = accountString.replace(account + "|", "");
			} else if (accountString.contains(account)) {
				accountString = accountString.replace(account, "");

			}
		}
		return accountString;
	}

	public static void saveAccountToHistoryList(AccountStore dbUtils, String account, boolean isRemember) {

		// 历史记住账号
		String accountString = dbUtils.getContent("account_his_list");
		SQLiteDatabase db = dbUtils.getDataBase();
		// Remembering moves the account to the front: any existing copy is removed and the account
		// is prepended, so saving A into "B|A" gives "A|B".
		if (isRemember) {
			// With no stored history yet, the account alone becomes the list.
			if (accountString == null) {
				db.beginTransaction();
				dbUtils.putValue("account_his_list", account, null);
				db.setTransactionSuccessful();
				db.endTransaction();
			} else {
				accountString = replace(accountString, account);
				accountString = account + "|" + accountString;
				db.beginTransaction();
				dbUtils.replace("account_his_list", accountString, null);
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		} else {
			// Forgetting removes the account. An emptied history deletes the key; otherwise the
			// key is deleted and rewritten inside one transaction.
			accountString = replace(accountString, account);
			if (Tool.isTrimEmpty(accountString)) {
				db.beginTransaction();
				dbUtils.deleteData("account_his_list");
				db.setTransactionSuccessful();
				db.endTransaction();
			} else {
				db.beginTransaction();
				dbUtils.deleteData("account_his_list");
				dbUtils.replace("account_his_list", accountString, null);
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		}
	}

	private static void notifyClient() {
		if (sNotificationList != null && sNotificationList.size() > 0) {
			// Iterates over a copy, so a callback that queues or clears notifications does not
			// disturb this loop.
			List<ICompletedNotification> list = (List<ICompletedNotification>) sNotificationList.clone();
			for (ICompletedNotification notification : list) {
				notification.onCompleted();
			}
		}
	}

	private static void clearNotificationList() {
		if (sNotificationList != null) {
			sNotificationList.clear();
			// Set to null so the next registration starts a fresh list.
			sNotificationList = null;
		}
	}

	public static boolean isMarginTrade() {
		return hasCurrentSession() && WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getTradeType().getTypeValue() == 3;
	}

	public static boolean isStockTrade() {
		return hasCurrentSession() && WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getTradeType().getTypeValue() == 1;
	}

	public static String getCurrentAccount() {
		String account = "";
		try {
			if (hasCurrentSession())
				account = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getAccountContent();
		} catch (Exception e) {
		}
		return account;
	}

	public static Session getCurrentSession() {
		return hasCurrentSession() ? WinnerApplication.getInstance().getTradeConfig().getCurrentSession() : null;
	}

	/**
	 * 当前账户信息是否有效
	 */
	public static boolean isAccountRiskValid() {
		Session session = getCurrentSession();
		if (session != null && session.getUserInfo() != null) {
			// Returns false only when corp_valid_flag is "1" or "2". No session, no user info or
			// any other flag value returns true.
			boolean isValid = "1".equals(session.getUserInfo().get("corp_valid_flag")) || "2".equals(session.getUserInfo().get("corp_valid_flag"));
			return !isValid;
		}
		return true;
	}

	public static boolean hasCurrentSession() {
		// Null-checks each step of the chain, so callers can test for a session without catching
		// exceptions.
		return WinnerApplication.getInstance() != null && WinnerApplication.getInstance().getTradeConfig() != null && WinnerApplication.getInstance().getTradeConfig().getCurrentSession() != null;
	}

	public static boolean isCurrentSessionHasUserInfo() {
		return WinnerApplication.getInstance() != null && WinnerApplication.getInstance().getTradeConfig() != null && WinnerApplication.getInstance().getTradeConfig().getCurrentSession() != null
				&& WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getUserInfo() != null;
	}

	public static boolean isSignedForRiskDelist(String exchangeType, String stockAccount) {
		if (hasCurrentSession()) {
			com.wellebex.winner.model.Session session = TradeAccountUtils.getCurrentSession();
			String result = session.getDelistRiskStatus(exchangeType, stockAccount);

			// A risk-delist status of "Y" or "I" counts as signed; no session counts as unsigned.
			if ("Y".equals(result) || "I".equals(result)) {
				return true;
			}
		}

		return false;
	}

	public static void setSignedForDelist(String exchangeType, String stockAccount) {
		if (hasCurrentSession()) {
			// Writes the plain delist status, which is separate from the risk status read by
			// isSignedForRiskDelist.
			TradeAccountUtils.getCurrentSession().setDelistStatus(exchangeType, stockAccount, "Y");
		}
	}
	
	public static void setSignedForDelistRisk(String exchangeType, String stockAccount) {
		if (hasCurrentSession()) {
			TradeAccountUtils.getCurrentSession().setDelistRiskStatus(exchangeType, stockAccount, "Y");
		}
	}

	public static Map<String, String> getCurrentSessionUserInfo() {

		return isCurrentSessionHasUserInfo() ? WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getUserInfo() : null;

	}

	public static String getLastLoginDateAndTime(String LastLoginDate, String LastLoginTime) {
		String time = "";
		if (Tool.isTrimEmpty(LastLoginTime)) {
			time = "";
		} else {
			time = Tool.formatTime(LastLoginTime); 
		}
		// Joins the two as date/time when both are present. Returns the date alone when the time
		// is blank, the formatted time alone when the date is blank, and "" when both are blank.
		if (!Tool.isTrimEmpty(LastLoginDate) && !Tool.isTrimEmpty(time)) {
			LastLoginDate = LastLoginDate + "/" + time;
		} else if (Tool.isTrimEmpty(LastLoginDate)) {
			LastLoginDate = Tool.isTrimEmpty(time) ? "" : time;
		}
		return LastLoginDate;
	}

	public static String getLastHisAccountInfo() {
		AccountStore dbUtils = AccountStore.getInstance(WinnerApplication.getInstance());
		if (dbUtils != null) {
			String account = dbUtils.getContent("account_his_list");
			if (!TextUtils.isEmpty(account)) {
				String[] array = account.split("\\|");
				// The first entry is the most recently remembered one, since
				// saveAccountToHistoryList prepends. The result is null when there is no history.
				if (array.length >= 1) {
					return array[0];
				}
			}
		}
		return null;
	}
}
