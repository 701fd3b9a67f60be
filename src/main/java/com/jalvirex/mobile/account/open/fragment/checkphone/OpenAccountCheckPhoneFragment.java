/*
 * Drives the phone-verification step of account opening: the user enters a mobile number, requests
 * a captcha (the send button then counts down 60 seconds), may enter a referee mobile, and submits
 * both to a login endpoint. Text watchers on the phone and referee fields start server lookups
 * that fill in the broker name and decide whether the broker row is shown or editable. State is
 * shared through fields set in initView (preferences, activity, channel values) and through
 * brokerInfo, which searchBroker fills and handleLoginResponse later compares and saves. After a
 * successful login it stores broker and user data and posts a ShowFragmentEvent to open the next
 * step.
 */
package com.jalvirex.mobile.account.open.fragment.checkphone;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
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

import com.cylelor.app.config.Config;
import com.cylelor.app.kaihu.R;
import com.cylelor.app.kh.config.KhConfig;
import com.cylelor.app.kh.http.KhHttpHandler;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.ParameterBuilder;
import com.cylelor.app.kh.http.kh.KhLoginPath;
import com.cylelor.app.kh.http.kh.LoginBrokerPath;
import com.cylelor.app.kh.http.kh.LoginShowBrokerPath;
import com.cylelor.app.kh.http.kh.SendCaptchaPath;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.ChannelHelper;
import com.jalvirex.mobile.account.open.OpenAccountActivity;
import com.jalvirex.mobile.account.open.api.request.model.LoginParams;
import com.jalvirex.mobile.account.open.api.response.model.Broker;
import com.jalvirex.mobile.account.open.api.response.model.BrokerInfo;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.ShowFragmentEvent;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountContentFragment;
import com.jalvirex.mobile.account.open.fragment.openaccount.OpenAccountSelectDepartmentFragment;
import com.jalvirex.mobile.account.open.support.PhoneNumberValidator;
import com.jalvirex.mobile.account.open.support.PreferencesHelper;
import com.jalvirex.mobile.account.widget.RefereeTextWatcher;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

/**
 * 通过手机号和验证码，请求服务端认证。
 */
public class OpenAccountCheckPhoneFragment extends OpenAccountContentFragment implements RefereeTextWatcher.OnRefereeChangedListener {
    private static final String TAG = OpenAccountCheckPhoneFragment.class.getSimpleName();

    /**
     * Milliseconds per countdown tick, and also the divisor that turns remaining milliseconds into
     * whole seconds in onTick.
     */
    private final int countDownInterval = 1000;
    /**
     * Total captcha resend wait: 60000 ms at 1000 ms per tick gives about 60 ticks.
     */
    private final int waitingMillis = 60000;

    private CountDownTimer countDownTimer;
    /**
     * True while the resend countdown runs; onResume reads it so a resumed fragment does not
     * re-enable the send button early.
     */
    private boolean inProgress;
    private long seconds2Finish;
    /**
     * Format string from resources that takes the remaining seconds; onTick fills it in for the
     * send button text.
     */
    String secondStr;
    String sendStr;
    /**
     * Set only when searchBroker gets a broker back; initView reads the cached broker into a local
     * of the same name, so this field stays null until a lookup succeeds.
     */
    private BrokerInfo brokerInfo;
    // 输入的经纪人手机号码
    private String brokerMobileStr;
    // 输入的经纪人姓名
    private String brokerNameStr;
    // 后台的经纪人信息缓存
    private SharedPreferences preferences;
    /**
     * Separate encrypted store that next() reads for the "openid" and "unionid" values sent with
     * login.
     */
    private SharedPreferences preferencesWx;
    /**
     * Host activity, cast in initView; its getStatus() value of 2 switches the screen into
     * fixed-phone mode in both initView and next().
     */
    private OpenAccountActivity activity;

    // 友盟渠道号
    private String umengChannel;
    // 运营渠道号
    private String operateChannel;

    TextView phoneText;
    EditText phone;
    TextView captchaText;
    EditText captcha;
    EditText referee;
    TextView send;
    TextView next;
    LinearLayout hintArea;
    TextView phoneError;
    TextView captchaNumError;
    TextView hintTitle;
    TextView hint1;
    TextView hint2;
    TextView tvBrokerName;
    View divider;
    RelativeLayout showBroker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initAction: the referee watcher is attached only in initAction,
        // so the referee text that initView fills in does not start a broker search.
        View view = inflater.inflate(R.layout.fragment_account_open_checkphone, container, false);

        initView(view);
        initAction();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs an analytics event each time the step becomes visible, including every return from
        // the background.
        AnalyticsUtil.onEvent("160004");

        updateTitle(R.string.openaccount_checkphone);
        this.updateBackAndSet();
        updateFooter(1);
        // Keeps the send button disabled while a countdown from an earlier send is still running;
        // if no countdown runs it keeps its current state.
        send.setEnabled(send.isEnabled() && !inProgress);
    }

    /**
     *
     * @param view 根布局
     */
    @SuppressWarnings("HardCodedStringLiteral")
    void initView(View view) {

        // Every view lookup here must finish before initAction attaches listeners, because those
        // listeners use these fields.
        phoneText = (TextView) view.findViewById(R.id.tv_phone);
        phone = (EditText) view.findViewById(R.id.et_phone);
        captchaText = (TextView) view.findViewById(R.id.tv_captcha);
        captcha = (EditText) view.findViewById(R.id.et_captcha);
        referee = (EditText) view.findViewById(R.id.et_referee);
        showBroker = (RelativeLayout) view.findViewById(R.id.rl_broker);
        divider=view.findViewById(R.id.include_under_broker);
        send = (TextView) view.findViewById(R.id.tv_send);
        next = (TextView) view.findViewById(R.id.tv_next);
        hintArea = (LinearLayout) view.findViewById(R.id.area_hint);
        // The captcha hint area starts hidden; sendCaptcha shows it the first time a valid number
        // is sent.
        hintArea.setVisibility(View.GONE);

        secondStr = getResources().getString(R.string.openaccount_waitingcaptcha);
        sendStr = getResources().getString(R.string.openaccount_sendcaptcha);

        phoneError = (TextView) view.findViewById(R.id.tv_phone_error);
        captchaNumError = (TextView) view.findViewById(R.id.tv_captcha_num_error);
        hintTitle = (TextView) view.findViewById(R.id.tv_hinttitle);
        hint1 = (TextView) view.findViewById(R.id.tv_hint1);
        hint2 = (TextView) view.findViewById(R.id.tv_hint2);
        tvBrokerName = (TextView) view.findViewById(R.id.tv_brokername);

        // Main encrypted store, read here for "brokerInfo" and "isshow" and written by
        // handleLoginResponse, so a later visit restores the last referee and row visibility.
        preferences = EncryptedSharedPreferences.getInstance(getContext(),"com.cylelor.openaccount");
        preferencesWx = EncryptedSharedPreferences.getInstance(getContext(),"com.cylelor.openaccount.wx");
        activity=(OpenAccountActivity)getActivity();

        // 用作经纪人输入栏的显示
        phone.addTextChangedListener(textWatcher);
        // Sets the first broker row visibility from config; the "isshow" preference check further
        // down runs afterwards and decides the final state.
        if (KhConfig.getKhPreferences(getContext()).isShowBroker()) {
            showBroker.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }else{
            showBroker.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        //适用需要获取渠道名称的需求
        ChannelHelper channelHelper = new ChannelHelper();
        // 获取UMENG_CHANNEL中的渠道号
        umengChannel = channelHelper.getAppMarket("UMENG_CHANNEL", getActivity());
        // 获取第三方渠道号中的运营的渠道号
        operateChannel = channelHelper.getOperateChannelFromAppMarket(umengChannel);

        // When the installed market channel maps to an operator channel, the referee mobile and
        // name come from that channel and the field is locked. Otherwise it stays empty and
        // editable.
        if (!TextUtils.isEmpty(operateChannel)) {
            String mobile = channelHelper.getMobileFromOperateChannel(operateChannel);
            referee.setText(mobile);
            referee.setEnabled(false);
            String brokerName = channelHelper.getNameFromOperateChannel(operateChannel,
                    getActivity());
            tvBrokerName.setText(brokerName);
        }else{
            referee.setEnabled(true);
            referee.setText("");
        }
        // A missing or empty stored string leaves the local brokerInfo null, so the channel values
        // set above stay in place.
        String brokerInfoStr = preferences.getString("brokerInfo",null);
        BrokerInfo brokerInfo = null;

        if(brokerInfoStr != null && !brokerInfoStr.equals("")){
            brokerInfo = new Gson().fromJson(brokerInfoStr, new TypeToken<BrokerInfo>(){}.getType());
        }
        // 有经纪人缓存信息的话，则默认显示上一次的信息
        if (brokerInfo != null) {
            // Overwrites any channel-provided referee text and name, but leaves the enabled state
            // chosen by the channel step unchanged.
            referee.setText(brokerInfo.getMobile());
            tvBrokerName.setText(brokerInfo.getName());
        }
        // 读取是否显示经纪人输入栏的缓存
        boolean isshow=preferences.getBoolean("isshow", true);
        if(isshow==true){
            showBroker.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            showBroker.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        // 状态为2时，使用账户中的手机号，且不可修改
        LinearLayout llCaptcha = (LinearLayout) view.findViewById(R.id.ll_captcha);
        ImageView ivLock = (ImageView) view.findViewById(R.id.iv_lock);
        // In status 2 the phone comes from the account, no captcha row is shown (next() sends a
        // fixed captcha instead), and the broker is fetched straight away instead of waiting for
        // typing.
        if (2 == activity.getStatus()) {
            phone.setText(activity.getFinancialAccountInfo().getMobile());
            // 字体变灰色
            phone.setTextColor(getResources().getColor(R.color.hint_text));
            phone.setEnabled(false);
            ivLock.setVisibility(View.VISIBLE);
            llCaptcha.setVisibility(View.GONE);
            getBroker(activity.getFinancialAccountInfo().getMobile());
        } else {
            phone.setEnabled(true);
            phone .setTextColor(getResources().getColor(R.color.normal_text));
            ivLock.setVisibility(View.GONE);
            llCaptcha.setVisibility(View.VISIBLE);
        }
    }

    private void initAction() {
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsUtil.onEvent("160005");
                sendCaptcha();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                next();
            }
        });
        tvBrokerName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only a full 11-character referee gets focus; the cursor is placed at position
                // 11, the end of the text, so editing starts after the last digit.
                if (referee.getText().length() == 11) {
                    referee.setFocusable(true);
                    referee.setFocusableInTouchMode(true);
                    referee.requestFocus();
                    referee.findFocus();
                    referee.setSelection(11);
                }
            }
        });

        // RefereeTextWatcher calls back into onRefereeTextChanged on this fragment, which decides
        // when to look up the broker.
        referee.addTextChangedListener(new RefereeTextWatcher(referee,this));
        captcha.addTextChangedListener(textWatcherCaptcha);
    }

    private CountDownTimer getCountDownTimer() {
        // Lazily creates the timer; startCountDown clears the field first, so each send gets a new
        // 60-second timer instead of reusing a finished one.
        if (countDownTimer == null)
            countDownTimer = new CountDownTimer(waitingMillis, countDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates: with 42750 ms left, 42750 / 1000 gives 42 shown
                    // on the button.
                    seconds2Finish = millisUntilFinished / countDownInterval;
                    send.setText(String.format(secondStr, seconds2Finish));
                }

                @Override
                public void onFinish() {
                    // Natural expiry goes through the same reset path as a failed send, restoring
                    // the button text and enabled state.
                    stopCountDown();
                }
            };
        return countDownTimer;
    }

    private void startCountDown() {
        // Clearing the field makes getCountDownTimer build a new timer, so a second send always
        // restarts from the full wait.
        countDownTimer = null;
        CountDownTimer timer = getCountDownTimer();
        timer.start();
        send.setEnabled(false);
        inProgress = true;
    }

    private void stopCountDown() {
        // Safe to call when no timer exists; it still resets the flag and the button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        inProgress = false;
        send.setEnabled(true);
        send.setText(sendStr);
    }

    private void sendCaptcha() {
        // An invalid number stops here before any countdown or request, and checkPhone has already
        // shown the error.
        if (!checkPhone())
            return;

        phone.setTextColor(getResources().getColor(R.color.normal_text));

        phoneError.setVisibility(View.GONE);
        if (hintArea.getVisibility() == View.GONE)
            hintArea.setVisibility(View.VISIBLE);

        // The countdown starts before the request is sent, so the button is disabled at once and
        // cannot send twice while the request is in flight.
        startCountDown();
        HttpParameter parameter = ParameterBuilder.build(new SendCaptchaPath(getContext(), phone.getText().toString().trim()));

        new RepoAccess.Builder().RepoType(RepoType.HTTP).ResponseHandler(new KhHttpHandler<Void>(getContext()) {


            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, TextUtils.isEmpty(e.getMessage())?"interface(send captcha) failure" : e.getMessage());

                // A null context means the fragment has been detached, so callbacks skip all view
                // and toast work.
                if (OpenAccountCheckPhoneFragment.this.getContext() != null) {
                    // A failed send ends the countdown right away, so the user can retry without
                    // waiting 60 seconds.
                    stopCountDown();
                    toast(e.getMessage(), R.string.get_verification_code_failure);
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<KhHttpResponse<Void>>() {
                }.getType();
            }

            @Override
            protected void onSuccess(KhHttpResponse<Void> response) {
                super.onSuccess(response);

                if (OpenAccountCheckPhoneFragment.this.getContext() != null) {
                    Toast.makeText(getActivity(),"验证码发送成功",Toast.LENGTH_SHORT).show();
                }
            }

        }).Build(parameter).execute();
    }

    private boolean checkPhone() {
        // Validation uses the trimmed text, so leading or trailing spaces do not by themselves
        // make a number invalid.
        boolean ok = PhoneNumberValidator.isValidPhoneNumber(phone.getText().toString().trim());
        if (!ok) {
            phone.setTextColor(getResources().getColor(R.color.error_text));
            phoneError.setText(getString(R.string.error_phone));
            phoneError.setVisibility(View.VISIBLE);
        }
        return ok;
    }

    private void next() {
        AnalyticsUtil.onEvent("160006");
        // The phone check runs first; the referee is optional and is validated only when
        // non-empty.
        if (!checkPhone()) {
            return;
        }

        String refereeStr = referee.getText().toString().trim();
        if (refereeStr != null && !refereeStr.equals("")) {
            if (!checkBroker()) {
                Toast.makeText(getActivity(), "推荐人格式不正确", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        LoginParams params = new LoginParams();
        params.setMobile(phone.getText().toString().trim());

        // 状态为2时，上送特定的验证码
        String captachStr;
        // Status 2 users never see the captcha row, so the fixed value "upgrade" goes to the
        // server in place of typed input.
        if (2 == activity.getStatus()) {
            captachStr = "upgrade";
        } else {
            captachStr = captcha.getText().toString().trim();
        }
        params.setCaptcha(captachStr);
        params.setBroker(referee.getText().toString().trim());
        // The openid, unionid and bankSiteNo values are null when never stored, and they are
        // passed on as they are.
        params.setOpenId(preferencesWx.getString("openid", null));
        params.setUnionId(preferencesWx.getString("unionid", null));
        params.setBankSiteNo(preferences.getString("bankSiteNo", null));
        params.setChannel(Config.getInstance().getChannelName());

        HttpParameter parameter = ParameterBuilder.build(new KhLoginPath(getContext(), params));

        new RepoAccess.Builder().RepoType(RepoType.HTTP).ResponseHandler(new KhHttpHandler<StepResult>(getContext()) {

            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(kh login) failure" : e.getMessage());

                if (OpenAccountCheckPhoneFragment.this.getContext() != null) {
                    // The progress dialog from preExecute is closed in both callbacks, but only
                    // while the fragment is still attached.
                    dismissProgressDialog();
                    toast(e.getMessage(), R.string.login_failure);
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<KhHttpResponse<StepResult>>() {
                }.getType();
            }

            @Override
            protected void onSuccess(KhHttpResponse<StepResult> response) {
                super.onSuccess(response);

                if (OpenAccountCheckPhoneFragment.this.getContext() != null) {
                    dismissProgressDialog();

                    if (response != null) {
                        // A null response leaves the user on this screen with no navigation.
                        handleLoginResponse(response);
                    }
                }
            }

            @Override
            public void preExecute() {
                super.preExecute();
                showProgressDialog();
            }
        }).Build(parameter).execute();

    }

    private boolean checkBroker() {
        // The referee must pass the same phone number rule as the user's mobile.
        boolean ok = PhoneNumberValidator.isValidPhoneNumber(referee.getText().toString().trim());
        return ok;
    }

    @Override
    public void onRefereeTextChanged(TextView textView, Editable editable) {
        // The listener may be shared, so only changes coming from the referee field are handled.
        if (textView != null && textView.getId() == this.referee.getId()) {
            String str = editable.toString();
            // A lookup starts only at exactly 11 characters that also pass validation; any other
            // length, or an invalid 11-digit value, clears the shown broker name.
            if (str.length() == 11) {
                if (PhoneNumberValidator.isValidPhoneNumber(str)) {
                    searchBroker(str);
                } else {
                    tvBrokerName.setText("");
                }

            } else {

                tvBrokerName.setText("");
            }
        }
    }

    private void getBroker(String mobile) {
        // Looks up the broker tied to the user's own mobile, unlike searchBroker, which looks up
        // the typed referee mobile.
        HttpParameter parameter = ParameterBuilder.build(new LoginShowBrokerPath(getContext(), mobile));

        new RepoAccess.Builder().RepoType(RepoType.HTTP).ResponseHandler(new KhHttpHandler<Broker>(getContext()) {

            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(login show broker) failure" : e.getMessage());

                if (OpenAccountCheckPhoneFragment.this.getContext() != null) {
                    dismissProgressDialog();
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<KhHttpResponse<Broker>>() {
                }.getType();
            }

            @Override
            protected void onSuccess(KhHttpResponse<Broker> response) {
                super.onSuccess(response);

                if (OpenAccountCheckPhoneFragment.this.getContext() != null) {
                    dismissProgressDialog();

                    if (response != null) {
                        Broker broker = response.getInfo();
                        if (broker != null) {
                            // The server response decides the broker row visibility here,
                            // overriding what initView chose from config and preferences.
                            if (broker.isShow()) {
                                showBroker.setVisibility(View.VISIBLE);
                                divider.setVisibility(View.VISIBLE);
                            } else {
                                showBroker.setVisibility(View.GONE);
                                divider.setVisibility(View.GONE);
                            }
                            // The referee field is locked when the server returns a broker mobile
                            // and left editable when that mobile is empty.
                            referee.setEnabled(TextUtils.isEmpty(broker.getBrokerMobile()));
                            referee.setText(broker.getBrokerMobile());
                            tvBrokerName.setText(broker.getBrokerName());
                        } else {
                            // No broker for this user resets the referee to an empty, editable
                            // field with no name.
                            referee.setEnabled(true);
                            referee.setText("");
                            tvBrokerName.setText("");
                        }
                    }
                }
            }

            @Override
            public void preExecute() {
                super.preExecute();
                showProgressDialog();
            }
        }).Build(parameter).execute();
    }

    /**
     * 处理登录请求
     *
     * @param response 响应结果
     */
    private void handleLoginResponse(KhHttpResponse<StepResult> response) {
        // Reads the referee mobile and displayed name as they stand when login succeeds; these are
        // the values saved and cached below.
        if (referee.getText() != null) {
            brokerMobileStr = referee.getText().toString().trim();
        }
        if (tvBrokerName.getText() != null) {
            brokerNameStr = tvBrokerName.getText().toString().trim();
        }

        // If the last looked-up broker matches both the current name and mobile, that object is
        // saved as returned by the server. Otherwise a new BrokerInfo is saved with just the
        // current mobile and name, including when no lookup ever succeeded.
        if (brokerInfo == null || brokerInfo.getName() == null || !brokerInfo.getName().equals(brokerNameStr) || brokerInfo.getMobile() == null
                || !brokerInfo.getMobile().equals(brokerMobileStr)) {
            BrokerInfo b = new BrokerInfo();
            b.setMobile(brokerMobileStr);
            b.setName(brokerNameStr);
            preferences.edit().putString("brokerInfo", new Gson().toJson(b)).commit();
        } else {
            preferences.edit().putString("brokerInfo", new Gson().toJson(brokerInfo)).commit();
        }

        // Saves the current row visibility so the next initView shows or hides the broker row the
        // same way.
        if (showBroker.getVisibility() == View.VISIBLE) {
            preferences.edit().putBoolean("isshow",true).commit();
        } else {
            preferences.edit().putBoolean("isshow",false).commit();
        }
		/* 清空程序中的数据缓存 */
        PreferencesHelper.clearPreferences(getActivity());

        // The static cache on OpenAccountActivity passes the referee and user mobiles on to later
        // steps.
        OpenAccountActivity.openAccountCache.put("staff_mobile", brokerMobileStr);
        OpenAccountActivity.openAccountCache.put("user_mobile", phone.getText().toString().trim());

        StepResult stepResult = response.getInfo();
        // The user name is saved only when the response carries a StepResult.
        if (stepResult != null)
            preferences.edit().putString("user_name", stepResult.getUserName()).commit();

        String location = response.getLocation();
        // A non-empty location from the server picks the next step. Without one, the flow goes to
        // department selection and passes the video message if a StepResult exists.
        if (!TextUtils.isEmpty(location))
            EventBus.getDefault().post(new ShowFragmentEvent(location, response.getReject(), stepResult));
        else
            EventBus.getDefault().post(new ShowFragmentEvent(new OpenAccountSelectDepartmentFragment(), response.getReject(), stepResult == null ? null : stepResult.getVideoMsg()));
    }

    private void searchBroker(String mobile) {
        // Each valid 11-digit referee entry sends one request, and each request shows a progress
        // dialog in preExecute.
        HttpParameter parameter = ParameterBuilder.build(new LoginBrokerPath(getContext(), mobile));

        new RepoAccess.Builder().RepoType(RepoType.HTTP).ResponseHandler(new KhHttpHandler<BrokerInfo>(getContext()) {

            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(login broker) failure" : e.getMessage());

                if (OpenAccountCheckPhoneFragment.this.getContext() != null) {
                    dismissProgressDialog();
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<KhHttpResponse<BrokerInfo>>() {
                }.getType();
            }

            @Override
            protected void onSuccess(KhHttpResponse<BrokerInfo> response) {
                super.onSuccess(response);

                if (OpenAccountCheckPhoneFragment.this.getContext() != null) {
                    dismissProgressDialog();

                    if (response != null) {
                        BrokerInfo broker = response.getInfo();
                        // Only a non-null result updates brokerInfo and the name; a failed or
                        // empty lookup leaves the previous name as it was.
                        if (broker != null) {
                            brokerInfo = response.getInfo();
                            tvBrokerName.setText(brokerInfo.getName());
                        }
                    }
                }
            }

            @Override
            public void preExecute() {
                super.preExecute();
                showProgressDialog();
            }
        }).Build(parameter).execute();
    }
    /**
     * 输入的手机号的位数为11的时候，自动判断是否有经纪人姓名
     */
    private android.text.TextWatcher textWatcher = new android.text.TextWatcher() {
        // Text length before the current edit, recorded in beforeTextChanged so afterTextChanged
        // can tell what size the text was before the edit.
        int length = 0;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            length = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit hides the phone error left by a failed checkPhone.
            phoneError.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The automatic broker lookup runs only when no operator channel has preset the
            // referee and config turns on both showing and requesting the broker.
            if (TextUtils.isEmpty(operateChannel) && KhConfig.getKhPreferences(getContext()).isShowBroker()
                    && KhConfig.getKhPreferences(getContext()).isRequestBroker()) {
                String mobile = phone.getText().toString().trim();
                // Fires when the text had 10 characters before the edit and now forms a valid
                // number, as when typing the eleventh digit; later edits to an already full number
                // do not search again.
                if (length == 10 && PhoneNumberValidator.isValidPhoneNumber(mobile)) {
                    getBroker(mobile);
                }
            }
        }
    };

    /**
     * 输入验证码时，恢复字体颜色并去掉验证码错误的提示。
     */
    private android.text.TextWatcher textWatcherCaptcha = new android.text.TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit to the captcha resets its text color and hides the captcha error message.
            captcha.setTextColor(getResources().getColor(R.color.normal_text));
            captchaNumError.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
