/*
 * Shows a pop-up list of trade accounts to switch between, merging the saved login history with
 * the sessions the session manager currently holds. On each resume, loadAccountHistory rebuilds
 * accountItems. buildAccountList then moves one row for each of trade types 1, 3 and 4 to the
 * front, preferring the row that matches the current session, and a new AccountListAdapter shows
 * the list. Tapping a logged-in row makes its session current, stores it as the remembered account
 * and selects the matching trade tab. Tapping any other row opens the login route with that
 * account prefilled. The buttons add an account, open account editing, or log out of every
 * session.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.financial.account.UserInfo2;
import com.cylelor.app.financial.request.LoginRequest;
import com.cylelor.app.financial.model.LoginResponseInfo;
import com.cylelor.app.storage.AccountStore;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.route.RequestParamsBuilder;
import com.cylelor.trade.login.view.AccountTypePopup;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.ColumnConfig;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.TradeView.TradeHomeView;
import com.wellebex.winner.application.hsactivity.base.helper.LockTimer;
import com.wellebex.winner.application.navigation.ActivityStack;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwitchSessionActivity extends Activity {
	private ListView accountList;
	private ImageView closeButton;
	private TextView addAccountButton;
	private TextView editAccountButton;
	private TextView exitAccountButton;

	private LinearLayout switchAccountLayout;
	private RelativeLayout dismissLayout;

	/**
	 * Rows shown in the list. loadAccountHistory rebuilds this list from scratch on every resume,
	 * and buildAccountList replaces it with a reordered list when it is non-empty.
	 */
	private ArrayList<AccountItem> accountItems;
	private AccountListAdapter adapter;

	/**
	 * Trade type id of the last tapped row that was not logged in. It starts at -1 and is only
	 * ever set to 1, 3 or 4, so the tradeType extra is left off the login intent until one of
	 * those has been chosen.
	 */
	private int selectedTradeType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Android requires the no-title feature to be requested before any content is set. The
		// fullscreen flags are set with it, before super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// The transparent theme is applied before setContentView so that the layout inflated next
		// uses it.
		setTheme(R.style.Transparent);
		setContentView(R.layout.trade_switchusers_activity);
		accountList = (ListView) findViewById(R.id.list);
		editAccountButton = (TextView) findViewById(R.id.edit_account);
		editAccountButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each button reports its own functionId to analytics before acting (see
				// trackClickEvent).
				trackClickEvent(R.id.edit_account);
				//open account manager page
				Intent intent = new Intent(SwitchSessionActivity.this,
						EditAccountActivity.class);
				startActivity(intent);
				finish();
			}
		});

		addAccountButton = (TextView) findViewById(R.id.add_account_btn);
		addAccountButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				trackClickEvent(R.id.add_account_btn);
				AccountTypePopup accountTypePopup = new AccountTypePopup(SwitchSessionActivity.this);
				accountTypePopup.setListener(new AccountTypePopup.AccountTypeListener() {
					@Override
					public void onAccountTypeSelected(AccountTypePopup.AccountType accountType) {
						// The popup's choices map to trade type ids: stock is 1, option is 4 and
						// margin is 3. These are the same ids used by list rows and
						// getTradeTypeName.
						switch (accountType) {
							case STOCK:
								startLoginForTradeType(1);
								break;
							case OPTION:
								startLoginForTradeType(4);
								break;
							case MARGIN:
								startLoginForTradeType(3);
								break;
						}
					}
				});
				accountTypePopup.showAt(addAccountButton);
			}
		});

		exitAccountButton = (TextView) findViewById(R.id.exit_account);
		exitAccountButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				trackClickEvent(R.id.exit_account);
				//logout
				LoginHistoryManager.getInstance().clearSession();

				Intent intent = new Intent("com.cylelor.app.xf.FinancialRecommendView.Refresh");
				sendBroadcast(intent);

				WinnerApplication.getInstance().getSessionManager().clearSessions();
				// Detaching the lock timer, showing the trade page when a page manager exists and
				// finishing the trade activity stack leave no trade screen tied to the cleared
				// sessions.
				LockTimer.getInstance().setActivity(null);
				if (PageManager.getInstance() != null)  {
					PageManager.getInstance().showPage("trade", null);
				}
				ActivityStack.getInstance().finishTradeActivities();
				finish();
			}
		});

		closeButton = (ImageView) findViewById(R.id.popup_window_close);
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		
		switchAccountLayout = (LinearLayout) findViewById(R.id.switch_account_ll);
		// Only the inner panel is animated. The surrounding dismiss area closes the activity when
		// tapped, as does the close icon.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.acticity_animation_in);
		switchAccountLayout.startAnimation(animation);
		
		dismissLayout = (RelativeLayout) findViewById(R.id.dismiss);
		dismissLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	
	
	/**
	 * Parameter key shared by both analytics events, 180010 and 180011.
	 */
	private final String functionIdKey = "functionId";

	/**
	 * Picks the row to promote for one trade type. It scans accountItems in order and collects
	 * every row of that type, stopping early at a row whose account equals the session's account
	 * content when the session is also of this type. Example: with rows A(1), B(3), C(1) and
	 * current session C of type 1, it collects A and C and returns C. With a type-3 session it
	 * returns A, the first type-1 row. It returns null when no row has the type, and a null
	 * session never matches.
	 */
	private AccountItem findAccountItem(
			ClientSession accountdata, int type) {
		ArrayList<AccountItem> accountList = new ArrayList<AccountItem>();
		boolean gotCertainItem = false;

		for (AccountItem item : accountItems) {
			if (accountdata != null
					&& ("" + type).equals(item.getTradeType())
					&& type == accountdata.getTradeType().getTypeId()
					&& item.getAccount().equals(accountdata.getAccountContent())) {
				accountList.add(item);
				gotCertainItem = true;
				break;
			}

			if (("" + type).equals(item.getTradeType())) {
				accountList.add(item);
			}
		}

		if (accountList.size() > 0) {
			if (gotCertainItem) {
				return accountList.remove(accountList.size() - 1);
			} else {
				return accountList.remove(0);
			}
		}

		return null;
	}
	
	/**
	 * Maps a numeric trade type string to its display name. Ids other than 1 to 4, and strings
	 * that do not parse (null included), fall through to the unknown-type name.
	 */
	private String getTradeTypeName(String tradeType) {
		try {
			int type = Integer.parseInt(tradeType);
			switch (type) {
			case 1:
				return "普通交易";
			case 2:
				return "期货交易";
			case 3:
				return "融资融券";
			case 4:
				return "股票期权";
			default:
				break;
			}
		} catch (Exception e) {
		}
		return "未知类型";
	}

	private void loadAccountHistory() {

		List<ClientSession> sdata = WinnerApplication.getInstance().getSessionManager().getSessions();
		// Holds keys of the form account,typeId for every open session, so history rows can be
		// marked as logged in.
		Map<String,Boolean> logged = new HashMap<String,Boolean>();
		if (sdata.size() > 0) {
			for (ClientSession accountdata : sdata) {
				logged.put(accountdata.getAccountContent() + "," + accountdata.getTradeType().getTypeId(), true);
			}
		}

		AccountStore accountStore = AccountStore.getInstance(this);
		Map<String,Boolean> itemExist = new HashMap<String,Boolean>();
		accountItems = new ArrayList<SwitchSessionActivity.AccountItem>();

		if (accountStore != null) {
			// History is stored as entries separated by '|', each of the form
			// account,tradeType,accountType. Only the first entry for a given account and trade
			// type is kept. Example: 123,1,x|456,3,y|123,1,z yields the rows 123/1/x and 456/3/y.
			String histories = accountStore.getValue("account_his_list");
			if (!StringUtils2.isEmpty((CharSequence) histories)) {
				String[] accountList = histories.split("\\|");
				for (int ii = 0; ii < accountList.length; ii++) {
					String[] itemDetail = accountList[ii].split(",");
					if ( !itemExist.containsKey(itemDetail[0] + "," + itemDetail[1]) ) {
						itemExist.put(itemDetail[0] + "," + itemDetail[1], true);
						String typeName = getTradeTypeName(itemDetail[1]);
						AccountItem accountItem = new AccountItem(itemDetail[0], itemDetail[1], typeName, false);
						accountItem.setAccountType(itemDetail[2]);
						if (logged.containsKey(itemDetail[0] + "," + itemDetail[1])) {
							accountItem.setLoggedIn(true);
						}
						accountItems.add(accountItem);
					}
				}
			}
		}

		// Sessions with no history entry are appended as logged-in rows. A session counts as
		// already listed if either its fund account or its account content matches a history key.
		// Its session key becomes the row's account type.
		if (sdata.size() > 0) {
			for (int ii = 0; ii < sdata.size(); ii++) {
				ClientSession accountdata = sdata.get(ii);
				String account = accountdata.getFundAccount();
				String crmAccount = accountdata.getAccountContent();
				String tradeType = "" + accountdata.getTradeType().getTypeId();

				if ( itemExist.containsKey(account + "," + tradeType) 
						|| itemExist.containsKey(crmAccount + "," + tradeType) ) {
					continue;
				}

				String typeName = getTradeTypeName(String.valueOf(accountdata.getTradeType().getTypeId()));
				AccountItem accountItem = new AccountItem(accountdata.getAccountContent(), 
						String.valueOf(accountdata.getTradeType().getTypeId()), typeName, true);
				accountItem.setAccountType(accountdata.getSessionKey());
				accountItems.add(accountItem);
			}
		}
	}

	/**
	 * Records event 180010 with functionId 1 for edit, 2 for add and 3 for exit. Any other view id
	 * sends the event with no parameters.
	 */
	private void trackClickEvent(int viewId) {
		Map<String, String> eventParams = new HashMap<String, String>();
		if (viewId == R.id.edit_account) {
			eventParams.put(functionIdKey, 1 + "");
		} else if (viewId == R.id.exit_account) {
			eventParams.put(functionIdKey, 3 + "");
		} else if (viewId == R.id.add_account_btn) {
			eventParams.put(functionIdKey, 2 + "");
		}
		Analytics.trackEventWithParams("180010", eventParams);
	}
	
	/**
	 * Logs the session's account into the financial side using its account content and password.
	 * The request runs as a RequestManager task, the response is parsed as the type from
	 * getTypeClass, and successWithStandardResponse passes the result to onLoginSuccess.
	 */
	private void startFinancialLogin(final ClientSession clientSession) {
		RequestTask task = RequestManager.getInstance(this).createTask(
				new LoginRequest(clientSession.getAccountContent(), clientSession.getPassword()));

		new HttpRequest.RequestBuilder()
				.setRequestType(RequestType.HTTP)
				.setHandler(new StandardInfoHandler() {
					// Stores the returned token and CRM auth through LoginHistoryManager, then
					// broadcasts refreshes for the message, recommendation and my-financial views
					// so they reload under the new login.
					public void onLoginSuccess(LoginResponseInfo response) {
						UserInfo2 userInfo = new UserInfo2();
						userInfo.setAccount(clientSession.getAccountContent());
						userInfo.setToken(response.getToken());
						userInfo.setCrmAuth(response.getCrmAuth());
						LoginHistoryManager.getInstance().login(userInfo);

						sendBroadcast(new Intent("com.cylelor.app.MessageView.Refresh"));
						Intent recommendRefreshIntent = new Intent("com.cylelor.app.xf.FinancialRecommendView.Refresh");
						sendBroadcast(recommendRefreshIntent);
						Intent myFinancialRefreshIntent = new Intent("com.cylelor.app.xf.MyFinancialView.Refresh");
						sendBroadcast(myFinancialRefreshIntent);
					}

					@Override
					public Type getTypeClass() {
						// Gson needs the full generic type, captured through TypeToken, to
						// deserialize the standard response wrapper around LoginResponseInfo.
						return new TypeToken<StandardHttpResponse<LoginResponseInfo>>(){}.getType();
					}

					@Override
					public void onFailure(Exception ex) {
						logLoginFailure(ex);
					}

					@Override
					public void successWithStandardResponse(Object o) {
						onLoginSuccess((LoginResponseInfo) o);
					}
				})
				.setTask(task)
				.execute();
	}

	/**
	 * Logs a failed login request at verbose level, writing EMPTY when the exception has no
	 * message so the line never shows null.
	 */
	private void logLoginFailure(Exception e)
	{
		String failureMessage;
		if(e.getMessage() == null)
		{
			failureMessage = "EMPTY";
		}
		else
		{
			failureMessage = e.getMessage();
		}

		Log.v("EXCEPTION", "SwitchSessionActivity.startFinancialLogin, HTTP POST request failed with message: "+failureMessage);

	}

	
	/**
	 * Records event 180011. The row click handler passes true for rows already logged in, giving
	 * functionId 1, and false for rows that must log in, giving 2.
	 */
	private void trackSwitchAccount(boolean needLogin) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		if (needLogin) {
			paramsMap.put(functionIdKey, "1");
		} else {
			paramsMap.put(functionIdKey, "2");
		}
		Analytics.trackEventWithParams("180011", paramsMap);
	}
	
	/**
	 * Puts the chosen row for trade types 1, 3 and 4 at the front, in that order, followed by the
	 * remaining rows in their original order. findAccountItem runs twice per type, once to test
	 * and once to add. Removal relies on AccountItem.equals, which compares all five fields. When
	 * accountItems is null or empty, the returned list is empty and the field is left as it was.
	 * Otherwise the field is replaced by the returned list, so the activity and the adapter share
	 * one list.
	 */
	private ArrayList<AccountItem> buildAccountList() {
		ArrayList<AccountItem> backupItems = new ArrayList<AccountItem>();

		if (accountItems != null && accountItems.size() > 0) {
			ClientSession currentSession = 
					WinnerApplication.getInstance().getSessionManager().getCurrentSession();
			if (findAccountItem(currentSession, 1) != null)
				backupItems.add(findAccountItem(currentSession, 1));
			if (findAccountItem(currentSession, 3) != null) 
				backupItems.add(findAccountItem(currentSession, 3));
			if (findAccountItem(currentSession, 4) != null) 
				backupItems.add(findAccountItem(currentSession, 4));
			
			for (AccountItem item : backupItems) {
				accountItems.remove(item);
			}

			backupItems.addAll(accountItems);
			accountItems = backupItems;
		}

		return backupItems;
	}

	/**
	 * Opens login route 1-21-1 for a new account of the given trade type. The extras are written
	 * onto the activity's own launching intent when it has one, and that launching intent is what
	 * goes to the navigator. The activity then finishes.
	 */
	private void startLoginForTradeType(int tradeType) {
		// to login activity of specific tradeType
		Intent loginIntent = null;
		if (getIntent() != null) {
			loginIntent = getIntent();
		} else {
			loginIntent = new Intent();
		}
		loginIntent.putExtra("isenable", true);
		loginIntent.putExtra("tradeType", tradeType);
		loginIntent.putExtra("isEnabled", 0);
		Bundle bundle = new Bundle();
		bundle.putString("login_account", "");
		bundle.putString("new_account", "new");
		loginIntent.putExtras(bundle);
		ActivityNavigator.navigateWithIntent(this, "1-21-1", getIntent());
		finish();

	}

	/**
	 * Binds AccountItem rows to list items. It keeps its own reference to the list passed in,
	 * which the row click handler reorders in place.
	 */
	class AccountListAdapter extends BaseAdapter {
		private ArrayList<AccountItem> accountItems;
		private Context context;

		public AccountListAdapter(Context context, ArrayList<AccountItem> accountItems) {
			this.accountItems = accountItems;
			this.context = context;
		}

		@Override
		public int getCount() {
			return accountItems == null ? 0 : accountItems.size();
		}

		@Override
		public Object getItem(int position) {
			return accountItems == null ? null : accountItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Reuses recycled rows through an AccountViewHolder stored as the view's tag, so
		 * findViewById only runs when a row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View returnView;
			final AccountViewHolder viewHolder;
			if(null == convertView){
				viewHolder = new AccountViewHolder();
				returnView = LayoutInflater.from(context).inflate(R.layout.switch_seesion_list_view_item,null);
				viewHolder.accountIcon = (ImageView) returnView.findViewById(R.id.pre_image);
				viewHolder.accountNumberView = (TextView) returnView.findViewById(R.id.account_number);
				viewHolder.accountRemarkView = (TextView) returnView.findViewById(R.id.account_remark);
				viewHolder.rightImage = (ImageView) returnView.findViewById(R.id.right_image);
				returnView.setTag(viewHolder);
			}else{
				returnView = convertView;
				viewHolder = (AccountViewHolder) returnView.getTag();
			}
			

			// Here accountType receives item.getAccount(), the account string that is displayed
			// and later compared with the current session.
			if (accountItems.size() != 0) {
				String accountType = "";
				String tradeType = "";
				final AccountItem item = accountItems.get(position);
				boolean isEnbale = false;
				if (null != item) {
					isEnbale = item.isLoggedIn();
					tradeType = item.getTradeType();
					accountType = item.getAccount();
				}
				
				// The check mark and badge are hidden first because a recycled row may still show
				// them from a previous item. Only the matching conditions below turn them back on.
				viewHolder.rightImage.setVisibility(View.GONE);
				viewHolder.accountRemarkView.setVisibility(View.GONE);
				
				// Logged-in rows get the selected icon and dark text, and other rows get the plain
				// icon and grey text. In both cases type 3 shows a blue credit badge, type 4 an
				// orange options badge, and type 1 no badge.
				if(isEnbale){
					viewHolder.accountIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_select_img));
					viewHolder.accountNumberView.setTextColor(getResources().getColor(R.color._000f1a));
					viewHolder.accountNumberView.setText(accountType);
					if ("1".equals(tradeType)) {
						viewHolder.accountRemarkView.setVisibility(View.GONE);
					}else if ("3".equals(tradeType)) {
						viewHolder.accountRemarkView.setBackground(getResources().getDrawable(R.drawable.switch_account_list_view_textview));
						viewHolder.accountRemarkView.setTextColor(getResources().getColor(R.color._2297E6));
						viewHolder.accountRemarkView.setText("信用");
						viewHolder.accountRemarkView.setVisibility(View.VISIBLE);
					}else if ("4".equals(tradeType)) {
						viewHolder.accountRemarkView.setBackground(getResources().getDrawable(R.drawable.switch_account_list_view_textview_orange));
						viewHolder.accountRemarkView.setTextColor(getResources().getColor(R.color._FF703A));
						viewHolder.accountRemarkView.setText("期权");
						viewHolder.accountRemarkView.setVisibility(View.VISIBLE);
					}
				}else{
					viewHolder.accountIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_img));
					viewHolder.accountNumberView.setTextColor(getResources().getColor(R.color._818b91));
					viewHolder.accountNumberView.setText(accountType);
					if("1".equals(tradeType)){
						viewHolder.accountRemarkView.setVisibility(View.GONE);
					}else if ("3".equals(tradeType)) {
						viewHolder.accountRemarkView.setBackground(getResources().getDrawable(R.drawable.switch_account_list_view_textview));
						viewHolder.accountRemarkView.setTextColor(getResources().getColor(R.color._2297E6));
						viewHolder.accountRemarkView.setText("信用");
						viewHolder.accountRemarkView.setVisibility(View.VISIBLE);
					}else if ("4".equals(tradeType)) {
						viewHolder.accountRemarkView.setTextColor(getResources().getColor(R.color._FF703A));
						viewHolder.accountRemarkView.setBackground(getResources().getDrawable(R.drawable.switch_account_list_view_textview_orange));
						viewHolder.accountRemarkView.setText("期权");
						viewHolder.accountRemarkView.setVisibility(View.VISIBLE);
					}
				}
				
				
				
				// The check mark goes on the row whose account and trade type id equal those of
				// the current session.
				ClientSession currentSession = WinnerApplication.getInstance().getSessionManager().getCurrentSession();
				if (currentSession != null && currentSession.getTradeType() != null){
					if(currentSession.getAccountContent().equals(accountType)
							&& ("" + currentSession.getTradeType().getTypeId()).equals(tradeType)){
						viewHolder.rightImage.setVisibility(View.VISIBLE);
					}
				}
				
				returnView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// For a logged-in row, the matching session has the same trade type and an
						// account content or fund account equal to the row's account. The first
						// match is handled, then the loop breaks.
						if (item.isLoggedIn()) {
							trackSwitchAccount(true);
							List<ClientSession > sdata = WinnerApplication.getInstance().getSessionManager()
									.getSessions();
							if (sdata != null && sdata.size() > 0) {
								for (int ii = 0; ii < sdata.size(); ii++) {
									ClientSession accountdata = sdata.get(ii);
									if (!String.valueOf(accountdata.getTradeType().getTypeId()).equals(item.getTradeType()) ||
											!(accountdata.getAccountContent().equals(item.getAccount()) || 
											accountdata.getFundAccount().equals(item.getAccount()))) {
										continue;
									} else {
										// Moves the tapped row, found by account and trade type,
										// to index 0 of the adapter's list.
										synchronized (accountItems) {
											for (int index = 0; index < accountItems
													.size(); index++) {
												AccountItem member = accountItems.get(index);
												if (member == null)
													continue;
												if (member.getAccount().equals(item.getAccount())
														&& member.getTradeType().equals(item.getTradeType())) {
													accountItems.remove(member);
													accountItems.add(0, member);
													break;
												}
											}
										}
									}
									// The chosen session becomes current, and higher-level trade
									// screens are finished so none keep showing the previous
									// account.
									WinnerApplication.getInstance().getSessionManager().setCurrentSession(accountdata);
									ActivityStack.getInstance().finishHighLevelTrade();

									AccountStore accountStore =
											AccountStore.getInstance(getApplicationContext());
									// Writes the remembered login in one database transaction,
									// locked on the shared store. Key suffixes use the position of
									// the matching entry in getEntries, not the type id. Example:
									// with entries of ids 1, 3 and 4, a type-3 row writes
									// fzzq_remember1, fzzq_account1 and fzzq_acctype1, and sets
									// fzzq_tradetype to 1. When no entry matches, the raw type
									// string is used.
									synchronized (accountStore) {
										accountStore.getDatabase().beginTransaction();
										String tradeType = item.getTradeType();
										List<ColumnConfig> list = WinnerApplication.getInstance().getSessionManager().getEntries();
										for (int typeIndex = 0; typeIndex < list.size(); typeIndex++) {
											if (tradeType.equals(String.valueOf(list.get(typeIndex)
													.getTypeId()))) {
												tradeType = String.valueOf(typeIndex);
												break;
											}
										}
										accountStore.setValue(
												"fzzq_remember" + tradeType,
												"true", null);
										// 保存交易账号
										accountStore.setValue(
												"fzzq_account" + tradeType,
												item.getAccount(), null);

										accountStore.setValue(
												"fzzq_acctype" + tradeType,
												item.getAccountType(), null);
										accountStore.setValue(
												"fzzq_tradetype",
												String.valueOf(tradeType), null);

										accountStore.getDatabase().setTransactionSuccessful();
										accountStore.getDatabase().endTransaction();

									}
									
									finish();

									// Only type 1 rows also start the financial login. The tab
									// index is 0, 1 or 2 for types 1, 3 and 4, and it is applied
									// only when the current page is the trade home view.
									int tradeTypeIdx = 0;
									if (item.getTradeType().equals("1")) {
										startFinancialLogin(accountdata);
										tradeTypeIdx = 0;
									} else if (item.getTradeType().equals("3")) {
										tradeTypeIdx = 1;
									} else if (item.getTradeType().equals("4")) {
										tradeTypeIdx = 2;
									}
									if (PageManager.getInstance() != null
											&& PageManager.getInstance().getCurrentPage() != null
											&& PageManager.getInstance().getCurrentPage().getClass() == TradeHomeView.class) {
										((TradeHomeView)PageManager.getInstance().getCurrentPage()).selectTab(tradeTypeIdx);
									}
									// Reports the new session to analytics with request params
									// built from this activity.
									Analytics.sendSessionInfo(SwitchSessionActivity.this,
											RequestParamsBuilder.buildRequestParams(SwitchSessionActivity.this));
									break;
								}
								
							}
						} else {
							// Rows that are not logged in go to login route 1-21-1 with the
							// account, account type and trade type prefilled, flagged as coming
							// from account switching.
							trackSwitchAccount(false);
							Intent loginIntent = new Intent();
							loginIntent.putExtra("login_account", item.getAccount());
							loginIntent.putExtra("login_account_type", item.getAccountType());
							loginIntent.putExtra("login_trade_type", item.getTradeType());

							if (item.getTradeType().equals("1")) {
								selectedTradeType = 1;
							} else if (item.getTradeType().equals("3")) {
								selectedTradeType = 3;
							} else if (item.getTradeType().equals("4")) {
								selectedTradeType = 4;
							}

							if (selectedTradeType != -1) {
								loginIntent.putExtra("tradeType", selectedTradeType);
							}
							loginIntent.putExtra("my_info_switch_account",true);
							ActivityNavigator.navigateWithIntent(SwitchSessionActivity.this, 
									"1-21-1", loginIntent);
						}
						finish();
					}
				});
			}
            return returnView;
        }
	}

	class AccountViewHolder {
		ImageView accountIcon;
		TextView accountNumberView;
		TextView accountRemarkView;
		ImageView rightImage;
	}
	
	/**
	 * Rebuilds the list from the history store and the session manager every time the activity
	 * comes to the foreground, with a new adapter each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		loadAccountHistory();
		adapter = new AccountListAdapter(SwitchSessionActivity.this, buildAccountList());
        accountList.setAdapter(adapter); 
        adapter.notifyDataSetChanged();
	}
	
	/**
	 * One row: the account string, its account type (the third history field or a session key),
	 * the trade type id as a string, its display name, and whether a session is open for it.
	 */
	public static class AccountItem {
		private String account;
		private String accountType;
		private String tradeType;
		private String typeName;
		private boolean loggedIn;

		public AccountItem(String account, String tradeType, String typeName, boolean login) {
			this.account = account;
			this.tradeType = tradeType;
			this.loggedIn = login;
			this.typeName = typeName;
		}

		public String getAccount() {
			return account;
		}

		public void setAccountType(String accountType) {
			this.accountType = accountType;
		}
		
		public void setLoggedIn(boolean isLogin) {
			loggedIn = isLogin;
		}
		
		public String getAccountType() {
			return accountType;
		}

		public String getTradeType() {
			return tradeType;
		}
		
		public boolean isLoggedIn() {
			return loggedIn;
		}
		
		/**
		 * Equality and hashCode cover all five fields, so two rows that differ only in login state
		 * or account type are different items when removing from a list.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			AccountItem that = (AccountItem) o;

			if (loggedIn != that.loggedIn) return false;
			if (!account.equals(that.account)) return false;
			if (!accountType.equals(that.accountType)) return false;
			if (!tradeType.equals(that.tradeType)) return false;
			return typeName.equals(that.typeName);

		}

		@Override
		public int hashCode() {
			int result = account.hashCode();
			result = 31 * result + accountType.hashCode();
			result = 31 * result + tradeType.hashCode();
			result = 31 * result + typeName.hashCode();
			result = 31 * result + (loggedIn ? 1 : 0);
			return result;
		}

		@Override
		public String toString() {
			// Formats as the type name, a colon and the account, with a logged-in marker appended
			// for open sessions.
			StringBuilder itemBuilder = new StringBuilder(typeName);
			itemBuilder.append(':');
			itemBuilder.append(account);
			if (loggedIn) itemBuilder.append(" ( 已登录  )");
			return itemBuilder.toString();
		}
	}
}
