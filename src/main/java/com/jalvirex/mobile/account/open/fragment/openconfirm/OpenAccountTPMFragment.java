/*
 * Lets the user choose a third-party bank, enter the card number and card password and, for bank
 * id 9001 in shortcut mode, a phone number and SMS code, then submits the binding and moves on to
 * the next step. On first view creation the bank list is fetched and turned into bankMap and
 * bankItemList, and a server default or locally saved bank may be preselected. Both the bank
 * picker and the open-mode picker show the same wheel, and the flag field tells the shared
 * WheelViewSelectedEvent handler which choice came back. handleBankSelected and updateBankViews
 * keep selectedBank and the visible sections in step, and next() reads them to build the
 * TradeBankUpdate request. The captcha countdown and the five-second prompt overlay are view-bound
 * state torn down in onDestroyView.
 */
package com.jalvirex.mobile.account.open.fragment.openconfirm;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.kaihu.R;
import com.cylelor.app.kh.http.KhHttpHandler;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.ParameterBuilder;
import com.cylelor.app.kh.http.kh.TpmSendCaptchaPath;
import com.cylelor.app.kh.http.kh.TradeBankListPath;
import com.cylelor.app.kh.http.kh.TradeBankUpdatePath;
import com.cylelor.app.kh.http.model.TradeBankUpdate;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.adapter.wheelview.BaseItem;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.api.response.model.ThirdPartBank;
import com.jalvirex.mobile.account.open.api.response.model.ThirdPartBankContract;
import com.jalvirex.mobile.account.open.event.BankActivityEvent;
import com.jalvirex.mobile.account.open.event.JiaohangMsgEvent;
import com.jalvirex.mobile.account.open.event.ShowFragmentEvent;
import com.jalvirex.mobile.account.open.event.ShowWheelViewEvent;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;
import com.jalvirex.mobile.account.open.event.WheelViewSelectedEvent;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountContentFragment;
import com.jalvirex.mobile.account.open.fragment.base.WheelViewFragment;
import com.jalvirex.mobile.account.open.popup.ShowMsgPopupMenu;
import com.jalvirex.mobile.account.open.support.PhoneNumberValidator;
import com.jalvirex.mobile.account.open.support.ContractFragmentLauncher;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 第三方银行绑定
 * 
 */
public class OpenAccountTPMFragment extends OpenAccountContentFragment
{

    private static final String TAG = OpenAccountTPMFragment.class.getSimpleName();
    /**
     * A captcha countdown runs 60000 ms with a tick every 1000 ms, so the send button shows 59, 58
     * and so on down to 0.
     */
    private final int countDownInterval = 1 * 1000;
    private final int waitingMillis = 60 * 1000;

    TextView descText;

    TextView bankContract;

    LinearLayout contractLayout;

    EditText bankpwEditText;

    TextView tvGetVcode;

    CheckBox checkBox;

    TextView next;

    LinearLayout pwdLayout;

    // 绑定的第三方银行
    private ThirdPartBank selectedBank;

    // 选择银行的名称
    private TextView tvBankType;
    // 选择银行按钮
    private ImageView ivBankType;

    private EditText etBankNo;

    // 开户方式
    private int openMode = 0;

    // 开户方式切换按钮
    private LinearLayout llOpenMode;
    // 开户方式显示
    private TextView tvOpenMode;

    private TextView tvMobileNoError;
    private EditText etMobileNo;
    private EditText etVcode;
    private TextView bankNumError;
    private LinearLayout llMobileVerify;
    /**
     * Built by getCountDownTimer, replaced on each send and set back to null by stopCountDown.
     */
    private CountDownTimer countDownTimer;
    private long seconds2Finish;
    /**
     * True while a captcha countdown runs; onResume reads it so the send button stays disabled
     * across pause and resume.
     */
    private boolean inProgress;

    private SharedPreferences preferences;
    /**
     * Bank parsed from the "bank" preference; when it appears in the fetched list its position
     * goes into configIndex.
     */
    private ThirdPartBank configBank;
    // 开户方式提示
    private TextView tvOpenModePrompt;

    // 交通银行提示浮层
    private View vJiaoTongPrompt;

    /**
     * Window manager of the host activity, used to add and remove the prompt overlay as a separate
     * window.
     */
    private WindowManager manager;

    /**
     * Position of the chosen open mode in the wheel; it is passed back as the initial selection
     * the next time the wheel opens.
     */
    private int openModeIndex = 0;
    /**
     * Built lazily on the first open-mode click, then reused.
     */
    private List<BaseItem> openModes = null;
    private List<BaseItem> bankItemList;
    private String defaultBankId;

    /**
     * Maps bank id to bank so a wheel selection or a BankActivityEvent, which carry only an id,
     * can be resolved to the full ThirdPartBank.
     */
    private Map<Integer, ThirdPartBank> bankMap;

    private BaseItem openModeSelectedItem;

    // 当前滚轮选择的类型：0 银行，1 开户方式
    private int flag = 0;

    // 选择的银行index
    private int selectedBankIndex = -1;

    /**
     * Index of the saved bank in the fetched list, or -1 when there is none; any other value stops
     * the bank picker from opening.
     */
    private int configIndex = -1;

    private BaseItem bankSeletedItem;

    private WheelViewFragment wheelViewFragment;

    /**
     * Returns one lazily created instance, so the object registered in onResume is the same one
     * unregistered in onPause.
     */
    private WheelViewFragment getWheelViewFragment()
    {
        if (null == wheelViewFragment)
        {
            wheelViewFragment = new WheelViewFragment();
        }
        return wheelViewFragment;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // Views must be bound in initView before initListeners attaches listeners to them.
        View view = inflater.inflate(R.layout.fragment_account_open_tpm, container, false);
        initView(view);
        initListeners();
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AnalyticsUtil.onEvent("160069");
        // Registered here and unregistered in onPause, so the wheel fragment receives bus events
        // only while this screen is resumed.
        EventBus.getDefault().register(getWheelViewFragment());
        updateTitle(R.string.openaccount_thirdpartymanagement);
        updateBackAndSet();
        if (isRejected())
        {
            next.setText(R.string.button_next_rejected);
        }
        updateFooter(3);
        // Keeps the captcha button disabled if a countdown is still running, and never turns on a
        // button that was already off.
        tvGetVcode.setEnabled(tvGetVcode.isEnabled() && !inProgress);
    }

    @Override
    public void onPause()
    {
        EventBus.getDefault().unregister(getWheelViewFragment());
        super.onPause();
    }

    /**
     * Binds every view, starts the bank-list request only when no list has been loaded yet, and
     * reads the saved bank from encrypted preferences.
     */
    void initView( View view )
    {
        manager = getActivity().getWindowManager();
        descText = (TextView) view.findViewById(R.id.tv_desc);
        tvBankType = (TextView) view.findViewById(R.id.tv_bank_type);
        ivBankType = (ImageView) view.findViewById(R.id.iv_bank_type);

        // 选择开户方式
        llOpenMode = (LinearLayout) view.findViewById(R.id.ll_open_mode);
        tvOpenMode = (TextView) view.findViewById(R.id.tv_open_mode);

        etBankNo = (EditText) view.findViewById(R.id.et_bankNumber);
        tvMobileNoError = (TextView) view.findViewById(R.id.tv_mobile_no_error);
        etMobileNo = (EditText) view.findViewById(R.id.et_mobile_no);
        etVcode = (EditText) view.findViewById(R.id.et_vcode);
        tvGetVcode = (TextView) view.findViewById(R.id.tv_send);
        bankNumError = (TextView) view.findViewById(R.id.tv_bank_num_error);
        llMobileVerify = (LinearLayout) view.findViewById(R.id.ll_mobile_verify);

        tvOpenModePrompt = (TextView) view.findViewById(R.id.tv_open_mode_prompt);
        bankpwEditText = (EditText) view.findViewById(R.id.et_bankpw);
        bankContract = (TextView) view.findViewById(R.id.third_part_contract);
        checkBox = (CheckBox) view.findViewById(R.id.cb);
        // Checked before initListeners runs, so this initial state does not go through the
        // listener that toggles the next button.
        checkBox.setChecked(true);
        contractLayout = (LinearLayout) view.findViewById(R.id.contract_layout);
        next = (TextView) view.findViewById(R.id.tv_next);
        pwdLayout = (LinearLayout) view.findViewById(R.id.pwd_layout);
        // 未加载过银行
        if (null == bankItemList)
        {
            // Skipped when the fragment instance keeps its list from an earlier view, so returning
            // to this screen does not refetch.
            getBankList();
        }
        preferences = EncryptedSharedPreferences.getInstance(getContext(), "com.cylelor.openaccount");
        String configBankStr = preferences.getString("bank", null);
        // A missing or empty preference leaves configBank null, so no saved bank is matched later.
        if (configBankStr != null && !configBankStr.equals(""))
        {
            Gson gson = new Gson();
            configBank = gson.fromJson(configBankStr, new TypeToken<ThirdPartBank>()
            {
            }.getType());
        }
        // 更新银行卡基本信息
        updateBankViews(selectedBank);

    }

    /**
     * 初始化事件
     */
    private void initListeners()
    {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
            {
                // The next button follows the agreement checkbox; next() then checks the box again
                // only when the contract section is visible.
                next.setEnabled(isChecked);
            }
        });

        next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                AnalyticsUtil.onEvent("160071");
                if (!etBankNo.getText().toString().equals(""))
                {
                    AnalyticsUtil.onEvent("bank_password");
                }
                next();
            }
        });

        tvBankType.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // A saved bank locks the choice, so the picker opens only while configIndex is -1.
                if (configIndex == -1)
                {
                    // Marks the coming WheelViewSelectedEvent as a bank choice.
                    flag = 0;

                    // Nothing opens until the bank list has arrived and contains at least one
                    // bank.
                    if (bankItemList != null && bankItemList.size() > 0)
                    {
                        AnalyticsUtil.onEvent("160070");
                        EventBus.getDefault().post(
                                new ShowWheelViewEvent(getActivity(), bankItemList, bankSeletedItem, selectedBankIndex,
                                        R.string.select_bank));
                    }
                }

            }
        });

        // 选择开户方式事件
        tvOpenMode.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick( View view )
            {
                // Marks the coming WheelViewSelectedEvent as an open-mode choice.
                flag = 1;
                if (null == openModes)
                {
                    openModes = getOpenModes();
                }
                if (openModes != null && openModes.size() > 0)
                {
                    EventBus.getDefault().post(
                            new ShowWheelViewEvent(getActivity(), openModes, openModeSelectedItem, openModeIndex,
                                    R.string.open_account_style));
                }
            }
        });

        // 银行卡号监听
        etBankNo.addTextChangedListener(textWatcher);
        // 获取验证码
        tvGetVcode.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick( View view )
            {
                // sendCaptcha validates the phone first and starts the countdown only when it
                // passes.
                sendCaptcha();
                Map<String, String> map = new HashMap<String, String>();
                map.put("bankAccount", "mobile");
                AnalyticsUtil.onEvent("bankAccount", map);
            }

        });
    }

    /**
     * Resolves the event id through bankMap and shows that bank's activity popup; it sets
     * selectedBank but does not change selectedBankIndex or the bank views.
     */
    public void onEvent( BankActivityEvent bankActivityEvent )
    {
        selectedBank = bankMap.get(bankActivityEvent.getId());
        showBankActivityMsg(selectedBank);
    }

    /**
     * Shows the same timed overlay that selecting bank id 9004 shows.
     */
    public void onEvent( JiaohangMsgEvent jiaohangMsgEvent )
    {
        showJiaoTongPrompt();
    }

    /**
     * Validates in order (bank chosen, phone and SMS code when needed, agreement ticked), then
     * posts the binding request; each failed check shows a message and sends nothing.
     */
    public void next()
    {
        if (null == selectedBank)
        {
            EventBus.getDefault().post(new ToastShowEvent(getString(R.string.please_select_bank)));
        }
        else
        {
            String smsCode = null;
            // 银行 9001 的快捷开户需要手机验证码
            if (9001 == selectedBank.getId() && 1 == openMode)
            {
                // checkPhone has already shown the error text when it returns false.
                if (!checkPhone())
                    return;
                etMobileNo.setTextColor(getResources().getColor(R.color.normal_text));
                tvMobileNoError.setVisibility(View.GONE);

                // smsCode stays null for every other bank or mode, so the request carries a null
                // code there.
                smsCode = etVcode.getText().toString().trim();
                if (smsCode.equals(""))
                {
                    toast(R.string.please_input_vcode);
                    return;
                }
            }

            // The agreement must be ticked only when the bank has a contract to show.
            if (View.VISIBLE == contractLayout.getVisibility() && !checkBox.isChecked())
            {
                EventBus.getDefault().post(new ToastShowEvent("请勾选协议"));
            }
            else
            {
                // Card number and password are sent trimmed; the password is sent even when
                // pwdLayout is hidden, in which case it is whatever the field holds.
                TradeBankUpdate tradeBankUpdate = new TradeBankUpdate();
                tradeBankUpdate.setBankId(selectedBank.getId());
                tradeBankUpdate.setBankNo(etBankNo.getText().toString().trim());
                tradeBankUpdate.setBankPw(bankpwEditText.getText().toString().trim());
                tradeBankUpdate.setSmsCode(smsCode);
                tradeBankUpdate.setOpenMode(openMode);

                // The progress dialog shown in preExecute is dismissed in both onSuccess and
                // onFailure, but only while a context is still attached.
                HttpParameter parameter = ParameterBuilder
                        .build(new TradeBankUpdatePath(getContext(), tradeBankUpdate));
                new RepoAccess.Builder()
                        .RepoType(RepoType.HTTP)
                        .ResponseHandler(new KhHttpHandler<StepResult>(getContext())
                        {
                            @Override
                            public Type getTypeClass()
                            {
                                return new TypeToken<KhHttpResponse<StepResult>>()
                                {
                                }.getType();
                            }

                            @Override
                            public void onFailure( Exception e )
                            {
                                Log.e(
                                        TAG,
                                        TextUtils.isEmpty(e.getMessage()) ? "interface(trade bank update) failure" : e
                                                .getMessage());
                                // The response can arrive after the fragment is detached, when
                                // getContext() is null; UI work is skipped then.
                                if (getContext() != null)
                                {
                                    dismissProgressDialog();
                                    toast(e.getMessage(), R.string.commit_bank_failure);
                                }
                        
                            }

                            @Override
                            public void preExecute()
                            {
                                super.preExecute();
                                showProgressDialog();
                            }

                            @Override
                            protected void onSuccess( KhHttpResponse<StepResult> response )
                            {
                                super.onSuccess(response);
                                if (getContext() != null)
                                {
                                    dismissProgressDialog();
                                    if (response != null)
                                    {
                                        // The server may name the next step in location; an empty
                                        // location falls through to the fixed riskSurvey step.
                                        if (!TextUtils.isEmpty(response.getLocation()))
                                        {
                                            EventBus.getDefault().post(
                                                    new ShowFragmentEvent(response.getLocation(),
                                                            response.getReject(), response.getInfo()));
                                        }
                                        // 跳转到风评页面riskSurvey
                                        else
                                        {
                                            EventBus.getDefault().post(
                                                    new ShowFragmentEvent("riskSurvey", response.getReject(), response
                                                            .getInfo()));
                                        }
                                    }
                                }
                            }
                        }).Build(parameter).execute();

            }
        }

    }

    /**
     * 初始化银行信息
     * 
     * @param list
     */
    private void initBanksValue( List<ThirdPartBank> list )
    {
        // A null list leaves bankMap, bankItemList and any earlier selection untouched.
        if (null == list)
        {
            return;
        }
        else
        {
            bankMap = new HashMap<Integer, ThirdPartBank>();
            bankItemList = new ArrayList<BaseItem>();
            // index is increased for null entries too, so it always matches the position in list
            // and list.get(index) returns the same bank.
            int index = 0;
            int defaultIndex = -1;
            for (ThirdPartBank bank : list)
            {
                if (bank != null)
                {
                    bankMap.put(bank.getId(), bank);
                    bankItemList.add(new BaseItem(bank.getId(), bank.getName(), bank.getEventType(), bank
                            .getEventContent()));
                    // defaultBankId must hold a decimal integer, since it is parsed for each
                    // non-null bank in the loop.
                    if (defaultBankId != null && Integer.parseInt(defaultBankId) == bank.getId())
                    {
                        defaultIndex = index;
                    }
                    // configIndex is recorded even when a default bank is found, so a matching
                    // saved bank still locks the picker.
                    if (configBank != null && bank.getId() == configBank.getId())
                    {
                        configIndex = index;
                    }
                }
                index++;
            }
            // The server default wins over the saved bank: with both present, only the default is
            // selected, but the picker stays locked by configIndex.
            if (defaultIndex != -1)
            {
                handleBankSelected(defaultIndex, list.get(defaultIndex));
            }
            else if (configIndex != -1)
            {
                handleBankSelected(configIndex, list.get(configIndex));
                // The arrow is hidden to match the locked picker.
                ivBankType.setVisibility(View.GONE);
            }
            else
            {
                ivBankType.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Both wheels post the same event type, so flag, set by the click that opened the wheel,
     * decides whether the item is a bank or an open mode.
     */
    public void onEvent( WheelViewSelectedEvent event )
    {
        // 选择的 银行
        if (0 == flag)
        {
            if (null != bankMap)
            {
                // The item id is a bank id because bankItemList was built from bank ids;
                // handleBankSelected ignores a null result.
                ThirdPartBank bank = bankMap.get(event.getItem().getId());
                handleBankSelected(event.getSelectedIndex(), bank);
            }
        }
        // 选择的开户方式
        else if (1 == flag)
        {
            // Open-mode item ids are 0 and 1 from getOpenModes, and they go straight into openMode
            // for the request.
            openModeIndex = event.getSelectedIndex();
            openMode = event.getItem().getId();
            updateOpenModeView();
        }
    }

    /**
     * 银行活动获取到的信息
     * 
     * @param selectedBank
     */
    private void showBankActivityMsg( ThirdPartBank selectedBank )
    {
        ShowMsgPopupMenu selectDialog = new ShowMsgPopupMenu(getActivity(), selectedBank);
        selectDialog.setCanceledOnTouchOutside(true);
        selectDialog.show();
    }

    // 显示选择开户方式
    private void updateOpenModeView()
    {
        // Mode 1 shows the phone and SMS code block that next() validates; mode 0 hides it.
        if (1 == openMode)
        {
            tvOpenMode.setText(R.string.open_mode_shortcut);
            tvOpenModePrompt.setVisibility(View.VISIBLE);
            tvOpenModePrompt.setText(R.string.open_mode_shorcut_prompt);
            llMobileVerify.setVisibility(View.VISIBLE);
        }
        else if (openMode == 0)
        {
            tvOpenMode.setText(R.string.open_mode_normal);
            tvOpenModePrompt.setVisibility(View.VISIBLE);
            tvOpenModePrompt.setText(R.string.open_mode_normal_prompt);
            llMobileVerify.setVisibility(View.GONE);
        }
        else
        {

            // Any other mode hides both the prompt and the phone block and leaves the mode label
            // unchanged.
            tvOpenModePrompt.setVisibility(View.GONE);
            llMobileVerify.setVisibility(View.GONE);
        }
    }

    /**
     * Ids 0 and 1 are the openMode values that updateOpenModeView and next() check.
     */
    private List<BaseItem> getOpenModes()
    {
        List<BaseItem> items = new ArrayList<BaseItem>();
        BaseItem item = new BaseItem(0, getString(R.string.open_mode_normal));
        items.add(item);
        BaseItem shortcutItem = new BaseItem(1, getString(R.string.open_mode_shortcut));
        items.add(shortcutItem);
        return items;
    }

    /**
     * 检查银行卡号
     */
    private TextWatcher textWatcher = new TextWatcher()
    {
        // Any edit clears the card-number error styling.
        public void onTextChanged( CharSequence s, int start, int before, int count )
        {
            etBankNo.setTextColor(getResources().getColor(R.color.normal_text));
            bankNumError.setVisibility(View.GONE);
        }

        public void beforeTextChanged( CharSequence s, int start, int count, int after )
        {

        }

        public void afterTextChanged( Editable s )
        {

        }

    };

    /**
     * 获取验证码
     */
    private void sendCaptcha()
    {
        // An invalid phone leaves the countdown off and sends no request.
        if (checkPhone())
        {
            etMobileNo.setTextColor(getResources().getColor(R.color.normal_text));
            tvMobileNoError.setVisibility(View.GONE);

            // The countdown starts before the request so the button is disabled at once; onFailure
            // stops it and re-enables the button.
            startCountDown();
            HttpParameter parameter = ParameterBuilder.build(new TpmSendCaptchaPath(getContext(), etBankNo.getText()
                    .toString().trim(), etMobileNo.getText().toString().trim()));
            new RepoAccess.Builder()
                    .RepoType(RepoType.HTTP)
                    .ResponseHandler(new KhHttpHandler<Void>(getContext())
                    {
                        @Override
                        public void onFailure( Exception e )
                        {
                            Log.e(
                                    TAG,
                                    TextUtils.isEmpty(e.getMessage()) ? "interface(trade bank icbc captcha) failure"
                                            : e.getMessage());
                            // The countdown is stopped only while attached; when detached,
                            // onDestroyView has already stopped it.
                            if (getContext() != null)
                            {
                                stopCountDown();
                                toast(e.getMessage(), R.string.get_verification_code_failure);
                            }
                        }

                        @Override
                        public Type getTypeClass()
                        {
                            return new TypeToken<KhHttpResponse<Void>>()
                            {
                            }.getType();
                        }

                        @Override
                        protected void onSuccess( KhHttpResponse<Void> response )
                        {
                            super.onSuccess(response);
                            if (getContext() != null)
                            {
                                Toast.makeText(getActivity(), "验证码发送成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).Build(parameter).execute();
        }
    }

    /**
     * Shows the phone error text on failure; callers reset the phone field's colour and error
     * themselves when it passes.
     */
    private boolean checkPhone()
    {
        if (!PhoneNumberValidator.isValidPhoneNumber(etMobileNo.getText().toString().trim()))
        {
            tvMobileNoError.setText(getString(R.string.error_phone));
            tvMobileNoError.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * Dropping the reference makes getCountDownTimer build a new 60-second timer on each send.
     */
    private void startCountDown()
    {
        countDownTimer = null;
        getCountDownTimer().start();
        tvGetVcode.setEnabled(false);
        inProgress = true;
    }

    /**
     * Called on timer finish, on captcha failure and from onDestroyView, and always leaves the
     * button enabled with its original label.
     */
    private void stopCountDown()
    {
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        inProgress = false;
        tvGetVcode.setEnabled(true);
        tvGetVcode.setText(R.string.openaccount_sendcaptcha);
    }

    /**
     * Creates the timer only when none is held; the waiting string is formatted with the remaining
     * seconds on each tick.
     */
    private CountDownTimer getCountDownTimer()
    {
        if (countDownTimer == null)
        {
            countDownTimer = new CountDownTimer(waitingMillis, countDownInterval)
            {
                @Override
                public void onTick( long millisUntilFinished )
                {
                    // Integer division drops the fraction, so 59400 ms remaining shows as 59.
                    seconds2Finish = millisUntilFinished / 1000;
                    tvGetVcode.setText(String
                            .format(getString(R.string.openaccount_waitingcaptcha), seconds2Finish));
                }

                @Override
                public void onFinish()
                {
                    stopCountDown();
                }
            };
        }
        return countDownTimer;
    }

    /**
     * 交通银行提示 显示五秒
     */
    public void showJiaoTongPrompt()
    {
        // The overlay is still attached until the handler or onDestroyView removes it.
        if (vJiaoTongPrompt != null)
        {
            // Returning here prevents adding the same view to the window manager twice, which
            // Android rejects with an exception.
            return;
        }
        if (vJiaoTongPrompt == null)
        {
            vJiaoTongPrompt = View.inflate(getActivity(), R.layout.fragment_account_tpm_jiaotong_dialog, null);
        }
        // Offsets are given in dp and converted with densityDpi / 160 using integer arithmetic.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.dimAmount = 0.0f;
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER;
        layoutParams.x = 0;
        // For example, at 480 dpi the overlay sits 50 * 480 / 160 = 150 px from the top and is 45
        // * 480 / 160 = 135 px tall.
        layoutParams.y = dm.densityDpi * 50 / 160;
        layoutParams.width = dm.widthPixels;
        layoutParams.height = dm.densityDpi * 45 / 160;
        // Not focusable, so the overlay does not take key input from the screen below it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.windowAnimations = R.style.AnimationFloatWindow;
        manager.addView(vJiaoTongPrompt, layoutParams);
        // Message 0 after 5000 ms makes the handler remove the overlay; onDestroyView cancels it
        // if the view goes first.
        handler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * Created with the no-argument constructor at field initialisation, so it runs on the looper
     * of the thread that built the fragment.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage( Message msg )
        {
            super.handleMessage(msg);
            // Checking for null covers the case where onDestroyView has already removed the
            // overlay.
            if (0 == msg.what && vJiaoTongPrompt != null)
            {
                manager.removeView(vJiaoTongPrompt);
                vJiaoTongPrompt = null;
            }
        }
    };

    @Override
    public void onDestroyView()
    {
        // Cancels the pending removal first so the handler cannot reach a view removed just below.
        handler.removeMessages(0);
        if (vJiaoTongPrompt != null)
        {
            manager.removeView(vJiaoTongPrompt);
            vJiaoTongPrompt = null;
        }
        // Stops the timer so its ticks no longer write to the destroyed send button.
        stopCountDown();
        super.onDestroyView();
    }

    /**
     * 点击时，或者联网刷新，显示选中的是哪一个
     * 
     * @param index
     * @param bank
     */
    private void handleBankSelected( int index, ThirdPartBank bank )
    {
        // -1 and null come from a missing default or saved bank or an unknown id, and leave the
        // current choice in place.
        if (index == -1 || null == bank)
            return;
        selectedBankIndex = index;
        selectedBank = bank;
        // A bank with event type 1 and non-empty event content shows its activity popup on each
        // selection.
        if (1 == bank.getEventType() && !TextUtils.isEmpty(bank.getEventContent()))
        {
            showBankActivityMsg(bank);
        }
        // Bank id 9004 also shows the five-second overlay.
        if (9004 == bank.getId())
        {
            showJiaoTongPrompt();
        }
        // Views are updated last, after selectedBank and selectedBankIndex are set.
        updateBankViews(bank);
    }

    /**
     * 绑定 想要的银行
     * 
     * @param bank
     */
    private void updateBankViews( ThirdPartBank bank )
    {
        // A null bank leaves every view as it is.
        if (bank != null)
        {
            // Bank id 9005 takes a different password hint from all other banks.
            if (9005 == bank.getId())
            {
                bankpwEditText.setHint(R.string.pwd_message);
            }
            else
            {
                bankpwEditText.setHint("请输入银行卡交易密码");
            }
            if (1 == bank.getEventType() && !TextUtils.isEmpty(bank.getEventContent()))
            {
                ImageSpan imageSpan = new ImageSpan(getActivity(), R.drawable.redpacket);
                // Two spaces are appended and the image replaces the last one, e.g. "ABC" becomes
                // "ABC  " (length 5) with the span on positions 4 to 5, leaving one space before
                // the icon.
                SpannableString spannableString = new SpannableString(bank.getName() + "  ");
                spannableString.setSpan(imageSpan, spannableString.length() - 1, spannableString.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvBankType.setText(spannableString);
            }
            else
            {
                tvBankType.setText(bank.getName());
            }
            // The contract section shows only when the bank has a contract, and its visibility
            // decides whether next() requires the checkbox.
            if (bank.getThirdPartBankContract() != null)
            {
                contractLayout.setVisibility(View.VISIBLE);

                String contractTitle = "《" + bank.getThirdPartBankContract().getTitle() + "》";
                bankContract.setText(contractTitle);
                // The listener is replaced on each bank change and opens the contract of the bank
                // that set it, by its id and version.
                bankContract.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick( View v )
                    {
                        ThirdPartBankContract thirdPartBankContract = bank.getThirdPartBankContract();
                        ContractFragmentLauncher.openContract(
                                getResources().getString(R.string.openaccount_contract), thirdPartBankContract.getId(),
                                thirdPartBankContract.getVersion());
                    }
                });

            }
            else
            {
                contractLayout.setVisibility(View.GONE);
            }

            // Every bank change hides the open-mode row and the phone block, whatever mode was
            // picked before.
            llOpenMode.setVisibility(View.GONE);
            llMobileVerify.setVisibility(View.GONE);
            // 若需要密码
            pwdLayout.setVisibility(bank.getNeedpw() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 获取银行列表
     */
    private void getBankList()
    {
        // The progress dialog opened in preExecute is closed in both callbacks while the fragment
        // is attached.
        HttpParameter parameter = ParameterBuilder.build(new TradeBankListPath(getContext(), true));
        new RepoAccess.Builder().RepoType(RepoType.HTTP)
                .ResponseHandler(new KhHttpHandler<List<ThirdPartBank>>(getContext())
                {
                    @Override
                    public void onFailure( Exception e )
                    {
                        Log.e(
                                TAG,
                                TextUtils.isEmpty(e.getMessage()) ? "interface(trade bank list) failure" : e
                                        .getMessage());
                        if (getContext() != null)
                        {
                            dismissProgressDialog();
                            toast(e.getMessage(), R.string.get_trade_bank_list_failure);
                        }
                    }

                    @Override
                    public Type getTypeClass()
                    {
                        return new TypeToken<KhHttpResponse<List<ThirdPartBank>>>()
                        {
                        }.getType();
                    }

                    @Override
                    protected void onSuccess( KhHttpResponse<List<ThirdPartBank>> response )
                    {
                        super.onSuccess(response);
                        if (getContext() != null)
                        {
                            dismissProgressDialog();
                            if (response != null)
                            {
                                // defaultBankId is stored before initBanksValue runs, because that
                                // method reads it to preselect a bank.
                                defaultBankId = response.getDefaultBankId();
                                initBanksValue(response.getInfo());
                            }
                        }
                    }

                    @Override
                    public void preExecute()
                    {
                        super.preExecute();
                        showProgressDialog();
                    }
                }).Build(parameter).execute();
    }
}
