/*
 * Runs WeChat automatic login on a screen that sets no layout of its own. On create it reads the
 * stored login state and takes one of three paths: start WeChat authorization, refresh the access
 * token, or fetch user info with the stored token and openid. Each request is a GET whose
 * JsonTypeHandler shows a shared spinner before sending. On success the handler chains to the next
 * step, so a new or refreshed token leads to a user info fetch. Each branch that finishes the
 * activity first reports a WxAutoLoginInfo success flag to the WxLoginNotifier observers. Only the
 * hand-off to WeChat waits for onActivityResult before reporting.
 */
package com.cylelor.app.xf.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.network.NetworkRequests;
import com.cylelor.app.xf.route.RegistrationGate;
import com.cylelor.app.xf.route.RequestParamsBuilder;
import com.cylelor.ifc.android.social.SocialPlatform;
import com.cylelor.ifc.android.social.SocialShare;
import com.cylelor.ifc.android.social.wx.model.entity.oauth.AccessTokenRequest;
import com.cylelor.ifc.android.social.wx.model.entity.oauth.RefreshTokenRequest;
import com.cylelor.ifc.android.social.wx.model.entity.oauth.UserInfoRequest;
import com.cylelor.ifc.android.social.wx.model.entity.response.WxHttpResponse;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.base.AnalyticsActivity;
import com.cylelor.utilities.log.Logger;
import com.cylelor.utilities.repo.handler.JsonTypeHandler;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 微信自动登录：未获取过access token则打开微信授权，否则按需刷新token并获取用户信息。
 */
public class AutoLoginWeiXinActivity extends AnalyticsActivity {

    private static final String TAG = AutoLoginWeiXinActivity.class.getSimpleName();
    /**
     * Created lazily by showProgress and reused by every chained request, so one activity has at
     * most one spinner.
     */
    private ProgressDialog progressDialog;

    /**
     * 检查微信登录状态，决定打开微信授权、刷新token或获取用户信息
     */
    private void checkLoginState() {
        // The 'access_token_has_been_obtained' and 'user_info_has_been_obtained' states both fall
        // to the last branch, so user info is fetched again even when it is already stored.
        String loginState = WxLoginStore.getInstance(this).getLoginState();
        if ("init".equals(loginState)) {
            launchWeChat();
        } else if ("need_refresh_access_token".equals(loginState)) {
            // getRefreshToken returns an empty string when none is stored, and the refresh request
            // is built with it as is.
            String refreshToken = WxLoginStore.getInstance(this).getRefreshToken();
            refreshAccessToken(refreshToken);
        } else {
            fetchUserInfo(WxLoginStore.getInstance(this).getAccessToken(), WxLoginStore.getInstance(this).getStoredValue("openid"));
        }
    }

    private void finishWithError(Exception e, String message) {
        // The exception's own message wins, and the fixed text is used only when that message is
        // null or empty. The chosen text is what gets logged.
        message = TextUtils.isEmpty(e.getMessage()) ? message : e.getMessage();
        Logger.error(TAG, message, e);
        dismissProgress();
        WxLoginNotifier.getInstance().notifyObservers(new WxAutoLoginInfo(false));
        finish();
    }

    /**
     * oauth2 获取access token 接口
     *
     * @param code 用于获取access token的code
     */
    private void requestAccessToken(String code) {
        AccessTokenRequest accessTokenRequest = new AccessTokenRequest(this, code);
        JsonTypeHandler typeHandler = new JsonTypeHandler() {

            @Override
            protected void onSuccess(Object instance) {
                WxHttpResponse response = (WxHttpResponse) instance;
                handleResponse(response);
            }

            protected void handleResponse(WxHttpResponse response) {
                // An empty errcode means success. Tokens are saved first, and WxPhoneBinder then
                // reads openid and unionid from the same preference file.
                if (TextUtils.isEmpty(response.getErrcode())) {
                    WxLoginStore.getInstance(AutoLoginWeiXinActivity.this).saveAccessToken(response);
                    Analytics.sendSessionInfo(AutoLoginWeiXinActivity.this, RequestParamsBuilder.buildRequestParams(AutoLoginWeiXinActivity.this));
                    WxPhoneBinder.bindWxAndPhone(getApplicationContext());
                    fetchUserInfo(response.getAccess_token(), response.getOpenid());
                } else {
                    // Any errcode clears all stored login data, so the next launch sees the 'init'
                    // state and reopens WeChat authorization.
                    WxLoginStore.getInstance(AutoLoginWeiXinActivity.this).clearLoginInfo();
                    finishLogin(false);
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<WxHttpResponse>() {
                }.getType();
            }

            // Shows the spinner before the request goes out; when requests chain, showProgress
            // reuses the dialog already on screen.
            @Override
            public void preExecute() {
                super.preExecute();
                showProgress();
            }

            @Override
            public void onFailure(Exception e) {
                finishWithError(e, "interface(wx oauth2 access token) failure");
            }

        };
        NetworkRequests.getRequest(accessTokenRequest, typeHandler);
    }

    /**
     * oauth2 获取用户信息接口
     *
     * @param accessToken 调用接口凭证
     * @param openId      用户的openid
     */
    private void fetchUserInfo(String accessToken, String openId) {
        UserInfoRequest userInfoRequest = new UserInfoRequest(this, accessToken, openId);
        NetworkRequests.getRequest(userInfoRequest, new JsonTypeHandler() {

            @Override
            protected void onSuccess(Object instance) {
                WxHttpResponse response = (WxHttpResponse) instance;
                handleResponse(response);
            }

            // Three outcomes are possible. No errcode stores the profile and reports success.
            // '42001' hands off to a token refresh, which calls back here on success. Any other
            // errcode clears login data and reports failure.
            protected void handleResponse(WxHttpResponse response) {
                if (TextUtils.isEmpty(response.getErrcode())) {
                    // Saving user info also notifies WxLoginStore observers with a WxInfo
                    // timestamp when the commit succeeds.
                    WxLoginStore.getInstance(AutoLoginWeiXinActivity.this).saveUserInfo(response);
                    finishLogin(true);
                } else if ("42001".equals(response.getErrcode())) {
                    // 错误码42001时尝试刷新token
                    refreshAccessToken(WxLoginStore.getInstance(AutoLoginWeiXinActivity.this).getRefreshToken());
                } else {
                    WxLoginStore.getInstance(AutoLoginWeiXinActivity.this).clearLoginInfo();
                    finishLogin(false);
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<WxHttpResponse>() {
                }.getType();
            }

            @Override
            public void preExecute() {
                super.preExecute();
                showProgress();
            }

            @Override
            public void onFailure(Exception e) {
                finishWithError(e, "interface(wx user info) failure");
            }

        });
    }

    /**
     * Common ending for completed flows. The dialog is dismissed before finish so it is not left
     * attached to a finishing activity, and then observers get the result.
     */
    private void finishLogin(boolean success) {
        dismissProgress();
        WxLoginNotifier.getInstance().notifyObservers(new WxAutoLoginInfo(success));
        finish();
    }

    /**
     * When WeChat is available, the authorization result arrives later in onActivityResult, so
     * nothing is reported here. Otherwise failure is reported at once.
     */
    private void launchWeChat() {
        if (SocialShare.isPlatformAvailable(this, SocialPlatform.WEI_XIN)) {
            SocialShare.startLogin(this, SocialPlatform.WEI_XIN);
            Toast.makeText(AutoLoginWeiXinActivity.this, R.string.starting_weixin_please_wait, Toast.LENGTH_SHORT).show();
        } else {
            WxLoginNotifier.getInstance().notifyObservers(new WxAutoLoginInfo(false));
            finish();
        }
    }

    /**
     * oauth2 刷新token接口
     *
     * @param refreshToken 用户刷新access_token
     */
    private void refreshAccessToken(String refreshToken) {
        RefreshTokenRequest refreshTokenRequest = new RefreshTokenRequest(this, refreshToken);
        JsonTypeHandler typeHandler = new JsonTypeHandler() {

            @Override
            protected void onSuccess(Object instance) {
                WxHttpResponse response = (WxHttpResponse) instance;
                handleResponse(response);
            }

            // A successful refresh stores the new token, refresh token and openid with a fresh
            // login_time, leaving the stored unionid unchanged. It then fetches user info with the
            // returned values.
            protected void handleResponse(WxHttpResponse response) {
                if (TextUtils.isEmpty(response.getErrcode())) {
                    WxLoginStore.getInstance(AutoLoginWeiXinActivity.this).saveRefreshedToken(response);
                    fetchUserInfo(response.getAccess_token(), response.getOpenid());
                } else {
                    WxLoginStore.getInstance(AutoLoginWeiXinActivity.this).clearLoginInfo();
                    finishLogin(false);
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<WxHttpResponse>() {
                }.getType();
            }

            @Override
            public void preExecute() {
                super.preExecute();
                showProgress();
            }

            @Override
            public void onFailure(Exception e) {
                finishWithError(e, "interface(wx oauth2 refresh token) failure");
            }

        };
        NetworkRequests.getRequest(refreshTokenRequest, typeHandler);
    }

    private void showProgress() {
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.loading));
            // Back and outside touches cannot dismiss the dialog while a request is in flight.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Showing is skipped once the activity is finishing, and a dialog already on screen is not
        // shown twice.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        // Does nothing if no request has created the dialog yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to RegistrationGate first, whatever its request code.
        RegistrationGate.handleRegisterResult(this, requestCode, resultCode, data);

        // A missing 'code' extra defaults to 1 and so counts as failure. Only code 0 together with
        // RESULT_OK and non-null data proceeds to the token request.
        if (4353 == requestCode
                && Activity.RESULT_OK == resultCode && data != null && data.getIntExtra("code", 1) == 0) {
            // 微信授权返回成功，用返回的code获取access token
            requestAccessToken(data.getStringExtra("_wxapi_sendauth_resp_token"));
        } else {
            // Any other result, including one with a different request code, reports failure and
            // closes the activity.
            WxLoginNotifier.getInstance().notifyObservers(new WxAutoLoginInfo(false));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The state check starts immediately; the screen only hosts the progress dialog while
        // requests run.
        checkLoginState();
    }

}
