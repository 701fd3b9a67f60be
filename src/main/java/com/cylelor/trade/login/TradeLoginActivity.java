/*
 * Trade account login screen. onCreate builds a LoginFlow presenter from the launching intent,
 * sets up the account, password, dynamic-password and verification inputs with custom keyboards,
 * wires the buttons, and only then calls presenter.start(). Text watchers report each edit to
 * presenter.checkInputLength, and the submit button passes the field texts to
 * presenter.submitLogin. The presenter answers through the LoginView methods here. Most of them
 * post their work with runOnUiThread, so they can be called from a worker thread. The presenter,
 * the input views, firstFocus and the optional guide popup are shared state that these callbacks
 * read and change.
 */
package com.cylelor.trade.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.uikit.keyboard.LoginPasswordKeyboard;
import com.cylelor.app.uikit.keyboard.NumberKeyboard;
import com.cylelor.app.uikit.util.DensityUtil;
import com.cylelor.app.uikit.widget.FZEditText;
import com.cylelor.app.uikit.widget.FZHistoryEditText;
import com.cylelor.app.uikit.widget.ToastUtil;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.common.activity.WebViewActivity;
import com.cylelor.trade.common.BaseTradeActivity;
import com.cylelor.trade.common.ConfirmDialogBuilder;
import com.cylelor.trade.common.WarningDialogBuilder;
import com.cylelor.trade.login.flow2.LoginFlow;
import com.cylelor.trade.login.view.LoginButtonWidget;
import com.cylelor.trade.login.view.LoginSettingsPopup;
import com.cylelor.trade.login.view.LoginSettingsView;
import com.cylelor.trade.login.view.SettingsListener;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.device.DeviceInfo;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.TradeView.TradeHomeView;
import com.wellebex.winner.application.hsactivity.trade.base.items.ImageAffix;
import com.wellebex.winner.application.navigation.PageRegistry;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TradeLoginActivity extends BaseTradeActivity implements LoginView {
	private final String title = "登录";
	/**
	 * Stays true until the window first gains focus. onResume reads it to skip resetPassword on
	 * the first resume, and onWindowFocusChanged reads it to run the one-time focus and guide
	 * logic.
	 */
	private boolean firstFocus = true;
	/**
	 * Created in onCreate before any init method runs; every listener and most LoginView methods
	 * dereference it.
	 */
	private LoginFlow presenter;

	private LinearLayout container;
	private FZHistoryEditText accountView;
	private FZEditText passwordView;
	private FZEditText verificationView;
	private FZEditText dynamicPasswordView;
	private LoginButtonWidget submitButton;
	private Button settingButton;
	private LoginSettingsView settingMenu;
	private View openAccountView;
	/**
	 * Created only by showSettingGuide when the first-login flag is set, otherwise it stays null;
	 * that is why every use checks for null first.
	 */
	private PopupWindow guidePopup;
	private Button helpButton;

	/**
	 * Trailing image of verificationView. Its getVertyStr value is what isVerificationValid
	 * compares against, and invalidate() is called whenever a fresh code image is wanted.
	 */
	private ImageAffix verifyImage;

	/**
	 * Posts to the UI thread. The verification and dynamic-password fields are touched only while
	 * visible, and re-enabling them also clears their text and refreshes verifyImage, so a failed
	 * attempt forces a new code. The account, password, open-account, setting and help views
	 * always follow the flag.
	 */
	private void setInputsEnabled(final boolean enabled) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				accountView.setEnabled(enabled);
				passwordView.setEnabled(enabled);
				if (verificationView.getVisibility() == View.VISIBLE) {
					verificationView.setEnabled(enabled);
					if (enabled) {
						verificationView.setText("");
						verifyImage.invalidate();
					}
				}
				if (dynamicPasswordView.getVisibility() == View.VISIBLE) {
					dynamicPasswordView.setEnabled(enabled);
					if (enabled) {
						dynamicPasswordView.setText("");
						verifyImage.invalidate();
					}

				}
				openAccountView.setEnabled(enabled);
				settingButton.setEnabled(enabled);
				helpButton.setEnabled(enabled);
			}
		});

	}

	// Tab index in TradeHomeView for the current trade type
	private int getAccountType() {
		// Maps trade type 4 to tab 2, 1 to 0 and 3 to 1; any other type gives -1. For example, a
		// presenter trade type of 3 makes handleLoginResult select tab 1.
		int accountType;
		switch (presenter.getTradeType()) {
			case 4:
				accountType = 2;
				break;
			case 1:
				accountType = 0;
				break;
			case 3:
				accountType = 1;
				break;
			default:
				accountType = -1;
				break;
		}
		return accountType;
	}

	/**
	 * Typed input is capped at 16 characters, and the paste regex matches every character that is
	 * not an ASCII letter or digit. The hint, empty-history text and clear text all embed
	 * presenter.getLoginAccount(), so the presenter must already exist.
	 */
	private void initAccountInput() {
		accountView.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(16)
		});

		accountView.setPasteFilterRegex("[^0-9a-zA-Z]");
		accountView.setHint("请输入" + presenter.getLoginAccount() + "账号");
		accountView.setEmptyInfo("无客户号记录");
		accountView.setClearInfo("清空全部" + presenter.getLoginAccount() + "账号");

		NumberKeyboard customKeyboard = new NumberKeyboard(this);
		accountView.setKeyboard(customKeyboard);

		ImageView accountImg = new ImageView(this);
		accountImg.setImageResource(R.drawable.light_icon_account);
		accountView.addLeadingView(accountImg);

		accountView.addTextWatcher(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// Each edit reports the current text with a threshold of 1. Editing the account
				// also clears and hides a visible dynamic-password field, so it must be shown
				// again through setDynamicPasswordVisible for the new account.
				presenter.checkInputLength(charSequence.toString(), 1);

				if (dynamicPasswordView.getVisibility() == View.VISIBLE) {
					dynamicPasswordView.setText("");
					dynamicPasswordView.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		accountView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				// Forwards the focus flag itself (true on gain, false on loss) to the presenter.
				presenter.onVisibilityChanged(b);
			}
		});

		accountView.setOnHistoryClickedListener(new FZHistoryEditText.OnHistoryClickListener() {
			@Override
			public void onHistoryItemClick(int i, String data) {
				// Picking a history entry logs an analytics event carrying the device id, fills
				// the account, then clears the password and moves focus to it so the user types a
				// fresh password for that account.
				ArrayMap<String, String> trackData = new ArrayMap<>();
				trackData.put("deviceId", DtkConfig.getInstance().getClientUnique());
				Analytics.trackEventWithParams("100023", trackData);

				setAccountText(data);
				passwordView.setText("");
				passwordView.focusInput();
			}

			@Override
			public void onClearHistory() {
				// Clearing the history is not done here directly; it goes through a confirmation
				// dialog first.
				showClearAccountDialog();
			}
		});
	}

	/**
	 * Caps input at 30 characters, masks it as a text password, and uses a non-shuffled
	 * LoginPasswordKeyboard.
	 */
	private void initPasswordInput() {
		passwordView.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(30)
		});

		passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		passwordView.setHint("交易密码");

		LoginPasswordKeyboard customKeyboard = new LoginPasswordKeyboard(this);
		customKeyboard.setShuffle(false);
		passwordView.setKeyboard(customKeyboard);

		ImageView passwordImg = new ImageView(this);
		passwordImg.setImageResource(R.drawable.light_icon_password);
		passwordView.addLeadingView(passwordImg);

		passwordView.addTextWatcher(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				presenter.checkInputLength(charSequence.toString(), 1);
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}

	private void initDynamicPasswordInput() {
		// Hidden at start; only setDynamicPasswordVisible(true) shows it.
		dynamicPasswordView.setVisibility(View.GONE);
		dynamicPasswordView.setHint("请输入动态口令");

		NumberKeyboard customKeyboard = new NumberKeyboard(this);
		dynamicPasswordView.setKeyboard(customKeyboard);
		ImageView verifyImgTitle = new ImageView(this);
		verifyImgTitle.setImageResource(R.drawable.light_icon_verification);
		dynamicPasswordView.addLeadingView(verifyImgTitle);

		dynamicPasswordView.addTextWatcher(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// A threshold of 1 here, compared with 4 for the verification code.
				presenter.checkInputLength(charSequence, 1);
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}

	/**
	 * Adds a 50x30 dp code image and a refresh icon after the field; tapping the icon calls
	 * invalidate() on the image to get a new code.
	 */
	private void initVerificationInput() {
		verificationView.setHint("请输入图形验证码");

		NumberKeyboard customKeyboard = new NumberKeyboard(this);
		verificationView.setKeyboard(customKeyboard);
		ImageView verifyImgTitle = new ImageView(this);
		verifyImgTitle.setImageResource(R.drawable.light_icon_verification);
		verificationView.addLeadingView(verifyImgTitle);

		verifyImage = new ImageAffix(this, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 50), DensityUtil.dip2px(this, 30));
		verificationView.addTrailingView(verifyImage, layoutParams);

		final ImageView refresh = new ImageView(this);
		LinearLayout.LayoutParams refreshParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		refresh.setImageResource(R.drawable.light_icon_refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				verifyImage.invalidate();
			}
		});
		verificationView.addTrailingView(refresh, refreshParams);

		verificationView.addTextWatcher(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// The threshold 4 matches the four-character minimum that setLoginButtonEnabled
				// checks for a visible verification field.
				presenter.checkInputLength(charSequence, 4);
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}

	@Override
	public boolean isVerificationValid() {
		// A hidden verification field never blocks login.
		if (verificationView.getVisibility() != View.VISIBLE) {
			return true;
		}

		boolean valid = true;
		String input = verificationView.getText().toString();
		String verificationCode = verifyImage.getVertyStr();
		if (StringUtils2.isEmpty(input)) {
			showError("验证码不能为空");
			valid = false;
		} else if (!input.equals(verificationCode)) {
			showError("验证码不正确");
			valid = false;
		}
		return valid;
	}

	/**
	 * The button starts disabled and becomes enabled only through setLoginButtonEnabled(true) once
	 * every field rule passes. It is appended to the container at 52 dp high with a 12 dp top
	 * margin.
	 */
	private void initLoginButton() {
		this.submitButton = new LoginButtonWidget(this);
		submitButton.setEnabled(false);
		submitButton.setText("登录");
		submitButton.setMinHeight(StringUtils2.dpToPx(48f));
		submitButton.setBackgroundRes(R.drawable.trade_login_submit_button);
		submitButton.getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// While a submit is in flight, a tap shows a "please wait" toast instead of
				// sending a second request.
				if (presenter.isSubmitting()) {
					ToastUtil.showWarning(getContext(), "登录中,请稍后再试...");
				} else {
					// The dynamic-password text is sent even when that field is hidden; it is
					// blank then, because the account watcher clears it.
					presenter.submitLogin(accountView.getText().toString(), passwordView.getText().toString(), dynamicPasswordView.getText().toString());
				}
			}
		});

		LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 52));
		buttonParam.setMargins(0, StringUtils2.dpToPx(12f), 0, 0);
		container.addView(submitButton.getView(), buttonParam);
	}

	@Override
	public void showMessageResId(final int tipLogoutForReloginException) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showError(getResources().getString(tipLogoutForReloginException));
			}
		});
	}

	@Override
	public void setAccountText(final CharSequence data) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				accountView.setText(data);
			}
		});
	}

	@Override
	public void showError(final String message) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// One specific server message is replaced by a prompt to enter the dynamic
				// password, and any other text is shown as-is. The message must not be null,
				// because equals is called on it.
				if (message.equals("Entrust_safety Check Error!")) {
					ToastUtil.showWarning(getContext(), "根据您的账号安全设置，请输入动态口令后登录");
				} else {
					ToastUtil.showWarning(getContext(), message);
				}
			}
		});
	}

	@Override
	public void showConfirm(final String message, final DialogInterface.OnClickListener positiveButton, final DialogInterface.OnClickListener negativeButton) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				StringUtils2.showConfirmDialog(TradeLoginActivity.this, message, positiveButton, negativeButton);
			}
		});
	}

	@Override
	public void openPage(final String activityId, final Intent intent) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A null page id does nothing. A null intent falls back to this activity's own
				// intent, so its extras are carried to the target.
				if (activityId != null) {
					Intent targetIntent = intent == null ? getIntent() : intent;
					ActivityNavigator.navigateWithLogin(TradeLoginActivity.this, activityId, targetIntent);
				}
			}
		});
	}

	@Override
	public void showDialogWithAction(final String message, final Runnable action) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Skipped while the activity is finishing. On confirm, the dialog is dismissed
				// before the action runs, and a null action just closes it.
				if (!isFinishing()) {
					WarningDialogBuilder builder = new WarningDialogBuilder(TradeLoginActivity.this);
					builder.setMessage(message).setConfirmListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (action != null) {
								action.run();
							}
						}
					}).show();
				}
			}
		});
	}

	@Override
	public void handleLoginResult(final String nextPage, final boolean finishOnSuccess) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A null nextPage means return to the caller. If the current page's class is
				// exactly TradeHomeView (a subclass does not match), the tab from getAccountType
				// is selected, then RESULT_OK is set and the activity finishes. Otherwise it
				// navigates to nextPage with this activity's intent and finishes only when
				// finishOnSuccess is true.
				if (nextPage == null) {
					if (PageManager.getInstance().getCurrentPage().getClass() == TradeHomeView.class) {
						TradeHomeView tradeHomeView = (TradeHomeView) PageManager.getInstance().getCurrentPage();
						tradeHomeView.selectTab(getAccountType());
					}
					setResult(RESULT_OK, new Intent());
					finish();
				} else {
					ActivityNavigator.navigateWithIntent(TradeLoginActivity.this, nextPage, getIntent());
					if (finishOnSuccess) {
						finish();
					}
				}
			}
		});
	}

	@Override
	public void setVerificationVisible(final boolean visible) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// This only acts while the field is hidden, so once shown, a later call with false
				// leaves it visible. Example for the guide: button at x=100, 40 wide, popup 120
				// wide gives x = 100 + (40-120)/2 = 60. The -1 sizes keep the popup's current
				// width and height.
				if (verificationView.getVisibility() != View.VISIBLE) {
					if (guidePopup != null && guidePopup.isShowing()) {
						int[] location = {0, 0};
						settingButton.getLocationInWindow(location);
						int x = location[0] + (settingButton.getWidth() - guidePopup.getContentView().getMeasuredWidth()) / 2;
						int y = location[1] + settingButton.getHeight() + DensityUtil.dip2px(getContext(), 60f);
						guidePopup.update(x, y, -1, -1);
					}
					verificationView.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	@Override
	public void setHistoryData(final String[] data) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A null array becomes an empty list, so the history widget always receives a
				// list.
				List<String> dataList = data != null ? Arrays.asList(data) : new ArrayList<String>();
				accountView.setHistoryData(dataList);
			}
		});
	}

	@Override
	public void updateLoginState() {
		// Unlike most view methods, this runs on the caller's thread for the button calls, while
		// setInputsEnabled posts its own work. Submitting locks the inputs, Success only marks the
		// button, and Failed marks it and unlocks the inputs, which also clears any code fields.
		// Other states change nothing.
		switch (presenter.getState()) {
			case Submitting:
				submitButton.showSubmitting();
				setInputsEnabled(false);
				break;
			case Success:
				submitButton.setResult(true);
				break;
			case Failed:
				submitButton.setResult(false);
				setInputsEnabled(true);
				break;
		}
	}

	@Override
	public void showTimeoutDialog(final int messageID) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Skipped while finishing. The OK listener is empty because an AlertDialog button
				// closes the dialog on its own.
				if (!isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(TradeLoginActivity.this);
					builder.setMessage(messageID)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

								}
							}).show();
				}
			}
		});
	}

	@Override
	public void setDynamicPasswordVisible(final boolean visible) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Follows the same rule as setVerificationVisible, including repositioning the
				// guide popup: a false call while the field is visible does nothing, so hiding
				// relies on the account watcher.
				if (dynamicPasswordView.getVisibility() != View.VISIBLE) {
					if (guidePopup != null && guidePopup.isShowing()) {
						int[] location = {0, 0};
						settingButton.getLocationInWindow(location);
						int x = location[0] + (settingButton.getWidth() - guidePopup.getContentView().getMeasuredWidth()) / 2;
						int y = location[1] + settingButton.getHeight() + DensityUtil.dip2px(getContext(), 60f);
						guidePopup.update(x, y, -1, -1);
					}
					dynamicPasswordView.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	@Override
	public void onAmountChanged() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Marks the account field with the error status and moves focus to it for
				// correction.
				accountView.setStatus(FZEditText.EditStatus.Error);
				accountView.focusInput();
			}
		});
	}

	@Override
	public void setLoginButtonEnabled(final boolean enabled) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (enabled) {
					// All of these must hold: account not empty, password not blank, a visible
					// verification field non-blank with at least 4 characters, and a visible
					// dynamic-password field non-blank. If any fails, a true call leaves the
					// button as it was rather than disabling it. For example, verification visible
					// with "12" typed keeps a disabled button disabled.
					if (!StringUtils2.isEmpty(accountView.getText().toString()) &&
							!StringUtils2.isBlank(passwordView.getText().toString()) &&
							(verificationView.getVisibility() != View.VISIBLE ||
									(!StringUtils2.isBlank(verificationView.getText().toString()) &&
											verificationView.getText().toString().length() >= 4)) &&
							(dynamicPasswordView.getVisibility() != View.VISIBLE ||
									(!StringUtils2.isBlank(dynamicPasswordView.getText().toString()) &&
											dynamicPasswordView.getText().toString().length() >= 1))) {

						submitButton.setEnabled(true);
					}
				} else {
					submitButton.setEnabled(false);
				}
			}
		});
	}

	@Override
	public void finishPage() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	@Override
	public String getTitleText() {
		// The on-screen title is set separately in onCreate from presenter.getLoginAccount().
		return getActivityId();
	}

	@Override
	public void resetPassword() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Clears the password, then focuses the account field if it is blank, otherwise
				// the password field.
				passwordView.setText("");
				if (StringUtils2.isBlank(accountView.getText().toString())) {
					accountView.focusInput();
				} else {
					passwordView.focusInput();
				}
			}
		});
	}

	@Override
	public Context getContext() {
		return this;
	}

	public void showClearAccountDialog() {
		// Skipped while the activity is finishing, so no dialog is attached to a closing window.
		if (!this.isFinishing()) {
			ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialogBuilder(this);
			// Back and outside touches cannot dismiss this dialog. Confirming delegates to
			// presenter.clearAccountList, while cancelling only closes it.
			confirmDialogBuilder.setCancelable(false).
					setTitle(getResources().getString(R.string.login_clear_account_title))
					.setMessage(getResources().getString(R.string.login_clear_account_content))
					.setConfirmButton("确定清除", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
							presenter.clearAccountList();
						}
					})
					.setCancelButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					}).show3();
		}
	}

	/**
	 * Logs the event, looks up the activity class registered under "openAccount" in PageRegistry,
	 * and starts it.
	 */
	public void openAccount() {
		Analytics.onEvent("100026");
		Intent intent = new Intent();
		Class<?> activityClass = PageRegistry.getInstance().getPage("openAccount").getActivityClass();
		intent.setClass(this, activityClass);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1 with RESULT_OK is handled, and data must be non-null then. The
		// "limit_trade_login_about" extra set to true logs out and closes this screen; otherwise
		// the presenter resumes its flow.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data.getBooleanExtra("limit_trade_login_about", false)) {
				presenter.logout();
				finish();
			} else {
				presenter.resumeFlow();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_login_activity);

		// The presenter must exist before the init methods run, because they read
		// presenter.getLoginAccount() and attach listeners that call it.
		presenter = LoginFlow.create(this, getIntent());

		((TextView)findViewById(R.id.title_name)).setText(presenter.getLoginAccount() + "登录");

		findViewById(R.id.back_group).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		this.container = (LinearLayout) findViewById(R.id.login_layout_container);
		this.accountView = (FZHistoryEditText) findViewById(R.id.account_view);
		this.passwordView = (FZEditText) findViewById(R.id.password_view);
		this.verificationView = (FZEditText) findViewById(R.id.verification_view);
		this.dynamicPasswordView = (FZEditText) findViewById(R.id.dynamicpassword_view);

		initAccountInput();
		initPasswordInput();
		initDynamicPasswordInput();
		initVerificationInput();
		initLoginButton();

		openAccountView = findViewById(R.id.open_account);
		// The open-account link is shown only when the base config's khSwitch is true.
		boolean khUrl = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().get("khSwitch").getAsBoolean();
		openAccountView.setVisibility(khUrl ? View.VISIBLE : View.GONE);
		openAccountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openAccount();
			}
		});

		this.settingButton = (Button) findViewById(R.id.btn_setting);
		this.settingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The settings popup is created on first tap and reused after that. Opening it
				// dismisses the guide and marks the button selected until the popup's onDismiss
				// clears that. Toggling "remember" sends the flag along with the current account
				// text.
				settingButton.setSelected(true);
				if (guidePopup != null) {
					guidePopup.dismiss();
				}

				if (settingMenu == null) {
					settingMenu = new LoginSettingsPopup(TradeLoginActivity.this);
					settingMenu.setListener(new SettingsListener() {
						@Override
						public void onDismiss() {
							settingButton.setSelected(false);
						}

						@Override
						public void onRememberChanged(boolean remember) {
							presenter.updateLoginOption(remember, accountView.getText().toString());
						}
					});
				}

				Analytics.onEvent("100024");
				settingMenu.showAt(settingButton);
			}
		});

		this.helpButton = (Button) findViewById(R.id.login_help);
		this.helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ArrayMap<String, String> trackData = new ArrayMap<>();
				trackData.put("source", "login");
				Analytics.trackEventWithParams("100031", trackData);

				// The help page URL is the SERVER_ADDRESS manifest metadata followed by the
				// configured loginHelpUrlSuffix, opened in WebViewActivity with CLEAR_TOP.
				Intent intent = new Intent();
				intent.setClass(TradeLoginActivity.this, WebViewActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				String helpUrl = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().get("loginHelpUrlSuffix").getAsString();
				intent.putExtra("url", DeviceInfo.getMetaData(view.getContext(), "SERVER_ADDRESS") + helpUrl);
				startActivity(intent);
			}
		});

		// Called last, so any presenter callback made during start finds every view and listener
		// already in place.
		presenter.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismisses both popups and hides all four custom keyboards as the activity goes away.
		if (guidePopup != null && guidePopup.isShowing()) {
			guidePopup.dismiss();
		}
		accountView.hideKeyboard();
		passwordView.hideKeyboard();
		verificationView.hideKeyboard();
		dynamicPasswordView.hideKeyboard();

		if (settingMenu != null) {
			settingMenu.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		// Back closes the first custom keyboard that is showing, checked in the order account,
		// password, verification, dynamic password. The screen finishes only when none is open,
		// and the key is always reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (accountView.isKeyboardShowing()) {
				accountView.updateKeyboard(false);
			} else if (passwordView.isKeyboardShowing()) {
				passwordView.updateKeyboard(false);
			} else if (verificationView.isKeyboardShowing()) {
				verificationView.updateKeyboard(false);
			} else if (dynamicPasswordView.isKeyboardShowing()) {
				dynamicPasswordView.updateKeyboard(false);
			} else {
				finish();
			}
			isHandled = true;
		} else {
			isHandled = super.onKeyDown(keyCode, event);
		}

		return isHandled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume firstFocus is still true, so the password is kept; later resumes
		// clear it. attachListener runs on every resume.
		if (!firstFocus) {
			resetPassword();
		}
		presenter.attachListener();
	}

	private void showSettingGuide() {
		// The flag is set to "false" before the popup is built, so the guide appears at most once.
		// Measuring with UNSPECIFIED gives the guide's natural width for centering: a button 80
		// wide and a guide 200 wide give x = (80-200)/2 = -60. The popup is set non-focusable so
		// the inputs keep focus.
		if (WinnerApplication.getInstance().getFlowStore().getConfigBoolean("login_first_time")) {
			WinnerApplication.getInstance().getFlowStore().setConfig("login_first_time", "false");
			final View guideView = LayoutInflater.from(this).inflate(R.layout.login_setting_guide_view_layout, null);
			guideView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			guidePopup = new PopupWindow(
					guideView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			guidePopup.setFocusable(false);
			int x = (settingButton.getMeasuredWidth() - guideView.getMeasuredWidth()) / 2;
			guidePopup.showAsDropDown(settingButton, x, 0);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Runs only on the first focus gain: it shows the guide, then focuses the account field if
		// it is empty, otherwise the password field.
		if (hasFocus && firstFocus) {
			firstFocus = false;
			showSettingGuide();
			if (StringUtils2.isEmpty(accountView.getText().toString())) {
				accountView.focusInput();
			} else {
				passwordView.focusInput();
			}
		}
	}

}
