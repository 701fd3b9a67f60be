/*
 * Drives the trade login screen. create picks a subclass from the intent's tradeType, start reads
 * the extras and queries the model, and submitLogin validates input before handing credentials to
 * the LoginCallback model, which reports back through the listener methods. When a login finishes,
 * onFinish may show an evaluation dialog; confirming it sends request 28039, and evalHandler then
 * continues into the subclass's doLogin. doLogin ends in proceedToNext, which shows pending
 * client-name and risk-note dialogs one at a time, lets a subclass intercept, then marks the flow
 * dispatched and routes to the next page. A FlowState holds the status and the dispatched and
 * re-evaluate flags shared by callbacks, resumeFlow and exit.
 */
package com.cylelor.trade.login.flow2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.trade.login.LoginView;
import com.cylelor.trade.login.flow.LoginCallback;
import com.cylelor.trade.login.flow.LoginInfo;
import com.cylelor.trade.login.api.LoginState;
import com.cylelor.utilities.network.NetworkUtils;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.ColumnConfig;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.items.WinnerDialog;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

@SuppressLint("UseSparseArrays")
public abstract class LoginFlow implements LoginCallback.RiskListCallback, LoginCallback.LoginListener {

    /**
     * Set from the new_account extra in readExtras. fillAccount checks this field to decide
     * whether to clear the account text.
     */
    private String newAccount;
    protected boolean errorShown = false;
    protected final Context context;
    protected final LoginView view;
    protected final LoginCallback model;
    private final Intent intent;
    private final int tradeType;
    protected final String nextActivityId;
    protected final LoginInfo info;
    private final FlowState state = new FlowState();
    /**
     * The default Handler constructor binds to the looper of the thread that constructs the flow,
     * so evaluation responses are handled on that thread.
     */
    private Handler evalHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof ResponseMessage) {
                ResponseMessage responseMsg = (ResponseMessage) msg.obj;
                // Only responses to the request sent from showEvaluationDialog are handled here;
                // any other message is ignored.
                if (responseMsg.getFunctionId() == 28039) {
                    if (ResponseHandler.isSuccess(responseMsg)) {
                        String riskLevel = info.getRiskLevel();
                        String riskName = info.getRiskLevelName();
                        // The session is updated only when both risk values are present. Whether
                        // the request succeeds or not, the flow still continues into doLogin.
                        if (!StringUtils2.isBlank(riskLevel) && !StringUtils2.isBlank(riskName)) {
                            ClientSession clientSession = WinnerApplication.getInstance().getTradeManager().getClientSession();
                            clientSession.putAttribute("client_risklevel", riskLevel);
                            clientSession.setRiskName(riskName);
                            clientSession.setCorpValidFlag("0");
                        }
                        doLogin();
                    } else {
                        doLogin();
                    }
                }
            }
        }
    };

    protected LoginFlow(LoginView view, Intent intent, LoginCallback model) {
        this.context = view.getContext();
        this.model = model;
        this.view = view;
        this.intent = intent;
        // The default is 1 when the extra is absent. create reads the same extra with the same
        // default, so the chosen subclass and getTradeType agree.
        this.tradeType = this.intent.getIntExtra("tradeType", 1);
        // This can be null, in which case proceedToNext passes null on to handleLoginResult.
        this.nextActivityId = this.intent.getStringExtra("next_activity_id");
        // The flow and its subclasses read pending notices from this object and clear them as each
        // one is handled.
        this.info = model.getLoginInfo();
    }

    public static LoginFlow create(LoginView view, Intent intent) {
        final int tradeType = intent.getIntExtra("tradeType", 1);
        ColumnConfig columnConfig = WinnerApplication.getInstance().getTradeManager().getAccountConfig(tradeType);
        LoginFlow flow;
        // For example, 3 gives ExtendDateFlow and 4 gives ReviewFlow. Any other value, including
        // the default 1, gives RiskNoticeFlow, which also receives the wait_http_response extra.
        switch (tradeType) {
            case 3:
                flow = new ExtendDateFlow(view, intent, columnConfig);
                break;
            case 4:
                flow = new ReviewFlow(view, intent, columnConfig);
                break;
            default:
                flow = new RiskNoticeFlow(view, intent, columnConfig, intent.getBooleanExtra("wait_http_response", false));
                break;
        }
        return flow;
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void updateLoginOption(boolean flag, String tradeType) {
        model.saveRememberAccount(flag, tradeType);
    }

    /**
     * Sets errorShown so that onNonTradingDays will not overwrite the account field with the first
     * list entry. A non-empty account from the extras is shown; otherwise, if a new_account extra
     * is present, the field is cleared.
     */
    private void fillAccount(String account, String newAccount, String initUrl) {
        if (!StringUtils2.isEmptyText((CharSequence) account)) {
            this.errorShown = true;
            view.setAccountText((CharSequence) account);
        } else if (!StringUtils2.isEmptyText((CharSequence) this.newAccount)) {
            this.errorShown = true;
            view.setAccountText((CharSequence) "");
        }
    }

    @Override
    public void onNonTradingDays(String[] messages) {
        // errorShown only guards the account field. The history list is refreshed with the
        // messages in every case.
        if (!this.errorShown) {
            showFirstMessage(messages);
        }
        showMessages(messages);
    }

    private void showFirstMessage(String[] messages) {
        // A null or empty array leaves the account field unchanged.
        if (messages != null && messages.length > 0) {
            view.setAccountText((CharSequence) messages[0]);
        }
    }

    private void showMessages(String[] messages) {
        view.setHistoryData(messages);
    }

    private void readExtras() {
        Bundle bundle = this.intent.getExtras();
        if (bundle != null) {
            // The timeout tip and the token-error tip take precedence. In those cases the account
            // extras are not read, so the account field is left to onNonTradingDays.
            if (bundle.getBoolean("ifshowdialog")) {
                view.showMessageResId(R.string.tip_trade_outtime);
            } else if (bundle.getBoolean("SHOW_TOKEN_ERROR")) {
                view.showMessageResId(R.string.tip_trade_token_error);
            } else {
                String account = bundle.getString("login_account");
                String type = bundle.getString("login_account_type");
                String tradeType = bundle.getString("login_trade_type");
                // newAccount is stored before fillAccount runs so that its clearing branch sees
                // the current extra.
                newAccount = bundle.getString("new_account");
                fillAccount(account, type, tradeType);
            }
        }
    }

    @Override
    public void onMessage(String account) {
        view.showError(account);
    }

    /**
     * The button is enabled only when the input has at least bankCount characters. For example,
     * with bankCount 6, "12345" disables it and "123456" enables it; empty input always disables
     * it.
     */
    public void checkInputLength(CharSequence cs, int bankCount) {
        if (StringUtils2.isEmptyText(cs)) {
            view.setLoginButtonEnabled(false);
        } else {
            if (cs.length() < bankCount) {
                view.setLoginButtonEnabled(false);
            } else {
                view.setLoginButtonEnabled(true);
            }
            if (cs.length() == 1) {
            }
        }
    }

    @Override
    public void onFailure(String result) {
        // Writes to the status share the FlowState lock with getState and isSubmitting.
        synchronized (state) {
            state.status = LoginState.Failed;
        }
        view.updateLoginState();
        // A null result still moves the state to Failed. It shows no error and leaves the dynamic
        // password field as it is.
        if (result != null) {
            // The dynamic password field is shown only for this exact error text. Any other
            // non-null error hides it.
            view.setDynamicPasswordVisible(result.equals("Entrust_safety Check Error!"));
            view.showError(result);
        }
    }

    @Override
    public void onSuccess() {
        synchronized (state) {
            state.status = LoginState.Success;
        }
        view.updateLoginState();
    }

    @Override
    public void onFinish() {
        showEvaluationDialog();
    }

    @Override
    public void onRetryCount(int inputCount) {
        // The verification input appears from the third reported retry onward. For example, counts
        // 0 to 2 leave it unchanged and 3 shows it.
        if (inputCount >= 3) {
            view.setVerificationVisible(true);
        }
    }

    public void submitLogin(String account, String password, String captcha) {
        if (view == null) {
            return;
        }
        // The checks run in order and stop at the first failure: blank account, invalid format
        // (which also clears the field), blank password, then verification. A failed verification
        // check shows nothing from here.
        if (StringUtils2.isBlank(account)) {
            view.showError("账号不能为空");
        } else if (!StringUtils2.isValidAccount(account)) {
            view.showError("输入格式错误");
            view.setAccountText("");
        } else if (StringUtils2.isBlank(password)) {
            view.showError("密码不可为空");
        } else if (view.isVerificationValid()) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                view.showMessageResId(R.string.can_not_connect_to_server);
                return;
            }
            // The status moves to Submitting only when the model accepts the request. The listener
            // callbacks then report the outcome.
            if (model.login(account, password, captcha, this)) {
                synchronized (state) {
                    state.status = LoginState.Submitting;
                }
                view.updateLoginState();
            } else {
                view.showError("初始化登录模块失败,请返回后重试!");
            }
        }
    }

    public int getTradeType() {
        return tradeType;
    }

    private void showEvaluationDialog() {
        // If there is no submitted login carrying this notice text, the dialog is skipped and the
        // flow goes straight into doLogin.
        if (info.isSubmitted() && !StringUtils2.isBlank(info.getAccount())) {
            WinnerDialog dialog = new WinnerDialog(context);
            dialog.setTitle("提示");
            dialog.setMessage(Html.fromHtml(info.getAccount()));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认评测结果", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //请求后台
                    ArmoPacket packet = new ArmoPacket(StringUtils2.getSubSystemNo(), 28039);
                    packet.setField("paper_type", "1");
                    packet.setField("autoeligtest_status", "1");
                    // The response arrives on evalHandler, which continues into doLogin whether
                    // the request succeeds or fails.
                    TradeRequestSender.sendBizRequest(packet, evalHandler);
                }
            });
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "重新评测", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    synchronized (state) {
                        // This flag makes the next resumeFlow call rerun doLogin instead of
                        // proceedToNext.
                        state.reEvaluate = true;
                    }
                    openLimitPage();
                }
            });
            dialog.enableAgreementCheck(100).setText("我已阅读");
            dialog.show();
        } else {
            doLogin();
        }
    }

    protected void proceedToNext(String nextId) {
        // A null nextId falls back to the intent's next_activity_id.
        if (nextId == null) {
            nextId = nextActivityId;
        }
        // When the trade session is no longer logged in, dispatched is cleared so that exit logs
        // out before it finishes the page.
        if (!WinnerApplication.getInstance().getTradeManager().isLoggedIn()) {
            synchronized (state) {
                state.dispatched = false;
            }
            exit();
        } else if (info.isSubmitted() && !StringUtils2.isBlank(info.getClientName())) {
            view.showDialogWithAction(info.getClientName(), new Runnable() {
                @Override
                public void run() {
                    info.setClientName(null);
                    proceedToNext(null);
                }
            });
        } else if (info.isSubmitted() && !StringUtils2.isBlank(info.getRiskNote())) {
            view.showDialogWithAction(info.getRiskNote(), new Runnable() {
                @Override
                public void run() {
                    info.setRiskNote(null);
                    proceedToNext(null);
                }
            });
        } else if (!interceptNext()) {
            model.finishLoginFlow();
            synchronized (state) {
                // dispatched is set before routing so that a later exit does not log out the
                // session that was just handed on.
                state.dispatched = true;
            }
            if (nextId == null) {
                view.handleLoginResult(null, true);
            } else if (!nextId.equals(view.getTitleText())) {
                view.handleLoginResult(nextId, true);
            } else {
                jumpTo(nextId);
            }
        }
    }

    /**
     * Subclasses return true to hold the final dispatch, and must call proceedToNext again to
     * resume it.
     */
    protected boolean interceptNext() {
        return false;
    }

    protected abstract void jumpTo(String nextId);

    public void attachListener() {
        model.queryRetryCount((LoginCallback.RetryCountCallback) this);
    }

    public String getLoginAccount() {
        return model.getLoginType();
    }

    /**
     * Extras are read before accounts load, so errorShown is set before onNonTradingDays can arrive.
     */
    public void start() {
        readExtras();
        model.queryCustomerName((LoginCallback.RiskListCallback) this);
        model.loadNonTradingDays();
    }

    public LoginState getState() {
        synchronized (state) {
            return state.status;
        }
    }

    public boolean isSubmitting() {
        synchronized (state) {
            return LoginState.Submitting.equals(state.status);
        }
    }

    public void clearAccountList() {
        // The model is told a login is starting, then the history list is cleared by passing null
        // to setHistoryData.
        model.reportLoginStart();
        showMessages(null);
    }

    public void exit() {
        boolean dispatched;
        synchronized (state) {
            dispatched = state.dispatched;
        }
        // Logout runs only when no page has been dispatched. Any exception from it is printed, and
        // the page still finishes.
        if (!dispatched) {
            try {
                logout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        view.finishPage();
    }

    protected abstract void doLogin();

    protected void openLimitPage() {
        // This refers to the flow's own intent, so the added extras stay on it for any later use,
        // such as another openLimitPage call.
        Intent intent = this.intent;
        intent.putExtra("limit_from_fzzqloginactivity", true);
        intent.putExtra("limit_trade_login_about", model.isSupported());
        view.openPage("1-21-4-27-1", intent);
    }

    public void resumeFlow() {
        boolean reEvaluate;
        synchronized (state) {
            // The flag is read and reset under the lock, so a single re-evaluation request is
            // consumed by exactly one resumeFlow call.
            reEvaluate = state.reEvaluate;
            state.reEvaluate = false;
        }
        if (reEvaluate) {
            doLogin();
        } else {
            proceedToNext(null);
        }
    }

    public void logout() {
        view.resetPassword();
        synchronized (state) {
            state.status = LoginState.Failed;
        }
        view.updateLoginState();
        WinnerApplication.getInstance().getTradeManager().clearSessions();
        LoginHistoryManager.getInstance().clearSession();
        model.sendRefreshBroadcasts();
    }

    /**
     * Holds state that is shared by callbacks and dialog actions. The fields are volatile and are
     * also accessed under this object's lock.
     */
    private class FlowState {
        private volatile boolean reEvaluate;
        private volatile boolean dispatched;
        /**
         * The status starts as Normal and changes on submit, success, failure or logout.
         */
        private volatile LoginState status = LoginState.Normal;
    }
}
