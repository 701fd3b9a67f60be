package com.cylelor.trade.regist.service;

/**
 * Phone registration flow: request a verification code, then register with it.
 */
public interface RegisterService {

    /**
     * get time of last registry request
     * */
    long getLastRequestTime();

    /**
     * check if network is available
     * */
    boolean isNetworkAvailable();

    /**
     * countdown to retry get identifying code
     * */
    void startCountdown(int countdownTime, CountdownListener countdownListener);

    /**
     * activate my stock
     * */
    void activateMyStock(String phoneNumber);

    /**
     * request identifying code for registry
     * */
    void requestVerifyCode(String phoneNumber, RegisterCallback registerCallback);

    /**
     * register
     * */
    void register(String phoneNumber, String verifyCode, RegisterCallback registerCallback);

    /**
     * map the WeChat account to the user
     * */
    void bindWechat(String devId, String token, String phoneNumber);

    /**
     * Codes match the messages posted by CountdownThread. In RegisterServiceImpl, msg is null for
     * 1 and 2.
     */
    interface CountdownListener {
        /**
         * notify status
         * countdown started --> what = 1
         * countdown finished --> what = 2
         * each second --> what = 3, msg = remaining seconds
         * */
        void onResult(int what, String msg);
    }

    /**
     * Tells the callback which request finished or failed.
     */
    enum RegisterStep {
        REQUEST_VERIFY_CODE,
        REGISTER
    }

    /**
     * onStepError can receive a null message when a request fails without a server reply.
     */
    interface RegisterCallback {

        /**
         * called when step done
         * */
        void onStepDone(RegisterStep registerStep);

        /**
         * called when step error
         * */
        void onStepError(String msg, RegisterStep registerStep);
    }
}
