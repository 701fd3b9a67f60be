/*
 * Runs the personal-information settings screen. It shows the masked phone number when logged in,
 * stores the trade lock interval chosen in a spinner, and links to feedback, phone call,
 * disclaimer, configure and about pages. Logout asks for confirmation, unbinds the first trade
 * account on the server when there is one, and then wipes local state in resetData. WeChat binding
 * goes from bindWeixin through the WXAuthReceiver callback onAuthEnd, a landing page result in
 * onActivityResult, and the taskDelegate chain of token and user-info tasks that fills in the
 * nickname and avatar. All WeChat tokens and profile fields are shared through the private
 * "com.cylelor.openaccount.wx" preferences file.
 */
package com.wellebex.winner.application.hsactivity.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.financial.AccountManager;
import com.cylelor.app.financial.http.financial.LoginUnbindPath;
import com.cylelor.app.financial.account.UserInfo2;
import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.im.sdk.ImSdk;
import com.cylelor.app.task.ITask;
import com.cylelor.app.task.ITaskDelegate;
import com.cylelor.app.xf.R;
import com.cylelor.app.xf.wxapi.WXAuthReceiver;
import com.cylelor.app.xf.wxapi.WXAuthReceiverListener;
import com.cylelor.app.xf.wxapi.WXConstants;
import com.cylelor.app.xf.wxapi.WXHelper;
import com.cylelor.app.xf.wxapi.tasks.GetWXAccessToken;
import com.cylelor.app.xf.wxapi.tasks.GetWXUserInfo;
import com.cylelor.app.xf.wxapi.tasks.RefreshWXAccessToken;
import com.cylelor.ui.activities.ConfigureActivity;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.handler.GsonStandardHttpHandler;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.repo.parameter.ParameterBuilder;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;
import com.wellebex.hybrid.HybridActivity;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.mystock.MyStockDownLoadUtil;
import com.wellebex.winner.application.hsactivity.register.FzzqPhoneNumLoginActivity;
import com.cylelor.app.storage.AccountStore;
import com.wellebex.winner.tools.FileUtils;
import com.wellebex.winner.tools.SiteOffer;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalvirex.mobile.account.open.util.ImageUtil;
import com.umeng.analytics.MobclickAgent;
import com.yuntongxun.ecsdk.ECDevice;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * 个人信息
 */
public class MyInformation extends HybridActivity implements WXAuthReceiverListener,Serializable {
	private final static String TAG = MyInformation.class.getSimpleName();
	private RelativeLayout rlTime;
	private RelativeLayout rlFeedBack;
	private RelativeLayout rlTel;
	private RelativeLayout rlDisclaimer;
	private RelativeLayout rlConfigure;
	private RelativeLayout rlAbout;
	private TextView tvUserName;
	private ImageView ivBack;
	private View line1;
	private View line2;
	private LinearLayout llLogin;
	private LinearLayout llLogout;

	/**
	 * Each label is a number followed by a unit suffix; initView and the spinner listener strip
	 * the suffix and parse the rest, so a new label must keep that number-plus-unit form or
	 * Integer.parseInt throws.
	 */
	private static String[] timeStrings={"1分钟","10分钟","30分钟","2小时","1天"};
	private boolean isFirst=true;
	private Spinner tradeTimeSpinner; 
	private ArrayAdapter<CharSequence>   arrayAdapterDuration=null;
	private RelativeLayout rlBindWeixin;
	private TextView tvWeixinNickname;
	private ImageView ivWeixinHeader;
	private TextView tvWxAuthorPresent;
	private ImageView ivWxAuthorPresent;
	private TextView xfVersion;
	private WXAuthReceiver receiver;
	private AlertDialog alertDialog;
	private ProgressDialog progressDialog;
	private IWXAPI api;
	/**
	 * True from a successful WeChat auth request until onAuthEnd runs; while it is set, taps on
	 * the bind row do not send another request.
	 */
	private Boolean bindingWeixin = false;
	/**
	 * Counts extra taps while a bind is pending: the first extra tap only shows a wait toast, and
	 * the second clears both flags so the third tap can start a new request.
	 */
	private int bindCount = 0;
	/**
	 * Request code for the landing page opened after a successful auth; request code 0 is used for
	 * the login page.
	 */
	private final int BIND_LANDINGPAGE = 1;
	private final static Object weixinBindLock = new Object();
	private DisplayMetrics metrics;
	/**
	 * WeChat auth code saved by onAuthEnd and consumed only when the landing page returns
	 * RESULT_OK, to request the access token.
	 */
	private String code;
	private LocalBroadcastManager mLBM;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.self_information);
		initView();
		initListener();
		// Assigned after initView, and onCreate always runs before onResume and onPause, so both
		// lifecycle broadcasts find it set.
		mLBM = LocalBroadcastManager.getInstance(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sent with sendBroadcastSync, so local receivers handle it before onPause returns; the
		// activity itself is the extra, which is why the class implements Serializable.
		Intent myIntent1 = new Intent("ACTION_OFF_DUTY");
		Bundle myBundle1 = new Bundle();
		myBundle1.putSerializable("activity", this);
		myIntent1.putExtras(myBundle1);
        mLBM.sendBroadcastSync(myIntent1); 
        MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Mirror of the pause broadcast, telling local receivers that this screen is in the
		// foreground again.
		Intent myIntent1 = new Intent("ACTION_ON_DUTY");
		Bundle myBundle1 = new Bundle();
		myBundle1.putSerializable("activity", this);
		myIntent1.putExtras(myBundle1);
        mLBM.sendBroadcastSync(myIntent1); 
        MobclickAgent.onResume(this);
	}

	private void initView() {
		rlTime =  (RelativeLayout) findViewById(R.id.rl_trade_time);
		llLogin = (LinearLayout) findViewById(R.id.ll_login);
		llLogout = (LinearLayout) findViewById(R.id.ll_self_information_logout);
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tradeTimeSpinner=(Spinner) findViewById(R.id.spinner_time);
		arrayAdapterDuration = new ArrayAdapter<CharSequence>(MyInformation.this,R.layout.spinner_select_item, timeStrings);  
		arrayAdapterDuration.setDropDownViewResource(R.layout.spinner_select_dialog_item);
		tradeTimeSpinner.setAdapter(arrayAdapterDuration);  
		// The stored interval is compared in milliseconds here: "10分钟" parses to 10*60*1000 =
		// 600000, and only an exact match selects a spinner entry.
		int serverTime=WinnerApplication.getInstance().getRuntimeConfig().getConfigInt("trade_timeinterval");
		for(int index=0;index<timeStrings.length;index++){
			int lockTimeInt=0;
			String timeStr=timeStrings[index];
			if(timeStr.contains("分钟")){
				lockTimeInt=Integer.parseInt(timeStr.replace("分钟", ""))*60*1000;
			}
			else if(timeStr.contains("小时")){
				lockTimeInt=Integer.parseInt(timeStr.replace("小时", ""))*60*60*1000;
			}
			else if(timeStr.contains("天")){
				lockTimeInt=Integer.parseInt(timeStr.replace("天", ""))*24*60*60*1000;
			}
			if(lockTimeInt==serverTime){
				tradeTimeSpinner.setSelection(index,true);
				// On a match the value is written back in seconds (600000 becomes "600"), the same
				// unit the spinner listener writes.
				WinnerApplication.getInstance().getRuntimeConfig().setConfig("trade_timeinterval", ""+lockTimeInt/1000);
			}
		}
		rlFeedBack =  (RelativeLayout) findViewById(R.id.rl_feed_back);
		rlTel =  (RelativeLayout) findViewById(R.id.rl_tel);
		rlDisclaimer =  (RelativeLayout) findViewById(R.id.rl_disclaimer);
		rlConfigure =  (RelativeLayout) findViewById(R.id.rl_configure);
		rlAbout =  (RelativeLayout) findViewById(R.id.rl_about);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		line1 = findViewById(com.facebook.react.R.id.line1);
		line2 = findViewById(R.id.line2);
		
		// The phone number is read only when no profile completion is needed; otherwise the stored
		// number is cleared, so the row keeps its logged-out look.
		if(!WinnerApplication.getInstance().getRuntimeConfig().isNeedPerfectUserInfo()){
			// 如果已登录，获取手机号
			// 从SharedPreferences中获取手机号
			String phone = PreferenceManager
					.getDefaultSharedPreferences(MyInformation.this).getString(
							"phone", null);
			// Both null and empty strings count as not logged in; updateViewByLogined needs at
			// least seven characters.
			if (phone != null && !"".equals(phone)) {
				updateViewByLogined(phone);
			}
		} else {
			//清空本地保存的手机号
			PreferenceManager
					.getDefaultSharedPreferences(MyInformation.this)
					.edit()
					.putString("phone", null).commit();
		}	

		// Registers this app with the WeChat SDK before any SendAuth request is sent from
		// bindWeixin.
		api = WXAPIFactory.createWXAPI(this, WXConstants.APP_ID, false);
		api.registerApp(WXConstants.APP_ID);
		rlBindWeixin = (RelativeLayout) findViewById(R.id.rl_bindWeixin);
		tvWeixinNickname = (TextView) findViewById(R.id.tv_weixinNickname);
		ivWeixinHeader = (ImageView) findViewById(R.id.iv_weixinHeader);
		metrics = getResources().getDisplayMetrics();
		tvWxAuthorPresent = (TextView) findViewById(R.id.tv_wx_author_present);
		ivWxAuthorPresent = (ImageView) findViewById(R.id.iv_wx_author_present);

		//设置版本号
		xfVersion = (TextView) findViewById(R.id.xf_version);
		// If the package lookup fails the version stays null and the label shows the prefix
		// followed by "null".
		String version = null;
		try {
			version = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		xfVersion.setText("示例助手"+version);

		//绑定微信广播监听
		receiver = new WXAuthReceiver(this);
		// Receives the auth result broadcast and calls back onAuthEnd; it is unregistered in
		// onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cylelor.wx.auth.Result");
		registerReceiver(receiver, filter);

	}

	private void initListener() {
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MyInformation.this, "headpage_back");
				finish();
			}
		});
		llLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MyInformation.this, "headpage_login");
				Intent intent = new Intent();
				intent.setClass(MyInformation.this, FzzqPhoneNumLoginActivity.class);
				// Request code 0 is matched in onActivityResult to read the phone number that the
				// login page returns.
				startActivityForResult(intent,0);
			}
		});
		tradeTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				MobclickAgent.onEvent(MyInformation.this, "headpage_timeset");
				int lockTimeInt=0;
				// The unit is parsed back out of the displayed label text rather than the
				// position: "2小时" gives 2*60*60 = 7200 seconds and "1天" gives 86400.
				String timeStr=((TextView)view).getText().toString();
				if(timeStr.contains("分钟")){
					lockTimeInt=Integer.parseInt(timeStr.replace("分钟", ""))*60;
				}
				else if(timeStr.contains("小时")){
					lockTimeInt=Integer.parseInt(timeStr.replace("小时", ""))*60*60;
				}
				else if(timeStr.contains("天")){
					lockTimeInt=Integer.parseInt(timeStr.replace("天", ""))*24*60*60;
				}
				// Stored in seconds; a label with no known suffix leaves the value at 0.
				WinnerApplication.getInstance().getRuntimeConfig().setConfig("trade_timeinterval", ""+lockTimeInt);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		rlFeedBack.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
						MobclickAgent.onEvent(MyInformation.this, "headpage_feedback");
						Intent intent = new Intent();
						intent.setClass(MyInformation.this, FeedbackActivity.class);
						startActivity(intent);
					}
		});
		rlTel.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
						MobclickAgent.onEvent(MyInformation.this, "headpage_telephone");
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_CALL);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setData(Uri.parse("tel:"+55555));
						startActivity(intent);
					}
		});
		rlDisclaimer.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
					MobclickAgent.onEvent(MyInformation.this, "headpage_disclaimer");
					Intent intent = new Intent();
					intent.setClass(MyInformation.this, DisclaimActivity.class);
					startActivity(intent);
			}
					
		});
		rlConfigure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MyInformation.this, "headpage_configure");
				Intent intent = new Intent();
				intent.setClass(MyInformation.this, ConfigureActivity.class);
				startActivity(intent);
			}
		});
		rlAbout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MyInformation.this, "headpage_about");
				Intent intent = new Intent();
				intent.setClass(MyInformation.this, AboutActivity.class);
				startActivity(intent);
			}
		});
		// 退出当前账号：二次确认后，有交易账号时先向服务端解绑，再清空本地数据
		llLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MyInformation.this, "headpage_quit");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MyInformation.this);
				builder.setMessage("是否退出当前账号？");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Only the first entry of the trade login history is unbound on
								// the server; with no history the local data is wiped right away.
								ArrayList<UserInfo2> users = AccountManager.getInstance().getLoginHistoryTrade();
								if(users != null && !users.isEmpty()) {
									unbind(users.get(0).getAccount());
								} else {
									resetData();
									finish();
								}
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});

		rlBindWeixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				 // A bound account opens the unbind dialog; otherwise the lock guards the pending
				 // flag and tap counter during the bind checks.
				 if (WXHelper.isWeiXinBinded(MyInformation.this)) {
					showUnbingWeixin();
				} else {
					synchronized (weixinBindLock) {
						if (bindingWeixin) {
							if (bindCount == 0) {
								bindCount++;
								Toast.makeText(MyInformation.this, R.string.starting_weixin_please_wait,
										Toast.LENGTH_SHORT).show();
							} else {
								bindingWeixin = false;
								bindCount = 0;
							}
						} else {
							// Starts a new auth request only when none is pending.
							bindWeixin();
						}
					}
				}
			}
		});

		// 已授权微信时，令牌未过期则获取用户信息，否则刷新令牌
		SharedPreferences preferences = getSharedPreferences("com.cylelor.openaccount.wx", Context.MODE_PRIVATE);
		// Missing keys fall back to an empty token and zero expiry, and a missing login time
		// defaults to now, which makes the elapsed seconds zero.
		String oldAccessToken = preferences.getString("access_token", "");
		String oldOpenid = preferences.getString("openid", "");
		int oldExpires_in = preferences.getInt("expires_in", 0);
		long oldLoginTime = preferences.getLong("login_time", System.currentTimeMillis());
		// Seconds since the token was saved; expires_in is also in seconds.
		int dTime = (int) ((System.currentTimeMillis() - oldLoginTime) / 1000);
		if (StringUtils.isNotEmpty(oldAccessToken)) {
			// Refreshes when the expiry is unknown, the elapsed time is not positive, or fewer
			// than 60 seconds remain. With expires_in 7200, 7150 s elapsed refreshes (7150 >=
			// 7140), while 3600 s elapsed fetches user info with the current token.
			if (oldExpires_in <= 0 || dTime <= 0 || dTime >= oldExpires_in - 60) {
				String refreshToken = preferences.getString("refresh_token", "");
				new RefreshWXAccessToken(WXHelper.createRefreshAccessTokenUrl(refreshToken), MyInformation.this, taskDelegate).execute();
			} else {
				new GetWXUserInfo(WXHelper.createGetUserInfoUrl(oldAccessToken,oldOpenid), MyInformation.this, taskDelegate).execute();
			}
		}
	}

	/**
	 * Every preference write here uses commit, which writes synchronously, because the process is
	 * killed at the end of this method and pending asynchronous writes would be lost.
	 */
	private void resetData(){
		// 从SharedPreferences中删除手机号
		PreferenceManager
				.getDefaultSharedPreferences(MyInformation.this).edit()
				.putString("phone", null).commit();
		// 更新资金账号情况
		AccountManager.getInstance().clearAccount();
		// 清空数据库
		MessageDatabase.getInstance().clearAll();
		// 退出即时通讯SDK 并且不再接收消息通知
		ImSdk.getInstance().logout(ECDevice.NotifyMode.NOT_NOTIFY, null);
		// 上传自选股
		new MyStockDownLoadUtil(MyInformation.this).doUpload(false);
		// 关闭所有的股票交易账号
		WinnerApplication.getInstance().getTradeConfig().offAllStockTrade();
		// Marks the user as unregistered and requires profile completion again, the flag initView
		// checks before showing a phone number.
		WinnerApplication.getInstance().getRuntimeConfig().setConfig("is_registed", "false");
		WinnerApplication.getInstance().getParamConfig()
				.setConfig("perfect_user_info", "true");
		WinnerApplication.getInstance().getFlowStore().setConfig("mystock_download_suc_flag","false");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Removing the active token from the default preferences drops the stored login session.
		prefs.edit().remove("activeToken").commit();
		SiteOffer.getInstance().setResetFlag();
		FileUtils.getInstance().clear();
		WinnerApplication wApp = (WinnerApplication)getApplication();
		wApp.getRuntimeConfig().clearLatestScan();
		wApp.getRuntimeConfig().clearUserInfoInSp();
		wApp.getParamConfig().reset();
		wApp.getParamConfig().init();
		resetContentInfoTextSize();
		AccountStore dbUtils = AccountStore.getInstance(getApplicationContext());
		// Upserts the "version" function entry for groups 3 and 4 with enable "0".
		updateFunction(dbUtils, "version", "", 3, "", "", "0");
		updateFunction(dbUtils, "version", "", 4, "", "", "0");
		// Exits the application and then kills the process, so callers' later finish calls have no
		// visible effect.
		WinnerApplication.getInstance().exitApp();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Inserts the row when no row matches f_id, group and type; otherwise updates that row with
	 * the same values.
	 */
	private void updateFunction(AccountStore dbUtils, String f_id, String name, int group, String type, String market, String enable) {
		if (dbUtils.find(f_id, group, type) == null) {
			dbUtils.insert(f_id, group, name, type, market, enable);
		} else {
			dbUtils.update(f_id, group, name, type, market, enable);
		}
	}

	/**
	 * Restores the content text size preference to "16" as part of the logout reset.
	 */
	private void resetContentInfoTextSize() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString("pref_content_text_size_key", "16");
		editor.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A login result updates the header only when data is present, and the phone extra is
		// passed on to updateViewByLogined as it arrives.
		if (requestCode == 0 && resultCode == RESULT_OK && data!=null  ) {
			String phone = data.getStringExtra("extraphone");
			updateViewByLogined(phone);
		}
		// The landing page only continues the bind: the code saved in onAuthEnd is exchanged for a
		// token by the task chain in taskDelegate.
		if (resultCode == RESULT_OK && requestCode == BIND_LANDINGPAGE) {
			new GetWXAccessToken(WXHelper.createGetAccessTokenUrl(code), MyInformation.this, taskDelegate).execute();
		}
	}

	// 更新页面样式，主要是加密样式
	private void updateViewByLogined(String phone) {
		// Keeps the first four characters and everything from index 7, so "12345678901" becomes
		// "1234****8901"; input shorter than seven characters throws
		// StringIndexOutOfBoundsException.
		String  before = phone.substring(0, 4);
		String  end = phone.substring(7);
		String newString = before + "****" +end;
		// 如果已登录，则显示用户帐号
		tvUserName.setText(newString);
		llLogin.setEnabled(false);
		llLogout.setVisibility(View.VISIBLE);
	}


	private void bindWeixin() {
		if (api.isWXAppInstalled()) {
			// Requires that the installed WeChat supports at least the SDK level this app was
			// built against; older clients only get an update toast.
			if (api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.SDK_INT) {
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = WXHelper.createState();
				api.sendReq(req);
				// Set only after the request is sent; the install and version toasts leave it
				// false, so the next tap tries again.
				bindingWeixin = true;
			} else {
				Toast.makeText(this, getString(R.string.please_update_weixin), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, getString(R.string.please_install_weixin), Toast.LENGTH_SHORT).show();
		}
	}

	private void showUnbingWeixin() {
		// The dialog is built once and reused, so the button handlers dismiss the same instance
		// that onDestroy checks.
		if (alertDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.unbinWeixinPrompt);
			builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					//清空数据
					SharedPreferences preferences = getSharedPreferences("com.cylelor.openaccount.wx", Context.MODE_PRIVATE);
					// Removes only the WeChat keys from the private file, after which
					// isWeiXinBinded-based taps start a new bind; no server call is made here.
					preferences.edit().remove("access_token")
							.remove("expires_in")
							.remove("refresh_token")
							.remove("scope")
							.remove("openid")
							.remove("nickname")
							.remove("sex")
							.remove("language")
							.remove("city")
							.remove("province")
							.remove("country")
							.remove("headimgurl")
							.remove("unionid")
							.commit();
					tvWeixinNickname.setText("");
					ivWeixinHeader.setImageBitmap(null);
					tvWxAuthorPresent.setVisibility(View.VISIBLE);
					ivWxAuthorPresent.setVisibility(View.VISIBLE);
					alertDialog.dismiss();
				}
			});
			builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					alertDialog.dismiss();
				}
			});
			alertDialog = builder.create();
		}
		// Skips showing when already visible or when the activity is ending, because showing a
		// dialog on a dead window fails.
		if (!alertDialog.isShowing() && !isDestroyed() && !isFinishing()) {
			alertDialog.show();
		}
	}

	//处理微信认证结果（0：成功，-4：拒绝授权，-2：用户取消）
	@Override public void onAuthEnd(Intent intent) {
		// Only errorCode 0 carries a usable auth code; a missing extra defaults to
		// Integer.MIN_VALUE and falls into the generic failure toast.
		if (intent != null) {
			int errorCode = intent.getIntExtra("errorCode", Integer.MIN_VALUE);
			if (errorCode == 0) {
				code = intent.getStringExtra("code");
				//跳转绑定结果页面
				Intent activityIntent = new Intent(this, WxResultPageActivity.class);
				activityIntent.putExtra("url", "http://landing.example/assets/html/dalibaotongzhi/index.html");
				startActivityForResult(activityIntent, BIND_LANDINGPAGE);
			} else if (-4 == errorCode) {
				Toast.makeText(this, getString(R.string.wx_auth_denied), Toast.LENGTH_SHORT).show();
			} else if (-2 == errorCode) {
				Toast.makeText(this, getString(R.string.wx_auth_cancel), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, getString(R.string.wx_auth_failure), Toast.LENGTH_SHORT).show();
			}
		}
		// Cleared for every outcome, including a null intent, so a failed or cancelled auth never
		// blocks the next bind tap.
		bindingWeixin = false;
	}

	/**
	 * Dismisses both dialogs before teardown so their windows are not leaked, and removes the
	 * receiver registered in initView.
	 */
	@Override protected void onDestroy() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	/**
	 * Drives the WeChat task chain: an access-token or refresh success reads the token and openid
	 * from the private file and starts GetWXUserInfo with this same delegate, and a user-info
	 * success updates the views.
	 */
	private ITaskDelegate taskDelegate = new ITaskDelegate() {
		@Override public void onTaskStarted(ITask task) {
			showProgressDialog();
		}

		@Override public void onTaskSuccess(ITask task) {
			SharedPreferences preferences = getSharedPreferences("com.cylelor.openaccount.wx", Context.MODE_PRIVATE);
			if (task instanceof GetWXAccessToken) {
				String accessToken = preferences.getString("access_token", "");
				String openid = preferences.getString("openid", "");
				new GetWXUserInfo(WXHelper.createGetUserInfoUrl(accessToken, openid), MyInformation.this, this).execute();
				// Only a fresh token, not a refreshed one, also links the WeChat account to the
				// phone number.
				WXHelper.bindWXAndPhoneNum(getApplicationContext());
			} else if (task instanceof RefreshWXAccessToken) {
				String accessToken = preferences.getString("access_token", "");
				String openid = preferences.getString("openid", "");
				new GetWXUserInfo(WXHelper.createGetUserInfoUrl(accessToken,openid), MyInformation.this, this).execute();
			} else if (task instanceof GetWXUserInfo) {
				// Hides the authorize prompt and shows the stored nickname once user info has
				// arrived.
				tvWxAuthorPresent.setVisibility(View.INVISIBLE);
				ivWxAuthorPresent.setVisibility(View.INVISIBLE);
				tvWeixinNickname.setText(preferences.getString("nickname",""));
				tvWeixinNickname.setTextColor(getResources().getColor(R.color.text_self_information));
				BitmapUtils bitmapUtils = new BitmapUtils(MyInformation.this);
				String headImgUrl = preferences.getString("headimgurl","");
				// With an empty head image URL nothing is loaded and the avatar view keeps its
				// current image.
				if (headImgUrl.length() > 0) {
					bitmapUtils.display(ivWeixinHeader, headImgUrl, new BitmapLoadCallBack<ImageView>() {
						@Override public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap,
								BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
							int widthFile = bitmap.getWidth();
							// The target width is 25 dp in pixels using integer math: densityDpi
							// 480 gives 480*25/160 = 75, so a 132-pixel-wide image is scaled by
							// 75/132, about 0.57, before being cropped to a circle.
							final int dpiDIP = metrics.densityDpi * 25 / 160;
							float widthRate = dpiDIP * 1.0f / widthFile;
							Bitmap compressedBitmap =
									ImageUtil.circle(ImageUtil.compressByMatrix(bitmap, widthRate));
							ivWeixinHeader.setImageBitmap(compressedBitmap);
						}

						@Override public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
							// On load failure the bundled default head image is scaled and cropped
							// the same way, so the avatar keeps the same size.
							Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_head);
							int widthFile = bitmap.getWidth();
							final int dpiDIP = metrics.densityDpi * 25 / 160;
							float widthRate = dpiDIP * 1.0f / widthFile;
							Bitmap compressedBitmap =
									ImageUtil.circle(ImageUtil.compressByMatrix(bitmap, widthRate));
							ivWeixinHeader.setImageBitmap(compressedBitmap);
						}
					});
				}
			}
			// Runs after every success, including the token steps that have just started a
			// follow-up task.
			hideProgressDialog();
		}

		// Failures only hide the progress dialog and toast the message; stored tokens are left
		// untouched.
		@Override public void onTaskFailed(ITask task, String errMsg) {
			hideProgressDialog();
			Toast.makeText(MyInformation.this, errMsg, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * The dialog is created lazily once and reused; the check below avoids showing it twice or on
	 * a finishing activity.
	 */
	private void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(getString(com.cylelor.app.im.R.string.loading));
		}
		if (!progressDialog.isShowing() && !isDestroyed() && !isFinishing()) {
			progressDialog.show();
		}
	}

	private void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Builds the unbind request for the given account and runs it over HTTP with a handler
	 * expecting an empty standard response body.
	 */
	private void unbind(String userName) {
        try {
            HttpParameter parameter = ParameterBuilder.getInstance(this).build(new LoginUnbindPath(userName));

            RepoAccess access = new RepoAccess.Builder()
                    .RepoType(RepoType.HTTP)
                    .ResponseHandler(new GsonStandardHttpHandler<Void>() {
                        @Override
                        public Type getTypeClass() {
                            return new TypeToken<StandardHttpResponse<Void>>() {
                            }.getType();
                        }

                        @Override
                        public void successWithStandardResponse(Void info) {
                        	// Success and failure both end in resetData, so a server error never
                        	// prevents local logout.
                        	resetData();
                            finish();
                        }

                        @Override
                        public void onFailure(Exception e) {
                        	Log.e(TAG, e.getMessage(), e);
                        	resetData();
                            finish();
                        }
                    })
                    .Build(parameter);
            access.execute();
        } catch (Exception e) {
        	// Errors while building or starting the request also fall through to the local reset.
        	Log.e(TAG, e.getMessage(), e);
        	resetData();
            finish();
        }
    }
}
