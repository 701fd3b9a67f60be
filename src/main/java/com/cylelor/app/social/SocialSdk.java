/*
 * Static helpers for social login and sharing through the WeChat, QQ and Sina Weibo SDKs. login
 * and share do not call the SDKs themselves: they start SocialMiddleActivity with the platform,
 * operation and scene passed as enum names in the extras and wait for an activity result. The
 * request builders here turn a ShareInfo into each SDK's request form. Settings such as the WeChat
 * app id live in an encrypted preferences file named after the package plus ".social". init writes
 * that file and getString reads it, and QQ tokens from a login response are stored there too.
 */
package com.cylelor.app.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cylelor.app.social.activity.SocialMiddleActivity;
import com.cylelor.app.social.constant.Operate;
import com.cylelor.app.social.constant.Platform;
import com.cylelor.app.social.constant.Scene;
import com.cylelor.ifc.android.social.model.ShareInfo;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * 社会化组件核心功能封装
 */
public class SocialSdk {

    private static final String TAG = SocialSdk.class.getSimpleName();

    private SocialSdk() {
        // 不允许调用构造方法实例化
    }

    /**
     * 关注微信公众号
     *
     * @param context 上下文
     */
    public static void followWeChatPublicNumber(Context context, String originalID) {
        // The app id comes from preferences, so init must have stored "WX_APPID" first; otherwise
        // an empty string is passed to the SDK.
        IWXAPI api = WXAPIFactory.createWXAPI(context, getString(context, "WX_APPID"), false);
        boolean isWeiXinInstalled = api.isWXAppInstalled();

        if (isWeiXinInstalled) {
            // The request is only sent when WeChat is installed; otherwise a toast asks the user
            // to install it.
            JumpToBizProfile.Req req = new JumpToBizProfile.Req();
            req.toUserName = originalID;
            req.profileType = 0;
            req.extMsg = "extMsg";
            api.sendReq(req);
        } else Toast.makeText(context, R.string.please_install_wx, Toast.LENGTH_SHORT).show();
    }

    /**
     * 分享
     *
     * @param activity 上下文
     * @param platform 分享平台
     * @param scene 分享场景
     * @param shareInfo 待分享信息
     */
    public static void share(Activity activity, Platform platform, Scene scene, ShareInfo shareInfo) {
        Intent intent = new Intent();
        // Enums travel as their name() strings, so the receiving activity must turn them back into
        // enum values.
        intent.putExtra("platform", platform.name());
        intent.putExtra("operate", Operate.SHARE.name());
        intent.putExtra("scene", scene.name());
        intent.putExtra("shareInfo", shareInfo);
        intent.setClass(activity, SocialMiddleActivity.class);
        // The result comes back to the caller's onActivityResult with request code 4354, while
        // login uses 4353, so the caller can tell the two apart.
        activity.startActivityForResult(intent, 4354);
    }

    /**
     * 构建微信事务ID
     */
    public static String buildTransaction() {
        // Based on milliseconds, so two calls within the same millisecond return the same id.
        return "social" + "_" + System.currentTimeMillis();
    }

    /**
     * 获得微信场景
     *
     * @param scene 分享场景
     */
    private static int getWxScene(Scene scene) {
        // Starts at the timeline value, so a null scene or any unmatched scene falls back to
        // timeline.
        int wxScene = SendMessageToWX.Req.WXSceneTimeline;
        if (Scene.FRIEND == scene) wxScene = SendMessageToWX.Req.WXSceneSession;
        else if (Scene.TIMELINE == scene) wxScene = SendMessageToWX.Req.WXSceneTimeline;
        else if (Scene.FAVORITE == scene) wxScene = SendMessageToWX.Req.WXSceneFavorite;
        return wxScene;
    }

    /**
     * 判断APP是否已安装
     *
     * @param context 上下文
     * @param packageName 包名
     */
    public static boolean isInstalled(Context context, String packageName) {
        boolean temp = false;
        // Returns false for a null context or an empty name before querying the package manager.
        if (null == context || TextUtils.isEmpty(packageName)) return temp;

        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        if (installedPackages == null || installedPackages.isEmpty()) return temp;

        // A linear scan over every installed package, which stops at the first exact name match.
        for (PackageInfo packageInfo : installedPackages)
            if (packageName.equals(packageInfo.packageName)) {
                temp = true;
                break;
            }

        return temp;
    }

    /**
     * 获取QQ分享到Bundle信息
     *
     * @param activity 上下文
     * @param scene 分享场景
     * @param shareInfo 待分享信息
     */
    public static Bundle getBundlesOfQQShare(Activity activity, Scene scene, ShareInfo shareInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", shareInfo.getTitle());
        bundle.putString("targetUrl", shareInfo.getImageUrl());
        bundle.putString("imageUrl", shareInfo.getAppName());
        // The app name is the label of the calling activity's own package, looked up through
        // getAppName.
        bundle.putString("appName", getAppName(activity, activity.getPackageName()));
        bundle.putString("summary", shareInfo.getDescription());
        // cflag is set only for FRIEND and TIMELINE; any other scene leaves the key out of the
        // bundle.
        if (Scene.FRIEND == scene) bundle.putInt("cflag", 2);
        else if (Scene.TIMELINE == scene) bundle.putInt("cflag", 1);
        return bundle;
    }

    /**
     * 获取App名字
     *
     * @param context 上下文
     * @param packageName 包名
     */
    public static String getAppName(Context context, String packageName) {
        String appName = "";
        // Returns an empty string for null or empty input, and also when the lookup throws, for
        // example for an unknown package, after logging the error.
        if (null == context || TextUtils.isEmpty(packageName)) return appName;

        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            appName = applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return appName;
    }

    /**
     * 检查是否可以登录
     *
     * @param context 上下文
     * @param platform 登录平台
     */
    public static boolean checkLoginAvailable(Context context, Platform platform) {
        boolean temp = false;
        if (null == context || null == platform) return temp;

        // WEI_XIN is checked through the SDK and QQ by package name, while SINA_WEIBO always
        // passes; any other platform gives false. A toast tells the user when the needed app is
        // missing.
        if (Platform.WEI_XIN == platform) {
            IWXAPI wxapi = WXAPIFactory.createWXAPI(context, getString(context, "WX_APPID"), false);
            final boolean isWeiXinInstalled = wxapi.isWXAppInstalled();
            if (!isWeiXinInstalled) Toast.makeText(context, R.string.please_install_wx, Toast.LENGTH_SHORT).show();
            else temp = true;
        } else if (Platform.QQ == platform) {
            final boolean isQQInstalled = isInstalled(context, "com.tencent.mobileqq");
            if (!isQQInstalled) Toast.makeText(context, R.string.please_install_qq, Toast.LENGTH_SHORT).show();
            else temp = true;
        } else if (Platform.SINA_WEIBO == platform) {
            temp = true;
        }

        return temp;
    }

    /**
     * 检查是否可以分享
     *
     * @param context 上下文
     * @param platform 分享平台
     * @param scene 分享场景
     * @param shareInfo 待分享信息
     */
    public static boolean checkShareAvailable(Context context, Platform platform, Scene scene, ShareInfo shareInfo) {
        boolean temp = false;
        // Follows the same rules as checkLoginAvailable, but also needs a non-null scene and
        // shareInfo.
        if (null == context || null == platform || null == scene || null == shareInfo) return temp;

        if (Platform.WEI_XIN == platform) {
            IWXAPI wxapi = WXAPIFactory.createWXAPI(context, getString(context, "WX_APPID"), false);
            final boolean isWeiXinInstalled = wxapi.isWXAppInstalled();
            if (!isWeiXinInstalled) Toast.makeText(context, R.string.please_install_wx, Toast.LENGTH_SHORT).show();
            else temp = true;
        } else if (Platform.QQ == platform) {
            final boolean isQQInstalled = isInstalled(context, "com.tencent.mobileqq");
            if (!isQQInstalled) Toast.makeText(context, R.string.please_install_qq, Toast.LENGTH_SHORT).show();
            else temp = true;
        } else if (Platform.SINA_WEIBO == platform) {
            temp = true;
        }

        return temp;
    }

    /**
     * 登录
     *
     * @param activity 上下文
     * @param platform 登录平台
     */
    public static void login(Activity activity, Platform platform) {
        Intent intent = new Intent();
        // Unlike share, no scene or shareInfo is put in the extras.
        intent.putExtra("platform", platform.name());
        intent.putExtra("operate", Operate.LOGIN.name());
        intent.setClass(activity, SocialMiddleActivity.class);
        activity.startActivityForResult(intent, 4353);
    }

    /**
     * 将Bitmap类型转换为byte[]类型
     *
     * @param bitmap Bitmap图片
     * @param recycle 是否回收Bitmap
     */
    private static byte[] bitmapToByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Compresses as JPEG at quality 100; when recycle is true the bitmap is recycled right
        // after, so the caller must not use it again.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        if (recycle) bitmap.recycle();

        byte[] bytes = bos.toByteArray();
        try {
            bos.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return bytes;
    }

    /**
     * 获得TextObject
     */
    private static TextObject getTextObject(ShareInfo shareInfo) {
        TextObject textObject = new TextObject();
        // The text object carries the share URL, not the title or description.
        textObject.text = shareInfo.getUrl();
        return textObject;
    }

    /**
     * 获取ImageObject
     */
    private static ImageObject getImageObject(Activity activity, ShareInfo shareInfo) {
        ImageObject imageObject = new ImageObject();
        // An explicit image path wins over the icon resource; an icon id of -1 means no icon, and
        // with neither set the object stays empty.
        if (!TextUtils.isEmpty(shareInfo.getSinaWeiboImagePath())) imageObject.imagePath = shareInfo.getSinaWeiboImagePath();
        else if (shareInfo.getIconResId() != -1) {
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), shareInfo.getIconResId());
            imageObject.imageData = bitmapToByteArray(bitmap, true);
        }
        return imageObject;
    }

    /**
     * 获取WebPageObject
     */
    private static WebpageObject getWebPageObject(Activity activity, ShareInfo shareInfo) {
        WebpageObject webpageObject = new WebpageObject();
        // A fresh GUID is generated on each call, so each built object gets its own identify
        // value.
        webpageObject.identify = Utility.generateGUID();
        webpageObject.title = shareInfo.getTitle();
        webpageObject.description = shareInfo.getDescription();
        webpageObject.actionUrl = shareInfo.getImageUrl();
        if (shareInfo.getIconResId() != -1) {
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), shareInfo.getIconResId());
            webpageObject.thumbData = bitmapToByteArray(bitmap, true);
        }
        // The default text repeats the description.
        webpageObject.defaultText = shareInfo.getDescription();
        return webpageObject;
    }

    /**
     * 获得微信WebPageObject
     */
    private static WXMediaMessage getWxWebPageObject(Activity activity, ShareInfo shareInfo) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareInfo.getImageUrl();

        WXMediaMessage wxMediaMessage = new WXMediaMessage(webpageObject);
        wxMediaMessage.title = shareInfo.getTitle();
        wxMediaMessage.description = shareInfo.getDescription();
        // The thumbnail is only attached when an icon resource id other than -1 is set.
        if (shareInfo.getIconResId() != -1) {
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), shareInfo.getIconResId());
            wxMediaMessage.thumbData = bitmapToByteArray(bitmap, true);
        }
        return wxMediaMessage;
    }

    /**
     * 初始化access token、expires in以及openid
     *
     * @param activity Activity上下文
     * @param client Tencent
     * @param response 待解析的Json
     */
    public static void initOpenidAndToken(Activity activity, Tencent client, Object response) {
        try {
            // A response that is not a JSONObject, or one missing any of the three keys, throws
            // here; the exception is logged and neither the client nor preferences change.
            JSONObject jo = (JSONObject) response;
            String token = jo.getString("access_token");
            String expires = jo.getString("expires_in");
            String openId = jo.getString("openid");
            // If any value is empty, the method returns before touching the client or the stored
            // values.
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(expires) || TextUtils.isEmpty(openId)) return;

            // The client is updated before the same values are saved, so a later session can read
            // them back from preferences.
            client.setAccessToken(token, expires);
            client.setOpenId(openId);
            saveQQInfo(activity, token, expires, openId);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * 保存access token、expires in以及openid
     *
     * @param activity Activity上下文
     * @param token access token
     * @param expires expires in
     * @param openId openid
     */
    public static void saveQQInfo(Activity activity, String token, String expires, String openId) {
        // Stored under the same keys as the JSON fields, using commit, which writes synchronously.
        getPreferences(activity).edit()
                .putString("access_token", token)
                .putString("expires_in", expires)
                .putString("openid", openId)
                .commit();
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param key 键
     * @param value 值
     */
    public static void init(Context context, String key, String value) {
        // Only stores the pair; this is how values such as "WX_APPID" reach getString.
        putString(context, key, value);
    }

    /**
     * 保存字符串
     *
     * @param context 上下文
     * @param key 键
     * @param value 值
     */
    private static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * 获取偏好设置
     *
     * @param context 上下文
     */
    private static SharedPreferences getPreferences(Context context) {
        // Every read and write goes through this one file, named after the package plus ".social".
        return EncryptedSharedPreferences.getInstance(context, context.getPackageName() + ".social");
    }

    /**
     * 获取字符串
     *
     * @param context 上下文
     * @param key 键
     */
    public static String getString(Context context, String key) {
        // Returns an empty string when the key was never stored.
        return getPreferences(context).getString(key, "");
    }

    /**
     * 获取分享至微信请求
     *
     * @param activity 上下文
     * @param scene 分享场景
     * @param shareInfo 分享信息
     */
    public static SendMessageToWX.Req getReqOfShareToWX(Activity activity, Scene scene, ShareInfo shareInfo) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each request gets a millisecond-based transaction id from buildTransaction.
        req.transaction = buildTransaction();
        // A message is only attached when the share type is 1; for any other type the request has
        // no message.
        if (1 == shareInfo.getType()) req.message = getWxWebPageObject(activity, shareInfo);
        req.scene = getWxScene(scene);
        return req;
    }

    /**
     * 获取分享至新浪微博请求
     *
     * @param activity 上下文
     * @param scene 分享场景
     * @param shareInfo 分享信息
     */
    public static SendMultiMessageToWeiboRequest getReqOfShareToSinaWeibo(Activity activity, Scene scene, ShareInfo shareInfo) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Each part is added only when its source field is non-empty. getImageObject is reached
        // only when an image path is set, so its icon fallback is never used from here.
        if (!TextUtils.isEmpty(shareInfo.getUrl())) weiboMessage.textObject = getTextObject(shareInfo);
        if (!TextUtils.isEmpty(shareInfo.getSinaWeiboImagePath())) weiboMessage.imageObject = getImageObject(activity, shareInfo);
        if (1 == shareInfo.getType()) weiboMessage.mediaObject = getWebPageObject(activity, shareInfo);

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // This transaction is the bare millisecond value, without the "social_" prefix that
        // buildTransaction adds.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        return request;
    }
}
