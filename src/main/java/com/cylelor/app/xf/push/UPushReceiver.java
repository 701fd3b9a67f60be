/*
 * Handles push broadcasts for the receiver class that PushController.init registers. The
 * NOTICE_DATA extra is parsed into Payload and Params, event 110038 is logged, and on channel 60 a
 * 90002 receipt is sent. The message is stored and shown only if its read state is -1. route then
 * opens the target page.
 */
package com.cylelor.app.xf.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cylelor.app.xf.push.model.Action;
import com.cylelor.app.xf.push.model.MsgType;
import com.cylelor.app.xf.push.model.Params;
import com.cylelor.app.xf.push.model.Payload;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.app.im.db.MessageDatabase;
import com.igexin.sdk.PushManager;
import com.braletor.upushsdk.UPushManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UPushReceiver extends BroadcastReceiver {
	
	private static final String TAG = UPushReceiver.class.getSimpleName();
	
	public UPushReceiver() {
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Payload payload = PushRouter.parsePayload(intent.getStringExtra("NOTICE_DATA"));
		Params params = PushRouter.parseParams(payload);
		
		if (null != payload && null != params) {
			MsgType type = payload.getMsgType();
			Action action = payload.getAction();
			
			String categoryId = params.getCategoryId();
			String clientId = params.getClientId();
			String msgId = params.getMsgId();
			
			//统计通知栏收到推送消息数量指标------start 
			Map<String,String> map = new HashMap<String,String>();
			map.put("msgId", msgId);
			Analytics.trackEventWithParams("110038", map);
			//统计通知栏收到推送消息数量指标------end 
			
			// 厂商推送统计
			// 个推
			if (UPushManager.getInstance().getPushChannel(context) == 60) {
				// taskid and messageid come from the NOTICE_EXTENSION JSON, where optString gives
				// an empty string for a missing key. Malformed JSON only skips the receipt.
				String extension = intent.getStringExtra("NOTICE_EXTENSION");
				if (!TextUtils.isEmpty(extension)) {
					try {
						JSONObject jsonObject = new JSONObject(extension);
						String taskid = jsonObject.optString("taskid");
						String msgid = jsonObject.optString("messageid");

						PushManager.getInstance().sendFeedbackMessage(
								context,
								taskid,
								msgid,
								90002);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			// 消息已保存直接不做
			
			if (MessageDatabase.getInstance().getReadState(categoryId, clientId, msgId) == -1) {
				PushRouter.saveAndShowMessage(context, payload, params);
			}
			
			// Runs whether or not the message was already stored, so a repeated broadcast still
			// navigates.
			PushRouter.route(context, params);
		}
	}

}
