/*
 * Activity implementing RegisterView for phone activation. It builds a phone field, a code field
 * that carries the send-code button, and a submit button, and forwards their edits and clicks to a
 * RegisterPresenter created in onCreate. The presenter drives the screen back through the view
 * methods, which toggle inputs, button states and toasts. A hidden SMS-activation panel, filled
 * from network config, is revealed by the presenter's timer; while it is visible, submission
 * proceeds without a code. On success it runs Level2 setup, phone activation and WeChat binding,
 * then either returns RESULT_OK or forwards its own intent to an activity chosen by the
 * next_activity_id extra.
 */
package com.cylelor.trade.regist.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.uikit.keyboard.NumberKeyboard;
import com.cylelor.app.xf.route.RequestParamsBuilder;
import com.cylelor.homepage.util.HomeToast;
import com.cylelor.trade.common.BaseTradeActivity;
import com.cylelor.trade.detail.settings.Level2OrderDetailActivity;
import com.cylelor.trade.login.TradeLoginActivity;
import com.cylelor.trade.login.api.LoginState;
import com.cylelor.trade.login.view.InputWidget;
import com.cylelor.trade.login.view.LoginButtonWidget;
import com.cylelor.trade.login.view.TextEditWidget;
import com.cylelor.trade.regist.service.RegisterServiceImpl;
import com.cylelor.trade.regist.presenter.RegisterPresenter;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.level2.activities.ActivitiesManager;
import com.cylelor.utilities.level2.certification.Level2Certification;
import com.cylelor.utilities.level2.order.ExpireDaysManager;
import com.google.gson.JsonObject;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.navigation.PageRegistry;
import com.wellebex.winner.util.AppUtils;

/**
 * 注册（手机号注册）
 */
public class RegisterMobileActivity extends BaseTradeActivity implements RegisterView {
    private static final String TAG = RegisterMobileActivity.class.getSimpleName();
    private Toast toast;
    /**
     * -1 means the launching intent carried no tradeType; only other values are passed on to the
     * login screen.
     */
    private int tradeType = -1;
    private LoginButtonWidget sendCodeButton;
    private InputWidget phoneInput;
    private InputWidget verifyInput;
    private LoginButtonWidget submitButton;
    private LinearLayout sendMessageContainer;
    private LinearLayout container;
    private View openAccountView;
    private RegisterPresenter presenter;
    /**
     * Mirrors the send button's enabled state so that setSendButtonEnabled skips redundant
     * updates; it starts true to match the button setup in initInputViews.
     */
    private boolean sendCodeEnabled = true;
    private TextView sendMessageView;

    /**
     * Locks or unlocks both inputs and both text links together: false while a send or submit is
     * pending, true when it ends.
     */
    private void setInputsEnabled(boolean enabled) {
        phoneInput.setEditEnabled(enabled);
        verifyInput.setEditEnabled(enabled);
        sendMessageView.setEnabled(enabled);
        openAccountView.setEnabled(enabled);
    }

    /**
     * Requires presenter to be set already, since the text and click listeners call it directly.
     */
    private void initInputViews() {
        container = (LinearLayout) findViewById(R.id.main_container);
        ((TextView) findViewById(R.id.title_name)).setText("用户激活");

        // 手机号码输入表
        phoneInput = new TextEditWidget(this, 3);
        // Each input gets its own NumberKeyboard; the local variable is reused for the second one.
        NumberKeyboard numberKeyboard = new NumberKeyboard(this);
        numberKeyboard.setDismissOnOutsideTouch(true);
        phoneInput.setKeyboard(numberKeyboard);
        // Every non-digit is stripped from pasted text, so the phone field holds only digits, up
        // to the 11-character cap.
        phoneInput.setPasteFilterRegex("[^0-9]");
        phoneInput.setHint(getResources().getString(R.string.register_phone_hint));
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    container.setFocusableInTouchMode(true);
                }
            }
        });
        phoneInput.setMaxLength(11);
        // Every edit reaches presenter.onPhoneChanged, which decides whether submit may be
        // enabled.
        phoneInput.setTextChangeListener(new TextEditWidget.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                presenter.onPhoneChanged(s.toString());
            }
        });

        // 验证码输入表
        verifyInput = new TextEditWidget(this, 2);
        numberKeyboard = new NumberKeyboard(this);
        numberKeyboard.setDismissOnOutsideTouch(true);
        verifyInput.setKeyboard(numberKeyboard);
        verifyInput.setPasteFilterRegex("[^0-9]");
        // The code field takes up to 10 characters, and pasted non-digits are stripped the same
        // way as in the phone field.
        verifyInput.setMaxLength(10);
        verifyInput.setTextChangeListener(new TextEditWidget.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                presenter.onVerifyCodeChanged(s);
            }
        });
        verifyInput.setHint(getResources().getString(R.string.register_verify_hint));

        // 验证码发送按钮
        sendCodeButton = new LoginButtonWidget(this);
        sendCodeButton.setBackgroundRes(R.drawable.bg_send_register_button);
        // The inflated TextView, created without a parent, becomes the button's normal-state
        // label.
        sendCodeButton.setNormalText((TextView) LayoutInflater.from(this).inflate(R.layout.send_register_code_button, null));
        sendCodeButton.setSuccessView(null);
        sendCodeButton.setMinHeight(AppUtils.dpToPx(30));
        sendCodeButton.setMinWidth(AppUtils.dpToPx(86));
        sendCodeButton.setColor2(getResources().getColor(R.color.bg_000f1a));

        sendCodeButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        sendCodeButton.setEnabled(sendCodeEnabled);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.requestVerifyCode(phoneInput.getText());
            }
        });
        verifyInput.setPadding(0, 0, AppUtils.dpToPx(10), 0);
        // The send button sits inside the code field's row rather than being added to the
        // container.
        verifyInput.addExtraView(sendCodeButton.getView());
        verifyInput.setCustomViewVisible(true);

        // 手机注册按钮
        submitButton = new LoginButtonWidget(this);
        submitButton.setText("验证手机");
        submitButton.setBackgroundRes(R.drawable.trade_login_submit_button);
        submitButton.setMinHeight(AppUtils.dpToPx(48));
        submitButton.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read at click time; the presenter decides whether the code may
                // be empty.
                presenter.submitRegister(phoneInput.getText(), verifyInput.getText());
            }
        });

        // 添加
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, AppUtils.dpToPx(16), 0, 0);
        // Indices 0, 1 and 2 place the phone field, code field and submit button before the
        // layout's own children, in that order. Each gets new params because the top margins
        // differ (16, 8 and 12 dp).
        container.addView(phoneInput.getView(), 0, params);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, AppUtils.dpToPx(8), 0, 0);
        container.addView(verifyInput.getView(), 1, params);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, AppUtils.dpToPx(12), 0, 0);
        container.addView(submitButton.getView(), 2, params);

        openAccountView = this.findViewById(R.id.open_account);
        // The base config must contain khSwitch: Gson's get returns null for a missing key, and
        // getAsBoolean would then throw.
        boolean khSwitchOn = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().get("khSwitch").getAsBoolean();
        openAccountView.setVisibility(khSwitchOn ? View.VISIBLE : View.GONE);
        openAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAccount();
            }
        });
    }

    /**
     * 在线开户
     */
    private void openAccount() {
        Analytics.onEvent("100026");
        Intent intent = new Intent();
        // The page registered as openAccount supplies the target class.
        intent.setClass(this, PageRegistry.getInstance().getPage("openAccount").getActivityClass());
        startActivity(intent);
    }

    /**
     * 短信激活方式
     */
    private void initSendMessageView() {
        sendMessageContainer = (LinearLayout) findViewById(R.id.send_message_container);
        sendMessageView = (TextView) findViewById(R.id.send_message);
        JsonObject config = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig();
        // Both keys must exist in the base config; their values feed the displayed text and the
        // SMS intent.
        final String msgNum = config.get("activeSMSNo").getAsString();
        final String msgContent = config.get("activeSMSContent").getAsString();
        String message = "编辑短信“" + msgContent + "”发送至" + msgNum + "，等待一分钟后无需填写验证码，直接点击“验证手机”。" + "发送短信 >";
        SpannableString spannableString = new SpannableString(message);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.bg_f21612));
        // Only the trailing "发送短信 >" is colored. Its 6 characters are counted back from the end,
        // so in a 60-character message the span covers characters 54 to 60.
        spannableString.setSpan(colorSpan, spannableString.length() - "发送短信 >".length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sendMessageView.setText(spannableString);
        sendMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An smsto: URI with sms_body opens a composer addressed to the configured number
                // and prefilled with the configured content.
                Uri uri = Uri.parse("smsto:" + msgNum);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", msgContent);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
                }
                Analytics.trackEvent(RegisterMobileActivity.this, "activation_message");
            }
        });
    }

    @Override
    public void showMessageRes(int msgRes) {
        showErrorMessage(getResources().getString(msgRes));
    }

    @Override
    public void setFieldEnabled(int field, boolean enabled) {
        // Field 1 is the phone input and field 2 the code input; any other value does nothing.
        if (1 == field) {
            phoneInput.setEditEnabled(enabled);
        } else if (2 == field) {
            verifyInput.setEditEnabled(enabled);
        }
    }

    @Override
    public void showSendState(LoginState state) {
        switch (state) {
            case Failed:
                // Failure re-enables the send button at once. On Success the button stays disabled
                // until the presenter's countdown finishes.
                sendCodeButton.setResult(false);
                setSendButtonEnabled(true);
                setInputsEnabled(true);
                break;
            case Success:
                sendCodeButton.setResult(true);
                setInputsEnabled(true);
                // Focus moves to the code field once a code has been sent.
                verifyInput.requestInput();
                break;
            case Submitting:
                setSendButtonEnabled(false);
                sendCodeButton.showSubmitting();
                setInputsEnabled(false);
                break;
        }
    }

    @Override
    public void setSendButtonText(String text) {
        sendCodeButton.setText(text);
    }

    @Override
    public void showToast(String message, boolean isCode) {
        toast = HomeToast.showToast(toast, this, -1, -1, message,
                isCode);
    }

    @Override
    public void setSendButtonEnabled(boolean enabled) {
        // The widget is touched only when the state actually changes.
        if (sendCodeEnabled != enabled) {
            sendCodeEnabled = enabled;
            sendCodeButton.setEnabled(sendCodeEnabled);
        }
    }

    @Override
    public void showSubmitState(LoginState state) {
        switch (state) {
            case Failed:
                // Inputs are unlocked only on failure; on success they stay locked because
                // onRegisterSuccess finishes the screen.
                submitButton.setResult(false);
                setInputsEnabled(true);
                break;
            case Success:
                submitButton.setResult(true);
                onRegisterSuccess();
                break;
            case Submitting:
                submitButton.showSubmitting();
                setInputsEnabled(false);
                break;
        }
    }

    @Override
    public void showErrorMessage(String message) {
        toast = HomeToast.showToast(toast, this, R.drawable.light_warning, -1, message,
                true);
    }

    @Override
    public void updateSubmitEnabled(boolean enabled) {
        // While the SMS panel is visible, submit is enabled whatever the argument, since no code
        // is needed.
        if (sendMessageContainer.getVisibility() == View.VISIBLE) {
            if (!submitButton.isEnabled()) {
                submitButton.setEnabled(true);
            }
        } else if (enabled) {
            // Enabling needs a non-blank 11-character number starting with 1 and a non-blank code;
            // otherwise the current state is left unchanged. For example, "13800138000" with an
            // empty code changes nothing.
            if (AppUtils.isBlank(phoneInput.getText())
                    || phoneInput.getText().length() < 11
                    || !phoneInput.getText().startsWith("1")) {

                return;
            }
            if (!AppUtils.isBlank(verifyInput.getText())) {
                submitButton.setEnabled(true);
            }
        } else {
            // Disabling is unconditional once the panel is hidden.
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onAmountChanged() {
        // Called by the presenter when the phone check fails: it flags the field and returns focus
        // to it.
        phoneInput.validate();
        phoneInput.requestInput();
    }

    @Override
    public boolean isSendMessageHidden() {
        // The presenter treats a hidden panel as meaning a code is required.
        return sendMessageContainer.getVisibility() != View.VISIBLE;
    }

    @Override
    public void showSendMessage() {
        sendMessageContainer.setVisibility(View.VISIBLE);
        // Called from the presenter's 40-second task. With the panel now visible,
        // updateSubmitEnabled enables submit at once.
        updateSubmitEnabled(true);
    }

    /**
     * 注册成功
     */
    public void onRegisterSuccess() {
        // The phone is read from the flow store, not from the phone field.
        String phone = WinnerApplication.getInstance().getFlowStore().getConfig("user_telephone");
        boolean isLevel2 = WinnerApplication.getInstance().getNetworkConfig().
                getHomePageConfig().get("activeLevel2").getAsBoolean();
        // Level2 相关初始化
        if (isLevel2) {
            // These Level2 steps run only when the homepage config's activeLevel2 is true.
            Level2Certification.getOrCreate(this).login();
            ActivitiesManager.getOrCreate(this).fetch();
            ExpireDaysManager.obtain(this).refreshExpireDays();
        }
        presenter.queryPhoneStatus(phone);
        SharedPreferences sharedPreferences = EncryptedSharedPreferences.getInstance(this, "com.cylelor.openaccount.wx");
        // getString defaults to null, so missing WeChat ids reach registerAccount as null.
        String user_unionid = sharedPreferences.getString("unionid", null);
        String user_openid = sharedPreferences.getString("openid", null);
        presenter.registerAccount(user_unionid, user_openid, phone);
        sendBroadcast(new Intent("com.cylelor.app.MessageView.Refresh"));
        Analytics.sendSessionInfo(this, RequestParamsBuilder.buildRequestParams(this));
        // 跳转页面
        Intent intent = getIntent();
        String nextActivityId = intent.getStringExtra("next_activity_id");
        if (nextActivityId != null) {
            if (nextActivityId.equals("level2_order_page")) {
                intent.setClass(this, Level2OrderDetailActivity.class);
                startActivity(intent);
                finish();
            } else if (nextActivityId.equals("zhi_bo_page") || nextActivityId.equals("shop_product_detail_page_id")
                    || nextActivityId.equals("shop_sign_confirm_id") || nextActivityId.equals("shop_sign_change_receive_id")
                    || nextActivityId.equals("shop_product_3_id") || nextActivityId.equals("shop_order_detail_id")
                    || nextActivityId.equals("shop_un_sign_reason_id") || nextActivityId.equals("shop_order_page_id")) {
                // These ids go to TradeLoginActivity with the intent unchanged.
                intent.setClass(this, TradeLoginActivity.class);
                startActivity(intent);
                finish();
            } else {
                // Any other id adds tradeType when it is present, a fixed activity_id and
                // CLEAR_TOP before opening TradeLoginActivity.
                if (tradeType != -1) {
                    intent.putExtra("tradeType", tradeType);
                }
                intent.putExtra("activity_id", "1-21-1");
                intent.setClass(this, TradeLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else {
            // Without next_activity_id, the caller receives RESULT_OK with the original intent as
            // data.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity_layout);
        // The presenter must exist before initInputViews attaches its listeners, and
        // sendMessageContainer must be found in initSendMessageView before updateSubmitEnabled
        // reads it.
        presenter = new RegisterPresenter(new RegisterServiceImpl(this), this);
        tradeType = getIntent().getIntExtra("tradeType", -1);
        initInputViews();
        initSendMessageView();
        // If the panel is not visible at this point, false starts the screen with submit disabled.
        updateSubmitEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        phoneInput.hideKeyboard();
        verifyInput.hideKeyboard();
        // Drops the presenter's pending reveal task so it cannot reach this destroyed screen.
        presenter.onDestroy();
        new Handler(Looper.getMainLooper()).removeCallbacksAndMessages(null);
    }
}
