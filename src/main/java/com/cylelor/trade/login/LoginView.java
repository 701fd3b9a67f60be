/*
 * Declares the screen operations a login flow drives: messages and dialogs, showing or hiding the
 * verification and dynamic-password fields, account history, button state, navigation and the
 * final login result. TradeLoginActivity implements it and passes itself to LoginFlow.create.
 */
package com.cylelor.trade.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

public interface LoginView {

	void showMessageResId(int resId);

	/**
	 * The implementation shows its own error toast before returning false, so callers only need
	 * the boolean.
	 */
	boolean isVerificationValid();

	void setAccountText(CharSequence data);

	void showError(String message);

	void showConfirm(String message, DialogInterface.OnClickListener positiveButton, DialogInterface.OnClickListener negativeButton);

	void openPage(String pageId, Intent intent);

	void showDialogWithAction(String message, Runnable action);

	void handleLoginResult(String nextPage, boolean finishOnSuccess);

	void setVerificationVisible(boolean visible);

	void setHistoryData(String[] data);

	void updateLoginState();

	void showTimeoutDialog(int messageID);

	void setDynamicPasswordVisible(boolean visible);

	void onAmountChanged();

	void setLoginButtonEnabled(boolean enabled);

	void finishPage();

	String getTitleText();

	void resetPassword();

	Context getContext();
}
