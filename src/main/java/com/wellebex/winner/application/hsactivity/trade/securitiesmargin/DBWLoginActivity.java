/*
 * Logs in to a trade account and opens the follow-on screen. initContent prefills the account and
 * password from the session store, takes the first trade config entry and builds safety-type
 * choices from its description. The OK button sends a login request through submitLogin, and
 * loginHandler handles the reply on the UI thread. A 716044 error carrying auth_product_type
 * rebuilds the choices, other errors show a toast and clear the passwords, and a successful 200
 * reply stores a ClientSession and navigates on. The spinner's positions index into the shared
 * safetyTypes list, so maskAccount must rebuild the list and the adapter together.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.common.trade3.LoginResponse;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.ColumnConfig;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBWLoginActivity extends TradeAccountActivity {
    private TextView clientIdView;
    private EditText passwordEdit;
    private ColumnConfig tradeConfig;

    private TableRow safetyTypeRow;
    private Spinner safetyTypeSpinner;
    private TextView safetyPwdLabel;
    private TableRow verifyRow;
    private TableRow safetyPwdRow;
    private EditText safetyPassword;
    private Button okButton;
    /**
     * Comes from the dbw_login intent extra; it picks the title and the dbw extra passed on after
     * login.
     */
    private boolean isDbwLogin = false;
    private int requestId = 0;
    /**
     * Holds the request built by the latest submitLogin call.
     */
    private LoginResponse loginRequest;
    /**
     * Choices behind the safety-type spinner, filled by maskAccount; callers clear it first
     * because maskAccount only appends.
     */
    private List<SafetyType> safetyTypes = new ArrayList<SafetyType>(4);
    /**
     * Starts true, so error replies show a toast only after the OK button has cleared it.
     */
    private boolean loginClicked = true;
    /**
     * Reconfigures the safety password field for the chosen type and clears any text typed for the
     * previous type.
     */
    AdapterView.OnItemSelectedListener safetyTypeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {
            safetyPassword.setText("");
            if (safetyTypes == null || safetyTypes.size() == 0)
                return;

            // The spinner adapter is built over safetyTypes, so the selected position indexes the
            // same list.
            SafetyType safetyType = safetyTypes.get(position);
            if (null == safetyType)
                return;

            String code = safetyType.getCode();
            String label = safetyType.getLabel();
            // Saved so the field's input type can be put back after its transformation method
            // changes.
            int pwdInputType = safetyPassword.getInputType();

            // An empty code hides both the verify row and the password field.
            if (TextUtils.isEmpty(code)) {
                verifyRow.setVisibility(View.GONE);
                safetyPassword.setVisibility(View.GONE);
            } else {
                // "1" shows the verify row with visible text, "2" masks the input as a password,
                // and "3" shows the code as typed.
                if (code.equals("1")) {
                    verifyRow.setVisibility(View.VISIBLE);
                    safetyPassword.setHint(R.string.login_safety_verify_hint);
                    safetyPwdLabel.setText(label);
                    safetyPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else if (code.equals("2")) {
                    verifyRow.setVisibility(View.GONE);
                    safetyPassword.setHint(R.string.login_safety_comm_hint);
                    safetyPwdLabel.setText(label);
                    safetyPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else if (code.equals("3")) {
                    verifyRow.setVisibility(View.GONE);
                    safetyPassword.setHint(R.string.login_safety_dyn_hint);
                    safetyPwdLabel.setText(label);
                    safetyPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                safetyPassword.setInputType(pwdInputType);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };
    /**
     * Only the OK button is handled; it reads the main password and starts the login.
     */
    private View.OnClickListener okClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String passwordStr = "";
            switch (v.getId()) {
                case R.id.ok_button:
                    passwordStr = passwordEdit.getText().toString();
                    // Clearing the flag lets loginHandler show error toasts for replies to this
                    // login.
                    loginClicked = false;
                    submitLogin(passwordStr);
                    break;
            }
        }

    };

    /**
     * Receives the replies to submitLogin's requests and moves all handling onto the UI thread,
     * since it touches views.
     */
    public Handler loginHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ResponseMessage responseMessage = (ResponseMessage) msg.obj;

                    dismissLoadingDialog();

                    // Any error number other than "0" is treated as a failure.
                    if (!"0".equals(responseMessage.getErrorNo())) {
                        if (responseMessage.getFunctionId() == 200) {
                            // This error on a 200 reply carries auth_product_type; a non-empty
                            // value such as "2|3" rebuilds the choices so the user can retry with
                            // a safety password.
                            if (responseMessage.getErrorCode().equals("716044")) {
                                TradeRequest request = new TradeRequest(responseMessage.getData());
                                String auth_product_type = request.getFieldValue("auth_product_type");
                                if (!StringUtils2.isEmpty((CharSequence) auth_product_type)) {
                                    if (safetyTypes.size() > 0)
                                        safetyTypes.clear();
                                    maskAccount(auth_product_type);
                                }
                            }
                        }

                        if (!loginClicked) {
                            Toast.makeText(DBWLoginActivity.this, responseMessage.getErrorInfo(), Toast.LENGTH_SHORT)
                                    .show();
                        }

                        // Both password fields are emptied after every failure, so the next
                        // attempt starts from blank fields.
                        passwordEdit.setText("");
                        if (safetyPassword != null)
                            safetyPassword.setText("");
                    } else {
                        // A successful 722 reply needs no action.
                        if (responseMessage.getFunctionId() == 722) {
                            return;
                        } else if (responseMessage.getFunctionId() == 200) {
                            LoginResponse loginResponse = new LoginResponse(responseMessage.getData());
                            Map<String, String> attributes = new HashMap<String, String>();
                            String fundAccount = loginResponse.getFundAccount();
                            // Without a fund account nothing is stored and the screen stays open.
                            if (fundAccount == null || fundAccount.trim().length() <= 0) {
                                Toast.makeText(DBWLoginActivity.this, "柜台没有返回资金账号！",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }

                            String branchNo = loginResponse.getBranchNo();
                            if (branchNo == null || branchNo.trim().length() <= 0) {
                                // Falls back to the first column of the second config row, the
                                // same branch submitLogin sent, or its default without rows.
                                branchNo = "1001";
                                if (tradeConfig.getRows() != null) {
                                    branchNo = tradeConfig.getRows()[1][0];
                                }
                            }
                            String loginSessionNo = loginResponse.getSessionNo();
                            // SessionNo is preferred, SessionId is the fallback, and a blank
                            // result is stored as null.
                            if (StringUtils2.isEmpty((CharSequence) loginSessionNo)) {
                                loginSessionNo = loginResponse.getSessionId();
                            }
                            if (loginSessionNo == null || loginSessionNo.trim().length() <= 0) {
                                loginSessionNo = null;
                            }
                            attributes.put("SessionNo", loginSessionNo);
                            String userCode = loginResponse.getUserCode();
                            if (userCode == null || userCode.trim().length() <= 0) {
                                userCode = null;
                            }
                            // A missing or blank user code is replaced by the fund account.
                            if(userCode==null){
                                attributes.put("UserCode", fundAccount);
                            }else{
                                attributes.put("UserCode", userCode);
                            }
                            String clientId = loginResponse.getClientId();
                            if (clientId == null || clientId.trim().length() <= 0) {
                                clientId = null;
                            }
                            // The helper joins the date and time into one login-date string.
                            String loginDate = TradeAccountHelper.combineNameAndCode(
                                    loginResponse.getLoginDate(), loginResponse.getLoginTime());
                            ClientSession clientSession = new ClientSession();
                            clientSession.setAttributes(attributes);
                            clientSession.setFundAccount(fundAccount);
                            clientSession.setBranchNo(branchNo);
                            clientSession.setOpBranchNo(branchNo);
                            clientSession.setLoginDate(loginDate);
                            clientSession.setClientId(clientId);
                            // The typed account and password are kept in the session as entered.
                            clientSession.setAccountContent(clientIdView.getText().toString());
                            clientSession.setPassword(passwordEdit.getText().toString());
                            clientSession.setClientRight(tradeConfig);
                            // Without result data the session built above is dropped: nothing is
                            // stored and no navigation follows.
                            if (loginResponse == null || loginResponse.getResultData() == null)
                                return;
                            // The launching intent is reused so its extras pass on, with dbw set
                            // from isDbwLogin.
                            Intent intent = getIntent();
                            if (isDbwLogin)
                                intent.putExtra("dbw", true);
                            else
                                intent.putExtra("dbw", false);
                            // Stored before the isFinishing check, so the session stays in the
                            // store even when navigation is skipped.
                            WinnerApplication.getInstance().getTradeConfigManager().getSessionStore()
                                    .addSession(clientSession);
                            if (isFinishing())
                                return;
                            ActivityNavigator.navigateWithIntent(DBWLoginActivity.this,
                                    "1-21-9-4-1", intent);
                            finish();
                            updateTitleState("登录成功！");
                        }
                    }
                }
            });
        }

    };

    /**
     * Looks up the views, wires the spinner and OK listeners, and binds the custom soft keyboard
     * to both password fields; it must run after setContentView.
     */
    private void initViews() {
        clientIdView = (TextView) findViewById(R.id.clientID);
        passwordEdit = (EditText) findViewById(R.id.passwordet);
        safetyTypeRow = (TableRow) findViewById(R.id.safety_type_row);
        safetyTypeSpinner = (Spinner) findViewById(R.id.safety_type);
        safetyTypeSpinner.setOnItemSelectedListener(safetyTypeSelectedListener);
        safetyPwdLabel = (TextView) findViewById(R.id.safety_pwd_label);
        verifyRow = (TableRow) findViewById(R.id.verify_row);
        safetyPwdRow = (TableRow) findViewById(R.id.safety_pwd_row);
        safetyPassword = (EditText) findViewById(R.id.safety_password);
        okButton = (Button) findViewById(R.id.ok_button);
        okButton.setOnClickListener(okClickListener);
        secondarySoftKeyBoard = new MySoftKeyBoard(this, 0);
        secondarySoftKeyBoard.bindEditText(passwordEdit);
        secondarySoftKeyBoard.bindEditText(safetyPassword);
    }

    /**
     * One spinner choice; toString returns the label so the ArrayAdapter displays it.
     */
    public class SafetyType {
        private String label;
        private String code;

        public SafetyType(String label, String code) {
            this.label = label;
            this.code = code;
        }

        public String getLabel() {
            return label;
        }

        public String getCode() {
            return code;
        }

        @Override
        public String toString() {
            return label;
        }

    }

    /**
     * Parses a "|"-separated list of safety codes into safetyTypes and shows or hides the safety
     * rows to match. An empty value or "0" means no choices. Inside the list an empty code is
     * skipped, "2" and "3" add labelled choices, other codes are ignored, and a "0" drops
     * everything added so far and stops. So "2|3" gives two choices, "3||2" gives two, and "2|0|3"
     * gives none.
     */
    private void maskAccount(String auth_product_type) {
        if (TextUtils.isEmpty(auth_product_type) || auth_product_type.equals("0")) {
            if (safetyTypes.size() > 0)
                safetyTypes.clear();
        } else {
            String[] types = auth_product_type.split("\\|");
            for (String type : types) {
                SafetyType safetyType = null;
                HashMap<String, String> map = new HashMap<String, String>(2);
                map.put("safety_type", type);

                if (TextUtils.isEmpty(type))
                    continue;

                if (type.equals("0")) {
                    if (safetyTypes.size() > 0)
                        safetyTypes.clear();
                    break;
                } else if (type.equals("2")) {
                    safetyType = new SafetyType("通讯密码", type);
                } else if (type.equals("3")) {
                    safetyType = new SafetyType("动态口令", type);
                }
                if (safetyType != null)
                    safetyTypes.add(safetyType);
            }
        }

        // The rows appear only when there is at least one choice, and a fresh adapter keeps the
        // spinner positions aligned with the list.
        if (safetyTypes.size() > 0) {
            safetyTypeRow.setVisibility(View.VISIBLE);
            safetyPwdRow.setVisibility(View.VISIBLE);

            ArrayAdapter<SafetyType> adapter = new ArrayAdapter<SafetyType>(
                    DBWLoginActivity.this, android.R.layout.simple_spinner_item,
                    safetyTypes);

            adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
            safetyTypeSpinner.setAdapter(adapter);
        } else {
            // Without choices the verify row is hidden too, so no safety field is left on screen.
            safetyTypeRow.setVisibility(View.GONE);
            verifyRow.setVisibility(View.GONE);
            safetyPwdRow.setVisibility(View.GONE);
        }
    }

    private void setClientId(String clientId) {
        clientIdView.setText(clientId);
    }

    /**
     * Resets the choices to those listed in the trade config's description, which uses the same
     * format as auth_product_type.
     */
    private void onClose() {
        if (safetyTypes.size() > 0)
            safetyTypes.clear();
        maskAccount(tradeConfig.getDescription());
    }

    /**
     * Builds the login request from the typed account and password, adds the chosen safety code
     * and password when choices exist, and sends the request with loginHandler as the receiver.
     */
    private void submitLogin(String password) {
        String clientId = clientIdView.getText().toString();
        loginRequest = new LoginResponse();
        if (safetyTypes.size() > 0) {
            String code = safetyTypes.get(safetyTypeSpinner.getSelectedItemPosition()).getCode();
            String safetyPwd = safetyPassword.getText().toString();

            loginRequest.setSafetyType(code);
            // Code "2" fills both the communication and auth passwords with the same text; code
            // "3" fills the dynamic password.
            if (code.equals("2")) {
                loginRequest.setCommPassword(safetyPwd);
                loginRequest.setAuthPassword(safetyPwd);
            } else if (code.equals("3")) {
                loginRequest.setDynamicPassword(safetyPwd);
            }
        }
        loginRequest.setTradeKey(tradeConfig.getKey());
        // The branch is the first column of config row 1, or "1001" when the config has no rows;
        // loginHandler repeats this fallback.
        String branchNo = "1001";
        if (tradeConfig.getRows() != null) {
            branchNo = tradeConfig.getRows()[1][0];
        }
        loginRequest.setBranchNo(branchNo);
        // An empty account or password stops here with an alert, before the loading dialog or any
        // request.
        if (clientId.length() == 0 || password.length() == 0) {
            new AlertDialog.Builder(this).setMessage(R.string.longin_invalid_dialog_text)
                    .setPositiveButton(R.string.dialog_ok_btn_text, null).show();
            return;
        }
        showLoadingDialog();
        loginRequest.setEntrustWay("6");
        loginRequest.setContentType("0");
        loginRequest.setPassword(password);
        loginRequest.setAccountContent(clientId);
        loginRequest.setOpStation(getWinnerApp().getFlowStore().getOpStation());
        showLoadingDialog();
        // The id returned by the sender is kept in requestId.
        requestId = TradeRequestSender.sendBizRequestD(loginRequest, loginHandler);
    }

    /**
     * Prefills the last saved account and password, then selects the first trade config entry;
     * with no entries it shows a message and finishes, leaving tradeConfig null.
     */
    private void loadNextPage() {
        if (WinnerApplication.getInstance().getTradeConfigManager().getSessionStore().getLastAccount() != null) {
            setClientId(WinnerApplication.getInstance().getTradeConfigManager().getSessionStore().getLastAccount());
            passwordEdit.setText(WinnerApplication.getInstance().getTradeConfigManager().getSessionStore()
                    .getLastPassword());
        }
        if (WinnerApplication.getInstance().getTradeConfigManager().getEntries().size() == 0) {
            updateTitleState("未配置交易！");
            finish();
        } else
            tradeConfig = WinnerApplication.getInstance().getTradeConfigManager().getEntries().get(0);

    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Defaults to true when the launching intent lacks the extra.
        isDbwLogin = getIntent().getBooleanExtra("dbw_login", true);
        setContentView(R.layout.trade_securitiesmargin_dbwlogin_activity);
        initViews();
        // The views must exist before loadNextPage fills them, and onClose runs only once
        // tradeConfig is set.
        loadNextPage();
        if (tradeConfig != null)
            onClose();
    }

    @Override
    public CharSequence getTitleText() {
        // The title resource follows isDbwLogin.
        if (isDbwLogin)
            return getResources().getString(R.string.rr_tjdbw);
        else
            return getResources().getString(R.string.rr_fhdbw);
    }

}
