/*
 * Runs the push-message service against a message center. It checks start conditions, opens the
 * shared connection through MessageCenterNetManager and subscribes to one topic, using this
 * device's UUID as the filter value. Each received event becomes a system notification, and a
 * receipt is sent back on the same connection. MessageService calls initRes, isVisiable, connect
 * and registerPushService in that order when starting. When stopping, it calls
 * sendDisconnectCommand before disConnect. The subscription id kept between these calls is what
 * lets the stop path cancel the subscription.
 */
package com.wellebex.winner.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.cylelor.app.xf.R;
import com.cylelor.utilities.network.NetworkUtils;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;
import com.wellebex.armo.t2sdk.interfaces.share.event.IEvent;
import com.wellebex.mcapi.exception.MCSubscribeException;
import com.wellebex.mcapi.interfaces.ISubCallback;
import com.wellebex.mcapi.subscribe.MCSubscribeParameter;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.broadcastReceiver.BaseBroadcastReceiver;
import com.wellebex.winner.data.paramconfig.ParamConfig;
import com.wellebex.winner.data.requirmentconfig.RequirmentConfig;
import com.wellebex.winner.data.runtimeconfig.RuntimeConfig;
import com.wellebex.winner.util.DeviceId;
import com.wellebex.winner.tools.FileUtils;
import com.wellebex.winner.tools.Tool;

import java.util.HashMap;

public class HsMessageService extends MessageService {

    private ParamConfig mParamConfig;
    private RuntimeConfig mRuntimeConfig;
    private RequirmentConfig mRequirmentConfig;
    /**
     * Filter key under which the device token is set on the subscription.
     */
    private String KEY_FITLER = "token";
    public int MESSAGE_BEAT_FUNC_ID = 62003;//心跳函数号
    public int MESSAGE_CANCEL_SUBSCRIBE_FUNC_ID = 62005;//取消订阅函数号
    public int MESSAGE_HIS_FUNC_ID = 62001;
    public int MESSAGE_SUB_SYS_NO = 100;

    private String topic = "com.wellebex.cpsb.push";
    /**
     * Device UUID, read once when the service object is created and sent as the subscription
     * filter value.
     */
    private String token = DeviceId.getInstance(WinnerApplication.getInstance()).getUuidString();

    /**
     * Id of the active subscription; it stays -1 until registerPushService succeeds.
     * requestCancleSubscribe skips ids that are not positive, so stopping without a subscription
     * sends no cancel.
     */
    private int subscribleID = -1;
    /**
     * Read in initRes; it is both a start condition and the name the subscriber is registered
     * under.
     */
    private String mPhoneNum;

    /**
     * Column names read from the first dataset of a pushed event, reused as extras keys in the
     * notification bundle.
     */
    public static final String KEY_MSG_ID = "msg_id";
    public static final String KEY_BIZ_TYPE = "biz_type";
    public static final String KEY_MSG_TIME = "msg_time";
    public static final String KEY_OPTYPE = "optype";
    public static final String KEY_GATE_ID = "gate_id";
    public static final String KEY_EXTEND = "extend";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_TERMINAL_ID = "terminal_id";
    public static final String KEY_PUSH_USER_ID = "push_user_id";

    /**
     * Keys of the receipt map sent back after a push is handled.
     */
    public static final String KEY_PUSH_RECEIPT_STATUS = "push_receipt_status";
    public static final String KEY_PUSH_CTYPE = "push_ctype";
    public static final String KEY_PUSH_USER_GATE_ID = "push_user_gate_id";

    private boolean isDisableService() {
        return mRuntimeConfig.getConfigBoolean("disable_message_service");
    }

    /**
     * Must run before isVisiable and connect, which read these configs; MessageService calls it
     * first.
     */
    @Override
    protected void initRes() {
        mParamConfig = WinnerApplication.getInstance().getParamConfig();
        mRuntimeConfig = WinnerApplication.getInstance().getRuntimeConfig();
        mPhoneNum = mRuntimeConfig.getConfig("user_telephone");
        mRequirmentConfig = WinnerApplication.getInstance().getRequirmentConfig();
    }

    private boolean isTrimEmpty(CharSequence str) {
        return str == null || TextUtils.isEmpty(str.toString().trim());
    }

    /**
     * Starting needs all four: a connected network, requirement "1-22", a non-blank phone number
     * and the runtime flag disable_message_service unset. Failing any makes MessageService stop
     * the service.
     */
    @Override
    protected boolean isVisiable() {
        return NetworkUtils.isConnected(context) && mRequirmentConfig.hasThisRequirment("1-22")
                && !isTrimEmpty(mPhoneNum) && !isDisableService();
    }

    @Override
    protected boolean connect() {
        // Stays false when the server setting is blank, so startPushService returns false and the
        // service stops.
        boolean result = false;

        String ipConfig = mParamConfig.getConfig("message_center_server");
        if (!Tool.isTrimEmpty(ipConfig)) {
            String[] ip = ipConfig.split("\\:");
            // The port is repeated to give five colon-separated parts, e.g. "host:9000" becomes
            // "host:9000:9000:9000:9000". initConnection then leaves this string as it is, because
            // it only expands addresses of fewer than three parts.
            ipConfig = ip[0] + ":" + ip[1] + ":" + ip[1] + ":" + ip[1] + ":" + ip[1];
            if (ipConfig != null && ipConfig.length() >= 5) {
                result = MessageCenterNetManager.initConnection(ipConfig, 1, context);
            }
        }
        return result;

    }

    @Override
    protected void registerPushService() {
        try {
            MCSubscribeParameter mcSub = new MCSubscribeParameter();
            mcSub.SetTopicName(topic);
            mcSub.SetFilter(KEY_FITLER, token);
            mcSub.SetReplace(true);
            // Subscribes under the phone number to the push topic with the device token as filter;
            // the returned id is kept for cancellation.
            subscribleID = MessageCenterNetManager.requestSubscribe(mPhoneNum, mcSub, mcCallBack);
        } catch (MCSubscribeException e) {
            e.printStackTrace();

        }
    }

    /**
     * Tick messages are ignored; each received event is processed directly inside the callback.
     */
    ISubCallback mcCallBack = new ISubCallback() {

        @Override
        public void OnRecvTickMsg(MCSubscribeParameter subParam, String strTick) {
        }

        @Override
        public void OnReceived(String topic, IEvent event) {
            processMessagePushContent(topic, event);
        }
    };

    @Override
    protected void startHeatBeatThread() {

    }

    @Override
    protected void registerMessageCallBack() {
    }

    @Override
    protected void unregisterMessageCallBack() {
    }

    /**
     * Runs before disConnect in stopPushService, so the cancel is sent while the connection is
     * still open.
     */
    @Override
    protected void sendDisconnectCommand() {
        MessageCenterNetManager.requestCancleSubscribe(subscribleID);
    }

    @Override
    protected void disConnect() {
        MessageCenterNetManager.closeConnection();
    }

    /**
     * No binding; the service is only started, and its lifecycle runs through onCreate and
     * onDestroy.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Logs every cell of every dataset, then builds the notification and the receipt from the
     * first dataset only.
     */
    private void processMessagePushContent(String topic, IEvent event) {

        // sb stays null when the event has no datasets, and that null skips the logging, the
        // notification and the receipt below.
        StringBuilder sb = null;
        int datasetCount = event.getIDatasets().getDatasetCount();
        if (datasetCount != 0) {
            sb = new StringBuilder();
        }

        for (int i = 0; i < datasetCount; i++) {
            IDataset dataset = event.getIDatasets().getDataset(i);
            // Dataset rows and columns are indexed from 1, so both loops run from 1 to the count
            // inclusive.
            for (int j = 1; j <= dataset.getRowCount(); j++) {
                for (int k = 1; k <= dataset.getColumnCount(); k++) {
                    sb.append(dataset.getColumnName(k) + ":" + dataset.getString(j, k) + "\r\n");
                }
            }
        }

        if (sb != null) {

            // Each cell is logged as name:value plus CRLF, and a blank line ends the event. For
            // example, two columns give "title:A\r\ncontent:B\r\n\r\n".
            String message = sb.toString() + "\r\n";
            FileUtils.getInstance().writeLog("log.txt", message);


            // Fields are read by column name; the gate id is taken from column gate_id and sent
            // back under push_user_gate_id.
            IDataset dataset = event.getIDatasets().getDataset(0);
            String content = dataset.getString(KEY_CONTENT);
            int biz_type = dataset.getInt(KEY_BIZ_TYPE);
            int msg_id = dataset.getInt(KEY_MSG_ID);
            String msg_time = dataset.getString(KEY_MSG_TIME);
            int optype = dataset.getInt(KEY_OPTYPE);
            String extend = dataset.getString(KEY_EXTEND);
            String title = dataset.getString(KEY_TITLE);
            String push_user_id = dataset.getString(KEY_PUSH_USER_ID);
            String push_user_gate_id = dataset.getString(KEY_GATE_ID);

            // showNotification returns early on blank content, but the receipt below is still
            // sent.
            showNotification(content, msg_id, title, msg_time, biz_type, optype, extend, push_user_id);

            HashMap<String, String> pushMap = new HashMap<String, String>();

            pushMap.put(KEY_PUSH_USER_GATE_ID, push_user_gate_id);
            // Receipt status is the fixed string "2"; sendData turns the map into one packet
            // posted on the shared connection.
            pushMap.put(KEY_PUSH_RECEIPT_STATUS, "2");

            MessageCenterNetManager.sendData(pushMap);

        }


    }


    /**
     * Returns without notifying when content is blank; a blank title falls back to a fixed default
     * text.
     */
    private void showNotification(String content, int msg_id, String title, String msg_time, int biz_type, int optype, String extend, String push_user_id) {

        if (isTrimEmpty(content)) {
            return;
        }

        if (isTrimEmpty(title)) {
            title = "投资赢家";
        }

        // ACCESS=PUSH plus all pushed fields become extras of the broadcast sent to
        // BaseBroadcastReceiver when the notification is tapped.
        Bundle bundle = new Bundle(2);
        bundle.putString("ACCESS", "PUSH");
        bundle.putInt(KEY_MSG_ID, msg_id);
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_CONTENT, content);
        bundle.putString(KEY_MSG_TIME, msg_time);
        bundle.putInt(KEY_BIZ_TYPE, biz_type);
        bundle.putInt(KEY_OPTYPE, optype);
        bundle.putString(KEY_EXTEND, extend);
        bundle.putString(KEY_PUSH_USER_ID, push_user_id);

        Intent intent = new Intent(context, BaseBroadcastReceiver.class);
        intent.setAction("com.wellebex.winner.message.view");
        intent.putExtras(bundle);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_push_status);
        remoteViews.setTextViewText(R.id.content, content);

        // Using msg_id as the request code keeps pending intents of different messages apart.
        // FLAG_UPDATE_CURRENT replaces the extras when the same msg_id arrives again.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, msg_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context);

        builder.setAutoCancel(true).setLights(0xff00, 1000, 1000).setSmallIcon(R.drawable.app_logo).setContentTitle(title).setContent(remoteViews).setContentIntent(contentIntent);
        Notification notification = builder.build();

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 means each new push replaces the notification shown before it.
        mNotificationManager.notify(1, notification);
    }

}
