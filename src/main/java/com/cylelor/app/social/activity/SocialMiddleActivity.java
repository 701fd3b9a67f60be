/*
 * Runs one login or share on Platform.WEI_XIN, QQ or SINA_WEIBO for a host activity and reports
 * the outcome as its activity result. The same class also serves as the SDK callback entry. For a
 * WXEntryActivity or SinaWeiboCallbackActivity subclass, onCreate only hands the incoming intent
 * to the SDK, and the resulting onResp or onResponse broadcasts a local
 * "com.cylelor.app.social.Callback" intent with a "code" extra. The original instance listens for
 * that broadcast, copies it into its result and finishes. QQ login and Weibo login results come
 * back through onActivityResult instead.
 */
package com.cylelor.app.social.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.cylelor.ifc.android.social.WeiboTokenStore;
import com.cylelor.app.social.R;
import com.cylelor.ifc.android.social.model.ShareInfo;
import com.cylelor.app.social.SocialSdk;
import com.cylelor.app.social.constant.Operate;
import com.cylelor.app.social.constant.Platform;
import com.cylelor.app.social.constant.Scene;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class SocialMiddleActivity extends FragmentActivity implements IWeiboHandler.Response, IWXAPIEventHandler {

    private static final String TAG = SocialMiddleActivity.class.getSimpleName();

    private SocialCallbackReceiver callbackReceiver;

    private IWXAPI iwxapi;

    private Tencent tencent;

    private SsoHandler ssoHandler;

    /**
     * platform, operate, scene and shareInfo are filled only by initData; in the callback
     * subclasses they stay null, so onActivityResult does nothing there.
     */
    private Platform platform;

    private Operate operate;

    private Scene scene;

    private ShareInfo shareInfo;

    /**
     * Counts only the first onResume; see onResume for how a later resume ends the activity with
     * code 3.
     */
    private int resumeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate:" + getClass().getName());

        if (isWXEntryActivity()) {
            handleWxCallback(getIntent(), this);
        } else if (isSinaWeiboCallbackActivity()) {
            handleSinaWeiboCallback(getIntent(), this);
        } else {
            // Registration comes before startOperate so the receiver is in place before any SDK
            // request leaves this activity.
            initData();
            registerCallbackReceiver();
            startOperate();
        }

    }

    private void initData() {
        Intent intent = getIntent();
        // The "platform" and "operate" extras are required: a missing one makes Enum.valueOf throw
        // a NullPointerException, and an unknown name throws an IllegalArgumentException. "scene"
        // is likewise required, and "shareInfo" read, only for SHARE.
        platform = Enum.valueOf(Platform.class, intent.getStringExtra("platform"));
        operate = Enum.valueOf(Operate.class, intent.getStringExtra("operate"));
        if (Operate.SHARE == operate) {
            scene = Enum.valueOf(Scene.class, intent.getStringExtra("scene"));
            shareInfo = intent.getParcelableExtra("shareInfo");
        }
    }

    private void startOperate() {
        // An operate other than LOGIN or SHARE, or a platform outside the three handled, sends no
        // request and finishes nothing.
        if (Operate.LOGIN == operate) {
            login();
        } else if (Operate.SHARE == operate) {
            share();
        }
    }

    private void login() {
        if (Platform.WEI_XIN == platform) {
            loginWeiXin();
        } else if (Platform.QQ == platform) {
            loginQQ();
        } else if (Platform.SINA_WEIBO == platform) {
            loginSinaWeibo();
        }
    }

    private void share() {
        if (Platform.WEI_XIN == platform) {
            shareToWeiXin();
        } else if (Platform.QQ == platform) {
            shareToQQ();
        } else if (Platform.SINA_WEIBO == platform) {
            shareToSinaWeibo();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Relies on initData having run; platform and operate are null in the callback
        // subclasses, which save nothing here.
        if (null == platform) {
            return;
        }
        outState.putString("platform", platform.name());
        outState.putString("operate", operate.name());
        if (Operate.SHARE == operate) {
            outState.putString("scene", scene.name());
            outState.putParcelable("shareInfo", shareInfo);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // ENTRY = COMMAND_SENDAUTH（授权） COMMAND_SENDMESSAGE（分享）
        baseReq.getType();
        // A request from the app gets no reply and sends no broadcast; the entry activity simply
        // closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Intent intent = new Intent("com.cylelor.app.social.Callback");
        int retCode = 1;// 0:成功 1:失败 2:取消
        // A null response skips all toasts and broadcasts code 1.
        if (null != baseResp) {
            Bundle bundle = new Bundle();
            baseResp.toBundle(bundle);
            // Both keys are read from the bundle that toBundle just filled from the SDK response.
            int wxCommand = bundle.getInt("_wxapi_command_type");// 1:授权 2:分享
            int wxCallbackCode = bundle.getInt("_wxapi_baseresp_errcode");// 0:成功 -2:取消 -4:拒绝 其他:失败
            Log.d(TAG, "wx response(command:" + wxCommand + "; errorCode:" + wxCallbackCode + ")");

            // Example: command 1 with errcode -2 sets code 2 and shows the auth cancel toast; -4
            // shows the denied toast but keeps code 1; and a command other than 1 or 2 shows
            // nothing and keeps code 1.
            if (1 == wxCommand) {
                if (0 == wxCallbackCode) {
                    retCode = 0;
                    // Only a successful auth forwards the token extra, under the same key, so the
                    // host reads it from the result intent.
                    intent.putExtra("_wxapi_sendauth_resp_token", bundle.getString("_wxapi_sendauth_resp_token"));
                    Toast.makeText(this, getString(R.string.auth_success), Toast.LENGTH_SHORT).show();
                } else if (-4 == wxCallbackCode) {// 拒绝
                    Toast.makeText(this, getString(R.string.auth_denied), Toast.LENGTH_SHORT).show();
                } else if (-2 == wxCallbackCode) {// 用户点击取消并返回
                    retCode = 2;
                    Toast.makeText(this, getString(R.string.auth_cancel), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getString(R.string.auth_failure) + "(" + wxCallbackCode + ")",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (2 == wxCommand) {
                if (0 == wxCallbackCode) {
                    retCode = 0;
                    Toast.makeText(this, getString(R.string.share_success), Toast.LENGTH_SHORT).show();
                } else if (-2 == wxCallbackCode) {// 用户点击取消并返回
                    retCode = 2;
                    Toast.makeText(this, getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getString(R.string.share_failure) + "(" + wxCallbackCode + ")",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
        intent.putExtra("code", retCode);
        // Sent through LocalBroadcastManager, so it reaches the receiver that
        // registerCallbackReceiver set up in this process; this callback instance then closes.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        Intent intent = new Intent("com.cylelor.app.social.Callback");
        int retCode = 1;// 0:成功 1:失败 2:取消
        Log.i(TAG, "sina weibo share result:" + baseResponse.errCode + ":" + baseResponse.errMsg);
        // Weibo codes map onto the shared result codes: 0 stays 0, 1 becomes 2 (cancel), and any
        // other value, for example 2, becomes 1.
        switch (baseResponse.errCode) {
        case 0:
            retCode = 0;
            Toast.makeText(this, getString(R.string.share_success), Toast.LENGTH_SHORT).show();
            break;
        case 1:
            retCode = 2;
            Toast.makeText(this, getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
            break;
        default:
            Toast.makeText(this, getString(R.string.share_failure), Toast.LENGTH_SHORT).show();
            break;
        }

        intent.putExtra("code", retCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share request code goes to a listener with flag 0, which only finishes the activity.
        // The login request code goes to a listener with flag 1, which toasts and stores the token.
        if (Platform.QQ == platform) {
            if (10103 == requestCode) {
                Tencent.onActivityResultData(requestCode, resultCode, data, new QQCallbackListener(this));
            } else if (11101 == requestCode) {
                Tencent.onActivityResultData(requestCode, resultCode, data, new QQCallbackListener(this, tencent, 1));
            }
        } else if (Platform.SINA_WEIBO == platform) {
            // ssoHandler exists only after loginSinaWeibo, so for a Weibo share nothing is
            // forwarded here.
            if (null != ssoHandler) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    private boolean isWXEntryActivity() {
        String activityName = this.getClass().getName();
        // Matches the application package plus ".wxapi.WXEntryActivity", so a subclass must sit at
        // exactly that name to be treated as the WX callback entry.
        String wxActivityName = getPackageName() + ".wxapi.WXEntryActivity";
        if (activityName.equals(wxActivityName)) {
            return true;
        } else {
            return false;
        }
    }

    private void registerCallbackReceiver() {
        // The null check keeps a second call from registering a duplicate receiver.
        if (null == callbackReceiver) {
            callbackReceiver = new SocialCallbackReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.cylelor.app.social.Callback");
            LocalBroadcastManager.getInstance(this).registerReceiver(callbackReceiver, intentFilter);
        }
    }

    private void unregisterCallbackReceiver() {
        if (null != callbackReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(callbackReceiver);
        }
    }

    class SocialCallbackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The whole broadcast intent, with its "code" extra and any token, becomes the outer
            // activity's result before it finishes.
            SocialMiddleActivity.this.setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate; tencent is non-null only if loginQQ or
        // shareToQQ ran.
        unregisterCallbackReceiver();
        if (null != tencent) {
            tencent.releaseResource();
        }
    }

    /**
     * To finish activity once SocialMiddleActivity is back to front except first front.<br />
     * For example:<br />
     * User start wechat activity, it means SocialMiddleActivity goes from front to back, and let
     * SocialMiddleActivity go from back to front, then finish SocialMiddleActivity if user returns
     * into host activity.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Log.i(TAG, "onResume:" + getClass().getName() + "(" + resumeCount + ")");

        // resumeCount never goes past 1, so every resume after the first takes the else branch.
        // Code 3 lies outside the 0/1/2 set used by the callbacks, so the host can tell a plain
        // return from a reported outcome.
        if (0 == resumeCount) {
            resumeCount++;
        } else if (resumeCount >= 1) {
            Intent intent = new Intent();
            intent.putExtra("code", 3);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private boolean isSinaWeiboCallbackActivity() {
        String activityName = this.getClass().getName();
        if (activityName.equals(SinaWeiboCallbackActivity.class.getName())) {
            return true;
        } else {
            return false;
        }
    }

    private void loginSinaWeibo() {
        // 创建微博实例
        String sinaWeiboAppKey = SocialSdk.getString(this, "SINA_WEIBO_APP_KEY");
        // The redirect URL and scope here are the same pair used by the fallback in
        // shareToSinaWeibo.
        AuthInfo authInfo = new AuthInfo(this, sinaWeiboAppKey, "https://api.weibo.com/oauth2/default.html",
                "all");
        // Kept in a field so onActivityResult can forward the authorization result to it.
        ssoHandler = new SsoHandler(this, authInfo);
        // This listener finishes the activity with its own "code" once the Weibo SDK reports back.
        ssoHandler.authorize(new SinaWeiboAuthListener(this));
    }

    private void shareToSinaWeibo() {
        Toast.makeText(this, R.string.opening_share_page_please_wait_for_a_moment, Toast.LENGTH_SHORT).show();

        String sinaWeiboAppKey = SocialSdk.getString(this, "SINA_WEIBO_APP_KEY");
        // 创建微博 SDK 接口实例
        IWeiboShareAPI iWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, sinaWeiboAppKey);
        // 注册第三方应用到微博客户端中，注册成功后该应用将显示在微博的应用列表中。
        iWeiboShareAPI.registerApp();
        // With the client installed, the request goes straight to it. Otherwise the overload
        // taking authInfo and a token is used, with an empty token when WeiboTokenStore has none
        // saved.
        if (iWeiboShareAPI.isWeiboAppInstalled()) {// 检测微博客户端是否安装
            iWeiboShareAPI.sendRequest(this, SocialSdk.getReqOfShareToSinaWeibo(this, scene, shareInfo));
        } else {
            AuthInfo authInfo = new AuthInfo(this, sinaWeiboAppKey, "https://api.weibo.com/oauth2/default.html",
                    "all");
            Oauth2AccessToken accessToken = WeiboTokenStore.loadToken(getApplicationContext());
            String token = "";
            if (null != accessToken) {
                token = accessToken.getToken();
            }
            // With finish set to false, an authorization done on this path saves the token and
            // toasts but leaves the activity open.
            iWeiboShareAPI.sendRequest(this, SocialSdk.getReqOfShareToSinaWeibo(this, scene, shareInfo), authInfo,
                    token, new SinaWeiboAuthListener(this, false));
        }
    }

    public void handleSinaWeiboCallback(Intent intent, IWeiboHandler.Response response) {
        String sinaWeiboAppKey = SocialSdk.getString(this, "SINA_WEIBO_APP_KEY");
        IWeiboShareAPI iWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, sinaWeiboAppKey);
        // onCreate passes this activity as the response handler, so the SDK delivers the result to
        // onResponse here.
        iWeiboShareAPI.handleWeiboResponse(intent, response);
    }

    private void loginQQ() {
        String appId = SocialSdk.getString(this, "QQ_APP_ID");
        tencent = Tencent.createInstance(appId, getApplicationContext());
        // An already valid session ends with RESULT_OK and an empty intent, with no "code" extra
        // and no toast.
        if (tencent.isSessionValid()) {// 已登录则直接返回
            setResult(Activity.RESULT_OK, new Intent());
            finish();
            return;
        }
        // The login outcome returns through onActivityResult, which wraps it in another flag-1
        // listener.
        tencent.login(this, "all", new QQCallbackListener(this, tencent, 1));
    }

    private void shareToQQ() {
        Toast.makeText(this, R.string.opening_share_page_please_wait_for_a_moment, Toast.LENGTH_SHORT).show();

        String appId = SocialSdk.getString(this, "QQ_APP_ID");
        tencent = Tencent.createInstance(appId, getApplicationContext());
        Bundle mBundle = SocialSdk.getBundlesOfQQShare(this, scene, shareInfo);
        // A flag-0 listener: the share outcome shows no toast and finishes the activity with an
        // empty result.
        tencent.shareToQQ(this, mBundle, new QQCallbackListener(this));
    }

    public void loginWeiXin() {
        String appId = SocialSdk.getString(this, "WX_APPID");
        iwxapi = WXAPIFactory.createWXAPI(this, appId, true);
        iwxapi.registerApp(appId);

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The reply does not come back to this instance directly; it reaches the WXEntryActivity
        // subclass through handleWxCallback and onResp, which broadcast it back here.
        req.state = SocialSdk.buildTransaction();
        iwxapi.sendReq(req);
    }

    public void shareToWeiXin() {
        Toast.makeText(this, R.string.opening_share_page_please_wait_for_a_moment, Toast.LENGTH_SHORT).show();

        String appId = SocialSdk.getString(this, "WX_APPID");
        iwxapi = WXAPIFactory.createWXAPI(this, appId, true);
        iwxapi.registerApp(appId);
        // As with login, the share reply reaches the WXEntryActivity subclass, whose onResp
        // broadcasts it back to this instance.
        iwxapi.sendReq(SocialSdk.getReqOfShareToWX(this, scene, shareInfo));
    }

    public void handleWxCallback(Intent intent, IWXAPIEventHandler handler) {
        String appId = SocialSdk.getString(this, "WX_APPID");
        iwxapi = WXAPIFactory.createWXAPI(this, appId, false);
        // onCreate passes this activity as the handler, so handleIntent dispatches to onReq or
        // onResp on the entry instance.
        iwxapi.handleIntent(intent, handler);
    }

}
