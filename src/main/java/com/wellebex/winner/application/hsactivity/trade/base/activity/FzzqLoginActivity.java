/*
 * Trading login screen that reads the trade type, the next activity id and the login mode from its
 * intent, then builds a trade-type spinner, a session-timeout spinner and the account, password
 * and optional verification-code inputs. Type 1 sends a counter login packet and an HTTP login
 * together and joins the two replies. Type 4 and any other type send only a counter packet.
 * Counter replies reach mHandler, which first handles the branch-name reply (122) and the
 * risk-reassessment replies (28034/28039) and treats everything else as a login result. A
 * successful login builds a Session, stores the account, loads stock account data, then passes
 * through risk matching, adequacy dialogs and alert dialogs before forward() leaves for the target
 * screen. Failed counter logins raise a persisted error count that reveals the code field, and
 * leaving before success ends the session in finishActivity.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.storage.AccountStore;
import com.cylelor.app.financial.AccountManager;
import com.cylelor.app.financial.http.financial.LoginPath;
import com.cylelor.app.financial.model.LoginResponseInfo;
import com.cylelor.app.financial.account.UserInfo2;
import com.cylelor.app.xf.utils.CountlyUserDataUtils;
import com.cylelor.trade.stock.view.StockBusinessErrorView;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.handler.GsonStandardHttpHandler;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.repo.parameter.ParameterBuilder;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.google.gson.reflect.TypeToken;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginLoginPacket;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionLoginPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.SecuLoginPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.activitycontrol.ActivityMapping;
import com.wellebex.winner.application.activitycontrol.ActivityStruct;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.function.MyCount;
import com.wellebex.winner.application.hsactivity.base.items.WinnerDialog;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAbstractActivity;
import com.wellebex.winner.application.hsactivity.trade.base.items.ImageAffix;
import com.wellebex.winner.application.items.HsNumSoftKeyBoard;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.model.TradeType;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeAccountUtils;
import com.wellebex.winner.trade.base.RiskWarnTool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 交易登录页面
 */
@SuppressLint("UseSparseArrays")
public class FzzqLoginActivity extends TradeAbstractActivity {

    /**
     * Log tag used when hideProgress or the HTTP login failure path logs an exception.
     */
    private static final String TAG = FzzqLoginActivity.class.getSimpleName();

    /**
     * 连续登录失败达到该次数后显示验证码
     **/
    private static final int VALIDATION_ERROR_COUNT = 3;
    /**
     * Trade type value from the intent extra "tradeType", -1 when absent; read only while the
     * spinner is built, to preselect a type.
     */
    private int currentTradeType = -1;
    /**
     * From the intent extra "isenable"; decides whether the trade-type spinner row is shown and
     * selectable.
     */
    private boolean isEnabled = false;
    /**
     * Target activity id from "next_activity_id". When null, forward() returns RESULT_OK to the
     * caller instead of opening another screen.
     */
    private String toActivityId;
    // 股票风险评估数据
    private String autoTestRiskLevel;
    /**
     * Level and name come from a 28034 reply and are cleared when the user rejects the
     * reassessment; updateRiskLevel applies them only when both are non-empty.
     */
    private String autoTestRiskLevelName;

    /**
     * Account input. It is registered with the soft keyboard, and its live text is read again by
     * saveAccount and saveSuccessAccountToHisList.
     */
    private AutoCompleteTextView mFzzqLoginAccount;
    private EditText mFzzqLoginPass;
    private EditText mFzzqLoginCode;

    /**
     * Login button; it and the keyboard's login action both go through handleRightHomeButton.
     */
    private Button mFzzqLoginBtnButton;
    private ImageView kaihuButton;
    private CheckBox mRemember;
    private ImageAffix mAffix;
    private ImageButton mLeftButton;
    private Session session;
    private RiskWarnTool riskWarnTool;

    private ProgressDialog mProgressDialog;
    /**
     * Account and password captured by mormalLogin when login starts; the packets, the HTTP
     * request and the saved Session all use these copies.
     */
    private String mAccountStr;
    private String mPasswordStr;
    /**
     * Entrust way sent in every login packet; it falls back to "f" when the trade type gives none.
     */
    private String mOpEntrustWayStr;
    /**
     * Alert texts from the login reply. confirmAdequacy reads the risk text, and forward shows the
     * ID card text and then the general text, clearing each one once it is acknowledged.
     */
    private String mAlertInfo;
    private String mRiskAlertInfo;
    private String mIdCardAlertInfo;
    private String mEnableFlag;
    /**
     * 当前交易类型
     * 1是股票,
     * 3是融资融券,
     * 4是期权
     */
    private TradeType mTradeType;
    /**
     * Numeric soft keyboard that types into the registered fields and offers its own login action.
     */
    HsNumSoftKeyBoard mKeyboard;

    private Spinner tradeTypeSpinner;

    private Spinner tradeTimeSpinner;

    /**
     * Spinner labels. Their order matters to the default-selection loop, which treats the last
     * entry as days, the second-last as hours and the rest as minutes.
     */
    private String[] timeStrings = {"1分钟", "10分钟", "30分钟", "2小时", "1天"};
    /**
     * In-memory copy of the persisted failure count; it is reloaded on every resume.
     */
    private int mErrorCount;
    /**
     * Set when the intent supplied an account, so that later trade-type changes keep that account
     * instead of loading a remembered one.
     */
    private boolean isOut = false;
    /**
     * Maps a trade type value to its spinner position. Only the first type for each distinct name
     * gets an entry.
     */
    private final Map<Integer, Integer> map = new HashMap<Integer, Integer>();

    /**
     * When false, forwardWithFXPC first queries function 28034. The 28034/28039 handling sets it
     * back to true before continuing.
     */
    private boolean isUsed = true;
    /**
     * True when the login reply's system status is not "1". stockAdequacy uses it to decide
     * whether the risk dialog can be cancelled, and it is passed on to the questionnaire.
     */
    private boolean isCloseDay;
    /**
     * Set only in forward's final branch. finishActivity checks it so that leaving after success
     * does not end the new session.
     */
    private boolean isLoginSucceed;

    /**
     * From "wait_http_response". For stock logins it selects the joined result handling, where
     * both replies must arrive first, instead of the independent handling.
     */
    private boolean waitHttpResponse;
    /**
     * Start time of the current login; it is used to compute the durations reported to analytics.
     */
    private long loginStartTime;
    /**
     * Each status is "logging", "success" or "failure". doMacsAndHttpLogin sets both to "logging"
     * before sending, so the joined handler can tell when both replies have arrived.
     */
    private String tradeLoginStatus;
    private String financialLoginStatus;
    /**
     * Counter reply kept by the joined handler until the HTTP side also finishes.
     */
    private INetworkEvent iNetworkEvent;
    /**
     * HTTP login reply kept until both logins are known to have succeeded.
     */
    private LoginResponseInfo loginResponseInfo;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(2130969234);
        MacsNetManager.initTradeConnection();
        super.onWellebexCreate(savedInstanceState);
        // Extras are read before loadViews because initTradeTypeSpinner uses currentTradeType and
        // isEnabled to preselect and to show the type row.
        Intent intent = getIntent();
        currentTradeType = intent.getIntExtra("tradeType", -1);
        isEnabled = intent.getBooleanExtra("isenable", false);
        toActivityId = getIntent().getStringExtra("next_activity_id");
        waitHttpResponse = intent.getBooleanExtra("wait_http_response", false);
        loadViews();

        // 判断是否由其它页面跳转进入，如果为true则显示弹窗窗口
        Bundle data = getIntent().getExtras();
        // The three branches exclude each other, so showing either notice dialog skips prefilling
        // the account.
        if (data != null) {
            if (data.getBoolean("ifshowdialog")) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this)
                        .setMessage(2131297770)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int whichButton) {
                                    }
                                });
                alert.show();
            } else if (data.getBoolean("SHOW_TOKEN_ERROR")) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this)
                        .setMessage(2131297771)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int whichButton) {
                                    }
                                });
                alert.show();
            } else {

                String account = data.getString("login_account");
                String accountType = data.getString("login_account_type");
                String tradeType = data.getString("login_trade_type");
                initAccountParams(account, accountType, tradeType);
            }
        }
    }

    /**
     * 初始化默认账号
     */
    private void initAccountParams(String account, String accountType, String tradeType) {
        // A blank account changes nothing. A real one is shown in the field and sets isOut, so
        // later spinner selections keep it in place.
        if (!(Tool.isTrimEmpty(account))) {
            isOut = true;
            mFzzqLoginAccount.setText(account);
            // 密码框获取到输入焦点
            mFzzqLoginPass.requestFocus();
        }

    }

    /**
     * 加载记住的账号
     */
    private void loadRememberAccount() {
        // Uses the first entry of the history list for the current type. When there is no history,
        // or the type is still unknown, the field is emptied and focused instead.
        String account = null;
        String[] accountArray = null;
        if (mTradeType != null)
            accountArray = TradeAccountUtils.loadHisAccountsByTradeType(mTradeType.getTypeValue());
        if (accountArray != null && accountArray.length > 0) {
            account = accountArray[0];
        }
        if ((!Tool.isTrimEmpty(account))) {
            mFzzqLoginAccount.setText(account);
            // 密码框获取到输入焦点
            mFzzqLoginPass.requestFocus();
        } else {
            mFzzqLoginAccount.setText("");
            mFzzqLoginAccount.requestFocus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onEvent(this, "transaction");
        mErrorCount = getErrorCount();
        // The stored count survives restarts. The code field is shown when it reaches
        // VALIDATION_ERROR_COUNT.
        if (mErrorCount >= VALIDATION_ERROR_COUNT) {
            showValidation(true);
            // The code field joins the soft keyboard so it can be typed once it becomes visible.
            mKeyboard.addTextView(mFzzqLoginCode);
        }
    }

    /**
     * 加载各个控件
     */
    private void loadViews() {
        // Metrics must be set before the banner is scaled below; the field is declared further
        // down.
        metrics = getResources().getDisplayMetrics();
        tradeTypeSpinner = (Spinner) findViewById(2131692425);
        tradeTimeSpinner = (Spinner) findViewById(2131692432);
        initTradeTypeSpinner();

        kaihuButton = (ImageView) findViewById(2131692435);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), 2130838701);
        if (bitmap != null) {
            // The banner fills the screen width and keeps its aspect ratio. Multiplying before
            // dividing keeps integer precision: a 1080 px screen and a 750x200 image give
            // 1080*200/750 = 288 px high.
            int bitmapHeight = metrics.widthPixels * bitmap.getHeight() / bitmap.getWidth();
            kaihuButton.setLayoutParams(new LinearLayout.LayoutParams(
                    metrics.widthPixels, bitmapHeight));
            kaihuButton.setImageBitmap(bitmap);
            kaihuButton.setLayoutParams(new LinearLayout.LayoutParams(
                    metrics.widthPixels, bitmapHeight));
        }
        kaihuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsUtil.onEvent(FzzqLoginActivity.this, "transaction_ads");
                forwardToOpenAccount();
            }
        });
        mFzzqLoginBtnButton = (Button) findViewById(2131692434);
        mFzzqLoginBtnButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleRightHomeButton();
                AnalyticsUtil.onEvent(FzzqLoginActivity.this, "transaction_login");
            }
        });
        // 账号输入框及历史账号下拉框
        mFzzqLoginAccount = (AutoCompleteTextView) findViewById(2131692427);
        // The history adapter depends on mTradeType. When the intent gave no known type it is
        // still null here, so no adapter is set until a type is selected.
        setHistoryAccounts();

        mFzzqLoginPass = (EditText) findViewById(2131692428);
        mFzzqLoginCode = (EditText) findViewById(2131692430);
        mRemember = (CheckBox) findViewById(2131692433);
        // "Remember" starts checked, so saveAccount keeps the account unless the user unchecks it.
        mRemember.setChecked(true);

        mAffix = (ImageAffix) findViewById(2131692431);

        mAffix.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Tapping the code image redraws it; clearPassAndCode redraws it the same way
                // after a failed login.
                mAffix.invalidate();
            }
        });

        // The code row starts hidden. onResume or handleTradeLoginFailure shows it once enough
        // failures have been counted.
        showValidation(false);

        mKeyboard = (HsNumSoftKeyBoard) findViewById(2131691376);
        mKeyboard.setActivity(this);
        mKeyboard.addTextView(mFzzqLoginAccount);
        mKeyboard.addTextView(mFzzqLoginPass);
        mKeyboard.setLoginListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRightHomeButton();
            }
        });
        // The keyboard login action starts disabled; clearPassAndCode enables it after a failed
        // attempt.
        mKeyboard.enableLogin(false);
    }

    private DisplayMetrics metrics;

    private void forwardToOpenAccount() {
        // The target class comes from the activity mapping registered under "openAccount".
        Intent intent = new Intent();
        ActivityStruct toActivityStruct = ActivityMapping.getInstance().getAcitiActivityStruct("openAccount");
        Class<? extends Activity> toActivity = toActivityStruct.getClassName();
        intent.setClass(this, toActivity);
        startActivity(intent);
    }

    /**
     * 初始化交易类型下拉列表框
     */
    private void initTradeTypeSpinner() {
        //------------交易类型下拉框 start-----------------
        if (WinnerApplication.getInstance().getTradeConfig().getTradeTypes().size() > 0) {
            // Builds one spinner entry per distinct type name. Example: types (1,"A"), (3,"B"),
            // (4,"A") give entries ["A","B"] and map {1→0, 3→1}, so type 4 has no position to
            // preselect.
            map.clear();
            ArrayList<CharSequence> typeNamesList = new ArrayList<CharSequence>();
            for (int i = 0; i < WinnerApplication.getInstance().getTradeConfig().getTradeTypes().size(); i++) {
                String str = WinnerApplication.getInstance().getTradeConfig().getTradeTypes().get(i).getTypeName();
                if (!typeNamesList.contains(str)) {
                    typeNamesList.add(str);
                    map.put(WinnerApplication.getInstance().getTradeConfig().getTradeTypes().get(i).getTypeValue(), typeNamesList.size() - 1);

                }
            }

            ArrayAdapter<CharSequence> tradetypeadapter = new ArrayAdapter<CharSequence>(this,
                    android.R.layout.simple_spinner_item,
                    typeNamesList.toArray(new CharSequence[0]));
            tradetypeadapter.setDropDownViewResource(2130969124);
            tradeTypeSpinner.setAdapter(tradetypeadapter);
            tradeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {
                    // Matches the chosen label against every configured type name and calls
                    // onChangeTrade for each match, so with duplicate names the last matching type
                    // wins.
                    if (view instanceof android.widget.TextView) {
                        String string = ((android.widget.TextView) view).getText().toString();
                        for (int i = 0; i < WinnerApplication.getInstance().getTradeConfig().getTradeTypes().size(); i++) {
                            String str = WinnerApplication.getInstance().getTradeConfig().getTradeTypes().get(i).getTypeName();
                            if (str.equals(string)) {
                                onChangeTrade(WinnerApplication.getInstance().getTradeConfig().getTradeTypes().get(i).getTypeValue());
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        // Preselects only a type that has a spinner position, and sets mTradeType directly so that
        // the history and login code have a type before any selection event arrives.
        if (currentTradeType != -1 && map.get(currentTradeType) != null) {
            tradeTypeSpinner.setSelection(map.get(currentTradeType));
            mTradeType = WinnerApplication.getInstance().getTradeConfig().getTradeType(currentTradeType);
        }
        // Without "isenable" the trade type stays fixed to the value the caller passed.
        if (isEnabled) {
            tradeTypeSpinner.setEnabled(true);
            findViewById(2131692426).setVisibility(View.VISIBLE);
        } else {
            tradeTypeSpinner.setEnabled(false);
            findViewById(2131692426).setVisibility(View.GONE);

        }
        //----------交易类型下拉框 end ---------
        //-----------交易周期 start---------

        //为下拉列表配置适配器
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this, 2130969119, timeStrings);
        mAdapter.setDropDownViewResource(2130969124);
        //添加适配器
        tradeTimeSpinner.setAdapter(mAdapter);

        // 设置默认值
        for (int i = 0; i < timeStrings.length; i++) {
            // Converts each label to milliseconds and selects the one equal to the stored
            // "trade_timeinterval". For example "10分钟" gives 10*60*1000 = 600000 and "1天" gives
            // 86400000, which still fits in an int.
            int secondTime = 0;
            if (i == timeStrings.length - 1) {
                String str = timeStrings[i].replace("天", "");
                secondTime = Integer.parseInt(str) * 60 * 60 * 24 * 1000;
            } else if (i == timeStrings.length - 2) {
                String str = timeStrings[i].replace("小时", "");
                secondTime = Integer.parseInt(str) * 60 * 60 * 1000;
            } else {
                String str = timeStrings[i].replace("分钟", "");
                secondTime = Integer.parseInt(str) * 60 * 1000;
            }
            if (secondTime == WinnerApplication.getInstance().getRuntimeConfig().getConfigInt("trade_timeinterval")) {
                tradeTimeSpinner.setSelection(i);
                break;
            }
        }
        tradeTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                AnalyticsUtil.onEvent(FzzqLoginActivity.this, "transaction_set");
                // Converts the chosen label to seconds, for example "2小时" to 2*60*60 = 7200, and
                // stores the result as text under "trade_timeinterval".
                if (view instanceof android.widget.TextView) {
                    int secondTime = 0;
                    String str = ((android.widget.TextView) view).getText().toString();
                    if (str.contains("分钟")) {
                        str = str.replace("分钟", "");
                        secondTime = Integer.parseInt(str) * 60;
                    } else if (str.contains("小时")) {
                        str = str.replace("小时", "");
                        secondTime = Integer.parseInt(str) * 60 * 60;
                    } else if (str.contains("天")) {
                        str = str.replace("天", "");
                        secondTime = Integer.parseInt(str) * 24 * 60 * 60;
                    }
                    // A label with no known unit leaves secondTime at 0, so the stored setting and
                    // MyCount are left untouched.
                    if (secondTime != 0) {
                        WinnerApplication.getInstance().getRuntimeConfig().setConfig("trade_timeinterval", secondTime + "");
                        MyCount.getInstance().clean();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //-----------交易周期 end---------
    }

    /**
     * 切换交易类型,对应下方的变量更新
     */
    private void onChangeTrade(int tradeType) {
        // Only values 1, 3 and 4 replace mTradeType; any other value keeps the previous type.
        switch (tradeType) {
            case 1:// 股票
                mTradeType = WinnerApplication.getInstance().getTradeConfig().getTradeType(1);
                break;
            case 3:// 融资融券
                mTradeType = WinnerApplication.getInstance().getTradeConfig().getTradeType(3);
                break;
            case 4:// 期权
                mTradeType = WinnerApplication.getInstance().getTradeConfig().getTradeType(4);
                break;

            default:
                break;
        }
        if (!isOut) {
            //切换时填充为该交易类型上一次登录成功的账号
            loadRememberAccount();
        }

        //更新下拉列表中的值
        setHistoryAccounts();

    }

    /**
     * Shows the stored accounts for the current type as suggestions. When there is no type or no
     * list, the adapter already on the field stays in place.
     */
    private void setHistoryAccounts() {
        String[] accountArray = null;
        if (mTradeType != null)
            accountArray = TradeAccountUtils.loadHisAccountsByTradeType(mTradeType.getTypeValue());
        if(accountArray != null){
            //配置适配器
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    2130969248, accountArray);
            mFzzqLoginAccount.setAdapter(adapter);
        }
    }


    @Override
    protected boolean onCreateTitleView() {
        return false;
    }

    /**
     * 设置验证码
     *
     * @param showIt
     */
    private void showValidation(boolean showIt) {
        // The code row and its separator line are always shown or hidden together.
        if (showIt) {
            findViewById(2131692429).setVisibility(View.VISIBLE);
            findViewById(com.cylelor.app.financial.R.id.line).setVisibility(View.VISIBLE);
        } else {
            findViewById(2131692429).setVisibility(View.GONE);
            findViewById(com.cylelor.app.financial.R.id.line).setVisibility(View.GONE);
        }
    }

    /**
     * 验证验证码是否正确
     *
     * @return 是否正确
     */
    private boolean isVerifyCodeCorrect() {
        boolean result = false;
        String validCode = String.valueOf(mFzzqLoginCode.getText());
        String verty = mAffix.getVertyStr();
        // The code is checked only while its field is visible, so the method returns true before
        // the code row appears. The comparison with the image's string is exact, including case.
        if (mFzzqLoginCode.isShown()) {
            if (Tool.isTrimEmpty(validCode)) {
                showToast("验证码不能为空！");
                return result;
            }
            if (!validCode.equals(verty)) {
                showToast("验证码不正确！");
                return result;
            }
        }
        result = true;
        return result;
    }

    private void doLogin() {
        // Type 1 starts both the counter and the HTTP login, type 4 the option login, and any
        // other known type the margin login. The progress dialog comes after sending, and it also
        // blocks repeat taps in handleRightHomeButton.
        if (mTradeType != null) {
            if (mTradeType.getTypeValue() == 1) {
                doMacsAndHttpLogin();
            } else if (mTradeType.getTypeValue() == 4) {
                doOptionLogin();
            } else {
                doMarginLogin();
            }
            showProgress();
            return;
        }
        Toast.makeText(this, "初始化登录模块失败,请返回后重试!", Toast.LENGTH_SHORT).show();
    }

    /**
     * 指定交易的登录
     */
    private void doStockLogin() {
        // loginStartTime is not set here because doMacsAndHttpLogin sets it before calling this
        // method. The value "6" also appears as the account type in saveSession and in the history
        // entry.
        SecuLoginPacket loginPacket = new SecuLoginPacket();
        loginPacket.setAccountContent(mAccountStr);
        loginPacket.setPassword(mPasswordStr);
        loginPacket.setInputContent("6");
        loginPacket.setOpEntrustWay(mOpEntrustWayStr);
        loginPacket.setEtstSafety("1");
        RequestAPI.sendJYrequest(loginPacket, mHandler);
    }

    /**
     * 恒生的股期期权登录
     */
    private void doOptionLogin() {
        OptionLoginPacket loginPacket = new OptionLoginPacket();
        loginPacket.setAccountContent(mAccountStr);
        loginPacket.setPassword(mPasswordStr);
        loginPacket.setInputContent("6");
        loginPacket.setOpEntrustWay(mOpEntrustWayStr);
        loginPacket.setEtstSafety("1");
        loginStartTime = System.currentTimeMillis();
        RequestAPI.sendJYrequest(loginPacket, mHandler);
    }

    /**
     * 恒生的融资融券登录
     */
    private void doMarginLogin() {
        MarginLoginPacket marginLoginPacket = new MarginLoginPacket();
        marginLoginPacket.setAccountContent(mAccountStr);
        marginLoginPacket.setPassword(mPasswordStr);
        marginLoginPacket.setInputContent("6");
        marginLoginPacket.setOpEntrustWay(mOpEntrustWayStr);
        marginLoginPacket.setEntrustSafety("1");
        loginStartTime = System.currentTimeMillis();
        RequestAPI.sendJYrequest(marginLoginPacket, mHandler);
    }

    /**
     * 校验输入的账号、密码和验证码后发起登录
     */
    private void mormalLogin() {
        // Inputs are copied into fields so that the later reply handling uses the values that were
        // sent, even if the text boxes change meanwhile.
        mAccountStr = String.valueOf(mFzzqLoginAccount.getText());
        mPasswordStr = String.valueOf(mFzzqLoginPass.getText());
        if (mTradeType != null) {
            mOpEntrustWayStr = mTradeType.getOpentrustway();
        }
        if (Tool.isTrimEmpty(mOpEntrustWayStr)) {
            mOpEntrustWayStr = "f";
        }
        // Checks run in order: account, password, verification code, network. The first one that
        // fails shows a message and stops the login before any request is sent.
        if (Tool.isEmpty(mAccountStr)) {
            showToast("账号不能为空！");
        } else if (Tool.isEmpty(mPasswordStr)) {
            showToast("密码不能为空！");
        } else {
            if (isVerifyCodeCorrect()) {
                if (!(NetworkUtils.isConnected(this))) {
                    Toast.makeText(this, 2131297345, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    doLogin();
                }
            }
        }
    }

    /**
     * 合并提示框
     */
    private void alertInfo(String mRiskAlertInfo, String mIdCardAlertInfo, String mAlertInfo) {
        // Removes the risk and ID card texts from the general alert so none is shown twice, then
        // merges runs of line breaks. Example: "X\nR\nY" with risk text "R" becomes "X\n\nY" and
        // then "X\nY". An empty general alert leaves the field unchanged.
        if (!Tool.isEmpty(mAlertInfo)) {
            if (!Tool.isEmpty(mRiskAlertInfo)) {
                mAlertInfo = mAlertInfo.replace(mRiskAlertInfo, "");
            }
            if (!Tool.isEmpty(mIdCardAlertInfo)) {
                mAlertInfo = mAlertInfo.replace(mIdCardAlertInfo, "");
            }
            mAlertInfo = mAlertInfo.replaceAll("[\n|\r]+", "\n").trim();
            this.mAlertInfo = mAlertInfo;
        }
    }

    /**
     * 指定交易的登录结果
     *
     * @param iNetworkEvent
     */
    private void processStockLogin(INetworkEvent iNetworkEvent) {
        // Handles both stock replies and option (type 4) replies, because both reach this method.
        SecuLoginPacket loginPacket = new SecuLoginPacket(iNetworkEvent.getMessageBody());
        mAlertInfo = loginPacket.getAlertInfo();
        mIdCardAlertInfo = loginPacket.getIdCardAlertInfo();
        mRiskAlertInfo = loginPacket.getRiskAlertInfo();
        mEnableFlag = loginPacket.getEnableFlag();
        // Any system status other than "1", including a missing one, counts as a closed trading
        // day.
        isCloseDay = !"1".equals(loginPacket.getSysStatus());
        // 这里对提示信息进行合并判断
        alertInfo(mRiskAlertInfo, mIdCardAlertInfo, mAlertInfo);

        String initDate = loginPacket.getInitDate();
        String dx_facc = loginPacket.getFundAccount();
        // Without a fund account, no session is built and the login flow stops after the message.
        if (Tool.isTrimEmpty(dx_facc)) {
            showToast("柜台没有返回资金账号！");
        } else {
            String branchNo = loginPacket.getBranchNo();
            String sessionNo = loginPacket.getSessionNo();

            String usercode = loginPacket.getUserCode();
            // The user code falls back to the fund account when the reply leaves it blank.
            if (Tool.isTrimEmpty(usercode)) {
                usercode = dx_facc;
            }
            String clientId = loginPacket.getClientId();
            String loginDate = TradeAccountUtils.getLastLoginDateAndTime(loginPacket.getLoginDate(), loginPacket.getLoginTime());
            String userParam1 = loginPacket.getUserParam1();
            String userParam2 = loginPacket.getUserParam2();
            String userParam3 = loginPacket.getUserParam3();
            String corpValidFlag = loginPacket.getValidFlag();
            String clientRights = loginPacket.getClientRights();
            String corpEndDate = loginPacket.getCorpEndDate();
            String corpRiskLevel = loginPacket.getCorpRiskLevel();
            String corpRiskLevelName = loginPacket.getCorpRisklevelName();
            String clientName = loginPacket.getClientName();
            saveSession(initDate, loginDate, dx_facc, branchNo, clientId, sessionNo, usercode, userParam1, userParam2, userParam3, corpValidFlag, clientRights, corpEndDate, corpRiskLevel, corpRiskLevelName, clientName);
            // Reads back the current session after saveSession has registered the new one. The
            // branch-name reply and the risk steps later write to this field.
            session = WinnerApplication.getInstance().getTradeConfig().getCurrentSession();
            saveAccount();
            // 设置CountlyUserData
            AnalyticsUtil.setUserData(this, CountlyUserDataUtils.getCustomData(this));

            // 操作记录
            RequestAPI.requestOpRecord(dx_facc, "2", true);

            // 加载股东账号和用户信息后进入下一步
            TradeAccountUtils.loadStockAccountAndUserInfo(new TradeAccountUtils.ICompletedNotification() {
                @Override
                public void onCompleted() {
                    if (FzzqLoginActivity.this.mTradeType.getTypeValue() == 4) {
                        forwardWithMatch4Elements();//四要素风险匹配
                    } else {
                        forwardWithFXPC();//判断风险后进行下一步
                    }
                }
            });
        }
    }

    /**
     * 保存登录信息
     */
    private void saveAccount() {
        AccountStore dbUtils = AccountStore.getInstance(getApplicationContext());
        // A history entry is saved whether or not "remember" is checked; the flag is passed along.
        saveSuccessAccountToHisList(dbUtils, mRemember.isChecked());
        if (mRemember.isChecked()) {
            AnalyticsUtil.onEvent(this, "transaction_remember");
            // Locks the shared AccountStore instance so the three keys change together in one
            // transaction. The account key carries the type value, for example "fzzq_account3".
            // Unchecking "remember" deletes all three keys.
            synchronized (dbUtils) {
                dbUtils.getDataBase().beginTransaction();
                dbUtils.replace("fzzq_remember", "true", null);
                dbUtils.replace("fzzq_account" + mTradeType.getTypeValue(),
                        mFzzqLoginAccount.getText().toString(), null);
                dbUtils.replace("fzzq_tradetype", String.valueOf(mTradeType.getTypeValue()), null);
                dbUtils.getDataBase().setTransactionSuccessful();
                dbUtils.getDataBase().endTransaction();
            }
        } else {
            synchronized (dbUtils) {
                dbUtils.getDataBase().beginTransaction();
                dbUtils.deleteData("fzzq_remember");
                dbUtils.deleteData("fzzq_account" + mTradeType.getTypeValue());
                dbUtils.deleteData("fzzq_tradetype");
                dbUtils.getDataBase().setTransactionSuccessful();
                dbUtils.getDataBase().endTransaction();
            }
        }
    }

    private void saveSuccessAccountToHisList(AccountStore dbUtils, boolean isRemember) {
        AccountStore utils = dbUtils == null ? AccountStore.getInstance(getApplicationContext()) : dbUtils;
        int tradeType = mTradeType.getTypeValue();
        // History entry format is "account,type,6". For example account 123456 under type 3 gives
        // "123456,3,6". The text comes from the live field, not from mAccountStr.
        StringBuilder strBuilder = new StringBuilder(mFzzqLoginAccount.getText().toString());
        strBuilder.append(",").append(tradeType).append(",").append("6");
        String account = strBuilder.toString();
        TradeAccountUtils.saveAccountToHistoryList(utils, account, isRemember);
    }

    /**
     * 保存登录成功后的session数据
     */
    private void saveSession(String initDate, String loginDate, String dx_facc, String branchNo, String clientId, String sessionNo, String usercode, String userParam1, String userParam2, String userParam3, String corpValidFlag, String clientRights, String corpEndDate, String corpRiskLevel, String corpRiskLevelName, String clientName) {
        Map<String, String> userinfo = new HashMap<>();
        userinfo.put("init_date", initDate);
        Session session = new Session();
        session.setUserInfo(userinfo);
        session.setFundAccount(dx_facc);
        session.setBranchNo(branchNo);
        session.setOpBranchNo(branchNo);
        session.setLoginDate(loginDate);
        session.setClientId(clientId);
        session.setAccountContent(mAccountStr);
        session.setPassword(mPasswordStr);
        session.setTradeType(mTradeType);
        session.setAccountName("客户编号");
        session.setAccountType("6");
        userinfo.put("SessionNo", sessionNo);
        userinfo.put("UserCode", usercode);
        userinfo.put("UserParam1", userParam1);
        userinfo.put("UserParam2", userParam2);
        userinfo.put("UserParam3", userParam3);
        userinfo.put("corp_valid_flag", corpValidFlag);
        userinfo.put("client_rights", clientRights);
        userinfo.put("corp_end_date", corpEndDate);
        userinfo.put("corp_risk_level", corpRiskLevel);
        userinfo.put("client_name", clientName);
        // When the reply has a risk level but no level name, the name is derived from the level
        // through Session.getRiskName.
        userinfo.put("corp_risklevel_name", Tool.isEmpty(corpRiskLevelName) && !Tool.isEmpty(corpRiskLevel) ? Session.getRiskName(corpRiskLevel) : corpRiskLevelName);

        // 保存Session
        WinnerApplication.getInstance().getTradeConfig().addSessions(session, true);


        // 查询营业部名称
        TablePacket tablePacket = new TablePacket(Tool.getCurrentSysNo(), 122);
        RequestAPI.sendJYrequest(tablePacket, mHandler);
    }


    /**
     * 融资融券的登录结果
     *
     * @param iNetworkEvent
     */
    private void processMarginLogin(INetworkEvent iNetworkEvent) {
        MarginLoginPacket marginLoginPacket = new MarginLoginPacket(iNetworkEvent.getMessageBody());
        mAlertInfo = marginLoginPacket.getAlertInfo();
        // Margin replies have no ID card alert and no system status, so isCloseDay keeps its
        // earlier value.
        mIdCardAlertInfo = null;
        mRiskAlertInfo = marginLoginPacket.getRiskAlertInfo();
        mEnableFlag = marginLoginPacket.getEnableFlag();
        // 这里对提示信息进行合并判断
        alertInfo(mRiskAlertInfo, mIdCardAlertInfo, mAlertInfo);

        String lc_ffc = marginLoginPacket.getFundAccount();
        if (Tool.isTrimEmpty(lc_ffc)) {
            showToast("柜台没有返回资金账号！");
        } else {
            String branchNo = marginLoginPacket.getBranchNo();
            String clientId = marginLoginPacket.getClientId();
            String initDate = marginLoginPacket.getInitDate();

            String loginDate = TradeAccountUtils.getLastLoginDateAndTime(marginLoginPacket.getLoginDate(), marginLoginPacket.getLoginTime());
            String sessionNo = marginLoginPacket.getSessionNo();
            String usercode = marginLoginPacket.getUserCode();
            String userParam1 = marginLoginPacket.getUserParam1();
            String userParam2 = marginLoginPacket.getUserParam2();
            String userParam3 = marginLoginPacket.getUserParam3();
            String corpValidFlag = marginLoginPacket.getValidFlag();
            String clientRights = marginLoginPacket.getClientRights();
            String corpEndDate = marginLoginPacket.getCorpEndDate();
            String corpRiskLevel = marginLoginPacket.getCorpRiskLevel();
            String corpRiskLevelName = marginLoginPacket.getCorpRisklevelName();
            String clientName = marginLoginPacket.getClientName();

            saveSession(initDate, loginDate, lc_ffc, branchNo, clientId, sessionNo, usercode, userParam1, userParam2, userParam3, corpValidFlag, clientRights, corpEndDate, corpRiskLevel, corpRiskLevelName, clientName);
            session = WinnerApplication.getInstance().getTradeConfig().getCurrentSession();
            saveAccount();
            // 设置CountlyUserData
            AnalyticsUtil.setUserData(this, CountlyUserDataUtils.getCustomData(this));

            // 操作记录
            RequestAPI.requestOpRecord(lc_ffc, "2", true);

            // 加载股东账号和用户信息后进行四要素风险匹配
            TradeAccountUtils.loadStockAccountAndUserInfo(new TradeAccountUtils.ICompletedNotification() {
                @Override
                public void onCompleted() {
                    forwardWithMatch4Elements();
                }
            });
        }
    }

    /**
     * 跳转四要素风险评测
     */
    private void forwardWithMatch4Elements() {
        // Option uses "H_option", margin uses "H", and any other type passes an empty question
        // type.
        String questionType = "";
        if (mTradeType.getTypeValue() == 4) {
            questionType = "H_option";// 股期
        } else if (mTradeType.getTypeValue() == 3) {
            questionType = "H";// 融资融券
        }
        // Leaving the match ends the session; continuing runs the general risk step in
        // forwardWithFXPC.
        riskWarnTool = new RiskWarnTool(this, questionType, new RiskWarnTool.ContinueEntruest() {
            @Override
            public void exitMatchEntruest() {
                FzzqLoginActivity.this.exitSession();
            }

            @Override
            public void nextStepEntruest() {
                forwardWithFXPC();
            }
        });

        riskWarnTool.toRiskMatch();
    }

    /**
     * 【功能】关闭session并显示登录界面
     */
    private void exitSession() {
        // Clears the inputs, hides any progress, turns off the current stock trade, clears stored
        // tokens and tells other pages to refresh.
        clearPassAndCode();
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            hideProgress();
        }
        WinnerApplication.getInstance().getTradeConfig().offCurStockTrade();
        // 清除当前登录的token等信息
        AccountManager.getInstance().clearAccount();
        refreshPages();
    }

    /**
     * 更新风评数据，实时更新，不重新获取数据
     */
    private void updateRiskLevel() {
        // Both the level and its name are required. The reassessed values replace the session's
        // level, and the key valid flag is set to "0".
        if (!Tool.isEmpty(autoTestRiskLevel) && !Tool.isEmpty(autoTestRiskLevelName)) {
            session.setCorpRiskLevel(autoTestRiskLevel);
            session.setCorpRiskLevelName(autoTestRiskLevelName);
            session.setKeyValidFlag("0");
        }
    }

    /**
     * 判断风险后进行下一步
     */
    private void forwardWithFXPC() {
        // When isUsed is false, the 28034 query runs first and its reply calls back into this
        // method. Types 1 and -1 go through stockAdequacy and type 3 gets a cancellable adequacy
        // dialog. Other types drop all alert texts and the closed-day flag and go straight to
        // forward.
        if (!isUsed) {
            TablePacket tablePacket = new TablePacket(Tool.getCurrentSysNo(),28034);
            RequestAPI.sendJYrequest(tablePacket, mHandler);
        } else {
            if (mTradeType.getTypeValue() == 1 || mTradeType.getTypeValue() == -1) {
                stockAdequacy();
            } else if(mTradeType.getTypeValue() == 3){
                confirmAdequacy(true);
            }else{
                mAlertInfo = null;
                mIdCardAlertInfo = null;
                mRiskAlertInfo = null;
                isCloseDay = false;
                forward();
            }
        }
    }

    /**
     * 普通交易的适当性确认：风险提示在评测有效标志不为"0"时弹出，确定打开风险承受能力评测页，取消继续登录；
     * 标志为"1"或"2"且非交易日（isCloseDay）时不能取消。
     */
    private void stockAdequacy() {
        // Example: flag "1" or "2" on a closed day gives a dialog without "取消". Flag "0" makes
        // confirmAdequacy skip the dialog entirely, and a missing session gives a cancellable
        // dialog.
        String validFlag = session == null ? null : session.getUserInfo().get("corp_valid_flag");
        confirmAdequacy(!(("1".equals(validFlag) || "2".equals(validFlag)) && isCloseDay));
    }

    private void confirmAdequacy(boolean cancelable) {
        String validFlag = session == null ? null : session.getUserInfo().get("corp_valid_flag");
        // No risk text, or a valid-flag of "0", means no dialog is needed and the login continues
        // at once.
        if (Tool.isEmpty(mRiskAlertInfo) || "0".equals(validFlag)) {
            forward();
            return;
        }
        // The progress dialog is hidden while the risk dialog waits for the user.
        hideProgress();
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage(mRiskAlertInfo)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The questionnaire answers with request code 1; onActivityResult then
                        // ends the session or goes on with forward.
                        Intent intent = new Intent();
                        intent.putExtra("limit_from_fzzqloginactivity", true);
                        intent.putExtra("limit_trade_login_about", isCloseDay);
                        ForwardUtils.forwardForResult(FzzqLoginActivity.this, "1-21-4-27-1", intent);
                    }
                });
        if (cancelable) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling brings the progress dialog back and continues the login without
                    // the questionnaire.
                    showProgress();
                    forward();
                }
            });
        }
        builder.show();
    }

    /**
     * 根据风评结果进行跳转下一步
     */
    private void forward() {
        // Shows the ID card alert first and the general alert second, one at a time. Each
        // acknowledgement clears that text and calls forward again, so the final branch runs only
        // after both are cleared.
        if(!Tool.isEmpty(mIdCardAlertInfo)){
            hideProgress();
            StockBusinessErrorView alertView = new StockBusinessErrorView(this);
            alertView.setHasKnowButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIdCardAlertInfo = null;
                    showProgress();
                    forward();
                }
            });
            alertView.show(mIdCardAlertInfo);
        }else if (!Tool.isEmpty(mAlertInfo)) {
            hideProgress();
            StockBusinessErrorView alertView = new StockBusinessErrorView(this);
            alertView.setHasKnowButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertInfo = null;
                    showProgress();
                    forward();
                }
            });
            alertView.show(mAlertInfo);
        }else{
            // All alerts are done, so the login counts as successful. isLoginSucceed is set before
            // any finishActivity call so that leaving does not end the new session.
            MyCount.getInstance().clean();
            // 设置CountlyUserData
            AnalyticsUtil.setUserData(this, CountlyUserDataUtils.getCustomData(this));
            isLoginSucceed = true;
            if (toActivityId == null) {
                setResult(RESULT_OK, new Intent());
                finishActivity();
            } else {
                // A target other than this activity gets the original intent forwarded to it, and
                // this screen closes.
                if (!toActivityId.equals(getActivityId())) {
                    if(mTradeType.getTypeValue() == 3 && !toActivityId.startsWith("1-21-9")){
                        ForwardUtils.forward(FzzqLoginActivity.this, toActivityId,getIntent());
                        finishActivity();
                    }else{
                        ForwardUtils.forward(FzzqLoginActivity.this, toActivityId,getIntent());
                        finishActivity();
                    }
                } else {
                    // When the target is this screen's own id: type 1 just closes for "1-21-6-2"
                    // and otherwise forwards, type 3 forwards, and type 4 opens "1-21-24" without
                    // closing this screen.
                    if(mTradeType.getTypeValue() == 1){
                        if (toActivityId.equals("1-21-6-2")) {
                            finishActivity();
                        }else{
                            ForwardUtils.forward(FzzqLoginActivity.this, toActivityId,getIntent());
                            finishActivity();
                        }
                    }else if(mTradeType.getTypeValue() == 3){
                        ForwardUtils.forward(FzzqLoginActivity.this, toActivityId,getIntent());
                        finishActivity();
                    }else if(mTradeType.getTypeValue() == 4) {
                        ForwardUtils.forward(FzzqLoginActivity.this, "1-21-24", getIntent());
                    }
                }
                hideProgress();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the risk questionnaire. Its "limit_trade_login_about" extra
        // decides whether to end the session and close, or to continue with forward. Any other
        // result leaves the screen as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if(data.getBooleanExtra("limit_trade_login_about", false)){
                exitSession();
                finishActivity();
            }else{
                forward();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog so it does not outlive the activity's window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            hideProgress();
        }
    }

    /**
     * Created during field initialization, so it handles messages on the thread that builds the
     * activity; the counter requests in this class deliver their replies here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            INetworkEvent iNetworkEvent = null;
            if (msg.obj instanceof INetworkEvent) {

                iNetworkEvent = (INetworkEvent) msg.obj;

                // Any error reply, whatever its function, hides the progress dialog before further
                // handling.
                if (!iNetworkEvent.getErrorNo().equals("0") || iNetworkEvent.getReturnCode() != 0) {
                    hideProgress();// 其他请求异常，隐藏进度对话框
                }

                // 营业部名称请求
                if (iNetworkEvent.getFunctionId() == 122) {
                    TablePacket packet = new TablePacket(iNetworkEvent.getMessageBody());
                    session.setBranchName(packet.getInfoByParam("branch_name"));
                    return;
                }
                // A failed risk query or confirmation sets isUsed and continues with the general
                // risk step, so these replies cannot stop the login.
                if (iNetworkEvent.getFunctionId() == 28034||iNetworkEvent.getFunctionId() == 28039) {
                    if(!HsHandler.isSuccess(iNetworkEvent)){
                        isUsed = true;
                        forwardWithFXPC();
                        return;
                    }else{
                        if(iNetworkEvent.getFunctionId()==28034){
                            // 检查风险评测信息
                            isUsed = true;
                            TablePacket packet = new TablePacket(iNetworkEvent.getMessageBody());
                            // 获取需要更新的风评数据
                            autoTestRiskLevel = packet.getInfoByParam("risk_level");
                            autoTestRiskLevelName = Tool.getCorpRiskName(autoTestRiskLevel);
                            String autoeligtestStatus = packet.getInfoByParam("autoeligtest_status");
                            // An expired assessment needs the user to accept or reject the
                            // reassessed level. Both choices send 28039, and that reply continues
                            // the login.
                            if (!Tool.isEmpty(autoeligtestStatus) && autoeligtestStatus.equals("0")) { // 过期
                                // 如果风评过期显示提示窗口进行实时风评
                                WinnerDialog dialog = new WinnerDialog(FzzqLoginActivity.this);
                                dialog.disableClose();
                                dialog.setTitle("风险提示");
                                dialog.setMessage("您上次填写《风险承受能力问卷》已逾期，根据您提供的发生重大变化的信息，" +
                                        "本公司对您的风险承受能力重新进行了综合评估，现得到评估结果如下：\n"+
                                        "您的风险承受能力为：" + autoTestRiskLevelName +
                                        "\n\n" + "建议您审视评判自身风险承受能力，结合自身投资行为，作出适合的投资判断。");
                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确认测评结果",// 完全同意
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                TablePacket packet = new TablePacket(Tool.getCurrentSysNo(),28039);
                                                packet.setInfoByParam("paper_type", "1");
                                                packet.setInfoByParam("autoeligtest_status", "1");
                                                RequestAPI.sendJYrequest(packet, mHandler);
                                            }
                                        });
                                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "拒绝",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Rejecting clears the reassessed level, so
                                                // updateRiskLevel leaves the session unchanged when
                                                // the 28039 reply arrives.
                                                autoTestRiskLevel = null;
                                                autoTestRiskLevelName = null;
                                                TablePacket packet = new TablePacket(Tool.getCurrentSysNo(),28039);
                                                packet.setInfoByParam("paper_type", "1");
                                                packet.setInfoByParam("autoeligtest_status", "0");
                                                RequestAPI.sendJYrequest(packet,mHandler);
                                            }
                                        });
                                dialog.show();
                            }else{
                                forwardWithFXPC();
                            }
                        }else if(iNetworkEvent.getFunctionId() == 28039) {
                            // 风险评测（风评）返回消息
                            TablePacket packet = new TablePacket(iNetworkEvent.getMessageBody());
                            String opRemark = packet.getInfoByParam("op_remark");
                            String autoeligtestStatus = packet.getInfoByParam("autoeligtest_status");
                            // Applies any accepted reassessment to the session, then re-enters the
                            // risk step with isUsed already true.
                            updateRiskLevel();
                            forwardWithFXPC();
                        }
                        return;
                    }
                }
            }


            // 登录统计
            handleMacsLoginEvent(iNetworkEvent);
            if (isStock(FzzqLoginActivity.this.mTradeType)) {
                if (waitHttpResponse) {
                    handleLoginResultWaitHttpResponse(1, iNetworkEvent, null, null);
                } else {
                    handleLoginResultNoWaitHttpResponse(1, iNetworkEvent, null);
                }
            } else {
                handleLoginResult(iNetworkEvent);
            }


        }

        /**
         * 处理登录返回结果
         *
         * @param iNetworkEvent
         */
        private void handleLoginResult(INetworkEvent iNetworkEvent) {
            // Success resets the failure count. Type 4 replies go through processStockLogin and
            // type 3 replies through processMarginLogin. Failure raises the count and shows the
            // counter's message.
            boolean result = HsHandler.isSuccess(iNetworkEvent);
            if (result) {
                handleTradeLoginSuccess();
                if (mTradeType.getTypeValue() == 4) {// 期权
                    processStockLogin(iNetworkEvent);
                } else if (mTradeType.getTypeValue() == 3) {// 融资融券
                    processMarginLogin(iNetworkEvent);
                }
            } else {
                handleTradeLoginFailure();
                Toast.makeText(FzzqLoginActivity.this,
                        HsHandler.getResultMessage(iNetworkEvent), Toast.LENGTH_SHORT)
                        .show();
            }
        }

        private void handleMacsLoginEvent(INetworkEvent iNetworkEvent) {
            // The duration is measured from loginStartTime and narrowed to int. Types other than
            // 1, 4 and 3 get no event id, so nothing is reported for them.
            int duration = (int) (System.currentTimeMillis() - loginStartTime);

            String eventId = null;
            if (1 == FzzqLoginActivity.this.mTradeType.getTypeValue()) {
                eventId = "100008";
            } else if (4 == FzzqLoginActivity.this.mTradeType.getTypeValue()) {
                eventId = "stock_login";
            } else if (3 == FzzqLoginActivity.this.mTradeType.getTypeValue()) {
                eventId = "margin_login";
            }

            if (!TextUtils.isEmpty(eventId)) {
                boolean result = HsHandler.isSuccess(iNetworkEvent);
                handleStatisticsEvent(eventId, result, HsHandler.getResultMessage(iNetworkEvent), duration);
            }
        }
    };

    private void showProgress() {
        // Creates a new indeterminate dialog that the user can cancel with Back. mProgressDialog
        // always refers to the latest one.
        mProgressDialog = ProgressDialog.show(this, null, "登录中...", true);
        mProgressDialog.setCancelable(true);
    }

    private void hideProgress() {
        // Posted through runOnUiThread so it can be called from any thread. If no dialog was ever
        // shown, the field is null and the resulting exception is only logged.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    mProgressDialog.cancel();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    private SharedPreferences getPreference() {
        // Encrypted preferences file; the same name also serves as the key for the stored count.
        return EncryptedSharedPreferences.getInstance(this, "PREFERENCE_TRADE_LOGIN_ERROR_COUNT");
    }

    /**
     * 交易登录错误次数
     *
     * @return 错误次数
     */
    private int getErrorCount() {
        return getPreference().getInt("PREFERENCE_TRADE_LOGIN_ERROR_COUNT", 0);
    }

    /**
     * 保存交易登录错误次数
     *
     * @param errorCount 错误次数
     */
    private void setErrorCount(int errorCount) {
        SharedPreferences preferences = getPreference();
        // apply() writes asynchronously, so the count is stored without blocking the caller.
        preferences.edit().putInt("PREFERENCE_TRADE_LOGIN_ERROR_COUNT", errorCount).apply();
    }


    @Override
    public void handleRightHomeButton() {
        // Ignores taps while a login is in progress, so two requests cannot overlap.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mormalLogin();
        }
    }

    private boolean isStock(TradeType tradeType) {
        return tradeType != null && 1 == tradeType.getTypeValue();
    }

    private void doMacsAndHttpLogin() {
        // Both statuses are reset before sending, so the joined handler waits for both replies
        // from this attempt. The counter packet goes out first, then the HTTP request.
        loginStartTime = System.currentTimeMillis();
        tradeLoginStatus = "logging";
        financialLoginStatus = "logging";
        doStockLogin();
        doHttpLogin();
    }

    private void doHttpLogin() {
        String userName = mAccountStr;
        String password = mPasswordStr;
        HttpParameter httpParameter = ParameterBuilder.getInstance(this).build(new LoginPath(userName, password));
        RepoAccess repoAccess = new RepoAccess.Builder().RepoType(RepoType.HTTP)
                .ResponseHandler(new GsonStandardHttpHandler<LoginResponseInfo>() {

                    @Override
                    public Type getTypeClass() {
                        // Gives Gson the full generic type so the standard response wrapper can
                        // hold LoginResponseInfo.
                        return new TypeToken<StandardHttpResponse<LoginResponseInfo>>() {
                        }.getType();
                    }

                    @Override
                    public void successWithStandardResponse(LoginResponseInfo responseInfo) {
                        handleStatisticsEvent("100019", true, "", System.currentTimeMillis() - loginStartTime);
                        if (waitHttpResponse) {
                            handleLoginResultWaitHttpResponse(2, null, responseInfo, "");
                        } else {
                            handleLoginResultNoWaitHttpResponse(2, null, responseInfo);
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        String result;
                        // Falls back to "login error" when the exception has no message. The text
                        // is used for analytics, for the toast in the joined mode, and for the
                        // log.
                        if (TextUtils.isEmpty(exception.getMessage())) {
                            result = "login error";
                        } else {
                            result = exception.getMessage();
                        }
                        handleStatisticsEvent("100019", false, result, System.currentTimeMillis() - loginStartTime);

                        if (waitHttpResponse) {
                            handleLoginResultWaitHttpResponse(2, null, null, result);
                        } else {
                            handleLoginResultNoWaitHttpResponse(2, null, null);
                        }

                        Log.e(TAG , result, exception);
                    }
                }).Build(httpParameter);
        repoAccess.execute();
    }

    /**
     * Synchronized because the counter and HTTP replies both call it; type 1 is the counter reply
     * and type 2 is the HTTP reply. Only the first failure shows a toast. If the counter fails
     * while HTTP is still logging, its message is shown, and a later HTTP failure stays silent.
     */
    private synchronized void handleLoginResultWaitHttpResponse(int type, INetworkEvent iNetworkEvent, LoginResponseInfo loginResponseInfo, String msg) {

        if (1 == type) {
            this.iNetworkEvent = iNetworkEvent;
            boolean result = HsHandler.isSuccess(iNetworkEvent);
            if (result) {
                tradeLoginStatus = "success";
                handleTradeLoginSuccess();
            } else {
                tradeLoginStatus = "failure";
                handleTradeLoginFailure();
                if(!"failure".equals(financialLoginStatus)){
                    Toast.makeText(FzzqLoginActivity.this, HsHandler.getResultMessage(iNetworkEvent), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }

        if (2 == type) {
            this.loginResponseInfo = loginResponseInfo;
            if (loginResponseInfo == null) {
                financialLoginStatus = "failure";
                if(!"failure".equals(tradeLoginStatus)){
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
            } else {
                financialLoginStatus = "success";
            }
        }

        // Continues only when neither side is still "logging". Reason is "macs" when only the
        // counter failed, "http" when only HTTP failed, and "all" when both failed.
        if (!("logging".equals(tradeLoginStatus) || "logging".equals(financialLoginStatus))) {

            boolean success = "success".equals(tradeLoginStatus) && "success".equals(financialLoginStatus);

            String reason = "";
            if ("failure".equals(tradeLoginStatus) && "success".equals(financialLoginStatus)) {
                reason = "macs";
            } else if ("failure".equals(tradeLoginStatus) && "failure".equals(financialLoginStatus)) {
                reason = "all";
            } else if ("success".equals(tradeLoginStatus) && "failure".equals(financialLoginStatus)) {
                reason = "http";
            }

            handleStatisticsEvent("100017", success, reason, System.currentTimeMillis() - loginStartTime);

            // Only when both succeed does the counter reply go through processStockLogin and the
            // HTTP token get stored. Any failure clears the inputs and hides progress, even if the
            // counter side succeeded.
            if (success) {
                processStockLogin(this.iNetworkEvent);
                if (this.loginResponseInfo != null) {
                    handleHttpLoginResult(this.loginResponseInfo);
                    refreshPages();
                }
            } else {
                hideProgress();
                clearPassAndCode();
            }
        }
    }

    private void clearPassAndCode() {
        // Runs on the UI thread because reply callers may not be on it. It also re-enables the
        // keyboard's login action.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAffix.invalidate();
                mFzzqLoginCode.setText("");
                mFzzqLoginPass.setText("");
                mKeyboard.enableLogin(true);
            }
        });
    }

    private void handleTradeLoginSuccess() {
        mErrorCount = 0;
        setErrorCount(mErrorCount);
    }

    private void handleTradeLoginFailure() {
        mErrorCount++;
        setErrorCount(mErrorCount);
        clearPassAndCode();
        // The code field appears on exactly the third failure, for example when the count goes
        // from 2 to 3. onResume's >= check covers higher counts after a restart.
        if (mErrorCount == VALIDATION_ERROR_COUNT) {
            showValidation(true);
            mKeyboard.addTextView(mFzzqLoginCode);
        }
    }

    private void handleHttpLoginResult(LoginResponseInfo loginResponseInfo) {
        if (loginResponseInfo != null) {
            // The current user gets the typed account together with the token and CRM
            // authorization returned by the HTTP login.
            UserInfo2 user = new UserInfo2();
            user.setAccount(mAccountStr);
            user.setToken(loginResponseInfo.getToken());
            user.setCrmAuth(loginResponseInfo.getCrmAuth());
            AccountManager.getInstance().setCurrentUser(user);
        }
    }

    /**
     * The counter reply is processed at once without waiting for HTTP; the HTTP reply is only
     * stored. The user and token are set by whichever reply arrives second, once both have
     * succeeded. If HTTP fails, the trading login still goes ahead without a user.
     */
    private synchronized void handleLoginResultNoWaitHttpResponse(int type, INetworkEvent iNetworkEvent, LoginResponseInfo loginResponseInfo) {
        if (1 == type) {
            boolean result = HsHandler.isSuccess(iNetworkEvent);

            handleStatisticsEvent("100017", result, "macs", System.currentTimeMillis() - loginStartTime);
            if (result) {
                tradeLoginStatus = "success";
                handleTradeLoginSuccess();
                processStockLogin(iNetworkEvent);
            } else {
                tradeLoginStatus = "failure";
                handleTradeLoginFailure();
                Toast.makeText(this, HsHandler.getResultMessage(iNetworkEvent), Toast.LENGTH_SHORT)
                        .show();
            }
        }

        if (2 == type) {
            this.loginResponseInfo = loginResponseInfo;
            if (loginResponseInfo == null) {
                financialLoginStatus = "failure";
            } else {
                financialLoginStatus = "success";
            }
        }


        if ("success".equals(tradeLoginStatus) && "success".equals(financialLoginStatus) && this.loginResponseInfo != null) {
            handleHttpLoginResult(this.loginResponseInfo);
            refreshPages();
        }
    }

    private void handleStatisticsEvent(String eventId, boolean result, String reason, long duration) {
        // The reason is attached only for failures; successful events carry just the result.
        Map<String, String> map = new HashMap<String, String>();
        map.put("result", result ? "success" : "failed");
        if (!result) {
            map.put("reason", reason);
        }
        AnalyticsUtil.onEventValue(eventId, map, duration);
    }


    private void refreshPages() {
        // Tells other pages to refresh after the login account changes or is cleared.
        sendBroadcast(new Intent("com.cylelor.app.MessageView.Refresh"));
        sendBroadcast(new Intent("com.cylelor.app.xf.FinancialRecommendView.Refresh"));
        sendBroadcast(new Intent("com.cylelor.app.xf.MyFinancialView.Refresh"));
    }

    private void finishActivity() {
        // Leaving before a successful login ends the session. Any exception from that is printed,
        // so finish() still runs.
        try {
            if (!isLoginSucceed) {
                exitSession();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }

    @Override
    public void handleLeftHomeButton() {
        finishActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back is consumed and closes through finishActivity, which ends the session when the
        // login has not succeeded.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void createTitleView() {
        // onCreateTitleView returns false in this class, so the custom title with the "交易登录" text
        // and the back button is built.
        if (!onCreateTitleView()) {
            int titleLayOutId = 2130969388;
            // 7: Window.FEATURE_CUSTOM_TITLE
            getWindow().setFeatureInt(7, titleLayOutId);
            titleWidget = (RelativeLayout) findViewById(com.facebook.react.R.id.screen);

            titleTv = (TextView) findViewById(com.cylelor.app.kaihu.R.id.title_text);
            titleTv.setTextColor(ColorUtils
                    .getColor(com.cylelor.app.kaihu.R.color.black));

            mLeftButton = (ImageButton) findViewById(2131689603);
            mLeftButton.setOnClickListener(getHomeBtnListener());

            titleTv.setText("交易登录");
        }
    }



}
