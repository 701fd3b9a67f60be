/*
 * Presenter for the phone-activation screen, sitting between RegisterView and RegisterService and
 * serving as the service's callback for both steps and for the countdown. A send request checks
 * the phone, arms a 40-second timer that reveals the SMS-activation option, and asks the model for
 * a code. onStepDone then starts a 30-second countdown whose ticks come back through onResult.
 * Submission checks the phone and, while the SMS option is hidden, the code, then calls register;
 * success or failure of either step is routed to the view by step type. onDestroy must be called
 * to drop the pending timer.
 */
package com.cylelor.trade.regist.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.cylelor.app.activitystack.R;
import com.cylelor.mystock.view.MyStockRegisterGuideView;
import com.cylelor.trade.login.api.LoginState;
import com.cylelor.trade.regist.service.RegisterService;
import com.cylelor.trade.regist.view.RegisterView;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.winner.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class RegisterPresenter implements RegisterService.RegisterCallback, RegisterService.CountdownListener {
    /**
     * Label restored on the send button when the countdown reports it has finished.
     */
    private final String verifyCodeLabel = "获取验证码";
    private final RegisterService model;
    private final RegisterView view;
    private Handler handler;
    /**
     * Posted by requestVerifyCode and removed in onDestroy; once it has run, submitting no longer
     * needs a code.
     */
    private final Runnable showSendMessageTask = new Runnable() {
        @Override
        public void run() {
            view.showSendMessage();
        }
    };

    public RegisterPresenter(RegisterService model, RegisterView view) {
        this.model = model;
        this.view = view;
    }

    /**
     * 上报获取短信验证码的结果
     */
    private void reportVerifyCodeResult(RegisterService.RegisterStep type, String result, String reason) {
        // Only code requests are reported. Elapsed time is now minus the model's last request
        // time, cast to int; for example, a reply 1500 ms after the request reports 1500.
        if (RegisterService.RegisterStep.REQUEST_VERIFY_CODE == type) {
            int consumeTime = (int) (System.currentTimeMillis() - model.getLastRequestTime());
            if (!TextUtils.isEmpty("200053")) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("result", result);
                // A blank reason is left out, so success events carry only the result key.
                if (!AppUtils.isBlank(reason)) {
                    map.put("reason", reason);
                }
                Analytics.trackEventWithValue("200053", map, consumeTime);
            }
        }
    }

    /**
     * 校验手机号
     */
    private boolean checkPhoneInput(String phone) {
        // 手机号校验
        if (phone.length() < 11 || !phone.startsWith("1")) {
            // Any length below 11 or a first digit other than 1 fails. The phone field is capped
            // at 11 characters, so only 11-digit numbers starting with 1 pass; phone must be
            // non-null.
            view.onAmountChanged();
            view.showErrorMessage("请输入11位中国大陆手机号");
            return false;
        }
        // 网络是否可用
        if (!model.isNetworkAvailable()) {
            // The format check runs before the network check, so a bad number is reported even
            // when offline.
            view.showMessageRes(R.string.can_not_connect_to_server);
            return false;
        }
        return true;
    }

    /**
     * 验证倒计时
     */
    @Override
    public void onResult(int status, String s) {
        // Countdown callback started by onStepDone. Status 3 carries the remaining seconds in s,
        // shown for example as "29秒重获"; status 2 re-enables the button and restores the label; any
        // other status is ignored.
        switch (status) {
            case 2:
                view.setSendButtonEnabled(true);
                view.setSendButtonText(verifyCodeLabel);
                break;
            case 3:
                view.setSendButtonText(s + "秒重获");
                break;
        }
    }

    /**
     * 步骤完成
     */
    @Override
    public void onStepDone(RegisterService.RegisterStep type) {
        if (RegisterService.RegisterStep.REQUEST_VERIFY_CODE == type) {
            // The send button stays disabled after the Submitting state, and this 30-second
            // countdown is what re-enables it through onResult status 2.
            model.startCountdown(30, this);
            view.showToast("已发送验证码", false);
            view.showSendState(LoginState.Success);
        } else {
            // Any step other than the code request is treated as the registration submit; the
            // activity reacts to this state by running its success flow.
            view.showSubmitState(LoginState.Success);
        }
        // Called for both step types; reportVerifyCodeResult ignores anything but the code
        // request.
        reportVerifyCodeResult(type, "success", null);
    }

    /**
     * 设置短信验证码
     */
    public void onVerifyCodeChanged(CharSequence s) {
        if (AppUtils.isEmpty(s)) {
            view.updateSubmitEnabled(false);
            view.setFieldEnabled(2, false);
        } else {
            view.updateSubmitEnabled(true);
            view.setFieldEnabled(2, true);
        }
    }

    /**
     * 设置注册手机号
     */
    public void onPhoneChanged(String phone) {
        if (AppUtils.isEmpty((CharSequence) phone)) {
            view.updateSubmitEnabled(false);
            view.setFieldEnabled(1, false);
        } else {
            view.setFieldEnabled(1, true);
            // Submit enabling is only requested for exactly 11 characters starting with 1; the
            // view also checks the code field before enabling.
            if (phone.startsWith("1") && phone.length() == 11) {
                view.updateSubmitEnabled(true);
            } else {
                view.updateSubmitEnabled(false);
            }
        }
    }

    /**
     * 发送错误
     */
    @Override
    public void onStepError(String error, RegisterService.RegisterStep type) {
        if (RegisterService.RegisterStep.REQUEST_VERIFY_CODE == type) {
            view.showSendState(LoginState.Failed);
        } else {
            // The syncing flag is cleared only when the registration step fails, not when a code
            // request fails.
            MyStockRegisterGuideView.setIsSyncing(false);
            view.showSubmitState(LoginState.Failed);
        }
        // A blank error updates the state without showing a toast.
        if (!AppUtils.isBlank(error)) {
            view.showErrorMessage(error);
        }
        reportVerifyCodeResult(type, "failed", error);
    }

    /**
     * 注册
     */
    public void submitRegister(String phone, String sms) {
        if (!checkPhoneInput(phone)) {
            return;
        }
        // A code is required only while the SMS-activation option is hidden; once it is shown, an
        // empty code is submitted as is.
        if (view.isSendMessageHidden() && AppUtils.isEmpty(sms)) {
            view.showErrorMessage("请输入验证码！");
            return;
        }
        // The Submitting state is set before the call so that the view disables the inputs while
        // the request is pending.
        view.showSubmitState(LoginState.Submitting);
        model.register(phone, sms, this);
    }

    /**
     * 微信注册
     */
    public void registerAccount(String unionId, String openId, String phone) {
        // Called after registration succeeds, with ids read from preferences that may be null.
        model.bindWechat(unionId, openId, phone);
    }

    /**
     * 发送短信验证码
     */
    public void requestVerifyCode(String phone) {
        if (checkPhoneInput(phone)) {
            // 40 seconds after the latest request that passes the phone check, the SMS activation
            // option is revealed, whether or not a code arrived. This must be called on a thread
            // with a Looper.
            if (handler == null) {
                handler = new Handler();
            }
            // Removing any pending task first makes repeated sends restart the delay instead of
            // queueing several reveals.
            handler.removeCallbacks(showSendMessageTask);
            handler.postDelayed(showSendMessageTask, 40 * 1000);
            view.showSendState(LoginState.Submitting);
            model.requestVerifyCode(phone, this);
        }
    }

    /**
     * Forwarded to model.activateMyStock; the activity calls it after a successful registration.
     */
    public void queryPhoneStatus(String phone) {
        model.activateMyStock(phone);
    }

    /**
     * Removes the pending reveal so it cannot reach the view after the screen is gone.
     */
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(showSendMessageTask);
        }
    }

}
