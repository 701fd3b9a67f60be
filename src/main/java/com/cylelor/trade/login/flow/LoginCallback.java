/*
 * Defines the operations a login screen uses: submitting a login, the remember-account setting,
 * retry counts, analytics hooks and LoginInfo. It also defines the listener and callback types
 * those operations report through.
 */
package com.cylelor.trade.login.flow;

public interface LoginCallback {

    void queryRetryCount(RetryCountCallback callback);

    void queryCustomerName(RiskListCallback callback);

    boolean login(String account, String password, String verifyCode, LoginListener listener);

    boolean isSupported();

    void saveRememberAccount(boolean rememberAccount, String account);

    void sendRefreshBroadcasts();

    void reportLoginStart();

    void loadNonTradingDays();

    void finishLoginFlow();

    String getCorpValidFlag();

    String getLoginType();

    LoginInfo getLoginInfo();

    /**
     * Extends RetryCountCallback, so a login listener also receives the failure count after each
     * error.
     */
    public interface LoginListener extends RetryCountCallback {

        void onFailure(String error);

        void onSuccess();

        void onMessage(String message);

        void onFinish();
    }

    public interface RetryCountCallback {
        void onRetryCount(int count);
    }

    public interface RiskListCallback {

        /**
         * Receives an array of accounts despite the method name; BaseLoginTask passes history
         * accounts or null.
         */
        void onNonTradingDays(String[] accounts);
    }
}
