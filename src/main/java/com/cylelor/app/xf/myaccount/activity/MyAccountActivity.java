/*
 * Builds the account page and routes its taps. Rows come from a JSON array of groups of item names
 * in the network config, and each row's click is dispatched by exact title match. Actions that
 * need login first store a pendingAction code. onActivityResult then opens that page once the
 * external login returns RESULT_OK. The activity observes WxLoginStore and WxLoginNotifier to
 * refresh the bind remark or open a result page. Touches and onResume keep the shared LockTimer
 * running, and the static instance is set in onCreate and cleared in onDestroy.
 */
package com.cylelor.app.xf.myaccount.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.financial.activity.BaseFinancialActivity;
import com.cylelor.app.financial.activity.MyFinancialActivity;
import com.cylelor.app.webview.activity.FZExtendWebViewActivity;
import com.cylelor.app.activitystack.ActivityStack;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.common.activity.WebViewActivity;
import com.cylelor.app.xf.game.login.GameLoginLauncher;
import com.cylelor.app.xf.route.RegistrationGate;
import com.cylelor.app.xf.route.RequestParamsBuilder;
import com.cylelor.app.xf.utils.ActivityUtils;
import com.cylelor.app.xf.wxapi.AutoLoginWeiXinActivity;
import com.cylelor.app.xf.wxapi.WxInfo;
import com.cylelor.app.xf.wxapi.WxAutoLoginInfo;
import com.cylelor.app.xf.wxapi.WxLoginNotifier;
import com.cylelor.app.xf.wxapi.WxLoginStore;
import com.cylelor.data.config.ConfigManager;
import com.cylelor.data.config.model.UpgradeTips;
import com.cylelor.ui.activities.ConfigureActivity;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.device.DeviceInfo;
import com.google.gson.JsonArray;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.school.XfSchoolActivity;
import com.wellebex.winner.application.hsactivity.setting.WxResultPageActivity;
import com.wellebex.winner.application.hsactivity.base.helper.LockTimer;
import com.wellebex.winner.application.hsactivity.trade.base.activity.LockActivity;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.trade.HsTradeMainActivity;

import java.util.Observable;
import java.util.Observer;

public class MyAccountActivity extends BaseFinancialActivity implements View.OnClickListener, Observer {

	/**
	 * Codes stored in pendingAction so a page blocked by login can be opened later in
	 * onActivityResult; the field starts at 0, which matches none of them.
	 */
	public static final int PENDING_ACTION_MY_FINANCIAL = 1060;
	public static final int PENDING_ACTION_AVATAR = 1061;
	public static final int PENDING_ACTION_MY_INVEST = 1062;
	public static final int PENDING_ACTION_BILL_QUERY = 1063;
	public static final int PENDING_ACTION_TRADE = 1064;
	private static final String TAG = MyAccountActivity.class.getSimpleName();
	/**
	 * Points at the live page from onCreate until onDestroy resets it to null.
	 */
	public static MyAccountActivity instance = null;
	/**
	 * Remark view of the bind row, captured while rows are built; it stays null if the config has
	 * no such row, which the setters below check.
	 */
	private TextView xfBindRemark;

	private int pendingAction;
	private TextView phoneText;
	private AlertDialog unbindDialog;
	private AlertDialog versionDialog;

	/**
	 * Keeps the first three and everything from the eighth character on, so it expects at least
	 * seven characters; for example "12345678901" becomes "123****8901".
	 */
	private String maskPhone(final String phone) {
		return phone.substring(0, 3) + "****"
				+ phone.substring(7);
	}

	/**
	 * Titles come from the config layout, so a row whose text matches none of these labels does
	 * nothing when tapped.
	 */
	private void handleItemClick(final View v, final String title) {
		if ("\u5c0f\u65b9\u7ed1\u5b9a".equals(title)) {
			onClickXfBind(v);
		} else if ("\u6211\u7684\u6295\u8d44\u8d26\u5355".equals(title)) {
			onClickMyInvestOrder(v);
		} else if ("\u6211\u7684K\u7ebf\u8363\u8000".equals(title)) {
			onClickMyKlineGlory(v);
		} else if ("\u6211\u7684Level2".equals(title)) {
			onClickMyLevel2(v);
		} else if ("\u6211\u7684\u7406\u8d22".equals(title)) {
			onClickMyFinancial(v);
		} else if ("\u6211\u7684\u6295\u987e".equals(title)) {
			onClickMyInvest(v);
		} else if ("\u5c0f\u65b9\u5b66\u5802".equals(title)) {
			onClickXfSchool(v);
		} else if ("\u4e1a\u52a1\u529e\u7406".equals(title)) {
			onClickBusinessHandle(v);
		} else if ("\u7cfb\u7edf\u8bbe\u7f6e".equals(title)) {
			onClickSystemSet(v);
		}
	}

	/**
	 * Shows the plain version unless the config holds an upgrade tip with both a newest version
	 * and an Android URL.
	 */
	private void refreshVersionText(final TextView tv) {
		final UpgradeTips tip = ConfigManager.getInstance().getConfig().getUpgradeTips();
		if (tip != null && !TextUtils.isEmpty(tip.getNewestVersion())
				&& !TextUtils.isEmpty(tip.getAndroidUrl())) {
			final String currentVersion = DeviceInfo.getVersionName(this);
			final String newestVersion = tip.getNewestVersion();
			// A result of zero or more means the installed version is not older than the newest
			// one, so no upgrade hint is shown.
			if (StringUtils2.compareVersion(currentVersion, newestVersion) >= 0) {
				tv.setText("V" + DeviceInfo.getVersionName(this));
				tv.setTextColor(ContextCompat.getColor(this, R.color._7a848a));
			} else {
				tv.setText(R.string.find_new_version);
				tv.setTextColor(ContextCompat.getColor(this, R.color._7a848a));
				final DisplayMetrics dm = getResources().getDisplayMetrics();
				// Converts 6 dp to pixels; at 480 dpi this gives 6 * 480 / 160 = 18 px between the
				// text and the red dot.
				tv.setCompoundDrawablePadding(6 * dm.densityDpi / 160);
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
						ContextCompat.getDrawable(this,
								R.drawable.point_red_version_upgrade), null);
			}
		} else {
			tv.setText("V" + DeviceInfo.getVersionName(this));
			tv.setTextColor(ContextCompat.getColor(this, R.color._7a848a));
		}
	}

	/**
	 * Shows the login prompt when a mobile still has to be registered, when no phone is stored, or
	 * when there is no current trade session; only otherwise is the masked number shown.
	 */
	private void updatePhoneText() {
		final String phoneNum = WinnerApplication.getInstance()
				.getFlowStore().getValue("user_telephone");
		if (WinnerApplication.getInstance().getFlowStore().needRegisterMobile()
				|| TextUtils.isEmpty(phoneNum)) {
			phoneText.setText(R.string.now_login);
		} else {
			final ClientSession session = WinnerApplication.getInstance()
					.getTradeConfigManager().getCurrentSession();
			if (session == null) {
				phoneText.setText(R.string.now_login);
			} else {
				phoneText.setText(maskPhone(phoneNum));
			}
		}
	}

	/**
	 * The dialog is built once, cannot be cancelled by back, and is reused on later taps.
	 */
	private void showVersionDialog() {
		if (versionDialog == null) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("投资顾问服务已全面升级，但您的手机系统版本过低，暂时无法使用。")
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog,
										final int which) {
									dialog.dismiss();
									dialog.cancel();
								}
							});
			versionDialog = builder.create();
		}
		versionDialog.show();
	}

	private void openMyFinancial() {
		final Intent intent = new Intent();
		intent.setClass(this, MyFinancialActivity.class);
		startActivity(intent);
	}

	/**
	 * Built on first use and kept. Confirming clears the stored login info and sends session info
	 * built from fresh request params, then closes the dialog.
	 */
	private void showUnbindDialog() {
		if (unbindDialog == null) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.unbinWeixinPrompt);
			builder.setPositiveButton(R.string.yes,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int which) {
							WxLoginStore.getInstance(MyAccountActivity.this).clearLoginInfo();

							Analytics.sendSessionInfo(
									MyAccountActivity.this,
									RequestParamsBuilder
											.buildRequestParams(MyAccountActivity.this));
							unbindDialog.dismiss();
						}
					});

			builder.setNegativeButton(R.string.no,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int which) {
							unbindDialog.dismiss();
						}
					});
			unbindDialog = builder.create();
		}
		// Guards against stacking a second show or showing on a page that is already closing.
		if (!unbindDialog.isShowing() && !isFinishing()) {
			unbindDialog.show();
		}
	}

	/**
	 * Unlike updatePhoneText, this does not check the session; it runs after a successful login
	 * result, when a stored number is expected.
	 */
	private void restorePhoneText() {
		final String phoneNum = WinnerApplication.getInstance()
				.getFlowStore().getValue("user_telephone");
		if (!TextUtils.isEmpty(phoneNum)) {
			phoneText.setText(maskPhone(phoneNum));
		}
	}

	private void openInvestAdvisor() {
		final Intent intent = new Intent();
		intent.putExtra("pageId", "home");
		intent.putExtra("pageIndex", 2);
		// Routes to the invest module's home page at tab index 2.
		ActivityNavigator.navigateWithIntent(this, "invest", intent);
	}

	private void openTradeMain() {
		final Intent intent = new Intent();
		intent.putExtra("index", 3);
		intent.putExtra("activity_id", "1-21");
		intent.setClass(this, HsTradeMainActivity.class);
		startActivity(intent);
	}

	private void openSilverTransfer() {
		final Intent intent = new Intent();
		intent.putExtra("title", "银证转账");
		// Opens trade function 1-21-6 with a title extra; the last two flags go to the navigator
		// as given.
		ActivityNavigator.navigateTradeFlow(this, "1-21-6", intent, true, false);
	}

	private void showWeixinAuthorPrompt() {
		if (xfBindRemark != null) {
			xfBindRemark.setText(R.string.weixin_author_present);
			xfBindRemark.setTextColor(getResources().getColor(
					R.color._e63256));
		}
	}

	private void showWeixinNickname() {
		if (xfBindRemark != null) {
			final String nickname = WxLoginStore.getInstance(this).getStoredValue("nickname");
			xfBindRemark.setText(nickname);
			xfBindRemark.setTextColor(getResources().getColor(
					R.color._7a848a));
		}
	}

	/**
	 * 构建 账户信息页item表项
	 */
	private void buildAccountItems() {
		// 动态生成触屏模式账户条目样式
		final JsonArray layout = WinnerApplication
				.getInstance()
				.getNetworkConfig()
				.getMyAccountConfig()
				.getAsJsonArray("layout");
		final LinearLayout listLayout = (LinearLayout) findViewById(R.id.ll_list);
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		final LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0, length = layout.size(); i < length; i++) {
			final JsonArray entries = layout.get(i)
					.getAsJsonArray();
			for (int j = 0, entriesSize = entries.size(); j < entriesSize; j++) {
				final View item = inflater.inflate(
						R.layout.activity_my_account_item, listLayout, false);
				final LinearLayout.LayoutParams item_layoutParams = (LinearLayout.LayoutParams) item
						.getLayoutParams();
				if (j == 0) {
					// 10 dp gap before each group; at 480 dpi this is 30 px.
					item_layoutParams.topMargin = 10 * dm.densityDpi / 160;
				}
				listLayout.addView(item, item_layoutParams);
				final TextView title = (TextView) item
						.findViewById(R.id.tv_item_name);
				final String itemName = entries.get(j)
						.getAsString();
				title.setText(itemName);
				final TextView titleDesc = (TextView) item
						.findViewById(R.id.tv_item_remark);
				// If the config repeats this title, only the last row's remark view is kept for
				// later updates.
				if ("小方绑定".equals(itemName)) {
					xfBindRemark = titleDesc;
				} else if ("系统设置".equals(itemName)) {
					refreshVersionText(titleDesc);
				}
				item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						handleItemClick(v, itemName);
					}
				});
				// 添加下面的分割线

				final ImageView divider = new ImageView(this);
				// The image draws the divider colour while the white background shows through the
				// padding, so indented dividers look inset from the left.
				divider.setImageResource(R.color._e4e8eb);
				divider.setBackgroundResource(android.R.color.white);
				// 1 dp tall and indented by 15 dp; at 480 dpi that is 3 px and 45 px.
				final int divider_height = dm.densityDpi / 160;
				final int divider_padding = 15 * dm.densityDpi / 160;
				// Only the last divider of a group spans the full width, which marks the group's
				// end.
				if (j != entriesSize - 1) {
					divider.setPadding(divider_padding, 0, 0, 0);
				}
				listLayout
						.addView(divider, new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								divider_height));
			}
		}
	}

	/**
	 * 重写dispatchTouchEvent，启动程序锁计时器
	 */
	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		// Each touch while logged in, with locking enabled for the session, restarts the lock
		// countdown and clears the locked flag.
		if (WinnerApplication.getInstance().getTradeConfigManager()
				.isLoggedIn()
				&& !WinnerApplication.getInstance().getTradeConfigManager()
				.getCurrentSession().isLockDisabled()) {
			LockTimer.getInstance().setActivity(this);
			LockTimer.getInstance().setContext(getApplicationContext());
			LockTimer.getInstance().start();
			LockTimer.getInstance().setLocked(false);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(final int requestCode,
									final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		RegistrationGate.handleRegisterResult(this, requestCode, resultCode, data);
		// Only a successful result from the external login resumes the stored action. AVATAR and
		// the default 0 match no branch here, so they only refresh the phone text.
		if (ActivityUtils.REQUEST_CODE_EXTERNAL == requestCode
				&& Activity.RESULT_OK == resultCode) {
			restorePhoneText();
			if (PENDING_ACTION_MY_FINANCIAL == pendingAction) {
				openMyFinancial();
			} else if (PENDING_ACTION_MY_INVEST == pendingAction) {
				openInvestAdvisor();
			} else if (PENDING_ACTION_BILL_QUERY == pendingAction) {
				openTradeMain();
			} else if (PENDING_ACTION_TRADE == pendingAction) {
				openSilverTransfer();
			}
		}
	}

	@Override
	public void onClick(final View v) {

		// Opens the holdings view of the "volume" page. The tab index is 0 for a normal account
		// and 1 for a margin account, and no index is set without a session or for other account
		// types.
		if (v.getId() == R.id.ma_tv_stock) {

			final Bundle bundle = new Bundle();

			final ClientSession session = WinnerApplication.getInstance()
					.getTradeConfigManager().getCurrentSession();
			if (session != null) {
				if (session.isNormalAccount()) {
					bundle.putInt("index", 0);
				} else if (session.isMarginAccount()) {
					bundle.putInt("index", 1);
				}
			}

			bundle.putBoolean("gotoHold", true);
			// 通过页面动作跳转
			PageManager.getInstance().switchPage("volume", bundle, false,
					true);
			// Closes this page once the switch is requested.
			finish();
		} else if (v.getId() == R.id.ma_tv_bank_stock) {
			// Stored before the gate so onActivityResult can open the transfer if the gate sends
			// the user to log in first.
			pendingAction = PENDING_ACTION_TRADE;
			if (RegistrationGate.ensureLoggedIn(this, false)) {
				openSilverTransfer();
			}
		}
	}

	public void onClickBusinessHandle(final View v) {
		final Intent intent = new Intent();
		intent.setClass(this, WebViewActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Combines the server address from manifest metadata with a fixed page path.
		intent.putExtra("url",
				DeviceInfo.getMetaData(this, "BUSINESS_HANDLE_SERVER_ADDRESS")
						+ "handheld/m/project/views/index.html");
		startActivity(intent);
	}

	public void onClickFreeCustomerService(final View view) {
		Analytics.trackEvent(this, "headpage_telephone");
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		final String phoneNumber = WinnerApplication.getInstance()
				.getNetworkConfig().getBaseConfig().get("servicePhone").getAsString();
		intent.setData(Uri.parse("tel:" + phoneNumber));
		startActivity(intent);
	}

	public void onClickMyFinancial(final View view) {
		pendingAction = PENDING_ACTION_MY_FINANCIAL;
		// When the gate returns true the page opens at once; otherwise pendingAction lets
		// onActivityResult open it later.
		if (RegistrationGate.ensureLoggedIn(this, true)) {
			openMyFinancial();
		}
	}

	public void onClickMyInvest(final View view) {
		// Below Jelly Bean the advisor page is not opened; the dialog is shown instead and no
		// pending action is stored.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			showVersionDialog();
		} else {
			pendingAction = PENDING_ACTION_MY_INVEST;
			if (RegistrationGate.ensureLoggedIn(this, true)) {
				openInvestAdvisor();
			}
		}
	}

	public void onClickMyInvestOrder(final View view) {
		final Intent intent = new Intent();
		intent.setClass(this, FZExtendWebViewActivity.class);
		// CLEAR_TOP reuses an existing instance of the web view page and drops activities above
		// it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("url",
				DeviceInfo.getMetaData(this, "SERVER_ADDRESS")
						+ "api/financial/h5/view"
						+ "/my_investment_bill/my_investment_bill.html?"
						+ "entrance=mine");
		startActivity(intent);
	}

	public void onClickMyKlineGlory(final View view) {
		Analytics.onEvent("330003");
		// Launches with two empty strings as the game login arguments.
		GameLoginLauncher.getInstance().launch(this, "", "");

	}

	public void onClickMyLevel2(final View view) {
		Analytics.trackEvent(this, "my_settings_level2_item_click_count");
		ActivityNavigator.openLevel2Order(this);

	}

	public void onClickSystemSet(final View v) {
		Analytics.trackEvent(this, "headpage_configure");
		final Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(this, ConfigureActivity.class);
		startActivity(intent);
	}

	public void onClickUserInfo(final View v) {
		pendingAction = PENDING_ACTION_AVATAR;
		if (!RegistrationGate.ensureLoggedIn(this, false)) {
		}
	}

	public void onClickXfBind(final View view) {
		// When the stored state shows user info was already obtained, the tap offers to unbind;
		// otherwise it starts the login flow.
		final String bindInfo = WxLoginStore.getInstance(this).getLoginState();
		if ("user_info_has_been_obtained".equals(bindInfo)) {
			showUnbindDialog();
		} else {
			// Registered before launching so update can receive the WxAutoLoginInfo produced by
			// this flow.
			WxLoginNotifier.getInstance().addObserver(this);
			final Intent intent = new Intent(this,
					AutoLoginWeiXinActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}

	public void onClickXfSchool(final View view) {
		Analytics.trackEvent(this, "200057");
		final Intent intent = new Intent();
		intent.setClass(this, XfSchoolActivity.class);
		final String appId = WinnerApplication.getInstance()
				.getNetworkConfig().getBaseConfig().get("appId").getAsString();
		final String baseUrl = DeviceInfo.getMetaData(this, "XF_SCHOOL_SERVER_ADDRESS");
		// For appId "xm" a query and hash route are appended to the base address; other apps use
		// the address unchanged.
		final String url = appId.equals("xm") ? baseUrl
				+ "?f_appid=mz#/" : baseUrl;
		intent.putExtra("url", url);
		intent.putExtra("title", "小方学堂");
		startActivity(intent);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);
		instance = this;

		phoneText = (TextView) findViewById(R.id.ma_tv_phone);
		final TextView tvStock = (TextView) findViewById(R.id.ma_tv_stock);
		final TextView tvBankStock = (TextView) findViewById(R.id.ma_tv_bank_stock);
		tvStock.setOnClickListener(this);
		tvBankStock.setOnClickListener(this);
		// Must run after setContentView, since it looks up the list container and assigns
		// xfBindRemark.
		buildAccountItems();

		// 添加免费客服电话号码。
		final TextView freeCustomerService = (TextView) findViewById(R.id.tv_free_customer_service);
		freeCustomerService
				.setText(getString(
						R.string.free_customer_service,
						WinnerApplication.getInstance()
								.getNetworkConfig().getBaseConfig().get("servicePhone").getAsString()));
		ActivityStack.getInstance().addActivity(this);

		// Paired with removeObserver in onDestroy so the store stops calling update after the page
		// is gone.
		WxLoginStore.getInstance(this).addObserver(this);

		// In the "init" state the authorisation prompt is shown; in any other state the auto-login
		// page is started right away.
		if ("init".equals(WxLoginStore.getInstance(this).getLoginState())) {
			showWeixinAuthorPrompt();
		} else {
			final Intent intent = new Intent(this,
					AutoLoginWeiXinActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}

	}



	@Override
	protected void onDestroy() {
		instance = null;
		WxLoginStore.getInstance(this).removeObserver(this);
		// Also drops the notifier registration made in onClickXfBind, in case update never saw a
		// WxAutoLoginInfo.
		WxLoginNotifier.getInstance().deleteObserver(this);
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

	/**
	 * 重写onResume()， 加入交易相关的内容
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 交易事件监听
		if (LockTimer.getInstance().getActivity() instanceof LockActivity
				&& LockTimer.getInstance().isPending()) {
			return;
		}
		if (WinnerApplication.getInstance().getTradeConfigManager()
				.isLoggedIn()) {
			// If the lock timer has expired, the lock page is started and pending is set so later
			// resumes do not start it again. Otherwise the countdown restarts.
			if (LockTimer.getInstance().isLocked()
					&& !LockTimer.getInstance().isPending()) {
				// 启动LockActivity, 此页面处理是否弹窗问题
				startActivity(new Intent(this,
						LockActivity.class));
				LockTimer.getInstance().setPending(true);
			} else {
				LockTimer.getInstance().start();
				LockTimer.getInstance().setLocked(false);
			}
			// Makes this page the timer's current activity, which the early-return check above
			// inspects on the next resume.
			LockTimer.getInstance().setActivity(this);
		}

		updatePhoneText();
	}

	@Override
	public void update(final Observable observable, final Object data) {
		// WxInfo updates only refresh the bind remark: the nickname once user info is obtained,
		// otherwise the prompt.
		if (data instanceof WxInfo) {
			if ("user_info_has_been_obtained".equals(WxLoginStore.getInstance(
					this).getLoginState())) {
				showWeixinNickname();
			} else {
				showWeixinAuthorPrompt();
			}
		} else if (data instanceof WxAutoLoginInfo) {
			final WxAutoLoginInfo weixinInfo = (WxAutoLoginInfo) data;
			if (weixinInfo
					.isSuccess()) {
				final Intent intent = new Intent(this,
						WxResultPageActivity.class);
				intent.putExtra("url", DeviceInfo.getMetaData(this,
						"SERVER_ADDRESS")
						+ "api/financial/h5/view/" + "dalibao/index_new.html");
				startActivity(intent);
			}
			// The notifier registration is removed after one auto-login result, whether it
			// succeeded or not; a later bind tap registers again.
			WxLoginNotifier.getInstance().deleteObserver(this);
		}
	}
}
