/*
 * Receives callbacks from the Getui push SDK and hands the useful ones to UPushManager. A new
 * client id triggers alias binding. Pass-through messages are acknowledged, then their payload is
 * decoded to a string and dispatched with the task and message ids. Online-state changes are
 * relayed, while command results are routed by action code to handlers that only log. No state is
 * kept between callbacks.
 */
package com.braletor.upushsdk.getui;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.braletor.upushsdk.UPushManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 继承 GTIntentService 接收来自个推的消息
 */
public class GeTIntentService extends GTIntentService {
    // 接收cid
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // The client id is only logged; bindAlias takes no argument and runs on every client-id
        // callback.
        Log.e("GeTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
        UPushManager.getInstance().bindAlias();
    }

    /**
     * 接收透传(payload)消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // The feedback call runs before the payload check, so a message with a null payload is
        // still acknowledged with the same fixed code; its boolean result is only logged.
        Log.d("GeTIntentService", "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Log.d("GeTIntentService", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid
                + "\nmessageid = " + messageid + "\npkg = " + pkg + "\ncid = " + cid);

        if (payload == null) {
            Log.e("GeTIntentService", "receiver payload = null");
        } else {
            // new String(byte[]) decodes with the platform default charset, which is UTF-8 on
            // Android.
            String data = new String(payload);
            // Only the task and message ids travel with the payload; appid, pkg and cid are just
            // logged above.
            Map<String, Object> extras = new HashMap<>();
            extras.put("taskid", taskid);
            extras.put("messageid", messageid);
            UPushManager.getInstance().dispatchMessage(context, data,extras);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        UPushManager.getInstance().notifyPushStateChanged(online);
        Log.d("GeTIntentService", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    /**
     * 处理个推的命令回执: 10009 设置标签结果, 10006 第三方回执
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage message) {
        Log.d("GeTIntentService", "onReceiveCommandResult -> " + message);

        // Actions other than 10009 and 10006 are logged above and otherwise ignored; each cast
        // relies on the SDK delivering the matching subclass for that action code.
        int action = message.getAction();

        if (action == 10009) {
            handleSetTag((SetTagCmdMessage) message);
        } else if (action == 10006) {
            handleFeedback((FeedbackCmdMessage) message);
        }
    }

    private void handleSetTag(SetTagCmdMessage message) {
        String sn = message.getSn();
        String code = message.getCode();

        // The text starts as the generic failure so a code that matches no case, such as 20007,
        // still logs as an unknown failure.
        String text = "设置标签失败, 未知异常";
        // The code arrives as a string and is parsed to an int here; a non-numeric code makes
        // Integer.valueOf throw NumberFormatException.
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;

            case 20003:
                text = "设置标签失败, 标签重复";
                break;

            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;

            case 20005:
                text = "设置标签失败, 未知异常";
                break;

            case 20006:
                text = "设置标签失败, tag 为空";
                break;

            case 20008:
                text = "还未登陆成功";
                break;

            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;

            case 20010:
                text = "已存 tag 超过限制";
                break;

            default:
                break;
        }

        // The result is only logged, at error level even on success, and nothing is reported back
        // to UPushManager.
        Log.e("GeTIntentService", "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    private void handleFeedback(FeedbackCmdMessage message)
    {
        String appid = message.getAppid();
        String taskID = message.getTaskId();
        String actionID = message.getActionId();
        String result = message.getResult();
        long timestamp = message.getTimeStamp();
        String cid = message.getClientId();
        // Feedback receipts are only logged; no field is acted on.
        Log.d("GeTIntentService", "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskID + "\nactionid = " + actionID
                + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d("GeTIntentService", "onReceiveServicePid -> " + pid);
    }
}
