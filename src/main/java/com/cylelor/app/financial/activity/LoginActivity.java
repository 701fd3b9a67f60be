/*
 * Logs a user into two backends at once from one form: a financial account over HTTP via
 * RepoAccess, and a securities trading system via RequestAPI. startLogin sends both requests under
 * a shared lock. Each reply funnels into handleResult, which waits until both status flags have
 * left the loading state. On double success it stores the user in AccountManager, broadcasts
 * refreshes, saves a trade Session and finishes; otherwise it shows the error. A popup lists saved
 * login history per account type, and setAccountType swaps the typed account and password between
 * the trading and financial tabs.
 */
package com.cylelor.app.financial.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.financial.AccountManager;
import com.cylelor.app.financial.R;
import com.cylelor.app.financial.adapter.LoginHistoryAdapter;
import com.cylelor.app.financial.http.financial.LoginPath;
import com.cylelor.app.financial.http.financial.LoginUnbindPath;
import com.cylelor.app.financial.model.LoginResponseInfo;
import com.cylelor.app.financial.account.UserInfo2;
import com.cylelor.app.im.sdk.ActionSdk;
import com.cylelor.app.im.sdk.ImSdk;
import com.cylelor.app.xfkaihu.XFKaihuActivity;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.handler.GsonStandardHttpHandler;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.repo.parameter.ParameterBuilder;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.armo.sdk.common.busi.trade.stock.SecuLoginPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.function.MyCount;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.model.TradeType;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeAccountUtils;
import com.yuntongxun.ecsdk.ECDevice;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//登录页面
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Values for accountType; trading mode shows the login-duration row, financial mode hides it.
	 */
	public static final int ACCOUNT_TYPE_TRADING = 0;//账户类型：交易账户
	public static final int ACCOUNT_TYPE_FINANCIAL = 1;//账户类型：理财账户
	/**
	 * Sent as the trade packet's input content and saved as the session account type; it pairs
	 * with the display name below.
	 */
	private static final String KEY_INPUTCONTENT_CLIENT_NO = "6";//登陆方式：客户编号
	private static final String KEY_ENTRUSTSAFETY_NORMAL = "1";//安全级别：常规交易
	private static final String KEY_INPUTCONTENT_CLIENT_NAME = "客户编号";//登陆类型
	private Button btnTradingAccount;//交易账户
	private Button btnFinancialAccount;//理财账户
	private EditText etAccountNo;//账户号
	private ImageView ivAccountNoDropdown;//账户下拉图标
	private EditText etTradingPassword;//交易密码
	private LinearLayout llLoginLong;//登录时长
	private Spinner spinnerLoginLong;//登录时长下拉列表
	private DisplayMetrics metrics; // 当前手机屏幕参数
	private PopupWindow popupWindow;//历史账户列表
	private ArrayList<UserInfo2> financialLoginInfos;//理财账户列表
	private ArrayList<UserInfo2> loginHistoryTrade;//历史登录的交易账户列表
	private ListView listView;//历史账户列表的listView
	private RelativeLayout rlAccountNo;//登录账户
	private LoginHistoryAdapter adapter;//登录历史适配器
	private Button btnLogin;//登录按钮
	private TextView tvOpenAccount;//开户按钮
	/**
	 * Seconds chosen in the spinner; written to the runtime config key trade_timeinterval after a
	 * successful login.
	 */
	private int loginLong;//登录时长（秒）
	private int accountType = ACCOUNT_TYPE_TRADING;//账户类型 --0:交易账户 1:理财账户
	/**
	 * Per-tab stash: setAccountType saves the fields of the tab being left here and restores the
	 * other tab's values into the inputs.
	 */
	private String accountNoFinancial;// 理财账号
	private String tradingPasswordFinancial;// 理财交易密码
	private String accountNoTrading; // 交易账号
	private String tradingPasswordTrading;// 交易密码
	private ProgressDialog mProgressDialog;
	private static final String TAG = LoginActivity.class.getSimpleName();
	/**
	 * Holds one of the FLAG_* values; startLogin sets it to FLAG_LOADING and the financial HTTP
	 * callback moves it to SUCCESS or FAILURE.
	 */
	private int financialFlag = 0;//登陆状态flag
	private static final int FLAG_SUCCESS = 3;//登陆状态flag
	private static final int FLAG_FAILURE = 2;//登陆状态flag
	private static final int FLAG_LOADING = 1;//登陆状态flag
	private static final int FLAG_INIT = 0;//登陆状态flag
	/**
	 * Static, so every instance of this activity shares it; it guards loginLock, both flags and
	 * the stored responses.
	 */
	private static final Object lock = new Object();//登陆状态锁的对象
	/**
	 * True while a login round is in flight, so repeated taps on the login button are ignored;
	 * only handleResult clears it, once neither flag is FLAG_LOADING.
	 */
	private Boolean loginLock = false;//登陆锁
	/**
	 * Same FLAG_* scheme as financialFlag, but moved by the trading-system reply inside
	 * handleResult.
	 */
	private int jiaoyiFlag = 0;//交易系统返回结果flag
	/**
	 * Kept until both replies arrive: loginResponse supplies token and CRM auth, and iNetworkEvent
	 * is the successful trading reply later parsed by processStockLogin.
	 */
	private LoginResponseInfo loginResponse;//响应LoginResponseInfo
	private INetworkEvent iNetworkEvent;//响应结果INetworkEvent
	/**
	 * Receives the trading-system reply that RequestAPI.sendJYrequest posts; msg.obj is passed as
	 * a non-null event, which tells handleResult this is the trading result.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			INetworkEvent iNetworkEvent = (INetworkEvent) msg.obj;
			handleResult(null, iNetworkEvent);
		}
	};
	private Gson gson;
	private InputMethodManager inputMethodManager;//输入法管理


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		btnTradingAccount = (Button) findViewById(R.id.btn_tradingAccount);
		btnFinancialAccount = (Button) findViewById(R.id.btn_financialAccount);
		rlAccountNo = (RelativeLayout) findViewById(R.id.rl_accountNo);
		etAccountNo = (EditText) findViewById(R.id.et_accountNo);
		ivAccountNoDropdown = (ImageView) findViewById(R.id.iv_accountNoDropdown);
		etTradingPassword = (EditText) findViewById(R.id.et_tradingPassword);
		llLoginLong = (LinearLayout) findViewById(R.id.ll_loginLong);
		spinnerLoginLong = (Spinner) findViewById(R.id.spinner_loginLong);
		btnLogin = (Button) findViewById(R.id.btn_login);
		tvOpenAccount = (TextView) findViewById(R.id.tv_iWantToOpenAccount);

		//设置监听
		btnTradingAccount.setOnClickListener(this);
		btnFinancialAccount.setOnClickListener(this);
		ivAccountNoDropdown.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		tvOpenAccount.setOnClickListener(this);

		// 获取登录来源，设置标题
		String origin = getIntent().getStringExtra("origin");
		// The "origin" extra picks the title here and, after success, decides how the result is
		// reported back in handleResult.
		if ("originInvest".equals(origin)) {
			// 来源为投资
			setCustomTitle(R.string.investLogin);
		} else {
			setCustomTitle(R.string.financialLogin);
		}

		// 下拉列表设置
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.loginLong,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerLoginLong.setAdapter(adapter);
		// Maps the spinner position to seconds, e.g. position 2 gives 30 * 60 = 1800; positions
		// outside 0..4 leave loginLong unchanged.
		spinnerLoginLong.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// 记住选择的登录时长。 
				if (position == 0) {
					loginLong = 1 * 60;
				} else if (position == 1) {
					loginLong = 10 * 60;
				} else if (position == 2) {
					loginLong = 30 * 60;
				} else if (position == 3) {
					loginLong = 2 * 60 * 60;
				} else if (position == 4) {
					loginLong = 24 * 60 * 60;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		// Index 1 is the default, so the listener sets loginLong to 600 seconds before the user
		// picks anything.
		spinnerLoginLong.setSelection(1);

		metrics = getResources().getDisplayMetrics();
		 // 输入法管理
        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  

		// Prefills the account field from saved trading history; onResume repeats this, so it runs
		// again on first display.
		initLoginInfos();
	}

	// click事件
	@Override
	public void onClick(View v) {
		// 交易账户
		if (v.getId() == R.id.btn_tradingAccount) {
			setAccountType(ACCOUNT_TYPE_TRADING);

			// 理财账户
		} else if (v.getId() == R.id.btn_financialAccount) {
			setAccountType(ACCOUNT_TYPE_FINANCIAL);

			// 登陆
		} else if (v.getId() == R.id.btn_login) {
			login();

			// 我想开户	
		} else if (v.getId() == R.id.tv_iWantToOpenAccount) {
			// Opens the account-opening screen without finishing this one.
			Intent intent = new Intent();
			intent.setClass(this, XFKaihuActivity.class);
			startActivity(intent);

			// 选择账户记录
		} else if (v.getId() == R.id.iv_accountNoDropdown) {
			showAccountNo();
		}
	}

	// 设置账号类型
	public void setAccountType(int type) {
		// 类型相同不处理
		if (type == accountType) {
			// Because accountType starts as trading, tapping the trading tab at startup does
			// nothing.
			return;
		} else if (type == ACCOUNT_TYPE_TRADING) {// 交易账户
			// 记住理财账户信息
			accountNoFinancial = etAccountNo.getText().toString();
			tradingPasswordFinancial = etTradingPassword.getText().toString();

			// 按钮美化
			btnTradingAccount.setTextColor(Color.WHITE);
			btnTradingAccount.setBackgroundResource(R.drawable.bg_tab_level_2_left_selected);
			btnFinancialAccount.setTextColor(getResources().getColor(R.color.gray));
			btnFinancialAccount.setBackgroundResource(R.drawable.bg_tab_level_2_right_default);
			// 设置登陆信息
			etAccountNo.setText(accountNoTrading);
			// The history dropdown icon is shown and clickable only when the target tab has at
			// least one saved account.
			if (loginHistoryTrade != null && loginHistoryTrade.size() >= 1) {
				ivAccountNoDropdown.setVisibility(View.VISIBLE);
				ivAccountNoDropdown.setClickable(true);
			} else {
				ivAccountNoDropdown.setVisibility(View.INVISIBLE);
				ivAccountNoDropdown.setClickable(false);
			}
			etTradingPassword.setText(tradingPasswordTrading);

			// The login-duration row is visible only for trading accounts and hidden with GONE for
			// financial ones.
			llLoginLong.setVisibility(View.VISIBLE);
			accountType = type;
		} else if (ACCOUNT_TYPE_FINANCIAL == type) {
			// 记住交易账号信息
			accountNoTrading = etAccountNo.getText().toString();
			tradingPasswordTrading = etTradingPassword.getText().toString();

			// 按钮美化
			btnTradingAccount.setTextColor(getResources().getColor(R.color.gray));
			btnTradingAccount.setBackgroundResource(R.drawable.bg_tab_level_2_left_default);
			btnFinancialAccount.setTextColor(Color.WHITE);
			btnFinancialAccount.setBackgroundResource(R.drawable.bg_tab_level_2_right_selected);

			// 设置登陆信息
			etAccountNo.setText(accountNoFinancial);
			if (financialLoginInfos != null && financialLoginInfos.size() >= 1) {
				ivAccountNoDropdown.setVisibility(View.VISIBLE);
				ivAccountNoDropdown.setClickable(true);
			} else {
				ivAccountNoDropdown.setVisibility(View.INVISIBLE);
				ivAccountNoDropdown.setClickable(false);
			}
			etTradingPassword.setText(tradingPasswordFinancial);

			llLoginLong.setVisibility(View.GONE);
			accountType = type;
		}
	}

	// 登陆
	private void login() {
		// 账号不为空
		if (etAccountNo.getText().toString().trim().equals("")) {
			Toast.makeText(this, R.string.accountNoNotEmpty, Toast.LENGTH_SHORT).show();
		} else if (etTradingPassword.getText().toString().trim().equals("")) {// 交易密码不为空
			Toast.makeText(this, R.string.tradingPassword, Toast.LENGTH_SHORT).show();
		} else {
			// 隐藏键盘
			inputMethodManager.hideSoftInputFromWindow(etTradingPassword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// The keyboard is hidden before the progress dialog from startLogin appears.
			startLogin();
		}	
	}

	// 选择历史记录
	public void showAccountNo() {
		// 窗口为空实例化窗口
		if (popupWindow == null) {
			// The popup, list, footer and adapter are built once on first use; later calls only
			// swap the adapter data and recompute the height.
			popupWindow = new PopupWindow(this);
			// A background drawable together with focusable and outside-touchable lets a tap
			// outside the popup dismiss it.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);

			// listView
			listView = (ListView) View.inflate(this, R.layout.popupwindow_accountno, null);
			// The footer reuses the history row layout but shows the clear-history text instead of
			// an account.
			View viewFooter = View.inflate(this, R.layout.login_info_item, null);
			((TextView) viewFooter.findViewById(R.id.tv_accountNo)).setText(R.string.clear_history);
			listView.addFooterView(viewFooter);
			viewFooter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Clearing trading history unbinds the first saved account on the server,
					// drops the list in memory and in AccountManager, refreshes messages and logs
					// out of IM; clearing financial history only drops the in-memory list.
					if(accountType == ACCOUNT_TYPE_TRADING) {
						// 清空历史交易账号
						unbind(loginHistoryTrade.get(0).getAccount());
						loginHistoryTrade = null;
						AccountManager.getInstance().clearLoginHistoryTrade();
						// 通知消息页面刷新
						ActionSdk.sendBroadcast(LoginActivity.this, "com.cylelor.app.MessageView.Refresh");
						// IM退出
						ImSdk.getInstance().logout(ECDevice.NotifyMode.NOT_NOTIFY, null);
					} else if (ACCOUNT_TYPE_FINANCIAL == accountType) {
						//清空历史理财账号
						financialLoginInfos = null;
					}
                    //隐藏下拉倒三角
					ivAccountNoDropdown.setVisibility(View.INVISIBLE);
					ivAccountNoDropdown.setClickable(false);
					// 隐藏窗口
					popupWindow.dismiss();
				}
			});
			// The adapter is fed the list for the current tab; switching tabs later is handled in
			// the else branch by calling setData again.
			adapter = new LoginHistoryAdapter(this);
			if (accountType == ACCOUNT_TYPE_TRADING) {
				adapter.setData(loginHistoryTrade);
			} else if (ACCOUNT_TYPE_FINANCIAL == accountType) {
				adapter.setData(financialLoginInfos);
			}
			// 历史记录item点击
			adapter.setOnClickItemListener(new LoginHistoryAdapter.OnClickItemListener() {

				@Override
				public void onClick(LoginHistoryAdapter adapter, int positon) {
					// Fills the account field with the picked entry and moves that entry to index
					// 0 of the in-memory list, so it is listed first next time.
					UserInfo2 loginResponseInfo = (UserInfo2)adapter.getItem(positon);
					etAccountNo.setText(loginResponseInfo.getAccount());
					// 将选中账户调整至第一位
					if(accountType == ACCOUNT_TYPE_TRADING) {
						loginHistoryTrade.remove(positon);
						loginHistoryTrade.add(0, loginResponseInfo);
					} else if (ACCOUNT_TYPE_FINANCIAL == accountType) {
						financialLoginInfos.remove(positon);
						financialLoginInfos.add(0, loginResponseInfo);
					}

					popupWindow.dismiss();
				}
			});
			listView.setAdapter(adapter);
			popupWindow.setContentView(listView);

			// Subtracts 32 dp from the screen width; at 480 dpi on a 1080 px screen, 32 * 480 /
			// 160 = 96, so the width is 984 px.
			int width = metrics.widthPixels - 32 * metrics.densityDpi / 160;
			popupWindow.setWidth(width);
			// One 42 dp row per saved trading account plus one for the footer; with 3 accounts at
			// 480 dpi: 4 * 42 * 480 / 160 = 504 px.
			int height = (loginHistoryTrade.size() + 1) * 42 * metrics.densityDpi / 160;
			popupWindow.setHeight(height);

			// 窗口非空
		} else {
			if (accountType == ACCOUNT_TYPE_TRADING) {
				adapter.setData(loginHistoryTrade);
			} else if (ACCOUNT_TYPE_FINANCIAL == accountType) {
				adapter.setData(financialLoginInfos);
			}
			adapter.notifyDataSetChanged();
			//42 = hight of item
			int height = (loginHistoryTrade.size() + 1) * 42 * metrics.densityDpi / 160;
			popupWindow.setHeight(height);
		}
		// Offsets are converted from dp with integer division; at 480 dpi x = 48 px and y = 3 px,
		// while at 120 dpi y becomes 0.
		if (!popupWindow.isShowing()) {
			// 16 = 水平偏移, 1 = 垂直偏移
			int x = 16 * metrics.densityDpi / 160;
			int y = 1 * metrics.densityDpi / 160;
			popupWindow.showAsDropDown(rlAccountNo, x, y);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads history when returning to the screen, so changes made elsewhere in
		// AccountManager show up here.
		initLoginInfos();
	}

	// 设置账户信息
	private void initLoginInfos() {
		// In trading mode with history present, the most recent account (index 0) overwrites
		// whatever is in the account field.
		loginHistoryTrade = AccountManager.getInstance().getLoginHistoryTrade(); 
		
		if (accountType == ACCOUNT_TYPE_TRADING
				&& loginHistoryTrade != null
				&& loginHistoryTrade.size() >= 1
				) {
			etAccountNo.setText(loginHistoryTrade.get(0).getAccount());
			ivAccountNoDropdown.setVisibility(View.VISIBLE);
			ivAccountNoDropdown.setClickable(true);
		} else {
			ivAccountNoDropdown.setVisibility(View.INVISIBLE);
			ivAccountNoDropdown.setClickable(false);
		}
	}

	// 获取loginlong对应的position
	private int getPosition(int loginLong) {
		// Inverse of the spinner mapping; any value not among the five durations falls back to
		// position 0.
		int position = 0;
		if (loginLong == 1 * 60) {
			position = 0;
		} else if (loginLong == 10 * 60) {
			position = 1;
		} else if (loginLong == 30 * 60) {
			position = 2;
		} else if (loginLong == 2 * 60 * 60) {
			position = 3;
		} else if (loginLong == 24 * 60 * 60) {
			position = 4;
		}
		return position;
	}
	
	// 请求失败
	private void logAccessException(Exception e) {
		// Logs the failed financial login request with its stack trace, writing EMPTY when the
		// exception has no message.
		Log.e("EXCEPTION", "FinancialRecommendView.initData, HTTP POST request failed with message: " + (e.getMessage() == null ? "EMPTY" : e.getMessage()), e);
	}

	/**
	 * Starts both logins together; handleResult is called once per reply and decides the outcome
	 * only after both have arrived.
	 */
	private void startLogin() {
		synchronized(lock) {
			// A login round is already pending, so this tap is ignored until handleResult releases
			// the lock.
			if (loginLock) {
				return;
			}
			loginLock = true;
			// Clears results from any earlier attempt so a stale token or trading reply cannot be
			// combined with the new round.
			loginResponse = null;
			iNetworkEvent = null;
			financialFlag = FLAG_LOADING;
			jiaoyiFlag = FLAG_LOADING;

			String userName = etAccountNo.getText().toString().trim();
			String password = etTradingPassword.getText().toString().trim();
			// 发送理财账户登陆请求
			HttpParameter parameter = ParameterBuilder.getInstance(this).build(new LoginPath(userName,password));

			// The financial login goes over HTTP, and the Gson handler decodes the body as
			// StandardHttpResponse<LoginResponseInfo>.
			RepoAccess access = new RepoAccess.Builder()
				.RepoType(RepoType.HTTP)
				.ResponseHandler(new GsonStandardHttpHandler<LoginResponseInfo>() {

					@Override
					public Type getTypeClass() {

						// An anonymous TypeToken subclass keeps the generic argument so Gson can
						// build LoginResponseInfo inside the wrapper.
						return new TypeToken<StandardHttpResponse<LoginResponseInfo>>() {

						}.getType();

					}

					@Override
					public void successWithStandardResponse(LoginResponseInfo info) {

						// The flag and response are set before handleResult runs, so a trading
						// reply arriving later sees this result as complete.
						financialFlag = FLAG_SUCCESS;
						loginResponse = info;
						handleResult(null, null);
					}

					@Override
					public void onFailure(
						Exception e
					) {
						// The exception message becomes the error shown if this call turns out to
						// be the last reply.
						financialFlag = FLAG_FAILURE;
						handleResult(e.getMessage(), null);
						logAccessException(e);
					}

				})
				.Build(parameter);

			// Only the financial request is sent here; the trading request follows below under the
			// same lock.
			access.execute();
			//交易系统登录
			SecuLoginPacket loginPacket = new SecuLoginPacket();
			// The trading login uses the same trimmed account and password, with the login mode
			// set to client number.
			loginPacket.setAccountContent(userName);
			loginPacket.setPassword(password);
			loginPacket.setInputContent(KEY_INPUTCONTENT_CLIENT_NO);
			String mOpEntrustWayStr = null;
			try {
				// The entrust way comes from trade type 1 in the app config; if that lookup
				// throws, the value stays null and is sent as null.
				TradeType tradeType = WinnerApplication.getInstance().getTradeConfig().getTradeType(1);
				mOpEntrustWayStr = tradeType.getOpentrustway();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage() == null?"":e.getMessage(), e);
			}
			// Only a blank string gets the fallback "7"; a null value passes through unchanged.
			if(mOpEntrustWayStr != null && mOpEntrustWayStr.trim().equals("")){
				mOpEntrustWayStr = "7";
			}
			loginPacket.setOpEntrustWay(mOpEntrustWayStr);
			loginPacket.setEtstSafety(KEY_ENTRUSTSAFETY_NORMAL);
			// The reply comes back through mHandler, which forwards it to handleResult.
			RequestAPI.sendJYrequest(loginPacket, mHandler);
			// The dialog is shown after both requests are sent, and handleResult hides it once
			// both have answered.
			showProgress();
		}
	}

	private void showProgress() {
		// Indeterminate and not cancelable, so the user cannot dismiss it until hideProgress runs.
		mProgressDialog = ProgressDialog.show(this, null, "登录中...", true, false);
	}

	private void hideProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
			mProgressDialog = null;
		}
	}

	/**
	 * Records one reply, then acts only once both flags are final. A null event means the
	 * financial callback; a trading event with an error number other than "0" is a failure, and
	 * any other trading event is a success.
	 */
	private synchronized void handleResult(String financialErrMsg, INetworkEvent iNetworkEvent) {
		synchronized(lock) {
			String jiaoyiErrMsg = null;
			// A financial reply leaves jiaoyiFlag alone and only supplies its error message.
			if (iNetworkEvent == null) {// 理财登录结果
				jiaoyiErrMsg = financialErrMsg;
			} else if (iNetworkEvent.getErrorNo() != null
					&& !"0".equals(iNetworkEvent.getErrorNo())) {
				jiaoyiErrMsg = iNetworkEvent.getErrorInfo();
				jiaoyiFlag = FLAG_FAILURE;
			} else {// 交易系统没有异常
				this.iNetworkEvent = iNetworkEvent;
				jiaoyiFlag = FLAG_SUCCESS;
			}
			// Example: if the financial reply arrives first, jiaoyiFlag is still LOADING, so
			// nothing more happens until the trading reply calls in.
			if (financialFlag == FLAG_LOADING || jiaoyiFlag == FLAG_LOADING) {// 没加载完直接返回
				return;
			}

			// Both replies are in, so the dialog is hidden and a new login is allowed whether or
			// not this one succeeded.
			hideProgress();
			loginLock = false;
			if (financialFlag == FLAG_SUCCESS && jiaoyiFlag == FLAG_SUCCESS) {
				// 登陆成功，将用户信息存入全局静态类AccountManager
				UserInfo2 user = new UserInfo2();
				// The current user combines the typed account with the token and CRM auth from the
				// financial reply.
				user.setAccount(etAccountNo.getText().toString().trim());
				user.setToken(loginResponse.getToken());
				user.setCrmAuth(loginResponse.getCrmAuth());
				AccountManager.getInstance().setCurrentUser(user); 

				// 通知消息页面刷新
				ActionSdk.sendBroadcast(LoginActivity.this, "com.cylelor.app.MessageView.Refresh");
				// IM退出
				ImSdk.getInstance().logout(ECDevice.NotifyMode.NOT_NOTIFY, null);
				// 通知理财推荐页面刷新
				Intent intentMyFinancial = new Intent("com.cylelor.app.xf.FinancialRecommendView.Refresh");
				sendBroadcast(intentMyFinancial);
				// 通知我的理财页面刷新
				Intent intentInvest = new Intent("com.cylelor.app.xf.MyFinancialView.Refresh");
				sendBroadcast(intentInvest);

				// Saves the chosen login duration in seconds as a string, e.g. "600" for the
				// default.
				WinnerApplication.getInstance().getRuntimeConfig().setConfig("trade_timeinterval", "" + loginLong);
				MyCount.getInstance().clean();
				// Uses the stored trading reply; this.iNetworkEvent is non-null here because
				// jiaoyiFlag only becomes SUCCESS after it is assigned.
				processStockLogin(this.iNetworkEvent);	

				// 处理返回值
				String origin = getIntent().getStringExtra("origin");
				// Financial and invest origins get RESULT_OK; the home-financial origin instead
				// broadcasts a request to switch to tab 1.
				if ("originFinancial".equals(origin) || "originInvest".equals(origin)) {
					setResult(Activity.RESULT_OK);
				} else if ("originHomeFinancial".equals(origin)) {
					Intent intentFinancial = new Intent("com.cylelor.app.xf.FinancialView.ChangeTab");
					intentFinancial.putExtra("financialTab", 1);
					sendBroadcast(intentFinancial);
				}
				finish();
			} else {
				// The message comes from whichever reply arrived last; if that reply carried none,
				// for example a successful trading reply after a financial failure, a generic
				// failure text is shown.
				if (TextUtils.isEmpty(jiaoyiErrMsg)) {
					Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(LoginActivity.this, jiaoyiErrMsg, Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	private void processStockLogin(INetworkEvent stockEvent) {
		// Rebuilds a login packet from the trading reply body to read the fund account, branch,
		// session and user fields.
		SecuLoginPacket loginPacket = new SecuLoginPacket(stockEvent.getMessageBody());
		String init_date = null;
		String dx_facc = loginPacket.getFundAccount();
		// Without a fund account no session is saved; the toast is shown and the caller still goes
		// on to finish the activity.
		if (Tool.isTrimEmpty(dx_facc)) {
			Toast.makeText(this, "柜台没有返回资金账号！", Toast.LENGTH_SHORT).show();
			return;
		}
		String dx_branch_no = loginPacket.getBranchNo();
		String dx_session_no = loginPacket.getSessionNo();
		String usercode = loginPacket.getUserCode();
		// Falls back to the fund account as the user code when the counter returns none.
		if (Tool.isTrimEmpty(usercode)) {
			usercode = dx_facc;
		}
		String clientId = loginPacket.getClientId();
		loginPacket.getAlertInfo();
		// Login date and time are merged into one string by TradeAccountUtils.
		String login_date = TradeAccountUtils.getLastLoginDateAndTime(loginPacket.getLoginDate(), loginPacket.getLoginTime());
		String UserParam1 = loginPacket.getUserParam1();
		String UserParam2 = loginPacket.getUserParam2();
		String UserParam3 = loginPacket.getUserParam3();
		String corp_valid_flag = loginPacket.getValidFlag();
		String client_rights = loginPacket.getClientRights();
		// init_date is always null here, so the session map stores null under that key.
		saveSession(init_date,login_date, dx_facc, dx_branch_no,clientId,dx_session_no, usercode,UserParam1,UserParam2,UserParam3,corp_valid_flag,client_rights);
		// After the session is saved, an operation record is requested for the fund account.
		RequestAPI.requestOpRecord(dx_facc, "2", true);
	}

	private void saveSession(String init_date,String login_date,
							 String account4Request,String branchNo,String stockAccount,
							 String DxSessionNo,String usercode, String UserParam1,String UserParam2,String UserParam3,String corp_valid_flag,String client_rights) {
		// Per-session extras keyed by name; entries are added both before and after the map is
		// attached to the session.
		Map<String,String> userinfo = new HashMap<String, String>();
		userinfo.put("init_date",init_date);
		Session session = new Session();


		session.setUserInfo(userinfo);
		session.setFundAccount(account4Request);
		session.setBranchNo(branchNo);
		// The operating branch is set to the same branch number as the fund account's branch.
		session.setOpBranchNo(branchNo);
		session.setLoginDate(login_date);
		session.setClientId(stockAccount);
		// The account and password are read again from the input fields at save time, not taken
		// from the reply.
		session.setAccountContent(etAccountNo.getText().toString().trim());
		session.setPassword(etTradingPassword.getText().toString().trim());
		session.setTradeType(WinnerApplication.getInstance().getTradeConfig().getTradeType(1));
		// The session is marked with the client-number login name and mode, matching what was sent
		// in the trade packet.
		session.setAccountName(KEY_INPUTCONTENT_CLIENT_NAME);
		session.setAccountType(KEY_INPUTCONTENT_CLIENT_NO);
		userinfo.put("SessionNo",DxSessionNo);
		userinfo.put("UserCode",usercode);
		userinfo.put("UserParam1",UserParam1);
		userinfo.put("UserParam2",UserParam2);
		userinfo.put("UserParam3",UserParam3);
		userinfo.put("corp_valid_flag",corp_valid_flag);
		userinfo.put("client_rights",client_rights);

		//保存session
		WinnerApplication.getInstance().getTradeConfig().addSessions(session, true);
	}

	// 解绑用户
	private void unbind(String userId) {
		// Sends a server-side unbind for the given account and does not wait for the result;
		// success is ignored and failure is only logged.
		HttpParameter parameter = ParameterBuilder.getInstance(LoginActivity.this).build(new LoginUnbindPath(userId));

		RepoAccess access = new RepoAccess.Builder().RepoType(RepoType.HTTP).ResponseHandler(new GsonStandardHttpHandler<Void>() {

			@Override
			public Type getTypeClass() {

				return new TypeToken<StandardHttpResponse<Void>>() {}.getType();

			}

			@Override
			public void successWithStandardResponse(Void info) {
			}

			@Override
			public void onFailure(Exception e) {
				Log.e(TAG, e.getMessage() != null ? e.getMessage() : "unbind failure", e);
			}

		}).Build(parameter);

		access.execute();
	}

	/**
	 * Generic holder that exposes a single info value through a getter.
	 */
	class Response<T> {
		private T info;
		public T getInfo() {
			return info;
		}
	}
}
