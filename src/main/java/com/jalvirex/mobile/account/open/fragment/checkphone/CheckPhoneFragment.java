/*
 * Runs the phone check step of account opening: the user enters a mobile number, requests an SMS
 * captcha and may name a referee broker, then submits to a login endpoint. onCreateView calls
 * initViews, which finds views, picks broker and phone state from preferences, the channel and the
 * step index, and then bindListeners wires the buttons and text watchers. Phone and referee input
 * start lookups that fill the broker name and broker row, and a countdown timer gates the send
 * button. A successful submit stores broker and row state in encrypted preferences, sets the
 * activity's current step and posts a StepNavigation event on EventBus.
 */
package com.jalvirex.mobile.account.open.fragment.checkphone;

import de.greenrobot.event.EventBus;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.res.R;
import com.cylelor.app.kh.callback.ObjectStore;
import com.cylelor.app.kh.config.KhPreferencesStore;
import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequests;
import com.cylelor.app.kh.http.request.LoginBrokerRequest;
import com.cylelor.app.kh.http.request.LoginCaptcha;
import com.cylelor.app.kh.http.request.LoginCaptchaVerifyRequest;
import com.cylelor.app.kh.http.request.ShowBrokerRequest;
import com.cylelor.app.kh.http.cert.VideoUserInfo;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.OpenAccountActivity;
import com.jalvirex.mobile.account.open.OperateChannelHelper;
import com.jalvirex.mobile.account.open.api.request.model.LoginParams;
import com.jalvirex.mobile.account.open.api.response.model.Broker;
import com.jalvirex.mobile.account.open.api.response.model.BrokerInfo;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.api.response.model.zhengshu.UserInfo;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountBaseFragment;
import com.jalvirex.mobile.account.open.support.PhoneNumberValidator;
import com.jalvirex.mobile.account.open.support.PreferencesHelper;
import com.jalvirex.mobile.account.widget.RefereeTextWatcher;

import java.lang.reflect.Type;

/**
 * Fragment for the phone step; also gets referee text changes through the RefereeTextWatcher it
 * registers on the referee field in bindListeners.
 */
public class CheckPhoneFragment extends OpenAccountBaseFragment
        implements RefereeTextWatcher.OnRefereeChangedListener {
    private static final String logTag = CheckPhoneFragment.class.getSimpleName();
    private final int tickIntervalMs = 1000;
    private final int totalCountdownMs = 60000;
    EditText captchaEdit;
    TextView captchaErrorView;
    TextView captchaLabel;
    EditText phoneEdit;
    TextView phoneErrorView;
    TextView phoneLabel;
    TextView sendButton;
    String captchaWaitingFormat;
    EditText refereeEdit;
    RelativeLayout brokerLayout;
    View brokerDivider;
    TextView brokerNameView;
    TextView nextButton;
    String sendCaptchaText;
    LinearLayout hintArea;
    /**
     * True from startCountDown until resetCaptchaButton; onResume reads it so the send button
     * stays disabled while a countdown is still running.
     */
    private boolean isCounting;
    /**
     * Whole seconds left, set on each tick for the send button label.
     */
    private long remainingSeconds;
    private TextWatcher captchaTextWatcher;
    private CountDownTimer countDownTimer;
    private TextWatcher phoneTextWatcher;
    TextView hintTitleView;
    TextView hintView1;
    TextView hintView2;
    private String umengChannel;
    /**
     * Channel code derived from the channel in initViews; when non-empty the referee is fixed and
     * the phone watcher skips broker lookups.
     */
    private String channelReferee;
    /**
     * Last broker returned by queryBrokerByMobile; handleLoginResponse stores it only while the
     * on-screen name and mobile still match it.
     */
    private BrokerInfo brokerInfo;
    private String brokerName;
    private String brokerMobile;
    /**
     * Encrypted store shared with later steps: holds "brokerInfo", "isshow", "userInfo" and
     * "bankSiteNo".
     */
    private SharedPreferences openAccountPrefs;
    /**
     * Encrypted store read for "openid" and "unionid" when building the login parameters.
     */
    private SharedPreferences wxPrefs;
    private TextView hintText1;
    private TextView hintText2;
    private OpenAccountActivity openAccountActivity;

    /**
     * Watchers are built here, before any view exists; their bodies touch view fields only when
     * text changes, and by then initViews has set those fields.
     */
    public CheckPhoneFragment() {
        phoneTextWatcher = new TextWatcher() {
            int lastLength = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                // Records the length before the edit so afterTextChanged can tell which edit
                // reached the full number.
                lastLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                phoneErrorView.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Lookup runs only without a channel referee, and only when the text had 10
                // characters before the edit, e.g. typing the 11th digit of "1380013800" plus one;
                // deleting from 10 to 9 also passes this check but must then pass the validator.
                if (TextUtils.isEmpty(channelReferee)) {
                    String phoneNumber = phoneEdit.getText().toString().trim();
                    if (lastLength == 10) {
                        if (PhoneNumberValidator.isValidPhoneNumber(phoneNumber)) {
                            queryShowBroker(phoneNumber);
                        }
                    }
                }
            }
        };
        captchaTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any captcha edit restores the normal colour and hides the captcha error.
                captchaEdit.setTextColor(getResources().getColor(R.color.normal_text));
                captchaErrorView.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Runs after a successful submit. It reads the referee mobile and broker name as now shown,
     * persists them, records whether the broker row was visible, and then moves to the next step.
     */
    private void handleLoginResponse(KhHttpResponse<StepResult> response) {
        if (refereeEdit.getText() != null) {
            brokerMobile = refereeEdit.getText().toString().trim();
        }

        if (brokerNameView.getText() != null) {
            brokerName = brokerNameView.getText().toString().trim();
        }

        // The fetched broker is saved whole only if the user has not edited the name or mobile
        // since the lookup; otherwise a new BrokerInfo holding just those two screen values is
        // saved.
        if (brokerInfo != null
                && brokerInfo.getName() != null && brokerInfo.getName().equals(brokerName)
                && brokerInfo.getMobile() != null && brokerInfo.getMobile().equals(brokerMobile)) {
            openAccountPrefs.edit().putString("brokerInfo", new Gson().toJson(brokerInfo)).commit();
        } else {
            BrokerInfo brokerInfo1 = new BrokerInfo();
            brokerInfo1.setMobile(brokerMobile);
            brokerInfo1.setName(brokerName);
            openAccountPrefs.edit().putString("brokerInfo", new Gson().toJson(brokerInfo1)).commit();
        }

        // initViews reads this flag back (default true) to restore the broker row's visibility the
        // next time this step is shown.
        if (brokerLayout.getVisibility() == View.VISIBLE) {
            openAccountPrefs.edit().putBoolean("isshow", true).commit();
        } else {
            openAccountPrefs.edit().putBoolean("isshow", false).commit();
        }
        // Runs after the broker and row state are written, and before the step is recorded and the
        // navigation event posted.
        PreferencesHelper.clearPreferences(getActivity());
        String phoneNumber = phoneEdit.getText().toString().trim();
        ((OpenAccountActivity) getActivity()).setCurrentStep(phoneNumber);
        // With a response the next step comes from its location, reject and info; without one it
        // falls back to the "office" step.
        if (response != null) {
            EventBus.getDefault().post(new StepNavigation(response.getLocation(), response.getReject(), response.getInfo()));
        } else {
            EventBus.getDefault().post(new StepNavigation("office"));
        }
    }

    /**
     * Asks the server whether to show the broker row for this mobile and which broker is already
     * linked. Called from the phone watcher and at step index 2.
     */
    private void queryShowBroker(String mobile) {
        RequestTask task = KhRequests.createPostRequest(new ShowBrokerRequest(getContext(), mobile));
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setCallback(new KhHttpCallback(getContext()) {
                    @Override
                    protected void handleResponse(KhHttpResponse response) {
                        super.handleResponse(response);
                        // The callback can fire after the fragment has detached; returning early
                        // keeps it off views and resources that are no longer there.
                        if (CheckPhoneFragment.this.getContext() == null) {
                            return;
                        }
                        dismissProgressDialog();
                        if (response != null) {
                            Broker model = (Broker) response.getInfo();
                            if (model != null) {
                                if (model.isShow()) {
                                    brokerLayout.setVisibility(View.VISIBLE);
                                    brokerDivider.setVisibility(View.VISIBLE);
                                } else {
                                    brokerLayout.setVisibility(View.GONE);
                                    brokerDivider.setVisibility(View.GONE);
                                }
                                // The referee field is editable only when the server sends no
                                // broker mobile, e.g. an empty broker mobile leaves it editable
                                // and blank. Setting its text here runs after bindListeners, so it
                                // passes through the registered RefereeTextWatcher.
                                refereeEdit.setEnabled(TextUtils.isEmpty(model.getBrokerMobile()));
                                refereeEdit.setText(model.getBrokerMobile());
                                brokerNameView.setText(model.getBrokerName());
                            } else {
                                // A response with no Broker info clears the referee and name and
                                // lets the user type a referee.
                                refereeEdit.setEnabled(true);
                                refereeEdit.setText("");
                                brokerNameView.setText("");
                            }
                        }
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        showInProgress();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Falls back to a fixed message when the exception has none, so the log
                        // line is never empty.
                        Log.e(logTag, TextUtils.isEmpty(e.getMessage()) ? "interface(login show broker) failure" : e.getMessage());
                        if (CheckPhoneFragment.this.getContext() == null) {
                            return;
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public Type getResponseType() {
                        return new TypeToken<KhHttpResponse<Broker>>(){}.getType();
                    }
                }).setTask(task).execute();
    }

    /**
     * Looks up the broker by referee mobile and shows the name; the result is kept in brokerInfo
     * for the comparison in handleLoginResponse.
     */
    private void queryBrokerByMobile(String mobile) {
        RequestTask task = KhRequests.createPostRequest(new LoginBrokerRequest(getContext(), mobile));
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setCallback(new KhHttpCallback(getContext()) {
                    @Override
                    protected void handleResponse(KhHttpResponse response) {
                        super.handleResponse(response);
                        if (CheckPhoneFragment.this.getContext() == null) {
                            return;
                        }
                        dismissProgressDialog();
                        if (response != null) {
                            // A null info leaves the current name and brokerInfo unchanged.
                            if (response.getInfo() != null) {
                                brokerInfo = (BrokerInfo) response.getInfo();
                                brokerNameView.setText(brokerInfo.getName());
                            }
                        }
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        showInProgress();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.e(logTag, TextUtils.isEmpty(e.getMessage()) ? "interface(login broker) failure" : e.getMessage());
                        if (CheckPhoneFragment.this.getContext() == null) {
                            return;
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public Type getResponseType() {
                        return new TypeToken<KhHttpResponse<BrokerInfo>>(){}.getType();
                    }
                }).setTask(task).execute();
    }

    /**
     * Called after initViews, so text set on the referee and captcha fields during initViews
     * triggers none of these watchers.
     */
    private void bindListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Analytics.onEvent("160005");
                requestCaptcha();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitPhoneCheck();
            }
        });

        brokerNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a full 11-character referee gets focus, with the caret at its end;
                // setSelection(11) stays in range because the length was just checked.
                if (refereeEdit.getText().length() == 11) {
                    refereeEdit.setFocusable(true);
                    refereeEdit.setFocusableInTouchMode(true);
                    refereeEdit.requestFocus();
                    refereeEdit.findFocus();
                    refereeEdit.setSelection(11);
                }
            }
        });

        refereeEdit.addTextChangedListener(new RefereeTextWatcher(refereeEdit, this));

        captchaEdit.addTextChangedListener(captchaTextWatcher);
    }

    /**
     * Creates the 60 s timer with 1 s ticks lazily and reuses it until it is nulled.
     */
    private CountDownTimer getCountDownTimer() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60000L, 1000L) {
                public void onFinish() {
                    resetCaptchaButton();
                }

                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, e.g. 59 980 ms left shows 59;
                    // captchaWaitingFormat must take one integer argument.
                    remainingSeconds = millisUntilFinished / 1000;
                    sendButton.setText(String.format(captchaWaitingFormat, remainingSeconds));
                }
            };
            return countDownTimer;
        }
        return countDownTimer;
    }

    /**
     * Dropping the old reference first makes each send start a fresh full countdown instead of
     * restarting a reused one.
     */
    private void startCountDown() {
        countDownTimer = null;
        getCountDownTimer().start();
        sendButton.setEnabled(false);
        isCounting = true;
    }

    /**
     * Shared by the timer's finish and a failed send: stops any timer and restores the button's
     * text and state.
     */
    private void resetCaptchaButton() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        isCounting = false;
        sendButton.setEnabled(true);
        sendButton.setText(sendCaptchaText);
    }

    /**
     * Does nothing when the phone number fails validation, since checkPhoneNumber has already
     * shown the error.
     */
    private void requestCaptcha() {
        if (checkPhoneNumber()) {
            phoneEdit.setTextColor(getResources().getColor(R.color.normal_text));
            phoneErrorView.setVisibility(View.GONE);

            // The SMS hint area is only ever revealed here, when the "switch_sms_up_link" flag is
            // set; initViews hides it first.
            if (ObjectStore.getInstance().getOrDefault("switch_sms_up_link", false) && hintArea.getVisibility() == View.GONE) {
                hintArea.setVisibility(View.VISIBLE);
            }
            // The countdown starts before the request is sent, so a quick second tap is blocked;
            // onFailure calls resetCaptchaButton to undo it.
            startCountDown();
            RequestTask task = KhRequests.createPostRequest(new LoginCaptcha(getContext(), phoneEdit.getText().toString().trim()));
            new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                    .setCallback(new KhHttpCallback(getContext()) {
                        @Override
                        protected void handleResponse(KhHttpResponse response) {
                            super.handleResponse(response);
                            if (CheckPhoneFragment.this.getContext() == null) {
                                return;
                            }
                            Toast.makeText(getActivity(), "验证码发送成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(Exception e) {
                            Log.e(logTag, TextUtils.isEmpty(e.getMessage()) ? "interface(send captcha) failure" : e.getMessage());

                            if (CheckPhoneFragment.this.getContext() == null) {
                                return;
                            }
                            resetCaptchaButton();
                            // Shows the exception message or, when there is none, the
                            // captcha-failure string resource, as the showToastOrRes call
                            // suggests.
                            showToastOrRes(e.getMessage(), R.string.get_verification_code_failure);
                        }

                        @Override
                        public Type getResponseType() {
                            return new TypeToken<KhHttpResponse<Void>>() {
                            }.getType();
                        }
                    }).setTask(task).execute();
        }
    }

    /**
     * Validates the trimmed phone text; on failure it colours the text and shows the phone error,
     * and the caller decides what to do next.
     */
    private boolean checkPhoneNumber() {
        String mobilePhoneText = phoneEdit.getText().toString().trim();
        boolean isValid = false;
        if (!PhoneNumberValidator.isValidPhoneNumber(mobilePhoneText)) {
            phoneEdit.setTextColor(getResources().getColor(R.color.error_text));
            phoneErrorView.setText(getString(R.string.error_phone));
            phoneErrorView.setVisibility(View.VISIBLE);
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Submits phone, captcha and referee. A blank referee is allowed; a non-blank one must pass
     * the phone validator or a toast is shown and nothing is sent.
     */
    private void submitPhoneCheck() {
        Analytics.onEvent("160006");

        if (checkPhoneNumber()) {
            String referee = refereeEdit.getText().toString().trim();
            if (referee == null || referee.equals("") || isRefereeValid()) {
                LoginParams loginParams = new LoginParams();
                loginParams.setMobile(phoneEdit.getText().toString().trim());
                // At step index 2 the captcha row is hidden and the fixed value "upgrade" is sent
                // in place of a typed captcha.
                loginParams.setCaptcha(2 == openAccountActivity.getStepIndex() ? "upgrade" : captchaEdit.getText().toString().trim());
                loginParams.setBroker(refereeEdit.getText().toString().trim());
                // The WeChat ids and bank site number default to null when absent from
                // preferences.
                loginParams.setOpenId(wxPrefs.getString("openid", null));
                loginParams.setUnionId(wxPrefs.getString("unionid", null));
                loginParams.setBankSiteNo(openAccountPrefs.getString("bankSiteNo", null));
                loginParams.setDeviceId(AppSettings.getInstance().getDeviceId());
                RequestTask task = KhRequests.createPostRequest(new LoginCaptchaVerifyRequest(getContext(), loginParams));
                new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                        .setCallback(new KhHttpCallback(getContext()) {
                            @Override
                            protected void handleResponse(KhHttpResponse response) {
                                super.handleResponse(response);
                                if (CheckPhoneFragment.this.getContext() == null) {
                                    return;
                                }
                                dismissProgressDialog();
                                // saveUserInfo is started without waiting for it, so
                                // handleLoginResponse may navigate before "userInfo" is written.
                                if (response != null) {
                                    saveUserInfo();
                                    handleLoginResponse(response);
                                }
                            }

                            @Override
                            public void preExecute() {
                                super.preExecute();
                                showInProgress();
                            }

                            @Override
                            public void onFailure(Exception e) {
                                Log.e(logTag, TextUtils.isEmpty(e.getMessage()) ? "interface(kh login) failure" : e.getMessage());
                                if (CheckPhoneFragment.this.getContext() == null) {
                                    return;
                                }
                                dismissProgressDialog();
                                showToastOrRes(e.getMessage(), R.string.login_failure);
                            }

                            @Override
                            public Type getResponseType() {
                                return new TypeToken<KhHttpResponse<StepResult>>(){}.getType();
                            }
                        }).setTask(task).execute();
            } else {
                Toast.makeText(getActivity(), "推荐人格式不正确", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same phone-number rule as the main field, applied to the trimmed referee text.
     */
    private boolean isRefereeValid() {
        return PhoneNumberValidator.isValidPhoneNumber(refereeEdit.getText().toString().trim());
    }

    /**
     * Fetches the user info and stores it as JSON under "userInfo"; a failure is only logged.
     */
    public void saveUserInfo() {
        RequestTask task = KhRequests.createPostRequest(new VideoUserInfo(getContext()));
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setCallback(new KhHttpCallback(getContext()) {
                    @Override
                    protected void handleResponse(KhHttpResponse response) {
                        super.handleResponse(response);
                        if (CheckPhoneFragment.this.getContext() == null) {
                            return;
                        }
                        if (response != null) {
                            Log.e("onSuccess: ", "保存用户信息");
                            openAccountPrefs.edit().putString("userInfo", new Gson().toJson(response.getInfo())).commit();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.e(logTag, TextUtils.isEmpty(e.getMessage()) ? "interface(kh login) failure" : e.getMessage());
                        if (CheckPhoneFragment.this.getContext() == null) {
                            return;
                        }
                    }

                    @Override
                    public Type getResponseType() {
                        return new TypeToken<KhHttpResponse<UserInfo>>(){}.getType();
                    }
                }).setTask(task).execute();
    }

    /**
     * Order matters here: broker row visibility from KhPreferencesStore, then the channel referee,
     * then a saved broker that overwrites the referee text, then the saved "isshow" flag that
     * overrides the row's visibility.
     */
    void initViews(View root) {
        phoneLabel = root.findViewById(R.id.tv_phone);
        phoneEdit = root.findViewById(R.id.et_phone);
        captchaLabel = root.findViewById(R.id.tv_captcha);
        captchaEdit = root.findViewById(R.id.et_captcha);
        refereeEdit = root.findViewById(R.id.et_referee);
        brokerLayout = root.findViewById(R.id.rl_broker);
        brokerDivider = root.findViewById(R.id.include_under_broker);
        sendButton = root.findViewById(R.id.tv_send);
        nextButton = root.findViewById(R.id.tv_next);
        hintArea = root.findViewById(R.id.area_hint);
        hintText1 = root.findViewById(R.id.tv_hint1);
        hintText2 = root.findViewById(R.id.tv_hint2);
        hintArea.setVisibility(View.GONE);

        captchaWaitingFormat = getResources().getString(R.string.openaccount_waitingcaptcha);
        sendCaptchaText = getResources().getString(R.string.openaccount_sendcaptcha);

        phoneErrorView = root.findViewById(R.id.tv_phone_error);
        captchaErrorView = root.findViewById(R.id.tv_captcha_num_error);

        hintTitleView = root.findViewById(R.id.tv_hinttitle);
        hintView1 = root.findViewById(R.id.tv_hint1);
        hintView2 = root.findViewById(R.id.tv_hint2);

        brokerNameView = root.findViewById(R.id.tv_brokername);

        this.openAccountPrefs = EncryptedSharedPreferences.getInstance(getContext(), "com.cylelor.openaccount");
        this.wxPrefs = EncryptedSharedPreferences.getInstance(getContext(), "com.cylelor.openaccount.wx");

        openAccountActivity = (OpenAccountActivity) getActivity();

        // The phone watcher is attached only when both the show and request broker settings are
        // on, so broker lookups from typing happen only then.
        if (KhPreferencesStore.loadPreferences(getContext()).isShowBroker()) {

            if (KhPreferencesStore.loadPreferences(getContext()).isRequestBroker()) {
                phoneEdit.addTextChangedListener(phoneTextWatcher);
            }

            brokerLayout.setVisibility(View.VISIBLE);
            brokerDivider.setVisibility(View.VISIBLE);

        } else {
            brokerLayout.setVisibility(View.GONE);
            brokerDivider.setVisibility(View.GONE);
        }


        OperateChannelHelper operateChannelHelper = new OperateChannelHelper();
        umengChannel = operateChannelHelper.resolveChannel("UMENG_CHANNEL", getActivity());
        channelReferee = operateChannelHelper.toChannelCode(umengChannel);
        //如果带渠道码，则推荐人信息写死且不可编辑
        if (!TextUtils.isEmpty(channelReferee)) {
            refereeEdit.setText(operateChannelHelper.getChannelPhone(channelReferee));
            refereeEdit.setEnabled(false);
            String brokerInfoName = operateChannelHelper.getChannelName(channelReferee, getActivity());
            brokerNameView.setText(brokerInfoName);
        } else {
            refereeEdit.setEnabled(true);
            refereeEdit.setText("");
        }

        //取出保存的经纪人信息
        String brokerInfoJson = openAccountPrefs.getString("brokerInfo", null);
        BrokerInfo brokerInfo2 = null;
        Type type = new TypeToken<BrokerInfo>(){}.getType();
        if (brokerInfoJson != null && !brokerInfoJson.equals("")) {
            brokerInfo2 = new Gson().fromJson(brokerInfoJson, type);
        }

        // A saved broker replaces the referee text and name even when a channel referee was set,
        // while the field's enabled state stays as set above.
        if (brokerInfo2 != null) {
            refereeEdit.setText(brokerInfo2.getMobile());
            brokerNameView.setText(brokerInfo2.getName());
        }

        // Defaults to true, so before the first submit the row is shown even if KhPreferencesStore
        // hid it above.
        boolean isshow = openAccountPrefs.getBoolean("isshow", true);
        if (isshow) {
            brokerLayout.setVisibility(View.VISIBLE);
            brokerDivider.setVisibility(View.VISIBLE);
        } else {
            brokerLayout.setVisibility(View.GONE);
            brokerDivider.setVisibility(View.GONE);
        }

        LinearLayout ll_captcha = root.findViewById(R.id.ll_captcha);
        ImageView iv_lock = root.findViewById(R.id.iv_lock);

        // Step index 2 reuses the known account mobile: the phone is locked, the captcha row is
        // hidden and the broker lookup runs at once, since the phone watcher only fires on typed
        // edits.
        if (2 == openAccountActivity.getStepIndex()) {
            phoneEdit.setText(openAccountActivity.getFinancialAccountInfo().getMobile());
            phoneEdit.setTextColor(getResources().getColor(R.color.hint_text));
            phoneEdit.setEnabled(false);
            iv_lock.setVisibility(View.VISIBLE);
            ll_captcha.setVisibility(View.GONE);
            queryShowBroker(openAccountActivity.getFinancialAccountInfo().getMobile());
        } else {
            phoneEdit.setEnabled(true);
            phoneEdit.setTextColor(getResources().getColor(R.color.normal_text));
            iv_lock.setVisibility(View.GONE);
            ll_captcha.setVisibility(View.VISIBLE);
        }
        // Missing SMS number and content default to empty strings inside the hint texts.
        String sms_no = ObjectStore.getInstance().getOrDefault("sms_no", "");
        String sms_content = ObjectStore.getInstance().getOrDefault("sms_content", "");
        hintText1.setText(getString(R.string.sms_up_link_hint1, sms_no));
        hintText2.setText(getString(R.string.sms_up_link_hint2, sms_content, sms_no));
    }

    @Override
    public void onRefereeTextChanged(TextView view, Editable s) {
        // Acts only for the referee field; exactly 11 characters that pass the validator start a
        // lookup, while any other text clears the broker name, e.g. 10 digits clears it.
        if (view != null && view.getId() == refereeEdit.getId()) {
            String referee = s.toString();

            if (referee.length() == 11) {
                if (PhoneNumberValidator.isValidPhoneNumber(referee)) {
                    queryBrokerByMobile(referee);
                } else {
                    brokerNameView.setText("");
                }
            } else {
                brokerNameView.setText("");
            }

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before bindListeners, which uses the views it found.
        View root = inflater.inflate(R.layout.fragment_account_open_checkphone, container, false);
        initViews(root);
        bindListeners();
        return root;
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // Not at onDestroyView: back from the next step, onResume keeps the send button disabled
        // while the countdown still runs.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        Analytics.onEvent("160004");
        postTitleRes(R.string.openaccount_checkphone);
        postStep(1);
        // Can only turn the button off: still disabled while a countdown runs, e.g. after
        // returning from the next step, and never enabled here if it was already disabled.
        sendButton.setEnabled(sendButton.isEnabled() && !isCounting);
    }
}
