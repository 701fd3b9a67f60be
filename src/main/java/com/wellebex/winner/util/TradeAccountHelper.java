/*
 * Static helpers around the current trade session: they load its account data through asynchronous
 * queries, answer lookups on its account table and keep a persisted history of accounts.
 * addCallback and reload send queries with accountListener as the shared handler. The static
 * loading flag blocks a second request while one is pending. Queued Callbacks are told once after
 * a successful parse, then dropped. History lives in AccountStore under "account_his_list" as
 * "|"-separated entries whose comma fields start with an account id and a numeric right type.
 */
package com.wellebex.winner.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.cylelor.app.storage.AccountStore;
import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade.ShareholderInfoRequest;
import com.wellebex.armo.sdk.common.trade.request.product.FundAccountResponse;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionFundAccountQuery;
import com.wellebex.armo.sdk.common.busi.trade.option.DerivativesContractAccountQuery;
import com.wellebex.armo.sdk.common.account.trade.PositionRequest;
import com.wellebex.armo.sdk.common.trade3.ClientInfoQuery;
import com.wellebex.armo.sdk.common.trade3.HolderInfoQuery;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.request.TradeRequestSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TradeAccountHelper {

	/**
	 * Waiters for the next load. The field is null when none are queued, and addCallback recreates
	 * it.
	 */
	private static ArrayList<Callback> callbacks;

	public static interface Callback {
		public void onComplete();
	}

	/**
	 * True between sending a query and its response or onComplete. While it is set, addCallback
	 * only queues and reload does nothing.
	 */
	private static boolean loading = false;
	/**
	 * Handles the responses of the account information queries and notifies
	 * the registered callbacks.
	 */
	private static ResponseHandler accountListener = new ResponseHandler() {

		@Override
		public void onComplete() {
			// Ends the load without notifying anyone: queued callbacks are discarded.
			loading = false;
			clearCallbacks();
		}

		@Override
		public void handleResult(Message msg) {
			// Cleared first so that the addCallback(null) call after a 407 response is able to
			// send its follow-up query.
			loading = false;
			ResponseMessage result = (ResponseMessage) msg.obj;
			// A non-"0" error number shows the error info as a toast, and the callbacks are then
			// dropped without being called.
			if ("0".equals(result.getErrorNo())) {
				byte[] content = result.getData();
				if (isAppReady() && content != null) {
					int functionId = result.getFunctionId();
					// The client right type picks the branch for 415 responses. Only types 1 and 3
					// have one, so a 415 reply for any other type is parsed by nothing but still
					// notifies.
					int right = WinnerApplication.getInstance()
							.getTradeConfigManager().getCurrentSession().getClientRight()
							.getType();
					if (functionId == 407) {
						// For 407, the session's right-type flag chooses which response class
						// parses the bytes and which session loader receives it.
						if (WinnerApplication.getInstance()
								.getTradeConfigManager().getCurrentSession().isRightType1()) {
							HolderInfoQuery holderInfo = new HolderInfoQuery(
									content);
							WinnerApplication.getInstance()
									.getTradeConfigManager().getCurrentSession()
									.loadStockAccountRows(holderInfo);
						} else if (WinnerApplication.getInstance()
								.getTradeConfigManager().getCurrentSession().isRightType3()) {
							ShareholderInfoRequest holderInfo = new ShareholderInfoRequest(
									content);
							WinnerApplication.getInstance()
									.getTradeConfigManager().getCurrentSession()
									.loadAccountRows(holderInfo);
						} else if (WinnerApplication.getInstance()
								.getTradeConfigManager().getCurrentSession().isRightType2()) {
							PositionRequest holderInfo = new PositionRequest(
									content);
							WinnerApplication.getInstance()
									.getTradeConfigManager().getCurrentSession()
									.loadHistoryRows(holderInfo);
						}
						// with the accounts in, the client data (415) is asked next, unless it is there
						addCallback(null);
					} else if (functionId == 1500) {
						PositionRequest holderInfo = new PositionRequest(
								content);
						WinnerApplication.getInstance()
								.getTradeConfigManager().getCurrentSession()
								.loadHistoryRows(holderInfo);
					} else if (functionId == 13016) {
						FundAccountResponse holderInfo = new FundAccountResponse(
								content);
						WinnerApplication.getInstance()
								.getTradeConfigManager().getCurrentSession()
								.loadDetailRows(holderInfo);
					} else if (1 == right && functionId == 415) {
						ClientInfoQuery holderInfo = new ClientInfoQuery(
								content);
						WinnerApplication.getInstance()
								.getTradeConfigManager().getCurrentSession()
								.setClientInfo(holderInfo);
					} else if (3 == right && functionId == 415) {
						ClientInfoQuery safetyholderInfo = new ClientInfoQuery(
								content);
						WinnerApplication.getInstance()
								.getTradeConfigManager().getCurrentSession()
								.setClientInfo(safetyholderInfo);
					} else if(28511 == functionId){
						DerivativesContractAccountQuery accountQuery = new DerivativesContractAccountQuery(content);
						WinnerApplication.getInstance()
						.getTradeConfigManager().getCurrentSession()
						.loadFlaggedRows(accountQuery);
					} else if(602 == functionId){
						OptionFundAccountQuery query = new OptionFundAccountQuery(content);
						query.beforeFirst();
						// Scans every row and stores only rows with main flag "1". When several
						// rows match, the last one wins for each attribute key.
						while(query.nextRow()){
							if (query.getMainFlag().equals("1")) {
								String prop = query.getAssetProp();
								if(prop.equals("0") && isAppReady()){
									// 普通授信账户
									getSession().putAttribute("fund_account_comm", query.getFundAccount());
								}else if(prop.equals("B") && isAppReady()){
									getSession().putAttribute("fund_account_opt", query.getFundAccount());
								}
							}
						}
					}
					// Runs after any successful parse, including a 407 reply that started a 415
					// query, so waiters are called on the first reply rather than the last. For
					// right type 4, whose two queries answer separately, the second reply finds
					// the list already cleared.
					notifyCallbacks();
				}
			} else {
				CommonUtils.showToast(result.getErrorInfo());
			}
			clearCallbacks();
		}
	};

	/**
	 * Queues a callback, where null only triggers loading, and starts whatever is still missing.
	 * With no grouped values yet, type 4 sends two queries and other types send one typed request.
	 * With grouped values but no client info, types 3 and 1 fetch the client data and return,
	 * leaving the callback to the response. Otherwise callbacks fire at once. While loading, or
	 * without a session, the callback just waits.
	 */
	public static void addCallback(Callback callback) {
		if (callback != null) {
			if (callbacks == null) {
				callbacks = new ArrayList<Callback>();
			}
			callbacks.add(callback);
		}
		if (!loading && isAppReady()) {
			int right = WinnerApplication.getInstance()
					.getTradeConfigManager().getCurrentSession().getClientRight().getType();
			if(WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getGroupedValues() == null){
				// 数据尚未加载
				loading = true;
				if(right == 4){
					TradeRequestSender.sendQuery(new DerivativesContractAccountQuery(), accountListener);
					TradeRequestSender.sendQuery(new OptionFundAccountQuery(), accountListener);
				} else{
					TradeRequestSender.sendTypedRequest(accountListener,right);
				}
			}else{
				// 数据已加载
				if(WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getClientInfo() == null)
				{
					loading = true;
					if(right == 3){
						TradeRequestSender.sendCreditAccountQuery(accountListener);
						return;
					}
					if(right == 1){
						TradeRequestSender.sendStockAccountQuery(accountListener);
						return;
					}
				}
				// Called synchronously on the caller's thread. loading is reset because the branch
				// above may have set it for a right type that has no client query.
				notifyCallbacks();
				loading = false;
				clearCallbacks();
			}
		}
	}

	/**
	 * Deletes from the stored history every entry whose type field equals right_type, and also
	 * every entry with fewer than two fields. A non-numeric type field throws
	 * NumberFormatException. Example: "a,1|b,3|c,1" with right_type 1 becomes "b,3|", and the
	 * trailing separator yields no extra entry when the string is later split.
	 */
	public static void removeHistoryAccount(int right_type) {
		AccountStore store = AccountStore.getInstance(WinnerApplication.getInstance());
		if (store != null) {
			String historyAccount = store.getValue("account_his_list");
			if (!CommonUtils.isEmpty(historyAccount)) {
				String[] pieces = historyAccount.split("\\|");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < pieces.length; ++i) {
					String[] p = pieces[i].split(",");
					if (p.length < 2)
						continue;
					int type = Integer.parseInt(p[1]);
					if (type != right_type) {
						sb.append(pieces[i]);
						if (i < pieces.length - 1) {
							sb.append("|");
						}
					}
				}

				historyAccount = sb.toString();
				// Delete and rewrite run in one transaction on the store's database, so the old
				// value is replaced as a unit. An empty result just removes the key.
				SQLiteDatabase tx = store.getDatabase();
				if (CommonUtils.isEmpty(historyAccount)) {
					tx.beginTransaction();
					store.delete("account_his_list");
					tx.setTransactionSuccessful();
					tx.endTransaction();
				} else {
					tx.beginTransaction();
					store.delete("account_his_list");
					store.update("account_his_list", historyAccount, null);
					tx.setTransactionSuccessful();
					tx.endTransaction();
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	public static String[] getHistoryAccounts(int right_type) {
		AccountStore store = AccountStore.getInstance(WinnerApplication.getInstance());
		if (store != null) {
			String historyAccount = store.getValue("account_his_list");
			if (!CommonUtils.isEmpty(historyAccount)) {
				String[] histAccounts = historyAccount.split("\\|");

				List data = new ArrayList();
				// Seen-set for account ids, so an id stored twice under the type is listed only
				// once.
				Map map = new HashMap();
				for (String acc : histAccounts) {
					String[] pieces = acc.split(",");
					if (pieces.length < 2)
						continue;

					if (Integer.parseInt(pieces[1]) == right_type
							&& !map.containsKey(pieces[0])) {
						data.add(pieces[0]);
						map.put(pieces[0], pieces[0]);
					}
				}
				return (String[]) data.toArray(new String[0]);
			}
		}

		return null;
	}

	@SuppressWarnings("unchecked")
	public static ArrayAdapter<CharSequence> createAdapter(Context context) {
		CharSequence[][] accounts = getAccountTable();
		if (accounts == null || accounts[0].length == 0) {
			return null;
		}

		int size = accounts[0].length;

		CharSequence[] allDisplayAccounts = new CharSequence[size];

		for (int i = 0; i < size; ++i) {
			allDisplayAccounts[i] = CommonUtils.getAccountTypeName(accounts[0][i]) + "-"
					+ accounts[1][i];
		}

		ArrayAdapter<CharSequence> accountappAdapter = new ArrayAdapter(
				context, R.layout.trade_mktbuy_item, allDisplayAccounts);
		accountappAdapter
				.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);

		return accountappAdapter;
	}

	@SuppressWarnings({ "unchecked" })
	public static ArrayAdapter<CharSequence> createFilteredAdapter(
			Context context, String filter) {
		CharSequence[][] accounts = getAccountTable();
		if (accounts == null || accounts[0].length == 0) {
			return null;
		}
		int size = accounts[0].length;

		List<CharSequence> allDisplayAccounts = new ArrayList<CharSequence>();
		for (int i = 0; i < size; ++i) {
			if (filter.equals(String.valueOf(accounts[0][i]))) {
				allDisplayAccounts.add(CommonUtils.getAccountTypeName(accounts[0][i]) + "-"
						+ accounts[1][i]);
			}
		}

		ArrayAdapter<CharSequence> accountListAdapter = new ArrayAdapter(
				context, R.layout.trade_mktbuy_item, allDisplayAccounts);
		accountListAdapter
				.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);

		return accountListAdapter;
	}

	/**
	 * Returns display name for the given account.
	 * 
	 * @param code
	 * @return The display name
	 */
	public static String getDisplayName(String code) {
		// Matches code against the account ids in row 1. The first match becomes "typeName-id";
		// any other code, including an empty one, comes back unchanged.
		if (CommonUtils.isEmpty(code)) {
			return code;
		}
		CharSequence[][] table = TradeAccountHelper.getAccountTable();
		if (table == null || table[0].length == 0) {
			return code;
		}
		int size = table[0].length;

		for (int i = 0; i < size; ++i) {
			if (code.equals(table[1][i])) {
				code = CommonUtils.getAccountTypeName(table[0][i]) + "-"
						+ table[1][i];
				break;
			}
		}

		return code;
	}

	public static boolean isAppReady() {
		// Each link is checked in turn, so true means getCurrentSession can be used without a null
		// check.
		return WinnerApplication.getInstance() != null
				&& WinnerApplication.getInstance().getTradeConfigManager() != null
				&& WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null;
	}

	/**
	 * 判断用户账号信息是否存在
	 * 
	 * @return bool
	 */
	public static boolean hasAccountInfo() {
		return WinnerApplication.getInstance() != null
				&& WinnerApplication.getInstance().getTradeConfigManager() != null
				&& WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null
				&& WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getAttributes() != null;
	}

	public static ClientSession getSession() {
		return isAppReady() ? WinnerApplication.getInstance()
				.getTradeConfigManager().getCurrentSession() : null;
	}

	/**
	 * 获取用户的帐号信息
	 * 
	 * @return Map<String, String>
	 */
	public static Map<String, String> getAccountInfoMap() {
		return hasAccountInfo() ? WinnerApplication.getInstance()
				.getTradeConfigManager().getCurrentSession().getAttributes() : null;
	}

	static public boolean isCorpInvalid() {
		ClientSession session = TradeAccountHelper.getSession();
		// Valid only when corp_valid_flag is "1" or "2". A missing session, missing attributes or
		// a missing flag all count as invalid.
		return session == null
				|| session.getAttributes() == null
				|| (!"1".equals(session.getAttributes().get("corp_valid_flag")) && !"2"
						.equals(session.getAttributes().get("corp_valid_flag")));
	}

	// returns the accounts listed under the given type code.
	public static ArrayList<String> getSecondaryCodes(String primary) {
		// Gives an empty list, never null, for an empty type code or a missing table.
		ArrayList<String> result = new ArrayList<String>();
		if (!CommonUtils.isEmpty(primary)) {
			CharSequence[][] table = getAccountTable();
			if (table != null && table.length > 0) {
				for (int i = 0; i < table[0].length; ++i) {
					if (primary.equals(String.valueOf(table[0][i]))) {
						result.add(String.valueOf(table[1][i]));
					}
				}
			}
		}

		return result;
	}

	/**
	 * Returns the index of the first account of the given type code.
	 * 
	 * @param code
	 *            The account type code
	 * @return The index in account list
	 */
	public static int indexOfCode(String code) {
		// Returns -1 for an empty code, a missing table or no match.
		if (CommonUtils.isEmpty(code)) {
			return -1;
		}
		CharSequence[][] table = getAccountTable();
		if (table != null && table.length > 0) {
			for (int i = 0; i < table[0].length; ++i) {
				if (code.equals(String.valueOf(table[0][i])))
					return i;
			}
		}
		return -1;
	}

	/**
	 * Updates account history
	 * 
	 * @param acc
	 *            The account content
	 * @param isAdd
	 *            Whether it adds to or removes from account history
	 */
	public static void updateAccountHistory(AccountStore store, String acc,
			boolean isAdd) {
		String histAccounts = store.getValue("account_his_list");

		SQLiteDatabase tx = store.getDatabase();
		// Adding moves acc to the front: any existing copy is removed and acc is prepended, so the
		// newest account comes first. Example: history "b,1|a,1" with acc "a,1" gives "a,1|b,1".
		if (isAdd) {
			if (histAccounts == null) {
				tx.beginTransaction();
				store.insert("account_his_list", acc, null);
				tx.setTransactionSuccessful();
				tx.endTransaction();
			} else {
				String removed = removeEntry(histAccounts, acc);
				acc += "|" + removed;
				tx.beginTransaction();
				store.update("account_his_list", acc, null);
				tx.setTransactionSuccessful();
				tx.endTransaction();
			}
		} else {
			String removed = removeEntry(histAccounts, acc);
			// If the removal leaves nothing, the key is deleted instead of being rewritten.
			if (CommonUtils.isEmpty(removed)) {
				tx.beginTransaction();
				store.delete("account_his_list");
				tx.setTransactionSuccessful();
				tx.endTransaction();
			} else {
				tx.beginTransaction();
				store.delete("account_his_list");
				store.update("account_his_list", removed, null);
				tx.setTransactionSuccessful();
				tx.endTransaction();
			}
		}
	}

	/**
	 * Tries "|entry", then "entry|", then the bare entry, so the neighbouring separator goes with
	 * it. Matching is by plain substring, and replace removes every occurrence.
	 */
	private static String removeEntry(String histAccounts, String entry) {
		if (!CommonUtils.isEmpty(histAccounts)) {
			if (histAccounts.contains("|" + entry)) {
				histAccounts = histAccounts.replace("|" + entry, "");
			} else if (histAccounts.contains(entry + "|")) {
				histAccounts = histAccounts.replace(entry + "|", "");
			} else {
				if (histAccounts.contains(entry)) {
					histAccounts = histAccounts.replace(entry, "");
				}
			}
		}
		return histAccounts;
	}

	/**
	 * Retrieves the account content of the current session.
	 * 
	 * @return The account content
	 */
	public static String getAccountId() {
		// Empty string when there is no session or when reading the account content throws.
		String accountId = "";
		try {
			if (isAppReady()) {
				accountId = WinnerApplication.getInstance()
						.getTradeConfigManager().getCurrentSession().getAccountContent();
			}
		} catch (Exception e) {

		}
		return accountId;
	}

	/**
	 * Returns the account id without the part up to the first "-".
	 */
	public static String stripPrefix(String fullAccount) {
		if(!CommonUtils.isEmpty(fullAccount)) {
			int i = fullAccount.indexOf("-");
			// i > 0 leaves strings that begin with "-" unchanged: "1-12345" gives "12345", while
			// "-5" stays "-5".
			if(i > 0) {
				return fullAccount.substring(++i);
			}
		}
		return fullAccount;
	}

	public static CharSequence[][] getAccountTable() {
		CharSequence[][] out = null;
		// Any exception on the way, such as a missing session, is logged and results in null.
		try {
			out = WinnerApplication.getInstance().getTradeConfigManager()
					.getCurrentSession().getSortedPairs();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	public static void storeFlag(String code, String realSeatNo) {
		// Writes "Y" for code and seat into the session's delist rows; storeFlagOther does the
		// same for risk rows. Without a session nothing is written.
		if (isAppReady()) {
			getSession()
					.upsertDelistRow(code, realSeatNo, "Y");
		}
	}

  public static void storeFlagOther(String code, String realSeatNo) {
    if (isAppReady()) {
      getSession()
          .upsertRiskRow(code, realSeatNo, "Y");
    }
  }

	public static boolean isMarked(String code, String realSeatNo) {
		if (isAppReady()) {
			String val = getSession().findRiskRowValue(code, realSeatNo);
			// Risk rows holding "Y" or "I" count as marked. No session counts as unmarked.
			return (("Y".equals(val) || "I".equals(val)) ? true : false);
		} else {
			return false;
		}
	}

	public static boolean isStockAccount() {
		return (isAppReady()
				&& WinnerApplication.getInstance()
						.getTradeConfigManager().getCurrentSession().getClientRight()
						.getType() == 1);
	}

	/**
	 * Whether it's a credit account.
	 */
	public static boolean isCreditAccount() {
		return (isAppReady()
				&& WinnerApplication.getInstance()
						.getTradeConfigManager().getCurrentSession().getClientRight()
						.getType() == 3);
	}

	private static void notifyCallbacks() {
		if (callbacks != null && callbacks.size() > 0) {
			// Iterates a copy, so a callback that calls addCallback while being notified cannot
			// cause a ConcurrentModificationException on the live list.
			ArrayList<Callback> copy = (ArrayList<Callback>) callbacks.clone();
			for (Callback callback : copy) {
				callback.onComplete();
			}
		}
	}

	private static void clearCallbacks() {
		if (callbacks != null) {
			callbacks.clear();
			// Setting the list to null makes addCallback create a fresh one for the next waiter.
			callbacks = null;
		}
	}

	/**
	 * Returns combined elements of the two(non-blank only) with "/" as separator
	 * 
	 * @param name
	 *            e.g. "万科A"
	 * @param code
	 *            e.g. "000001"
	 * @return
	 */
	public static String combineNameAndCode(String name, String code) {
		// The code is formatted first. The result is "name/code", or whichever part is non-empty,
		// or "" when both are empty.
		code = (CommonUtils.isEmpty(code)) ? "" : CommonUtils.formatCode(code);
		String out;
		if (!CommonUtils.isEmpty(name) && !CommonUtils.isEmpty(code)) {
			out = name + "/" + code;
			return out;
		} else if (!CommonUtils.isEmpty(name)){
			return name;
		} else {
			return (!CommonUtils.isEmpty(code)) ? code : "";
		}
	}

	/**
	 * Reloads latest account data(and with callbacks notified)
	 */
	public static void reload() {
		// Always re-queries, even when data is already loaded, and queues no callback. A call is
		// ignored while a load is pending.
		if (!loading && isAppReady()) {
			int right = WinnerApplication.getInstance()
					.getTradeConfigManager().getCurrentSession().getClientRight().getType();
			loading = true;
			TradeRequestSender.sendTypedRequest(accountListener,right);
		}
	}

	/**
	 * Returns the first stored entry whole, with its type field; updateAccountHistory puts the
	 * most recently added account there. Returns null without a store or history.
	 */
	public static String getLastHistoryAccount(){
		AccountStore store = AccountStore.getInstance(WinnerApplication.getInstance());
		if (store != null) {
			String historyAccount = store.getValue("account_his_list");
			if (!TextUtils.isEmpty(historyAccount)) {
				String[] histAccounts = historyAccount.split("\\|");
				if (histAccounts != null && histAccounts.length >= 1) {
					return histAccounts[0];
				}

			}
		}
		return null;
	}

	public static boolean isLoggedIn() {
		// isAppReady runs first, so getSession is non-null by the time isLoggedIn is called.
		return isAppReady() && getSession().isLoggedIn();
	}

	public static boolean isCorpValid() {
		return !isCorpInvalid();
	}
}
