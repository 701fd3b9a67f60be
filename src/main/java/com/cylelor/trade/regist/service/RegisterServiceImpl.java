/*
 * Implements the registration flow. requestVerifyCode and register each build a login packet
 * carrying device identifiers, the client version and the phone number, and send it over the
 * application's trade request channel. Both answer through RegisterCallback, and both set
 * lastRequestTime at the start so reportRegisterEvent can time the analytics event. A successful
 * register stores the phone number and certificate in the flow store. startCountdown relays a
 * CountdownThread to the listener on the main thread. activateMyStock and bindWechat send HTTP
 * requests whose results are stored or logged.
 */
package com.cylelor.trade.regist.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.http.mystock.ActivateRequest;
import com.cylelor.app.http.mystock.MyStockCallback;
import com.cylelor.app.http.mystock.MyStockHttpResponse;
import com.cylelor.app.http.unionid.UnionIdMappingRequest;
import com.cylelor.app.xf.unionid.UnionIdUploader;
import com.cylelor.homepage.util.HomeToast;
import com.cylelor.mystock.view.MyStockRegisterGuideView;
import com.cylelor.trade.regist.countdown.CountdownThread;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.packet.info.LoginRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.mystock.MyStockSync;
import com.wellebex.winner.util.CipherHelper;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.lang.reflect.Type;
import java.util.Map;

public class RegisterServiceImpl implements RegisterService {
    private final static String TAG = RegisterServiceImpl.class.getSimpleName();
    private final Context context;
    /**
     * Wall-clock milliseconds of the latest requestVerifyCode or register call; it stays 0 until
     * one of them runs.
     */
    private long lastRequestTime;

    public RegisterServiceImpl(Context context) {
        this.context = context;
    }

    private void reportRegisterEvent(boolean success, String verifyCode, String message) {
        // Time from the latest request to this report. For example, register at 10 000 ms and a
        // reply at 12 500 ms gives 2 500. The int cast holds spans up to about 24 days.
        int registerDuration = (int) (System.currentTimeMillis() - getLastRequestTime());
        Map<String, String> attr = new ArrayMap<>();
        attr.put("deviceId", DtkConfig.getInstance().getClientUnique());
        // An empty verify code is recorded as an SMS activation, and any other value as a code
        // activation.
        attr.put("activeType", StringUtils2.isEmpty(verifyCode) ? "sms" : "verification code");
        attr.put("result", success ? "success" : "failed");
        if (!StringUtils2.isEmpty(message)) {
            attr.put("reason", message);
        }
        // The duration goes in as the event's numeric value, next to the attribute map.
        Analytics.trackEventWithValue("200054", attr, registerDuration);
    }

    @Override
    public long getLastRequestTime() {
        return lastRequestTime;
    }

    @Override
    public void startCountdown(int countdownTime, final CountdownListener countdownListener) {
        // Binding the handler to the main looper makes onResult run on the UI thread, even though
        // the counting happens on a background thread.
        Handler countdownHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String message = null;
                if (msg.obj != null) {
                    // Only the per-second message carries an Integer, which becomes text such as
                    // "5"; the start and finish messages arrive with null text.
                    message = msg.obj.toString();
                }
                countdownListener.onResult(msg.what, message);
            }
        };
        // Each call starts a new, independent thread, and any earlier countdown keeps running
        // alongside it.
        CountdownThread countdownThread = new CountdownThread(countdownTime, countdownHandler);
        countdownThread.start();
    }

    @Override
    public void activateMyStock(String token) {
        // The activation request is sent as a GET through the shared request manager.
        RequestTask task = RequestManager.getInstance(context)
                .createTask(new ActivateRequest(token), RequestMethods.HttpMethod.GET);

        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setHandler(new MyStockCallback() {
                    @Override
                    public Type getResponseType() {
                        // The Gson type token makes the body parse as a MyStockHttpResponse with a
                        // Void payload.
                        return new TypeToken<MyStockHttpResponse<Void>>() {
                        }.getType();
                    }

                    private void showFailureToast() {
                        HomeToast.showSyncResultToast(context.getApplicationContext(), false, false);
                    }

                    @Override
                    protected void onParsed(MyStockHttpResponse myStockHttpResponse) {
                        super.onParsed(myStockHttpResponse);
                        // The returned active token is saved for the device before the stock list
                        // download starts.
                        DeviceInfo.saveToken(context, myStockHttpResponse.getActiveToken());
                        new MyStockSync(context).downloadStocks(true);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Falls back to a fixed text when the exception has no message, then shows
                        // the failed-sync toast.
                        Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "my stock activate error" : e.getMessage());
                        showFailureToast();
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        // Routes the generic success result through onParsed, which runs the
                        // parent handling before saving the token.
                        onParsed((MyStockHttpResponse) o);
                    }
                })
                .setTask(task)
                .execute();
    }

    @Override
    public void requestVerifyCode(String phoneNumber, final RegisterCallback registerCallback) {
        // Starts the timer that reportRegisterEvent later measures against.
        lastRequestTime = System.currentTimeMillis();


        ResponseHandler requestVerifyCodehandler = new ResponseHandler() {
            @Override
            public void onComplete() {
                // onComplete reports this step as failed, with no message text.
                registerCallback.onStepError(null, RegisterStep.REQUEST_VERIFY_CODE);
            }

            @Override
            public void handleResult(Message message) {
                ResponseMessage responseMessage = (ResponseMessage) message.obj;
                // A reply counts as an error only when the return code is non-zero and the error
                // number is also not "0". A non-zero return code with error number "0" goes on to
                // the body check.
                if (responseMessage.getReturnCode() != 0 && !responseMessage.getErrorNo().equals("0")) {
                    registerCallback.onStepError(responseMessage.getErrorInfo(), RegisterStep.REQUEST_VERIFY_CODE);
                    return;
                }

                byte[] data = responseMessage.getBody();
                if (data == null) {
                    registerCallback.onStepError("无返回数据", RegisterStep.REQUEST_VERIFY_CODE);
                } else {
                    // Only function 210 replies are decoded as a login packet, and that packet's
                    // own error number decides done or error. A reply with any other function id
                    // calls neither callback.
                    if (responseMessage.getFunctionId() == 210) {
                        LoginRequest loginRequest = new LoginRequest(data);
                        if (loginRequest.getErrorNo() == 0) {
                            registerCallback.onStepDone(RegisterStep.REQUEST_VERIFY_CODE);
                        } else {
                            registerCallback.onStepError(loginRequest.getErrorInfo(), RegisterStep.REQUEST_VERIFY_CODE);
                        }
                    }
                }
            }
        };

        LoginRequest loginRequest = new LoginRequest();
        // Action 1 asks for a verify code; register sends action 2 with the same packet type.
        loginRequest.setLActionIn(1L);
        String version = WinnerApplication.getInstance().getDataCache().getValue("platfrom_full_name");
        // Falls back to "Aph" when the cache holds no platform name.
        loginRequest.setVcClientVersion((TextUtils.isEmpty(version) ? "Aph" : version));
        loginRequest.setVcVersion("7.4.0.1");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The IMEI and IMSI are read from the telephony service and sent with the request.
        String imei = tm.getDeviceId();
        String imsi = tm.getSubscriberId();
        loginRequest.setVcImei(imei);
        loginRequest.setVcImsi(imsi);
        // When the cache flag is "1", the phone number is encrypted and the request is sent with
        // the extra "wt" and "true" arguments. Otherwise the number is sent as entered.
        if ("1".equals(WinnerApplication.getInstance().getDataCache().getValue("encrypt_for_tel"))) {
            loginRequest.setVcMobileTel(CipherHelper.INSTANCE.encrypt(phoneNumber));
            WinnerApplication.getInstance().getTradeMacs().sendRequest(loginRequest, requestVerifyCodehandler, "wt", "true");
        } else {
            loginRequest.setVcMobileTel(phoneNumber);
            WinnerApplication.getInstance().getTradeMacs().sendRequest(loginRequest, requestVerifyCodehandler);
        }
    }

    @Override
    public void register(final String phoneNumber, final String verifyCode, final RegisterCallback registerCallback) {
        // Resetting the timer here makes the analytics duration cover only this registration call,
        // not the earlier verify-code request.
        lastRequestTime = System.currentTimeMillis();

        ResponseHandler registerHandler = new ResponseHandler() {
            @Override
            public void onComplete() {
                // Each failure path records a failed analytics event before it notifies the
                // caller.
                reportRegisterEvent(false, verifyCode, null);
                registerCallback.onStepError(null, RegisterStep.REGISTER);
            }

            @Override
            public void handleResult(Message message) {
                ResponseMessage responseMessage = (ResponseMessage) message.obj;
                if (responseMessage.getReturnCode() != 0 && !responseMessage.getErrorNo().equals("0")) {
                    reportRegisterEvent(false, verifyCode, responseMessage.getErrorInfo());
                    registerCallback.onStepError(responseMessage.getErrorInfo(), RegisterStep.REGISTER);
                    return;
                }
                byte[] data = responseMessage.getBody();
                if (data == null) {
                    reportRegisterEvent(false, verifyCode, "无返回数据");
                    registerCallback.onStepError("无返回数据", RegisterStep.REGISTER);
                    return;
                }
                if (responseMessage.getFunctionId() == 210) {
                    LoginRequest loginRequest = new LoginRequest(data);
                    if (loginRequest.getErrorNo() == 0) {
                        // The event is recorded as a success before the certificate check. A reply
                        // with an empty certificate is therefore reported as a success to
                        // analytics but returned to the caller as an error.
                        reportRegisterEvent(true, verifyCode, null);
                        if (TextUtils.isEmpty(loginRequest.getVcCertificate())) {
                            registerCallback.onStepError(null, RegisterStep.REGISTER);
                            return;
                        }
                        //移動互聯,將用戶手機號碼保存在"user_telephone"下的cache裡
                        WinnerApplication.getInstance().getFlowStore().setConfig("user_telephone", phoneNumber);
                        // The phone number, certificate and registered flag are written only after
                        // a non-empty certificate arrives, and before onStepDone.
                        WinnerApplication.getInstance().getFlowStore().setConfig("user_cert", loginRequest.getVcCertificate());
                        WinnerApplication.getInstance().getFlowStore().setConfig("is_registed", "true");
                        registerCallback.onStepDone(RegisterStep.REGISTER);
                    } else {
                        reportRegisterEvent(false, verifyCode, loginRequest.getErrorInfo());
                        registerCallback.onStepError(loginRequest.getErrorInfo(), RegisterStep.REGISTER);
                    }
                }
            }
        };

        LoginRequest loginRequest = new LoginRequest();
        // Action 2 carries the verify code in the password field.
        loginRequest.setLActionIn(2L);
        loginRequest.setVcPwd(verifyCode);
        loginRequest.setCCustomer("0");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        String imsi = tm.getSubscriberId();
        loginRequest.setVcImei(imei);
        loginRequest.setVcImsi(imsi);
        String version = WinnerApplication.getInstance().getDataCache().getValue("platfrom_full_name");
        loginRequest.setVcClientVersion((TextUtils.isEmpty(version) ? "Aph" : version));
        loginRequest.setVcVersion("7.4.0.1");
        if ("1".equals(WinnerApplication.getInstance().getDataCache().getValue("encrypt_for_tel"))) {
            loginRequest.setVcMobileTel(CipherHelper.INSTANCE.encrypt(phoneNumber));
            WinnerApplication.getInstance().getTradeMacs().sendRequest(loginRequest, registerHandler, "wt", "true");
        } else {
            loginRequest.setVcMobileTel(phoneNumber);
            WinnerApplication.getInstance().getTradeMacs().sendRequest(loginRequest, registerHandler);
        }
        // This flag is set right after the request is sent, before any reply arrives.
        MyStockRegisterGuideView.setIsSyncing(true);
    }

    @Override
    public void bindWechat(String devId, String token, String phoneNumber) {
        // The unionid is marked not uploaded and sent again on every call, even when no mapping
        // request is sent.
        UnionIdUploader.clearUploadedUnionId(context.getApplicationContext());
        UnionIdUploader.uploadAccountInfoIfNeeded(context.getApplicationContext());
        // The mapping request is sent only when both devId and token are non-null; phoneNumber is
        // passed as given, null included.
        if (devId != null && token != null) {
            RequestTask task = RequestManager.getInstance(context.getApplicationContext())
                    .createTask(new UnionIdMappingRequest(devId, token, phoneNumber));
            new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                    .setHandler(new StandardInfoHandler() {
                        // A successful mapping triggers nothing further.
                        public void onSuccess(Void result) {
                        }

                        @Override
                        public Type getTypeClass() {
                            return new TypeToken<StandardHttpResponse<Void>>() {
                            }.getType();
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // Logs the exception, using a fixed text when it has no message.
                            Log.e(TAG, e.getMessage() != null ? e.getMessage() : "map wx failure", e);
                        }

                        @Override
                        public void successWithStandardResponse(Object o) {
                            onSuccess((Void) o);
                        }
                    })
                    .setTask(task)
                    .execute();
        }
    }

    @Override
    public boolean isNetworkAvailable() {
        // Delegates to the shared network utility with the stored context.
        return NetworkUtils.isNetworkAvailable(context);
    }
}
