/*
 * Lets the user choose a third-party bank from a server-supplied list, pick a normal or shortcut
 * opening mode, request an SMS captcha and submit card number, password and captcha to the server.
 * onCreateView runs initViews, which starts loadBankList when no items exist and reads a saved
 * bank from encrypted preferences, and then bindListeners. The list response goes to
 * onBankListLoaded, which builds bankMap and bankItems and may auto-select a bank through
 * selectBank and showBankInfo. Pickers are opened by posting PagerArgs, and the ItemPosition
 * handler uses pickerType to route the chosen item. The countdown state in countDownTimer and
 * captchaSending is shared by sendCaptcha, resetCaptchaButton, onResume and onDestroyView.
 */
package com.jalvirex.mobile.account.open.fragment.risk;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequests;
import com.cylelor.app.kh.http.request.IcbcCaptchaRequest;
import com.cylelor.app.kh.http.request.BankListRequest;
import com.cylelor.app.kh.http.request.BankUpdateRequest;
import com.cylelor.app.kh.http.model.TradeBankUpdate;
import com.cylelor.app.resource.R;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.adapter.wheel.BankItem;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.api.response.model.ThirdPartBank;
import com.jalvirex.mobile.account.open.api.response.model.ThirdPartBankContract;
import com.jalvirex.mobile.account.open.event.CountHolder;
import com.jalvirex.mobile.account.open.event.PagerArgs;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.event.TextPayload;
import com.jalvirex.mobile.account.open.event.ItemPosition;
import com.jalvirex.mobile.account.open.event.Tick;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountBaseFragment;
import com.jalvirex.mobile.account.open.fragment.base.ProfessionPickerDialogFragment;
import com.jalvirex.mobile.account.open.popup.ThirdPartBankDialog;
import com.jalvirex.mobile.account.open.support.ContractFragmentLauncher;
import com.jalvirex.mobile.account.open.support.PhoneNumberValidator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdPartBankFragment extends OpenAccountBaseFragment {
	private static final String TAG11=ThirdPartBankFragment.class.getSimpleName();
	TextView descText;
	private TextView bankTypeText;
	private TextView openModeText;
	private EditText bankNumberInput;
	private TextView mobileErrorText;
	private EditText mobileInput;
	private EditText captchaInput;
	private TextView sendCaptchaButton;
	private TextView bankNumErrorText;
	private LinearLayout openModeLayout;
	private LinearLayout mobileVerifyLayout;
	private ImageView bankTypeIcon;
    private TextView openModePromptText;
	EditText bankPasswordInput;
	TextView contractText;
	CheckBox agreementCheckBox;
	TextView nextButton;
	LinearLayout passwordLayout;
	LinearLayout contractLayout;
	private int openMode = 0;// 开户模式，0为普通，1为快捷
	// 短信验证码相关
	private long countdownSeconds;
	/**
	 * True from startCountdown until resetCaptchaButton; onResume reads it to keep the send button
	 * disabled while a countdown runs.
	 */
	private boolean captchaSending;
	private CountDownTimer countDownTimer;
	private final int INTERVAL_MS = 1000;
	/**
	 * 60 × 1000 = 60000 ms, so the timer ticks about once per second for a minute.
	 */
	private final int COUNTDOWN_MS = 60 * INTERVAL_MS;
	/**
	 * Encrypted preferences opened in initViews; only the "bank" key is read, as JSON for
	 * savedBank.
	 */
	private SharedPreferences preferences;
	private WindowManager windowManager;
	/**
	 * Non-null while the shortcut hint window is attached; showShortcutHint uses it as a guard
	 * against adding a second window.
	 */
	private View popupView;

	// 提示窗关闭Handler
	private Handler dismissHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The null check turns a late message into a no-op once the hint has already been
			// removed.
			if (msg.what == 0 && popupView != null) {
				windowManager.removeView(popupView);
				popupView = null;
			}
		}
	};

    /**
	 * 选择银行
	 */
	private void selectBank(int index, ThirdPartBank bank) {
		// -1 is the "no selection" marker that selectedBankIndex and savedBankIndex also use, so
		// such calls leave the current selection alone.
		if (index == -1 || bank == null) {
			return;
		}

		selectedBankIndex = index;
		//获取选中item的对象
		selectedBank = bank;

		// 判断是否需要弹窗
		if (1 == bank.getEventType() && !TextUtils.isEmpty(bank.getEventContent())) {
			showBankPopup(bank);
		}
		// Bank id 9004 also shows the top hint window, which closes itself after 5 seconds.
		if (9004 == bank.getId()) {
			showShortcutHint();
		}
		// The views are refreshed last, after any dialog or hint has been launched.
		showBankInfo(bank);
	}

	private void showBankPopup(ThirdPartBank bank) {
		ThirdPartBankDialog dialog = new ThirdPartBankDialog(getActivity(), bank);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
    }

	/**
	 * Keyed by bank id, so picker items, which carry only the id, can be resolved back to full
	 * bank objects.
	 */
	private Map<Integer, ThirdPartBank> bankMap;
	/**
	 * Wheel items in list order, skipping null entries.
	 */
	private List<BankItem> bankItems;
	private ThirdPartBank selectedBank;	//选中的第三方数据信息（点第三方）
	private ThirdPartBank savedBank;	//SharePreference存储的保存的第三方（点第三方）
	private BankItem selectedBankItem;
	private int selectedBankIndex = -1;	//选中的第三方索引
	/**
	 * Once this is set, the bank picker will not open, which keeps the user on the saved bank.
	 */
	private int savedBankIndex = -1;	//保存的第三方索引
	/**
	 * Server default id as a string; onBankListLoaded parses it with Integer.parseInt.
	 */
	private String defaultBankId;	//默认ID

	/**
	 * A null list leaves all earlier state unchanged.
	 */
	private void onBankListLoaded(List<ThirdPartBank> bankList) {
		if (bankList != null) {
			bankMap = new HashMap<>();
			bankItems = new ArrayList<>();
			// The index also counts null entries, so it stays a position in bankList and
			// bankList.get(index) returns the matching bank.
			int index = 0;
			int indexDefault = -1;
			for (ThirdPartBank b : bankList) {
				if (b == null) {
					index++;
					continue;
				}
				bankMap.put(b.getId(), b);
				bankItems.add(new BankItem(b.getId(), b.getName(), b.getEventType(), b.getEventContent()));

				// A non-numeric defaultBankId makes parseInt throw NumberFormatException here.
				if (defaultBankId != null && Integer.parseInt(defaultBankId) == b.getId()) {
					indexDefault = index;
				}
				if (savedBank != null && b.getId() == savedBank.getId()) {
					savedBankIndex = index;
				}
				index++;
			}
			// The server default wins over the saved bank. For example, with list [id 1, id 2],
			// default "2" and saved id 1, position 1 is selected, but savedBankIndex is still 0,
			// so the picker stays locked.
			if (indexDefault != -1) {
				selectBank(indexDefault, bankList.get(indexDefault));
			} else {
				if (savedBankIndex != -1) {
					selectBank(savedBankIndex, bankList.get(savedBankIndex));
					// When the saved bank is auto-selected, the icon is hidden because the picker
					// is locked; when a default was selected, the icon's visibility is not
					// changed.
					bankTypeIcon.setVisibility(View.GONE);
				} else {
					bankTypeIcon.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * A null bank changes nothing, which is what happens on the first initViews call before any
	 * selection.
	 */
	private void showBankInfo(ThirdPartBank bank) {
		if (bank != null) {
			// Bank id 9005 takes its password hint from a resource; every other bank uses the
			// fixed hint text.
			if (9005 == bank.getId()) {
				bankPasswordInput.setHint(R.string.pwd_message);
			} else {
				bankPasswordInput.setHint("请输入银行卡交易密码");
			}
			if (1 == bank.getEventType() && !TextUtils.isEmpty(bank.getEventContent())) {
				ImageSpan imageSpan = new ImageSpan(getActivity(), R.drawable.redpacket);
				// Two trailing spaces are appended and the span covers only the last character.
				// For name "X" the text is "X  " with length 3, and the span covers 2..3, so one
				// space stays as a gap before the icon.
				SpannableString spannableString = new SpannableString(bank.getName() + "  ");
				spannableString.setSpan(imageSpan, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				bankTypeText.setText(spannableString);
			} else {
				bankTypeText.setText(bank.getName());
			}

			if (bank.getThirdPartBankContract() != null) {
				contractLayout.setVisibility(View.VISIBLE);
				// The contract title is wrapped in 《 》 and made clickable to open the contract by
				// id and version.
				String contractTitle = "《" + bank.getThirdPartBankContract().getTitle() + "》";
				contractText.setText(contractTitle);
				contractText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The contract is read from the captured bank when the click happens.
						ThirdPartBankContract contract = bank.getThirdPartBankContract();
						String title = getResources().getString(R.string.openaccount_contract);
						ContractFragmentLauncher.openContract(title, contract.getId(), contract.getVersion());
					}
				});
			} else {
                contractLayout.setVisibility(View.GONE);
			}
			// Both rows are hidden on every bank change; mobileVerifyLayout comes back only
			// through updateOpenModeViews with mode 1.
			openModeLayout.setVisibility(View.GONE);
			mobileVerifyLayout.setVisibility(View.GONE);

			// 密码是否需隐藏
			boolean needPassword = bank.getNeedpw();
			passwordLayout.setVisibility(needPassword ? View.VISIBLE : View.GONE);
		}
	}
	private ProfessionPickerDialogFragment eventSubscriber;

	/**
	 * Creates one ProfessionPickerDialogFragment lazily, so the register call in onResume and the
	 * unregister call in onPause act on the same object.
	 */
	private ProfessionPickerDialogFragment getEventSubscriber() {
		if (eventSubscriber == null) {
			eventSubscriber = new ProfessionPickerDialogFragment();
		}
		return eventSubscriber;
	}
	private void bindListeners() {
		// The agreement box is checked in initViews before this listener is attached, so that
		// first check does not fire it.
		agreementCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				nextButton.setEnabled(isChecked);
			}
		});

		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.onEvent("160071");
				// The second analytics event is sent only when the card number field is not empty.
				if (!bankNumberInput.getText().toString().equals("")){
					Analytics.onEvent("bank_password");
				}
				submit();
			}
		});
		bankTypeText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果已存在选中的银行，此时不允许选择其它银行
				if (savedBankIndex == -1) {
					// pickerType is set before posting so that the returned ItemPosition is
					// treated as a bank choice.
					pickerType = PICK_TYPE_BANK;
					if (bankItems != null && bankItems.size() > 0) {
						Analytics.onEvent("160070");
						EventBus.getDefault().post(new PagerArgs(getActivity(), bankItems, selectedBankItem,selectedBankIndex, R.string.select_bank));
					}
				}
			}
		});

		openModeText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the next ItemPosition as an opening-mode choice; the mode items are built
				// once and reused.
				pickerType = PICK_TYPE_OPEN_MODE;
				if (openModeItems == null) {
					openModeItems = buildOpenModeItems();
				}
				if (openModeItems != null && openModeItems.size() > 0) {
					EventBus.getDefault().post(new PagerArgs(getActivity(), openModeItems, selectedOpenModeItem, openModeIndex, R.string.open_account_style));
				}
			}
		});
		bankNumberInput.addTextChangedListener(bankNumberWatcher);
		sendCaptchaButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 发送短信验证码
				sendCaptcha();
				Map<String,String> params = new HashMap<String, String>();
				params.put("bankAccount","mobile");
				Analytics.trackEventWithParams("bankAccount",params);
			}
		});
	}

	private static final int PICK_TYPE_BANK = 0;
	private static final int PICK_TYPE_OPEN_MODE = 1;
	private int pickerType = PICK_TYPE_BANK;

	private int openModeIndex = 0;
	private BankItem selectedOpenModeItem;
	private List<BankItem> openModeItems = null;

	/**
	 * Mode 1 shows the phone and captcha row, mode 0 hides it, and any other value also hides the
	 * prompt.
	 */
	private void updateOpenModeViews() {
		if (1 == openMode) {
			openModeText.setText(R.string.open_mode_shortcut);
			openModePromptText.setVisibility(View.VISIBLE);
			openModePromptText.setText(R.string.open_mode_shorcut_prompt);
			mobileVerifyLayout.setVisibility(View.VISIBLE);

		} else if (openMode == 0) {
			openModeText.setText(R.string.open_mode_normal);
            openModePromptText.setVisibility(View.VISIBLE);
            openModePromptText.setText(R.string.open_mode_normal_prompt);
			mobileVerifyLayout.setVisibility(View.GONE);
		} else {
			openModePromptText.setVisibility(View.GONE);
			mobileVerifyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Item ids 0 and 1 equal the openMode values, so a chosen item's id can be copied straight
	 * into openMode.
	 */
	private List<BankItem> buildOpenModeItems() {
		List<BankItem> items = new ArrayList<>();
		items.add(new BankItem(0, getString(R.string.open_mode_normal)));
		items.add(new BankItem(1, getString(R.string.open_mode_shortcut)));
		return items;
	}

	/**
	 * 发送短信验证码
	 */
	private void sendCaptcha() {
		// 检查手机号码有效性
		if (checkMobileValid()) {
			// checkMobileValid only sets the error state, so a valid number clears it here.
			mobileInput.setTextColor(getResources().getColor(R.color.normal_text));
			mobileErrorText.setVisibility(View.GONE);

			// 开始倒计时
			startCountdown();
			IcbcCaptchaRequest request = new IcbcCaptchaRequest(getContext(), bankNumberInput.getText().toString().trim(), mobileInput.getText().toString().trim());
			RequestTask requestTask = KhRequests.createPostRequest(request);
			new HttpRequest.RequestBuilder().setType(RequestType.HTTP)
					.setCallback(new KhHttpCallback<Void>(getContext()) {
						@Override
						public Type getResponseType() {
							return new TypeToken<KhHttpResponse<Void>>(){}.getType();
						}

						@Override
						protected void handleResponse(KhHttpResponse<Void> response) {
							super.handleResponse(response);
							// A null context means the fragment was detached before the reply
							// arrived, so the reply is ignored.
							if (ThirdPartBankFragment.this.getContext() == null) {
								return;
							}
							// On success the countdown keeps running until onFinish.
							Toast.makeText(getActivity(), "验证码发送成功", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFailure(Exception e) {
							Log.e(TAG11, TextUtils.isEmpty(e.getMessage()) ? "interface(trade bank icbc captcha) failure" : e.getMessage());
							if (ThirdPartBankFragment.this.getContext() == null) {
								return;
							}
							resetCaptchaButton();
							showToastOrRes(e.getMessage(), R.string.get_verification_code_failure);
						}
					}).setTask(requestTask).execute();
		}
	}

	/**
	 * 检查手机号码有效性
	 */
	private boolean checkMobileValid() {
		// Shows the error text on failure but never hides it; callers clear it after a true
		// result.
		boolean result = false;
		if (!PhoneNumberValidator.isValidPhoneNumber(mobileInput.getText().toString().trim())) {
			mobileErrorText.setText(getString(R.string.error_phone));
			mobileErrorText.setVisibility(View.VISIBLE);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 开启验证码发送等待
	 */
	private void startCountdown() {
		// Dropping the reference makes getCountDownTimer build a fresh 60-second timer.
		countDownTimer = null;
		getCountDownTimer().start();
		// 失效发送验证码按钮
		sendCaptchaButton.setEnabled(false);
		captchaSending = true;
	}

	/**
	 * 重置验证码发送按钮
	 */
	private void resetCaptchaButton() {
		// Cancelling and clearing the timer stops ticks from rewriting the button text, and the
		// next start gets a new timer.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		captchaSending = false;
		sendCaptchaButton.setEnabled(true);
		sendCaptchaButton.setText(R.string.openaccount_sendcaptcha);
	}

	/**
	 * 获取倒计时
	 */
	private CountDownTimer getCountDownTimer() {
		if (countDownTimer == null) {
			countDownTimer = new CountDownTimer(COUNTDOWN_MS, INTERVAL_MS) {

				@Override
				public void onTick(long millisUntilFinished) {
					// Integer division truncates; 59980 ms left gives 59.
					countdownSeconds = millisUntilFinished / 1000;
					sendCaptchaButton.setText(String.format(getString(R.string.openaccount_waitingcaptcha), countdownSeconds));
				}

				@Override
				public void onFinish() {
					// When the countdown ends, the button is re-enabled with its original label.
					resetCaptchaButton();
				}
			};
		}
		return countDownTimer;
	}

	private void loadBankList() {
		// preExecute shows progress, and both the success and failure paths dismiss it.
		BankListRequest request = new BankListRequest(getContext(), true);
		RequestTask requestTask = KhRequests.createPostRequest(request);
		new HttpRequest.RequestBuilder().setType(RequestType.HTTP)
				.setCallback(new KhHttpCallback<List<ThirdPartBank>>(getContext()) {

					@Override
					public Type getResponseType() {
						return new TypeToken<KhHttpResponse<List<ThirdPartBank>>>(){}.getType();
					}

					@Override
					protected void handleResponse(KhHttpResponse<List<ThirdPartBank>> response) {
						super.handleResponse(response);
						if (ThirdPartBankFragment.this.getContext() == null) {
							return;
						}
							dismissProgressDialog();
							if (response != null) {
								// defaultBankId must be stored before onBankListLoaded, which
								// compares each bank id against it.
								defaultBankId = response.getDefaultBankId();
								List<ThirdPartBank> bankList = response.getInfo();
								//显示银行选择按钮
								onBankListLoaded(bankList);
							}
						}

					@Override
					public void onFailure(Exception e) {
						Log.e(TAG11, TextUtils.isEmpty(e.getMessage()) ? "interface(trade bank list) failure" : e.getMessage());
						if (ThirdPartBankFragment.this.getContext() == null) {
							return;
						}
						dismissProgressDialog();
						showToastOrRes(e.getMessage(), R.string.get_trade_bank_list_failure);
					}

					@Override
					public void preExecute() {
						super.preExecute();
						showInProgress();
					}
				}).setTask(requestTask).execute();

	}

	//点击下一步
	public void submit() {
		// With no bank chosen, only a message event is posted and nothing is sent.
		if(selectedBank==null){
			EventBus.getDefault().post(new TextPayload(getString(R.string.please_select_bank)));
		}
		else {
			// 检查验证码
			String captcha = null;
			// A captcha is required only for bank id 9001 in shortcut mode; otherwise it stays
			// null and is sent as a null SMS code.
			if (selectedBank.getId() == 9001 && 1 == openMode) {
				if (!checkMobileValid()) {
					return;
				}
				mobileInput.setTextColor(getResources().getColor(R.color.normal_text));
				mobileErrorText.setVisibility(View.GONE);

				captcha = captchaInput.getText().toString().trim();
				if (captcha.equals("")) {
					showToastRes(R.string.please_input_vcode);
					return;
				}
			}

			// 如果银行有协议，检查是否勾选
			if (contractLayout.getVisibility() == View.VISIBLE && !agreementCheckBox.isChecked()) {
				EventBus.getDefault().post(new TextPayload("请勾选协议"));
				return;
			}

			final TradeBankUpdate update = new TradeBankUpdate();
			//填充属性
			update.setBankId(selectedBank.getId());
			// Card number and password are trimmed; openMode is sent as the current 0 or 1.
			update.setBankNo(bankNumberInput.getText().toString().trim());
			update.setBankPw(bankPasswordInput.getText().toString().trim());
			update.setSmsCode(captcha);
			update.setOpenMode(openMode);
			BankUpdateRequest request = new BankUpdateRequest(getContext(), update);
			RequestTask requestTask = KhRequests.createPostRequest(request);
			new HttpRequest.RequestBuilder().setType(RequestType.HTTP)
					.setCallback(new KhHttpCallback<StepResult>(getContext()) {

						@Override
						public Type getResponseType() {
							return new TypeToken<KhHttpResponse<StepResult>>(){}.getType();
						}
						//获取网络请求后的结果
						@Override
						protected void handleResponse(KhHttpResponse<StepResult> response) {
							super.handleResponse(response);
							if (ThirdPartBankFragment.this.getContext() == null) {
								return;
							}
								dismissProgressDialog();

								if (response != null) {
									// The server's location, reject flag and info drive
									// navigation; a null response falls back to the step named
									// "riskSurvey".
									EventBus.getDefault().post(new StepNavigation(response.getLocation(), response.getReject(), response.getInfo()));
								}else {
									EventBus.getDefault().post(new StepNavigation("riskSurvey"));
								}
							}

						@Override
						public void onFailure(Exception e) {
							Log.e(TAG11, TextUtils.isEmpty(e.getMessage()) ? "interface(trade bank update) failure" : e.getMessage());
							if (ThirdPartBankFragment.this.getContext() == null) {
								return;
							}
							dismissProgressDialog();
							showToastOrRes(e.getMessage(), R.string.commit_bank_failure);
						}

						@Override
						public void preExecute() {
							super.preExecute();
							showInProgress();
						}
					}).setTask(requestTask).execute();
		}
	}

	/**
	 * 初始化视图
	 */
	void initViews(View root) {
		// The activity's window manager is kept for adding and removing the hint window.
		windowManager = getActivity().getWindowManager();

		descText = (TextView) root.findViewById(R.id.tv_desc);
		bankTypeText= (TextView) root.findViewById(R.id.tv_bank_type);
		bankTypeIcon = (ImageView) root.findViewById(R.id.iv_bank_type);
		openModeLayout = (LinearLayout) root.findViewById(R.id.ll_open_mode);
		openModeText = (TextView) root.findViewById(R.id.tv_open_mode);
		bankNumberInput = (EditText) root.findViewById(R.id.et_bankNumber);
		mobileErrorText = (TextView) root.findViewById(R.id.tv_mobile_no_error);
		//手机号：
		mobileInput = (EditText) root.findViewById(R.id.et_mobile_no);
		captchaInput = (EditText) root.findViewById(R.id.et_vcode);
		sendCaptchaButton = (TextView) root.findViewById(R.id.tv_send);
		bankNumErrorText = (TextView) root.findViewById(R.id.tv_bank_num_error);
		mobileVerifyLayout = (LinearLayout) root.findViewById(R.id.ll_mobile_verify);
        openModePromptText = (TextView) root.findViewById(R.id.tv_open_mode_prompt);
		bankPasswordInput = (EditText) root.findViewById(R.id.et_bankpw);
		contractText = (TextView) root.findViewById(R.id.third_part_contract);
		agreementCheckBox = (CheckBox) root.findViewById(R.id.cb);
		// Checked before bindListeners runs, so the next button's enabled state is not changed by
		// this call.
		agreementCheckBox.setChecked(true);
		contractLayout= (LinearLayout) root.findViewById(R.id.contract_layout);
		nextButton = (TextView) root.findViewById(R.id.tv_next);
		passwordLayout = (LinearLayout) root.findViewById(R.id.pwd_layout);

		// The list is fetched only when no items exist, so recreating the view of a fragment that
		// kept its fields does not fetch it again.
		if (bankItems == null) {
			loadBankList();
		}
		//从SharedPreferences读取保存的bank
		preferences = EncryptedSharedPreferences.getInstance(getContext(), "com.cylelor.openaccount");

		String value = preferences.getString("bank", null);
		// A missing or empty value leaves savedBank as it was.
		if (null != value && !value.equals("")) {
			Gson gson = new Gson();
			savedBank = gson.fromJson(value, new TypeToken<ThirdPartBank>() { // 转json为类对象
			}.getType());
		}
		//设置界面
		showBankInfo(selectedBank);
	}

	public void showShortcutHint() {
		// Returns early while a hint is already shown, so repeated triggers add only one window.
		if (popupView != null) {
			return;
		}
		popupView=View.inflate(getActivity(),R.layout.fragment_account_tpm_jiaotong_dialog,null);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.dimAmount = 0f; // 背景黑暗度
		layoutParams.gravity = Gravity.TOP | Gravity.CENTER;
		layoutParams.x = 0;
		// densityDpi × dp / 160 converts dp to pixels with truncating integer math. At 480 dpi the
		// 50 dp offset is 150 px and the 45 dp height below is 135 px.
		layoutParams.y = metrics.densityDpi * 50 / 160;
		layoutParams.width = metrics.widthPixels;
		layoutParams.height = metrics.densityDpi * 45 / 160;
		// Not focusable, so key input stays with the activity window.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		layoutParams.windowAnimations= R.style.AnimationFloatWindow;
		windowManager.addView(popupView, layoutParams);
		// 5秒后自动关闭
		dismissHandler.sendEmptyMessageDelayed(0, 5 * 1000);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews must run before bindListeners because the listeners use the views it looks up.
		final View root = inflater.inflate(R.layout.fragment_account_open_tpm, container, false);
		//初始化视图
		initViews(root);
		bindListeners();
		return root;
	}

	@Override
	public void onDestroyView() {
		// Pending auto-dismiss messages are removed before the window is detached here, so nothing
		// acts on a view that is gone.
		dismissHandler.removeMessages(0);
		if (popupView != null) {
			windowManager.removeView(popupView);
			popupView=null;
		}
		// Cancels any running countdown so its ticks no longer write into this view's button.
		resetCaptchaButton();
		super.onDestroyView();
	}

	/**
	 * Treats the count as a bank id, replaces selectedBank with that bank and opens its dialog
	 * without refreshing the views.
	 */
	public void onEvent(CountHolder countHolder) {
		int count = countHolder.getCount();
		//获取到指定对象
		selectedBank = bankMap.get(count);
		showBankPopup(selectedBank);
	}

	public void onEvent(Tick tick) {
		showShortcutHint();
	}

	/**
	 * Routing depends on pickerType, which is set by whichever picker was opened last.
	 */
	public void onEvent(ItemPosition itemPosition) {
		if (pickerType == PICK_TYPE_BANK) {
			// Before the list has loaded, bankMap is null and a bank choice is ignored.
			if (bankMap != null) {
				//获取选中item的对象
				ThirdPartBank thirdPartBank = bankMap.get(itemPosition.getItem().getId());
				//选择第三方
				selectBank(itemPosition.getIndex(), thirdPartBank);
			}
		} else if (PICK_TYPE_OPEN_MODE == pickerType) {
			//设置开户方式
			openModeIndex = itemPosition.getIndex();
			// Item ids come from buildOpenModeItems, so openMode becomes 0 or 1.
			openMode = itemPosition.getItem().getId();
			updateOpenModeViews();
		}
	}
	//监听EditText
	private TextWatcher bankNumberWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			bankNumberInput.setTextColor(getResources().getColor(R.color.normal_text));
			bankNumErrorText.setVisibility(View.GONE);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	@Override
	public void onPause() {
		//取消订阅
		EventBus.getDefault().unregister(getEventSubscriber());
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Analytics.onEvent("160069");
		//对evenbus进行订阅
		EventBus.getDefault().register(getEventSubscriber());
		postTitleRes(R.string.openaccount_thirdpartymanagement);
		
		// In the rejected state, the next button shows different text.
		if (isRejected()) {
			nextButton.setText(R.string.button_next_rejected);
		}

        postStep(3);

		// Keeps the button disabled while a countdown runs and never enables a button that was
		// already disabled.
		sendCaptchaButton.setEnabled(sendCaptchaButton.isEnabled() && !captchaSending);
	}
}
