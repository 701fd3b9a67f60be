/*
 * Contract the presenter uses to drive the registration screen: field enabling, send and submit
 * states, toasts, and the SMS-activation panel whose visibility decides whether a code is
 * required.
 */
package com.cylelor.trade.regist.view;

import com.cylelor.trade.login.api.LoginState;

/**
 * 注册界面的UI
 */
public interface RegisterView {
    void showMessageRes(int msgRes);

    // 是否可编辑
    void setFieldEnabled(int field,boolean enabled);
    // 验证码发送状态
    void showSendState(LoginState state);
    // 验证码按钮文本设置
    void setSendButtonText(String text);
    // Toast提示信息
    void showToast(String message, boolean isCode);
    // 验证码按钮是否可点击
    void setSendButtonEnabled(boolean enabled);
    // 注册状态
    void showSubmitState(LoginState state);

    void showErrorMessage(String message);
    // 手机注册按钮
    void updateSubmitEnabled(boolean enabled);

    /**
     * Called when the phone check fails; the activity flags and refocuses the phone field.
     */
    void onAmountChanged();
    // 短信激活方式是否隐藏
    boolean isSendMessageHidden();
    // 显示短信激活方式
    void showSendMessage();
}
