/*
 * Sets up the UPushManager push client and holds the user's on/off switch for push. init reads the
 * saved switch from the PERFERENCES_CYLELOR_SETTINGS preferences, which defaults to on. It then
 * picks credentials by package name and starts the client. Last, it calls registerCallback and
 * bindClient, so those run only after the client is initialised. The callback passes raw messages
 * to PushRouter and handles notification payloads itself. setPushEnabled saves and applies the
 * switch, and PushRouter reads it back through isPushEnabled.
 */
package com.cylelor.app.xf.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.push.model.MsgType;
import com.cylelor.app.xf.push.model.Params;
import com.cylelor.app.xf.push.model.Payload;
import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.log.Logger;
import com.cylelor.utilities.device.DeviceInfo;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.igexin.sdk.PushManager;
import com.braletor.upushsdk.PushCallback;
import com.braletor.upushsdk.UPushManager;

import java.util.HashMap;
import java.util.Map;

public class PushController {
	
	private static final String TAG = PushController.class.getSimpleName();
	
	/**
	 * Created lazily on the first getInstance call. The switch and package name live on this one
	 * object, so PushRouter sees the same state through getInstance.
	 */
	private static PushController instance;
	
	/**
	 * Mirrors the saved switch_message_push value. It is loaded in init and changed in
	 * setPushEnabled, and both bindClient and PushRouter read it.
	 */
	private boolean pushEnabled;
	/**
	 * Stays null until init runs, so a bindClient call made earlier takes the sourceType "1"
	 * branch.
	 */
	private String packageName;
	
	public static PushController getInstance() {
		if (null == instance) {
			instance = new PushController();
		}
		
		return instance;
	}
	
	/**
	 * Only toggles the client's transport; the stored preference is left alone.
	 */
	private void switchPush(boolean enable) {
		if (enable) {
			UPushManager.getInstance().enableTrans();
		} else {
			UPushManager.getInstance().disableTrans();
		}
	}
	
	/**
	 * 初始化PushController
	 */
	public void init(Context context) {
		SharedPreferences settingsPref = context.getSharedPreferences("PERFERENCES_CYLELOR_SETTINGS", Context.MODE_PRIVATE);
		// A missing key reads as true, so push starts enabled until the user turns it off.
		pushEnabled = settingsPref.getBoolean("switch_message_push", true);

		if (AppSettings.getInstance().isTestEnvironment()) {
			UPushManager.getInstance().setSecure(false);
		}

		// Server address and port are looked up through DeviceInfo.getMetaData under the keys
		// PUSH_SERVER and PUSH_PORT.
		String ip = DeviceInfo.getMetaData(context, "PUSH_SERVER");
		String port = DeviceInfo.getMetaData(context, "PUSH_PORT");

		String appName = "<UPUSH_APP_NAME>";
		String miAppId = "<MI_APP_ID>";
		String miAppKey = "<MI_APP_KEY>";

		packageName = context.getPackageName();
		// Only the com.cylelor.app.xm package swaps in the alternate app name and credential pair;
		// any other package keeps the defaults above.
		if (!TextUtils.isEmpty(packageName) && "com.cylelor.app.xm".equals(packageName)) {
			appName = "<UPUSH_APP_NAME_ALT>";
			miAppId = "<MI_APP_ID_ALT>";
			miAppKey = "<MI_APP_KEY_ALT>";
		}
		
		UPushManager.getInstance().setMiCredentials(miAppId, miAppKey);
		UPushManager.getInstance().init(context, ip, port, DeviceInfo.getDeviceId(context), appName, "ab123", "cd456");
		UPushManager.getInstance().setReceiverClass(UPushReceiver.class);
		UPushManager.getInstance().setSmallIcon(R.drawable.app_logo);
		registerCallback();
		bindClient();
	}

	public void setPushEnabled(Context context, boolean enabled) {
		// commit writes synchronously, so the value is saved before the transport is switched.
		context.getSharedPreferences("PERFERENCES_CYLELOR_SETTINGS",
				Context.MODE_PRIVATE).edit()
				.putBoolean("switch_message_push", enabled).commit();
		pushEnabled = enabled;
		switchPush(pushEnabled);
	}

	public void registerCallback() {
		UPushManager.getInstance().setCallback(new PushCallback() {
			@Override
			public void onMessage(Context context, String payload, Map<String, Object> extentionMap) {
				PushRouter.handlePushMessage(context, payload, extentionMap);
			}

			@Override
			public void onNotificationMessage(Context context, String msg, Map<String, Object> extentionMap) {
				// Both parse helpers return null on bad JSON, so a message that is not valid JSON,
				// or has no usable params, is dropped without further work.
				Payload payload = PushRouter.parsePayload(msg);
				Params params = PushRouter.parseParams(payload);

				if (null != payload && null != params) {
					MsgType type = payload.getMsgType();

					String categoryId = params.getCategoryId();
					String clientId = params.getClientId();
					String msgId = params.getMsgId();

					Map<String, String> map = new HashMap<String, String>();
					map.put("msgId", msgId);
					Analytics.trackEventWithParams("110038", map);

					// 个推通道的通知回执
					if (null != extentionMap && UPushManager.getInstance().getPushChannel(context) == 60 && MsgType.notification == type) {
						String taskid = String.valueOf(extentionMap.get("taskid"));
						String msgid = String.valueOf(extentionMap.get("messageid"));
						PushManager.getInstance().sendFeedbackMessage(context, taskid, msgid, 90003);
					}

					// Only a read state of -1 leads to saving and showing, so a message already
					// stored is not inserted or shown twice. This path never calls
					// showNotification.
					if (MessageDatabase.getInstance().getReadState(categoryId, clientId, msgId) == -1) {
						PushRouter.saveAndShowMessage(context, payload, params);
					}
				}
			}

			@Override
			public void onPushStateChanged(Context context, boolean connectionState) {
				Logger.info("UPush连接状态:", connectionState ? "已经连接!" : "未连接!");
			}
		});
	}

	/**
	 * Reapplies the current switch, then tags the client with the parent session's client id. With
	 * no session or an empty id, all tags are cleared instead. The sourceType is "5" for the
	 * com.cylelor.app.xm package and "1" otherwise.
	 */
	public void bindClient() {
		switchPush(pushEnabled);
		String tag = null;
		ClientSession session = WinnerApplication.getInstance().getTradeConfigManager().getParentSession();
		if (null != session) {
			tag = session.getClientId();
		}
		if (TextUtils.isEmpty(tag)) {
			UPushManager.getInstance().clearTags();
		} else {
			String sourceType = "1";
			if (!TextUtils.isEmpty(packageName) && "com.cylelor.app.xm".equals(packageName)) {
				sourceType = "5";
			}
			UPushManager.getInstance().bindTag(tag, sourceType);// 绑定客户号标签
		}
	}

	public boolean isPushEnabled() {
		return pushEnabled;
	}
}
