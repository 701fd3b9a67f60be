/*
 * Starts SocialMiddleActivity for login or sharing, passing the platform, operation and scene as
 * enum names in intent extras. Checks whether WeChat or QQ is installed. Turns a ShareInfo into a
 * request for each platform: a SendMessageToWX.Req, a SendMultiMessageToWeiboRequest, or a Bundle
 * of QQ parameters. All methods are static, and the only shared field is the log tag. The WeChat
 * and Weibo builders call private helpers that can decode a drawable resource into JPEG bytes for
 * thumbnails or images. The availability checks show a Toast when an app is missing.
 */
package com.cylelor.ifc.android.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.cylelor.app.social.activity.SocialMiddleActivity;
import com.cylelor.ifc.android.social.model.ShareInfo;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.log.Logger;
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
 * 社会化分享工具类
 * 
 */
public class SocialShare {

	/**
	 * Log tag that every catch block in this class passes to Logger.error.
	 */
	private static final String TAG = SocialShare.class.getSimpleName();

	/**
	 * The private constructor stops instantiation from outside, since every member is static.
	 */
	private SocialShare() {

	}

	/**
	 * 启动中转页，用于登录
	 * 
	 * @param activity
	 *            调用方所在的Activity实例
	 * @param platform
	 *            登录平台
	 */
	public static void startLogin(Activity activity, SocialPlatform platform) {
		Intent intent = new Intent();
		// Extras carry enum names as strings, so the receiving activity has to map them back by
		// name, and renaming an enum constant changes the value sent.
		intent.putExtra("platform", platform.name());
		intent.putExtra("operate", SocialOperation.LOGIN.name());
		intent.setClass(activity, SocialMiddleActivity.class);
		// The caller's onActivityResult receives 4353 as the requestCode, which differs from the
		// 4354 that startShare uses.
		activity.startActivityForResult(intent, 4353);
	}

	/**
	 * 启动中转页，用于分享
	 * 
	 * @param activity
	 *            调用方所在的Activity实例
	 * @param platform
	 *            分享平台
	 * @param scene
	 *            分享场景
	 * @param shareInfo
	 *            分享内容
	 */
	public static void startShare(Activity activity, SocialPlatform platform, ShareScene scene, ShareInfo shareInfo) {
		Intent intent = new Intent();
		intent.putExtra("platform", platform.name());
		intent.putExtra("operate", SocialOperation.SHARE.name());
		intent.putExtra("scene", scene.name());
		// Intent.putExtra picks its Serializable or Parcelable overload from what ShareInfo
		// implements, so ShareInfo must implement one of them.
		intent.putExtra("shareInfo", shareInfo);
		intent.setClass(activity, SocialMiddleActivity.class);
		activity.startActivityForResult(intent, 4354);
	}

	/**
	 * 打开微信公众号主页
	 * 
	 * @param context
	 *            调用方所在环境上下文
	 * @param toUserName
	 *            公众号的原始ID值
	 */
	public static void openWeixinProfile(Context context, String toUserName) {
		// The app ID comes from the manifest meta-data key WX_APP_ID through DeviceInfo, and false
		// turns off signature checking in the WeChat SDK.
		IWXAPI api = WXAPIFactory.createWXAPI(context, DeviceInfo.getMetaData(context, "WX_APP_ID"), false);
		// If WeChat is not installed, no request is sent and only a short Toast is shown.
		if (api.isWXAppInstalled()) {
			JumpToBizProfile.Req req = new JumpToBizProfile.Req();
			req.toUserName = toUserName; // 公众号原始ID
			req.profileType = JumpToBizProfile.JUMP_TO_NORMAL_BIZ_PROFILE; // 普通公众号
			req.extMsg = "extMsg";
			api.sendReq(req);
		} else {
			Toast.makeText(context, SocialResources.StringIds.please_install_wx, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 把获取到的QQ认证信息应用于QQ认证实例
	 * 
	 * @param qqAuth
	 *            QQ认证实例
	 * @param obj
	 *            调用QQ获取到的Json对象
	 */
	public static void applyQqAuth(Tencent qqAuth, Object obj) {
		try {
			// An argument that is not a JSONObject throws ClassCastException, and a missing key
			// throws JSONException. Both are caught below and logged, and qqAuth is left
			// unchanged.
			JSONObject json = (JSONObject) obj;
			String accessToken = json.getString("access_token");
			String expires = json.getString("expires_in");
			String openId = json.getString("openid");
			// The token is applied only when all three values are non-empty, so a response with
			// any empty field changes nothing.
			if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
				qqAuth.setAccessToken(accessToken, expires);
				qqAuth.setOpenId(openId);
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	/**
	 * 判断是否安装给定的应用包
	 * 
	 * @param context
	 *            当前的上下文环境
	 * @param packageName
	 *            给定的包名
	 * 
	 * @return {@code true} 已安装指定的应用 {@code false} 未安装指定的应用
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		if (context == null || TextUtils.isEmpty(packageName)) {
			return false;
		}

		// Fetches every installed package with flags 0 and searches the list in order. The result
		// is false for a null context, an empty name or an empty list.
		List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
		if (packageInfos == null || packageInfos.isEmpty()) {
			return false;
		}

		for (PackageInfo packInfo : packageInfos) {
			if (packageName.equals(packInfo.packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 生成一个分享事务ID
	 * 
	 * @return 以当前时间生成的分享事务ID
	 */
	public static String newTransactionId() {
		// For example, a call at 1500 ms after the epoch returns social_1500. Two calls in the
		// same millisecond return the same ID.
		return "social_" + System.currentTimeMillis();
	}

	/**
	 * 通过传入的分享信息构建微信分享内容
	 * 
	 * @param activity
	 *            调用方所在Activity实例
	 * @param shareInfo
	 *            分享内容
	 */
	private static WXMediaMessage buildWeChatMessage(Activity activity, ShareInfo shareInfo) {
		WXWebpageObject webpage = new WXWebpageObject();
		// The link in the card is ShareInfo.getImageUrl(). getScene() is used as a drawable
		// resource ID for the thumbnail, and -1 means no thumbnail.
		webpage.webpageUrl = shareInfo.getImageUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareInfo.getTitle();
		msg.description = shareInfo.getContent();
		if (-1 != shareInfo.getScene()) {
			// The thumbnail is a full-quality JPEG from bitmapToBytes, which recycles the decoded
			// bitmap after compressing it.
			msg.thumbData = bitmapToBytes(BitmapFactory.decodeResource(activity.getResources(), shareInfo.getScene()), true);
		}
		return msg;
	}

	private static int toWeChatScene(ShareScene shareScene) {
		if (ShareScene.FRIEND == shareScene) {
			return SendMessageToWX.Req.WXSceneSession;
		}
		if (ShareScene.TIMELINE == shareScene) {
			return SendMessageToWX.Req.WXSceneTimeline;
		}
		if (ShareScene.FAVORITE == shareScene) {
			return SendMessageToWX.Req.WXSceneFavorite;
		}
		// A null scene passes every check above and ends up as the timeline scene, the same as
		// TIMELINE.
		return SendMessageToWX.Req.WXSceneTimeline;
	}

	private static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The compressed bytes are already in the stream before recycle runs, so recycling the
		// bitmap does not affect the returned array.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		if (recycle) {
			bitmap.recycle();
		}
		byte[] bytes = baos.toByteArray();
		try {
			// close is declared to throw IOException, so it is wrapped. For a
			// ByteArrayOutputStream it has no effect.
			baos.close();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		return bytes;
	}

	/**
	 * 获取指定应用包名的应用名称
	 * 
	 * @param context
	 *            当前的上下文环境
	 * @param packageName
	 *            给定的包名
	 * @return 对应包的应用名称
	 */
	public static String getAppName(Context context, String packageName) {
		// The result is the empty string for a null context, an empty package name or a lookup
		// that throws. For example, an unknown package raises NameNotFoundException.
		String appName = "";
		if (context == null || TextUtils.isEmpty(packageName)) {
			return appName;
		}
		PackageManager pm = context.getPackageManager();
		try {
			appName = pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		return appName;
	}

	/**
	 * 构建微信请求
	 * 
	 * @param activity
	 *            请求方所在的Activity实例
	 * @param shareScene
	 *            分享场景
	 * @param shareInfo
	 *            分享内容
	 * @return 微信请求的封装实例
	 */
	public static SendMessageToWX.Req buildWeChatRequest(Activity activity, ShareScene shareScene, ShareInfo shareInfo) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Each request gets a fresh ID from newTransactionId, prefixed with social_.
		req.transaction = newTransactionId();
		// Only type 1 gets a webpage message. Any other type leaves req.message null.
		if (1 == shareInfo.getType()) {
			req.message = buildWeChatMessage(activity, shareInfo);
		}
		req.scene = toWeChatScene(shareScene);
		return req;
	}

	/**
	 * 通过传入的分享信息构建新浪微博网页分享内容
	 * 
	 * @param activity
	 *            调用方所在的Activity实例
	 * @param shareInfo
	 *            分享内容
	 */
	private static WebpageObject buildWeiboWebpage(Activity activity, ShareInfo shareInfo) {
		WebpageObject mediaObject = new WebpageObject();
		// The Weibo SDK generates a new GUID for each webpage object.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = shareInfo.getTitle();
		mediaObject.description = shareInfo.getContent();
		// As in the WeChat builder, the link is getImageUrl(), and getScene() picks a drawable
		// thumbnail unless it is -1.
		mediaObject.actionUrl = shareInfo.getImageUrl();

		if (-1 != shareInfo.getScene()) {
			mediaObject.thumbData = bitmapToBytes(BitmapFactory.decodeResource(activity.getResources(), shareInfo.getScene()), true);
		}
		mediaObject.defaultText = shareInfo.getContent();
		return mediaObject;
	}

	private static TextObject buildWeiboText(ShareInfo shareInfo) {
		TextObject object = new TextObject();
		// The text object carries the share URL, not the title or the content.
		object.text = shareInfo.getUrl();
		return object;
	}

	private static ImageObject buildWeiboImage(Activity activity, ShareInfo shareInfo) {
		ImageObject object = new ImageObject();
		// A non-empty summary is used as a local image path and takes precedence. The drawable is
		// decoded only when the summary is empty and the scene is not -1.
		if (!TextUtils.isEmpty(shareInfo.getSummary())) {
			object.imagePath = shareInfo.getSummary();
		} else if (-1 != shareInfo.getScene()) {
			object.imageData = bitmapToBytes(BitmapFactory.decodeResource(activity.getResources(), shareInfo.getScene()), true);
		}
		return object;
	}

	/**
	 * 构建新浪微博请求
	 * 
	 * @param activity
	 *            请求方所在的Activity实例
	 * @param shareScene
	 *            分享场景
	 * @param shareInfo
	 *            分享内容
	 * @return 新浪微博请求的封装实例
	 */
	public static SendMultiMessageToWeiboRequest buildWeiboRequest(Activity activity, ShareScene shareScene, ShareInfo shareInfo) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// Each part is added on its own condition. For example, a non-empty URL and summary with
		// type 1 gives text, image and webpage objects together, while all-empty fields with
		// another type give a message with no parts.
		if (!TextUtils.isEmpty(shareInfo.getUrl())) {
			weiboMessage.textObject = buildWeiboText(shareInfo);
		}
		if (!TextUtils.isEmpty(shareInfo.getSummary())) {
			weiboMessage.imageObject = buildWeiboImage(activity, shareInfo);
		}
		if (1 == shareInfo.getType()) {
			weiboMessage.mediaObject = buildWeiboWebpage(activity, shareInfo);
		}
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// Unlike the WeChat request, this transaction ID is the bare millisecond timestamp without
		// the social_ prefix.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		return request;
	}

	/**
	 * 检查对应平台是否可用
	 * 
	 * @param context
	 *            当前的上下文环境
	 * @param platform
	 *            社会化平台
	 * 
	 * @return {@code true} 可用 {@code false} 不可用
	 * 
	 */
	public static boolean isPlatformAvailable(Context context, SocialPlatform platform) {
		if ((context == null) || (platform == null)) {
			return false;
		}
		boolean available = false;
		// WeChat is checked through its SDK and QQ by package name. Sina Weibo is always reported
		// as available without any check.
		if (SocialPlatform.WEI_XIN == platform) {
			IWXAPI api = WXAPIFactory.createWXAPI(context, DeviceInfo.getMetaData(context, "WX_APP_ID"), false);
			if (api.isWXAppInstalled()) {
				available = true;
			} else {
				// Because this can show a Toast, the method needs a thread with a Looper, normally
				// the main thread.
				Toast.makeText(context, SocialResources.StringIds.please_install_wx, Toast.LENGTH_SHORT).show();
			}
		} else if (SocialPlatform.QQ == platform) {
			if (isPackageInstalled(context, "com.tencent.mobileqq")) {
				available = true;
			} else {
				Toast.makeText(context, SocialResources.StringIds.please_install_qq, Toast.LENGTH_SHORT).show();
			}
		} else if (SocialPlatform.SINA_WEIBO == platform) {
			available = true;
		}
		return available;
	}

	/**
	 * 检查对应平台是否可分享相应的内容
	 * 
	 * @param context
	 *            当前的上下文环境
	 * @param platform
	 *            社会化平台
	 * @param scene
	 *            分享场景
	 * @param shareInfo
	 *            分享内容
	 * @return {@code true} 可用 {@code false} 不可用
	 */
	public static boolean canShare(Context context, SocialPlatform platform, ShareScene scene, ShareInfo shareInfo) {
		// Apart from requiring a non-null scene and shareInfo, the result follows the same
		// per-platform rules as isPlatformAvailable, including the Toast when an app is missing.
		if ((context == null) || (platform == null) || (scene == null) || (shareInfo == null)) {
			return false;
		}
		boolean available = false;
		if (SocialPlatform.WEI_XIN == platform) {
			IWXAPI api = WXAPIFactory.createWXAPI(context, DeviceInfo.getMetaData(context, "WX_APP_ID"), false);
			if (api.isWXAppInstalled()) {
				available = true;
			} else {
				Toast.makeText(context, SocialResources.StringIds.please_install_wx, Toast.LENGTH_SHORT).show();
			}
		} else if (SocialPlatform.QQ == platform) {
			if (isPackageInstalled(context, "com.tencent.mobileqq")) {
				available = true;
			} else {
				Toast.makeText(context, SocialResources.StringIds.please_install_qq, Toast.LENGTH_SHORT).show();
			}
		} else if (SocialPlatform.SINA_WEIBO == platform) {
			available = true;
		}
		return available;
	}

	/**
	 * 构建QQ请求
	 * 
	 * @param activity
	 *            请求方所在的Activity实例
	 * @param shareScene
	 *            分享场景
	 * @param shareInfo
	 *            分享内容
	 * @return QQ请求的封装实例
	 */
	public static Bundle buildQqParams(Activity activity, ShareScene shareScene, ShareInfo shareInfo) {
		Bundle params = new Bundle();
		// req_type is fixed at 1. Among the keys below, targetUrl is filled from getImageUrl() and
		// imageUrl from getAppName().
		params.putInt("req_type", 1);
		params.putString("title", shareInfo.getTitle());
		// 点击跳转的页面
		params.putString("targetUrl", shareInfo.getImageUrl());
		// 图标
		params.putString("imageUrl", shareInfo.getAppName());

		// appName is the label of the calling app's own package, found by getAppName, and is empty
		// if that lookup fails.
		params.putString("appName", getAppName(activity, activity.getPackageName()));

		// 描述
		params.putString("summary", shareInfo.getContent());

		// FRIEND sets cflag to 2 and TIMELINE sets it to 1. FAVORITE or null leaves cflag unset.
		if (ShareScene.FRIEND == shareScene) {
			params.putInt("cflag", 2);
		} else if (ShareScene.TIMELINE == shareScene) {
			params.putInt("cflag", 1);
		}
		return params;
	}
}
